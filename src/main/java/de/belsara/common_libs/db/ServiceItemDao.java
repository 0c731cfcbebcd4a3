/*
 * Room interface over service_item: an observable name-ordered list of all rows, a lookup of one
 * row by id, a batch insert that overwrites rows on key conflict, and a delete of every row.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.ServiceItem;

import java.util.List;

/**
 * The service items the company offers, replaced as a whole on every sync.
 */
@Dao
public interface ServiceItemDao {
    @Query("SELECT * FROM service_item ORDER BY name")
    LiveData<List<ServiceItem>> getAllAsync();

    @Query("SELECT * FROM service_item WHERE id = :id LIMIT 1")
    ServiceItem getById(Long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ServiceItem... items);

    @Query("DELETE FROM service_item")
    void deleteAll();
}
