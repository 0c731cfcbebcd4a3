/*
 * Room DAO over the file_data table. Order files (tourId NULL) and tour files are queried
 * separately and split by the isPreWork flag. Rows not yet marked synced are found, listed by
 * order or tour, and counted. Writes use REPLACE inserts and entity deletes, and the LiveData
 * methods rerun whenever file_data changes.
 */
package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.FileData;

import java.util.List;

@SuppressWarnings({"unused"})
@Dao
public abstract class FileDataDao {

    @Query("select * from file_data")
    public abstract List<FileData> getAll();

    @Query("DELETE FROM file_data WHERE id = :id")
    public abstract void deleteById(Long id);

    @Query("DELETE FROM file_data")
    public abstract void deleteAll();

    // Returns null when no file_data row has this id.
    @Query("SELECT * FROM file_data WHERE id = :id LIMIT 1")
    public abstract FileData find(Long id);

    // tourId IS NULL keeps out file_data that belong to a tour, even when they carry this orderId.
    @Query("SELECT * FROM file_data WHERE orderId = :id AND tourId IS NULL")
    public abstract List<FileData> findForOrder(Long id);

    // Tour files are selected by tourId alone. Their orderId plays no part.
    @Query("SELECT * FROM file_data WHERE tourId = :id")
    public abstract List<FileData> findForTour(Long id);

    // preWork picks the file_data taken before the work (true) or after it (false).
    @Query("SELECT * FROM file_data WHERE orderId = :orderId AND tourId IS NULL AND isPreWork = :preWork")
    public abstract List<FileData> findForOrder(Long orderId, Boolean preWork);

    @Query("SELECT * FROM file_data WHERE orderId = :orderId AND tourId IS NULL AND isPreWork = :preWork")
    public abstract LiveData<List<FileData>> findForOrderAsync(Long orderId, Boolean preWork);

    @Query("SELECT * FROM file_data WHERE tourId = :tourId AND isPreWork = :preWork")
    public abstract LiveData<List<FileData>> findForTourAsync(Long tourId, Boolean preWork);

    // Unsynced means synced is NULL or anything but 1. NULL needs its own test, because NULL != 1
    // is NULL in SQL, not true.
    @Query("select * from file_data where synced is null OR synced != 1")
    public abstract List<FileData> getUnsynced();

    // Unlike findForOrder, this does not test tourId, so tour files carrying this orderId are
    // included too.
    @Query("select * from file_data where (synced IS NULL OR synced != 1) AND orderId = :orderId")
    public abstract List<FileData> getUnsyncedForOrder(Long orderId);

    @Query("select * from file_data where (synced IS NULL OR synced != 1) AND tourId = :tourId")
    public abstract List<FileData> getUnsyncedForTour(Long tourId);

    @Query("select * from file_data where (synced IS NULL OR synced != 1) AND orderId = :orderId")
    public abstract LiveData<List<FileData>> getUnsyncedForOrderAsync(Long orderId);

    @Query("select * from file_data where (synced IS NULL OR synced != 1) AND tourId = :tourId")
    public abstract LiveData<List<FileData>> getUnsyncedForTourAsync(Long tourId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(FileData... entities);

    @Delete
    public abstract void delete(FileData entity);

    // REPLACE overwrites a row with the same key and returns the row id written.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(FileData entity);

    // Lists each order with unsynced order files once, whatever the number of files. Tour files
    // are left out.
    @Query("SELECT DISTINCT orderId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL")
    public abstract List<Long> getUnsyncedOrders();

    // Min over an empty table is NULL, so this returns null, not 0.
    @Query("SELECT Min(id) FROM file_data")
    public abstract Integer getMinId();

    // preWork is a Boolean compared against isPreWork, which SQLite binds as 0 or 1.
    @Query("SELECT count(id) FROM file_data WHERE orderId = :orderId AND isPreWork = :preWork AND tourId IS NULL")
    public abstract LiveData<Integer> getFileCountForOrder(Long orderId, Boolean preWork);
    // Same count as getFileCountForOrder, but computed once on the calling thread.
    @Query("SELECT count(id) FROM file_data WHERE orderId = :orderId AND isPreWork = :preWork AND tourId IS NULL")
    public abstract Integer getFileCountForOrderSync(Long orderId, Boolean preWork);

    @Query("SELECT count(id) FROM file_data WHERE tourId = :tourId AND isPreWork = :preWork")
    public abstract LiveData<Integer> getFileCountForTour(Long tourId, Boolean preWork);

    @Query("SELECT DISTINCT orderId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL")
    public abstract LiveData<List<Long>> getUnsyncedOrdersAsync();

    // Same as the order list above, but for tours: only rows with a tourId count.
    @Query("SELECT DISTINCT tourId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NOT NULL")
    public abstract LiveData<List<Long>> getUnsyncedToursAsync();

    // Counts unsynced order files. Added to getUnsyncedTourFileCount it covers every unsynced row,
    // since tourId is either NULL or not.
    @Query("SELECT count(id) FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL")
    public abstract LiveData<Integer> getUnsyncedOrderFileCount();

    @Query("SELECT count(id) FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NOT NULL")
    public abstract LiveData<Integer> getUnsyncedTourFileCount();
}
