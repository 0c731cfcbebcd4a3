/*
 * Binds each BaseDao operation to SQL on the result_status table; ResultStatusDao_Impl runs these
 * statements.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.ResultStatus;

import java.util.List;

/**
 * Result statuses of the company, replaced on every core data sync.
 */
@Dao
public interface ResultStatusDao extends BaseDao<ResultStatus> {
    @Override
    @Query("SELECT * FROM result_status")
    List<ResultStatus> loadAll();

    @Override
    @Query("SELECT * FROM result_status")
    LiveData<List<ResultStatus>> loadAllAsync();

    @Override
    @Query("SELECT * FROM result_status WHERE id = :id LIMIT 1")
    ResultStatus find(Long id);

    /**
     * The returned LiveData queries again whenever result_status changes and holds null while no
     * row has the id.
     */
    @Override
    @Query("SELECT * FROM result_status WHERE id = :id LIMIT 1")
    LiveData<ResultStatus> findAsync(Long id);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ResultStatus model);

    /**
     * Written with REPLACE, so an existing row that clashes on a unique constraint is overwritten
     * instead of raising an error.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ResultStatus... models);

    @Override
    @Delete
    void delete(ResultStatus model);

    @Override
    @Query("DELETE FROM result_status WHERE id = :id")
    void deleteById(Long id);

    /**
     * Empties the table in one statement with no WHERE clause.
     */
    @Override
    @Query("DELETE FROM result_status")
    void deleteAll();
}
