/*
 * Declares the Room operations on Contact rows: an id-returning insert, a batch upsert, deletes by
 * entity, id or all rows, and lookups by id or of every row, each also as LiveData.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.Contact;

import java.util.List;

/**
 * DAO for the Contact table; ContactDao_Impl implements it.
 */
@Dao
public interface ContactDao extends BaseDao<Contact> {
    long insert(Contact contact);

    void insertOrReplace(Contact... contacts);

    void delete(Contact contact);

    void deleteById(Long id);

    void deleteAll();

    Contact find(Long id);

    LiveData<Contact> findAsync(Long id);

    List<Contact> loadAll();

    LiveData<List<Contact>> loadAllAsync();
}
