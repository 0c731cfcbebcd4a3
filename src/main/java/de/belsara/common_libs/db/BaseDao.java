/*
 * Generic contract for storing entities of type T under Long ids, with synchronous reads and
 * writes plus LiveData variants for lookups.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BaseDao<T> {
    T find(Long id);

    long insert(T t);

    void insertOrReplace(T... t);

    void delete(T t);

    void deleteById(Long id);

    void deleteAll();

    List<T> loadAll();

    LiveData<T> findAsync(Long id);

    LiveData<List<T>> loadAllAsync();
}
