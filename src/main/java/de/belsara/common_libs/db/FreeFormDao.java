/*
 * Declares storage operations for FreeForm records on top of BaseDao: single and batch inserts,
 * deletion by entity, by id or of everything, and lookups by id, by name or of all records, with
 * LiveData forms for the id and all-records reads.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.FreeFormField;

import java.util.List;

/**
 * DAO for the FreeForm table; FreeFormDao_Impl implements it.
 */
@Dao
public interface FreeFormDao extends BaseDao<FreeForm> {
    long insert(FreeForm entry);

    void insertOrReplace(FreeForm... entries);

    void delete(FreeForm form);

    void deleteById(Long id);

    void deleteAll();

    FreeForm find(Long id);

    FreeForm findByName(String formName);

    LiveData<FreeForm> findAsync(Long id);

    List<FreeForm> loadAll();

    LiveData<List<FreeForm>> loadAllAsync();
}
