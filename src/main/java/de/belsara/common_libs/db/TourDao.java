/*
 * Abstract Room DAO for tours that only redeclares the BaseDao<Tour> operations as abstract
 * methods, with no query annotations of its own: single and batch inserts, deletes by entity, id
 * or all rows, and blocking or LiveData reads.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.Tour;

import java.util.List;

/**
 * DAO for the Tour table; TourDao_Impl implements it.
 */
@Dao
public abstract class TourDao implements BaseDao<Tour> {
    public abstract long insert(Tour model);

    public abstract void insertOrReplace(Tour... models);

    public abstract void delete(Tour model);

    public abstract void deleteById(Long id);

    public abstract void deleteAll();

    public abstract List<Tour> loadAll();

    public abstract LiveData<List<Tour>> loadAllAsync();

    public abstract Tour find(Long id);

    public abstract LiveData<Tour> findAsync(Long id);
}
