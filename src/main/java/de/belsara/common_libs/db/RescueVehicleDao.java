/*
 * Declares the SQL for each BaseDao operation on the rescue_vehicle table; RescueVehicleDao_Impl
 * carries these statements out against the database.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.RescueVehicle;

import java.util.List;

/**
 * The company's rescue vehicles.
 */
@Dao
public interface RescueVehicleDao extends BaseDao<RescueVehicle> {
    @Override
    @Query("SELECT * FROM rescue_vehicle")
    List<RescueVehicle> loadAll();

    @Override
    @Query("SELECT * FROM rescue_vehicle")
    LiveData<List<RescueVehicle>> loadAllAsync();

    /**
     * LIMIT 1 makes a missing id give null rather than an error.
     */
    @Override
    @Query("SELECT * FROM rescue_vehicle WHERE id = :id LIMIT 1")
    RescueVehicle find(Long id);

    @Override
    @Query("SELECT * FROM rescue_vehicle WHERE id = :id LIMIT 1")
    LiveData<RescueVehicle> findAsync(Long id);

    /**
     * REPLACE removes a row that clashes on a unique constraint before writing the new one.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(RescueVehicle model);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(RescueVehicle... models);

    @Override
    @Delete
    void delete(RescueVehicle model);

    /**
     * A null id removes nothing, since id = NULL never matches.
     */
    @Override
    @Query("DELETE FROM rescue_vehicle WHERE id = :id")
    void deleteById(Long id);

    @Override
    @Query("DELETE FROM rescue_vehicle")
    void deleteAll();
}
