/*
 * Room DAO over the contractor table. It loads all rows, or only rows whose display or regular
 * flag equals 1, and counts displayed rows. It finds rows by one id or by several ids, inserts
 * with REPLACE and deletes by entity, id or all. The LiveData variants rerun when the table
 * changes.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.Contractor;

import java.util.List;

@SuppressWarnings({"unused"})
@Dao
public interface ContractorDao extends BaseDao<Contractor> {

    @Override
    @Query("select * from contractor")
    List<Contractor> loadAll();

    @Override
    @Query("select * from contractor")
    LiveData<List<Contractor>> loadAllAsync();

    // Only rows whose display column equals 1 match. NULL or other values are left out.
    @Query("select * from contractor where display = 1")
    List<Contractor> loadAllDisplay();

    // count(id) skips rows whose id is NULL. With no displayed contractors it gives 0.
    @Query("SELECT count(id) FROM contractor WHERE display = 1")
    Integer getDisplayCount();

    @Query("select * from contractor where regular = 1")
    List<Contractor> loadAllRegular();

    @Query("select * from contractor where regular = 1")
    LiveData<List<Contractor>> loadAllRegularAsync();

    @Override
    @Query("delete from contractor where id = :id")
    void deleteById(Long id);

    @Override
    @Query("delete from contractor")
    void deleteAll();

    // Returns null when no contractor has this id.
    @Query("select * from contractor where id = :id LIMIT 1")
    Contractor find(Long id);

    @Override
    @Query("select * from contractor where id = :id" )
    LiveData<Contractor> findAsync(Long id);

    // The ids are expanded into the IN list. Ids with no row are skipped, and the result order is
    // not fixed.
    @Query("select * from contractor where id IN (:ids)" )
    List<Contractor> findList(Long... ids);

    @Query("select * from contractor where id IN (:ids) " )
    LiveData<List<Contractor>> findListAsync(Long... ids);

    // REPLACE overwrites a row with the same id and returns its row id.
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Contractor contractors);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(Contractor... contractors);

    @Override
    @Delete
    void delete(Contractor contractor);
}
