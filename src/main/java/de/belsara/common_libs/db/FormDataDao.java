/*
 * Room DAO over the form_data table. It implements the BaseDao operations: load all, find by id
 * once or as LiveData, delete by id or all, delete by entity, and insert with REPLACE, which
 * overwrites a row with the same key.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.FormData;

import java.util.List;

@SuppressWarnings({"unused"})
@Dao
public interface FormDataDao extends BaseDao<FormData> {

    @Override
    @Query("select * from form_data")
    List<FormData> loadAll();

    @Override
    @Query("select * from form_data")
    LiveData<List<FormData>> loadAllAsync();

    @Override
    @Query("delete from form_data where id = :id")
    void deleteById(Long id);

    @Override
    @Query("delete from form_data")
    void deleteAll();

    // Returns null when no form_data row has this id.
    @Override
    @Query("select * from form_data where id = :id LIMIT 1")
    FormData find(Long id);

    @Override
    @Query("select * from form_data where id = :id" )
    LiveData<FormData> findAsync(Long id);

    // Returns the row id of the inserted or replaced form.
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FormData formData);

    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(FormData... formData);

    @Override
    @Delete
    void delete(FormData formData);
}
