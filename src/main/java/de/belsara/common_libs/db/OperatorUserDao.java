/*
 * Declares the OperatorUser operations added to BaseDao. They cover inserts, deletes by entity, by
 * id or of every row, and lookups by operator id, by user id, by arrays of either, and over whole
 * sets. Several lookups come both as a blocking call that returns the model or list and as
 * LiveData for observers.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;

import java.util.List;

/**
 * DAO for the OperatorUser table; OperatorUserDao_Impl implements it.
 */
@Dao
public interface OperatorUserDao extends BaseDao<OperatorUser> {
    long insert(OperatorUser op);

    void insertOrReplace(OperatorUser... ops);

    void delete(OperatorUser op);

    void deleteById(Long id);

    void deleteAll();

    OperatorUser find(Long id);

    OperatorUser findByUserId(Long id);

    /**
     * The three lookups that take a Long[] differ only in return type: this one returns a list at
     * once, while findAsync and findNotAsync both return LiveData.
     */
    List<OperatorUser> find(Long[] operatorIds);

    LiveData<OperatorUser> findAsync(Long id);

    LiveData<List<OperatorUser>> findAsync(Long[] operatorIds);

    LiveData<List<OperatorUser>> findNotAsync(Long[] operatorIds);

    LiveData<List<OperatorUser>> findWorkingAsync();

    List<OperatorUser> loadAll();

    LiveData<List<OperatorUser>> loadAllAsync();

    List<OperatorUser> findByUserIds(Long[] userIds);

    LiveData<List<OperatorUser>> loadAllDriversAsync();

    LiveData<List<OperatorUser>> loadAllWorkingDriversAsync();

    LiveData<List<OperatorUser>> loadAllWorkingAsync();
}
