/*
 * Declares the Room access methods for two lookup tables, parknotruf_extras and
 * parknotruf_ablehngrund, with a read, an upsert, a single delete and a clear-all for each;
 * ParknotrufDao_Impl in this package supplies the SQL behind every method.
 */
package de.belsara.common_libs.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import de.belsara.common_libs.models.extern.parknotruf.ParknotrufAblehngrund;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufExtra;

import java.util.List;

@Dao
public abstract class ParknotrufDao {

    @Query("SELECT * FROM parknotruf_extras")
    public abstract List<ParknotrufExtra> getExtras();

    @Query("SELECT * FROM parknotruf_ablehngrund")
    public abstract List<ParknotrufAblehngrund> getAblehngruende();


    /**
     * REPLACE means a row whose primary key is already present is removed and the new row takes
     * its place, so repeated loads of the same list do not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(ParknotrufExtra ...extras);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(ParknotrufAblehngrund ...ablehngruende);


    @Delete
    public abstract void delete(ParknotrufExtra params);

    @Delete
    public abstract void delete(ParknotrufAblehngrund state);


    /**
     * Removes every row but keeps the table, so a later insertOrReplace can refill it.
     */
    @Query("DELETE FROM parknotruf_extras")
    public abstract void deleteAllExtras();

    @Query("DELETE FROM parknotruf_ablehngrund")
    public abstract void deleteAllAblehngruende();
}
