/*
 * Declares the OrderAlarm operations added to BaseDao: a single insert and a varargs
 * insert-or-replace, deletion by entity, by id or of all rows, and lookups by id or of every row,
 * each read offered both blocking and as LiveData.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.OrderAlarm;

import java.util.List;

/**
 * DAO for the OrderAlarm table; OrderAlarmDao_Impl implements it.
 */
@Dao
public interface OrderAlarmDao extends BaseDao<OrderAlarm> {
    long insert(OrderAlarm alarm);

    void insertOrReplace(OrderAlarm... alarm);

    void delete(OrderAlarm alarm);

    void deleteById(Long id);

    void deleteAll();

    OrderAlarm find(Long id);

    LiveData<OrderAlarm> findAsync(Long id);

    List<OrderAlarm> loadAll();

    LiveData<List<OrderAlarm>> loadAllAsync();
}
