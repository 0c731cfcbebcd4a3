/*
 * Room DAO for the assignment table, implementing the BaseDao contract for Assignment plus a batch
 * upsert and lookups by several ids.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Assignment;

import java.util.List;

@Dao
public interface AssignmentDao extends BaseDao<Assignment> {

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one, so saving the same
     * assignment again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Assignment... assignments);

    @Override
    @Query("SELECT * FROM assignment WHERE id = :id")
    LiveData<Assignment> findAsync(Long id);

    @Override
    @Query("SELECT * FROM assignment WHERE id = :id")
    Assignment find(Long id);

    /**
     * An empty ids array yields an empty list; ids with no row are simply absent from the result.
     */
    @Query("SELECT * FROM assignment WHERE id IN (:ids)")
    List<Assignment> findList(Long... ids);

    @Query("SELECT * FROM assignment WHERE id IN (:ids)")
    LiveData<List<Assignment>> findListAsync(Long... ids);

    /**
     * Uses Room's default ABORT strategy, so an existing id throws instead of replacing; returns
     * the new row id.
     */
    @Override
    @Insert
    long insert(Assignment assignment);

    @Override
    @Delete
    void delete(Assignment assignment);

    @Override
    @Query("SELECT * FROM assignment")
    List<Assignment> loadAll();

    @Override
    @Query("SELECT * FROM assignment")
    LiveData<List<Assignment>> loadAllAsync();

    @Override
    @Query("DELETE FROM assignment")
    void deleteAll();

    @Override
    @Query("DELETE FROM assignment WHERE id = :id")
    void deleteById(Long id);
}
