package de.belsara.common_libs.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.OperatorStatusLog;

/**
 * The status changes of the logged-in operator.
 */
@Dao
public interface OperatorStatusLogDao {
    /**
     * The newest log; null while there is none.
     */
    @Query("SELECT * FROM operator_status_log ORDER BY timestamp DESC LIMIT 1")
    LiveData<OperatorStatusLog> getLast();

    /**
     * Replaces a row with the same primary key as a whole. All logs are written together.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(OperatorStatusLog... logs);

    /**
     * Removes every row, so getLast then emits null.
     */
    @Query("DELETE FROM operator_status_log")
    void deleteAll();
}
