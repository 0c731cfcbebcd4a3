/*
 * Narrows BaseDao to Branch, declaring the typed lookup and write methods and overriding the
 * remaining generic ones with Branch result types.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;

import de.belsara.common_libs.models.Branch;

import java.util.List;

public interface BranchDao extends BaseDao<Branch> {
    void delete(Branch branch);

    long insert(Branch branch);

    void insertOrReplace(Branch... branch);

    Branch find(Long id);

    @Override
    void deleteAll();

    @Override
    void deleteById(Long id);

    @Override
    LiveData<Branch> findAsync(Long id);

    @Override
    List<Branch> loadAll();

    @Override
    LiveData<List<Branch>> loadAllAsync();
}
