package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.FileData;

import java.util.List;

/**
 * Abstract class rather than a BaseDao interface, so it offers no loadAll or findAsync.
 */
@SuppressWarnings({"unused"})
@Dao
public abstract class FileDataDao {

    @Query("select * from files")
    public abstract List<FileData> getAll();

    @Query("DELETE FROM files WHERE id = :id LIMIT 1")
    public abstract void deleteById(Long id);

    @Query("DELETE FROM files")
    public abstract void deleteAll();

    @Query("SELECT * FROM files WHERE id = :id LIMIT 1")
    public abstract FileData find(Long id);

    // tourId IS NULL keeps out files that belong to a tour, even when they carry this orderId.
    @Query("SELECT * FROM files WHERE orderId = :id AND tourId IS NULL")
    public abstract List<FileData> findForOrder(Long id);

    @Query("SELECT * FROM files WHERE tourId = :id")
    public abstract List<FileData> findForTour(Long id);

    // includeDeleted is never referenced in the SQL. Rows with deleted = 1 are always excluded.
    @Query("SELECT * FROM files WHERE orderId = :orderId AND tourId IS NULL AND deleted != 1")
    public abstract List<FileData> findForOrder(Long orderId, Boolean includeDeleted);

    @Query("SELECT * FROM files WHERE orderId = :orderId AND tourId IS NULL AND deleted != 1")
    public abstract LiveData<List<FileData>> findForOrderAsync(Long orderId, Boolean includeDeleted);

    @Query("SELECT * FROM files WHERE tourId = :tourId AND deleted != 1")
    public abstract LiveData<List<FileData>> findForTourAsync(Long tourId, Boolean includeDeleted);

    // A NULL synced value counts as unsynced; the IS NULL test is needed because NULL != 1 is not
    // true.
    @Query("select * from files where synced is null OR synced != 1")
    public abstract List<FileData> getUnsynced();

    @Query("select * from files where synced = 1 AND orderId = :orderId")
    public abstract List<FileData> getUnsyncedForOrder(Long orderId);

    @Query("select * from files where synced = 1 AND tourId = :tourId")
    public abstract List<FileData> getUnsyncedForTour(Long tourId);

    @Query("select * from files where synced = 1 AND orderId = :orderId")
    public abstract LiveData<List<FileData>> getUnsyncedForOrderAsync(Long orderId);

    @Query("select * from files where synced = 1 AND tourId = :tourId")
    public abstract LiveData<List<FileData>> getUnsyncedForTourAsync(Long tourId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(FileData... entities);

    @Delete
    public abstract void delete(FileData entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(FileData entity);

    // AND binds tighter than OR, so this reads as (synced IS NULL) OR (synced != 1 AND tourId IS
    // NULL AND backgroundWork IS NULL) OR (backgroundWork != 1). Changing the grouping changes
    // which orders are returned.
    @Query("SELECT DISTINCT orderId FROM files WHERE synced IS NULL OR synced != 1 AND tourId IS NULL AND backgroundWork IS NULL or backgroundWork != 1")
    public abstract List<Long> getUnsyncedOrders();

    // MIN over an empty table is NULL, so the result can be null.
    @Query("SELECT Min(id) FROM files")
    public abstract Integer getMinId();

    // formId is a Boolean compared against theme, which SQLite binds as 0 or 1.
    @Query("SELECT count(id) FROM files WHERE orderId = :orderId AND theme = :formId AND tourId IS NULL AND deleted != 1")
    public abstract LiveData<Integer> getFileCountForOrder(Long orderId, Boolean formId);
    @Query("SELECT count(id) FROM files WHERE orderId = :orderId AND theme = :formId AND tourId IS NULL AND deleted != 1")
    public abstract Integer getFileCountForOrderSync(Long orderId, Boolean formId);

    // The parameter named orderId is matched against tourId. The deleted argument is not
    // referenced.
    @Query("SELECT count(id) FROM files WHERE tourId = :orderId AND deleted != 1")
    public abstract LiveData<Integer> getFileCountForTour(Long orderId, Boolean deleted);

    @Query("SELECT DISTINCT orderId FROM files WHERE synced IS NULL OR synced != 1 AND tourId IS NULL AND backgroundWork IS NULL or backgroundWork != 1")
    public abstract LiveData<List<Long>> getUnsyncedOrdersAsync();

    @Query("SELECT DISTINCT tourId FROM files WHERE tourId IS NOT NULL")
    public abstract LiveData<List<Long>> getUnsyncedToursAsync();

    // This is the same condition and precedence as getUnsyncedOrders, so it counts files across
    // both orders and tours.
    @Query("SELECT count(id) FROM files WHERE synced IS NULL OR synced != 1 AND backgroundWork IS NULL or backgroundWork != 1")
    public abstract LiveData<Integer> getUnsyncedOrderFileCount();

    @Query("SELECT count(id) FROM files WHERE synced IS NULL OR synced != 1 AND backgroundWork IS NULL or backgroundWork != 1")
    public abstract LiveData<Integer> getUnsyncedTourFileCount();
}
