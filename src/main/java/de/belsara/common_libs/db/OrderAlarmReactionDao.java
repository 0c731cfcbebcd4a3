/*
 * Declares queries against order_alarm_reaction: the BaseDao reads and deletes keyed by id, plus
 * lookups by alarmId, with the SQL carried in the annotations.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.OrderAlarmReaction;

import java.util.List;

@Dao
public interface OrderAlarmReactionDao extends BaseDao<OrderAlarmReaction> {
    @Override
    @Query("select * from order_alarm_reaction ORDER BY id DESC")
    public List<OrderAlarmReaction> loadAll();

    @Override
    @Query("select * from order_alarm_reaction ORDER BY id DESC")
    public LiveData<List<OrderAlarmReaction>> loadAllAsync();

    @Override
    @Query("delete from order_alarm_reaction")
    public void deleteAll();

    @Override
    @Query("delete from order_alarm_reaction where id = :orderId")
    public void deleteById(Long orderId);

    @Query("SELECT * FROM order_alarm_reaction WHERE id = :id LIMIT 1")
    public OrderAlarmReaction find(Long id);

    @Override
    @Query("SELECT * FROM order_alarm_reaction WHERE id = :id LIMIT 1")
    public LiveData<OrderAlarmReaction> findAsync(Long id);

    /**
     * Returns at most one reaction even when several rows share the alarmId, and null when none
     * match.
     */
    @Query("SELECT * FROM order_alarm_reaction WHERE alarmId = :alarmId LIMIT 1")
    public OrderAlarmReaction findForAlarmId(Long alarmId);

    @Query("SELECT * FROM order_alarm_reaction WHERE alarmId = :alarmId LIMIT 1")
    public LiveData<OrderAlarmReaction> findForAlarmIdAsync(Long alarmId);

    /**
     * REPLACE overwrites a row with a conflicting key instead of failing; the method returns the
     * written row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(OrderAlarmReaction reaction);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertOrReplace(OrderAlarmReaction... reaction);

    @Delete
    public void delete(OrderAlarmReaction reaction);
}
