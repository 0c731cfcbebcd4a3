/*
 * Declares the BaseDao operations for ExternOrder as Room queries and REPLACE inserts on
 * extern_order. Room supplies their implementation.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.extern.ExternOrder;

import java.util.List;

/**
 * ExternOrder DAO over the extern_order table, keyed by id.
 */
@SuppressWarnings({"unused"})
@Dao
public interface ExternOrderDao extends BaseDao<ExternOrder> {
    @Override
    @Query("select * from extern_order")
    List<ExternOrder> loadAll();

    @Override
    @Query("select * from extern_order")
    LiveData<List<ExternOrder>> loadAllAsync();

    @Override
    @Query("delete from extern_order where id = :id")
    void deleteById(Long id);

    @Override
    @Query("delete from extern_order")
    void deleteAll();

    // Returns null when no extern_order row has this id.
    @Override
    @Query("select * from extern_order where id = :id LIMIT 1")
    ExternOrder find(Long id);

    // Observes the row with this id and emits again when extern_order changes.
    @Override
    @Query("select * from extern_order where id = :id")
    LiveData<ExternOrder> findAsync(Long id);

    // REPLACE swaps out an existing row with the same key and returns the row id written.
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ExternOrder externOrders);

    // All given orders are inserted with the same REPLACE rule.
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ExternOrder... externOrders);

    @Override
    @Delete
    void delete(ExternOrder externOrder);
}
