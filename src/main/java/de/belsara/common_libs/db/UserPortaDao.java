/*
 * Declares the storage calls for UserPorta rows: inserting one or many, deleting by object, by id
 * or all, and reading one or all rows either directly or wrapped in LiveData for observers.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.porta.UserPorta;

import java.util.List;

/**
 * DAO for the UserPorta table; UserPortaDao_Impl implements it.
 */
@Dao
public interface UserPortaDao extends BaseDao<UserPorta> {
    long insert(UserPorta userPorta);

    void insertOrReplace(UserPorta... userPortas);

    void delete(UserPorta userPorta);

    void deleteById(Long id);

    void deleteAll();

    UserPorta find(Long id);

    LiveData<UserPorta> findAsync(Long id);

    List<UserPorta> loadAll();

    LiveData<List<UserPorta>> loadAllAsync();
}
