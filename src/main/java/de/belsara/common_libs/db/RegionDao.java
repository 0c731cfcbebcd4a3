/*
 * Declares Region access through Room annotations, each overriding a BaseDao method. Every query
 * reads from or deletes in the region table, lookups by id return at most one row, and both writes
 * use the REPLACE conflict strategy.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Region;

import java.util.List;

/**
 * Regions of the company, replaced on every core data sync.
 */
@Dao
public interface RegionDao extends BaseDao<Region> {
    @Override
    @Query("SELECT * FROM region")
    List<Region> loadAll();

    @Override
    @Query("SELECT * FROM region")
    LiveData<List<Region>> loadAllAsync();

    @Override
    @Query("SELECT * FROM region WHERE id = :id LIMIT 1")
    Region find(Long id);

    @Override
    @Query("SELECT * FROM region WHERE id = :id LIMIT 1")
    LiveData<Region> findAsync(Long id);

    /**
     * REPLACE removes an existing row with the same key before inserting, so insert also updates.
     * A null id passed to find or deleteById matches nothing.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Region model);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Region... models);

    @Override
    @Delete
    void delete(Region model);

    @Override
    @Query("DELETE FROM region WHERE id = :id")
    void deleteById(Long id);

    @Override
    @Query("DELETE FROM region")
    void deleteAll();
}
