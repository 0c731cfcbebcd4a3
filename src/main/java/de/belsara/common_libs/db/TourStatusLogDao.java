/*
 * Room interface for tour_status_log that ties each BaseDao operation to SQL on that table and
 * adds one per-tour query. Inserts replace any row with the same key; deletes go by entity, by id,
 * or remove every row.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.TourStatusLog;

import java.util.List;

/**
 * Logs of the tour steps done.
 */
@Dao
public interface TourStatusLogDao extends BaseDao<TourStatusLog> {
    /**
     * With no ORDER BY, rows come back in whatever order SQLite returns them.
     */
    @Override
    @Query("SELECT * FROM tour_status_log")
    List<TourStatusLog> loadAll();

    @Override
    @Query("SELECT * FROM tour_status_log")
    LiveData<List<TourStatusLog>> loadAllAsync();

    @Override
    @Query("SELECT * FROM tour_status_log WHERE id = :id LIMIT 1")
    TourStatusLog find(Long id);

    @Override
    @Query("SELECT * FROM tour_status_log WHERE id = :id LIMIT 1")
    LiveData<TourStatusLog> findAsync(Long id);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TourStatusLog model);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(TourStatusLog... models);

    @Override
    @Delete
    void delete(TourStatusLog model);

    @Override
    @Query("DELETE FROM tour_status_log WHERE id = :id")
    void deleteById(Long id);

    @Override
    @Query("DELETE FROM tour_status_log")
    void deleteAll();

    /**
     * Returns only one tour's logs, earliest timestamp first; a null tourId matches no rows, since
     * SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM tour_status_log WHERE tourId = :tourId ORDER BY timestamp ASC")
    LiveData<List<TourStatusLog>> loadAllForTourAsync(Long tourId);
}
