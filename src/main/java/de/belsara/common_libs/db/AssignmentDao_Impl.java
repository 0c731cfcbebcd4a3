/*
 * Stores and reads Assignment rows in the SQLite table `assignment` through a RoomDatabase, as the
 * implementation of AssignmentDao. The constructor builds a reusable insert adapter, a delete
 * adapter and two shared DELETE statements. The write methods bind Assignment fields, including
 * one embedded Vehicle spread over columns 20 to 40, and each runs inside its own transaction. The
 * read methods turn each cursor row back into an Assignment with an optional Vehicle. Structured
 * fields pass through converter objects that produce text and parse it back, dates become Long
 * timestamps, and the Boolean forward-order flag becomes 1, 0 or NULL. The LiveData variants keep
 * their bound query and run it again whenever the assignment table is invalidated.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.ContactReferencesConverter;
import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.converter.HashMapConverter;
import de.belsara.common_libs.converter.RemarkListConverter;
import de.belsara.common_libs.converter.ResultContainerConverter;
import de.belsara.common_libs.converter.TargetListConverter;
import de.belsara.common_libs.converter.TimeConstraintsConverter;
import de.belsara.common_libs.converter.VehicleExtraDataConverter;
import de.belsara.common_libs.converter.VehicleListConverter;
import de.belsara.common_libs.converter.VehicleStatusConverter;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The read paths pass values through raw (List) and (HashMap) casts into the setters; this
 * class-wide annotation keeps the resulting unchecked-conversion warnings quiet. It does not
 * change runtime behaviour, so a converter that returns the wrong element type still goes
 * unnoticed until the elements are used.
 */
@SuppressWarnings("unchecked")
public final class AssignmentDao_Impl implements AssignmentDao {
  /**
   * The database that every method in this class runs against. It supplies the transactions around
   * the writes, the cursors for the reads and the invalidation tracker behind the three LiveData
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert and insertOrReplace. Its SQL is INSERT OR REPLACE, so writing an
   * Assignment whose row conflicts with an existing one overwrites that row instead of throwing a
   * constraint error.
   */
  private final EntityInsertionAdapter<Assignment> __insertionAdapterOfAssignment;

  /**
   * Backs delete(Assignment). It reads nothing from the passed object except getId, so every other
   * field of that object is irrelevant to which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Assignment> __deletionAdapterOfAssignment;

  /**
   * A compiled statement with one placeholder, shared by all deleteById calls. Each acquire must
   * be matched by a release, which deleteById does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * A parameterless, unconditional DELETE of the whole table, reused by deleteAll under the same
   * acquire-and-release rule as the by-id statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converts Date values to Long timestamps and back. It handles four columns: the assignment's
   * lastmodified, and the vehicle's lastmodified, registrationDate and lastInspection. It is used
   * in both directions, dateToTimestamp when binding and fromTimestamp when reading.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Each converter field from here down turns one structured field into the text stored in its
   * column (toDb) and parses that text back (fromDb). One instance is created per DAO and reused
   * for every row. targets goes to column 8.
   */
  private final TargetListConverter __targetListConverter = new TargetListConverter();

  /**
   * Handles remarks, column 10. On read, its result is cast to a raw List before it reaches
   * setRemarks.
   */
  private final RemarkListConverter __remarkListConverter = new RemarkListConverter();

  /**
   * Handles contactReferences, column 11. On read, it passes through the same raw List cast as
   * remarks.
   */
  private final ContactReferencesConverter __contactReferencesConverter = new ContactReferencesConverter();

  /**
   * Handles resultContainer, column 14. Its fromDb result goes to the setter without a cast.
   */
  private final ResultContainerConverter __resultContainerConverter = new ResultContainerConverter();

  /**
   * Handles timeConstraints, column 15, with no cast on read.
   */
  private final TimeConstraintsConverter __timeConstraintsConverter = new TimeConstraintsConverter();

  /**
   * Handles metadata, column 17. On read, the result is cast to a raw HashMap before setMetadata.
   */
  private final HashMapConverter __hashMapConverter = new HashMapConverter();

  /**
   * Handles the vehicles list, column 19. This list is stored as a single text value, separate
   * from the one embedded Vehicle whose fields take columns 20 to 40.
   */
  private final VehicleListConverter __vehicleListConverter = new VehicleListConverter();

  /**
   * Handles the embedded vehicle's status, column 39. It is only called when a Vehicle is attached
   * on write, or when the row's vehicle columns are not all NULL on read.
   */
  private final VehicleStatusConverter __vehicleStatusConverter = new VehicleStatusConverter();

  /**
   * Handles the embedded vehicle's extra data, column 40, under the same conditions as the status
   * converter.
   */
  private final VehicleExtraDataConverter __vehicleExtraDataConverter = new VehicleExtraDataConverter();

  /**
   * Only wires the adapters and shared statements to the given database; no SQL runs during
   * construction. All later calls go through the same __db.
   */
  public AssignmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies two things: the SQL text and the mapping of one Assignment
    // onto its 40 placeholders. The base adapter executes that statement for insertAndReturnId and
    // for insert.
    this.__insertionAdapterOfAssignment = new EntityInsertionAdapter<Assignment>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: 19 assignment columns,
        // then 21 embedded vehicle columns, 40 in all. Adding a column means adding the name, one
        // more question mark, and a bind call at the matching index in the same relative position.
        return "INSERT OR REPLACE INTO `assignment` (`id`,`company_id`,`lastmodified`,`name`,`type`,`interruptedType`,`interruptedReason`,`targets`,`resultStatus`,`remarks`,`contactReferences`,`cause`,`isForwardOrder`,`resultContainer`,`timeConstraints`,`contractorId`,`metadata`,`orderType`,`vehicles`,`vehicle_id`,`vehicle_company_id`,`vehicle_lastmodified`,`brand`,`chassisNumber`,`color`,`comment`,`description`,`driver`,`grossWeightKilograms`,`licensePlate`,`model`,`odometerKilometers`,`propulsionType`,`registrationDate`,`transmissionType`,`vehicleType`,`passengers`,`lastInspection`,`vehicleStatus`,`extraData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Assignment value) {
        // getId returns a nullable Long, while bindLong takes a primitive. Without this check a
        // null id would fail on unboxing instead of being written as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCompanyId());
        }
        final Long _tmp;
        // Conversion happens first and the null test applies to the converter's output. A null
        // Date, or anything the converter maps to null, is written as NULL in column 3.
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getInterruptedType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInterruptedType());
        }
        if (value.getInterruptedReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInterruptedReason());
        }
        final String _tmp_1;
        // Targets are written as the converter's text form. A null returned from toDb becomes NULL
        // in column 8 rather than an empty string.
        _tmp_1 = __targetListConverter.toDb(value.getTargets());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getResultStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResultStatus());
        }
        final String _tmp_2;
        _tmp_2 = __remarkListConverter.toDb(value.getRemarks());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __contactReferencesConverter.toDb(value.getContactReferences());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        if (value.getCause() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCause());
        }
        final Integer _tmp_4;
        // The nullable Boolean becomes an integer in two steps: true gives 1, false gives 0, and
        // null stays null. For example, Boolean.FALSE binds 0 to column 13, while an unset flag
        // binds NULL, so the two cases remain distinct when read back.
        if (value.getForwardOrder() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getForwardOrder() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __resultContainerConverter.toDb(value.getResultContainer());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __timeConstraintsConverter.toDb(value.getTimeConstraints());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_6);
        }
        // contractorId is a nullable Long stored as an integer in column 16, with the same
        // null-before-unboxing guard as the id.
        if (value.getContractorId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getContractorId());
        }
        final String _tmp_7;
        _tmp_7 = __hashMapConverter.toDb(value.getMetadata());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        if (value.getOrderType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOrderType());
        }
        // The list of vehicles is flattened into one text column. The single embedded Vehicle
        // handled below has its own 21 columns and is not part of this list.
        final String _tmp_8;
        _tmp_8 = __vehicleListConverter.toDb(value.getVehicles());
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_8);
        }
        // The embedded Vehicle lives in the same row as the assignment. It is read once into a
        // local, so its getter is called only once per bind.
        final Vehicle _tmpVehicle = value.getVehicle();
        if (_tmpVehicle != null) {
          // The vehicle's id, company id and lastmodified go to the prefixed columns vehicle_id,
          // vehicle_company_id and vehicle_lastmodified. The prefix keeps them apart from the
          // assignment's own id, company_id and lastmodified in positions 1 to 3.
          if (_tmpVehicle.getId() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpVehicle.getId());
          }
          if (_tmpVehicle.getCompanyId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, _tmpVehicle.getCompanyId());
          }
          final Long _tmp_9;
          _tmp_9 = __dateConverter.dateToTimestamp(_tmpVehicle.getLastmodified());
          if (_tmp_9 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, _tmp_9);
          }
          if (_tmpVehicle.getBrand() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpVehicle.getBrand());
          }
          if (_tmpVehicle.getChassisNumber() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpVehicle.getChassisNumber());
          }
          if (_tmpVehicle.getColor() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpVehicle.getColor());
          }
          if (_tmpVehicle.getComment() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpVehicle.getComment());
          }
          if (_tmpVehicle.getDescription() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpVehicle.getDescription());
          }
          if (_tmpVehicle.getDriver() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpVehicle.getDriver());
          }
          // Gross weight is bound with bindDouble, so the value is widened to double on write. The
          // readers fetch it with getFloat, which narrows it back.
          if (_tmpVehicle.getGrossWeightKilograms() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindDouble(29, _tmpVehicle.getGrossWeightKilograms());
          }
          if (_tmpVehicle.getLicensePlate() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpVehicle.getLicensePlate());
          }
          if (_tmpVehicle.getModel() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpVehicle.getModel());
          }
          // The odometer value is written as a long. The readers use getInt, so it comes back
          // unchanged only while it fits in int range.
          if (_tmpVehicle.getOdometerKilometers() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpVehicle.getOdometerKilometers());
          }
          if (_tmpVehicle.getPropulsionType() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpVehicle.getPropulsionType());
          }
          final Long _tmp_10;
          // The registration date goes through the same DateConverter as the other timestamps, in
          // column 34.
          _tmp_10 = __dateConverter.dateToTimestamp(_tmpVehicle.getRegistrationDate());
          if (_tmp_10 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, _tmp_10);
          }
          if (_tmpVehicle.getTransmissionType() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpVehicle.getTransmissionType());
          }
          if (_tmpVehicle.getVehicleType() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpVehicle.getVehicleType());
          }
          if (_tmpVehicle.getPassengers() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindLong(37, _tmpVehicle.getPassengers());
          }
          final Long _tmp_11;
          // The last inspection date is written as a timestamp in column 38. A null date becomes
          // NULL, not 0.
          _tmp_11 = __dateConverter.dateToTimestamp(_tmpVehicle.getLastInspection());
          if (_tmp_11 == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindLong(38, _tmp_11);
          }
          final String _tmp_12;
          // The vehicle status is stored as the converter's text. If the converter returns null,
          // the value is stored as NULL.
          _tmp_12 = __vehicleStatusConverter.toDb(_tmpVehicle.getVehicleStatus());
          if (_tmp_12 == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmp_12);
          }
          final String _tmp_13;
          _tmp_13 = __vehicleExtraDataConverter.toDb(_tmpVehicle.getExtraData());
          if (_tmp_13 == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmp_13);
          }
        } else {
          // With no Vehicle attached, all 21 vehicle positions, 20 to 40, are bound to NULL. The
          // read methods treat an all-NULL group as "no vehicle", so null round-trips as null.
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
        }
      }
    };
    // The delete adapter used by delete(Assignment). The base class runs this statement for each
    // entity passed to handle.
    this.__deletionAdapterOfAssignment = new EntityDeletionOrUpdateAdapter<Assignment>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on id only. If nothing matches, the statement simply affects zero
        // rows; it is not treated as an error.
        return "DELETE FROM `assignment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Assignment value) {
        // A null id binds NULL. In SQL, `id` = NULL is never true, so deleting an Assignment whose
        // id is null removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The shared statement behind deleteById. Its single placeholder is rebound on each call, so
    // the SQL is compiled once and then reused.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM assignment WHERE id = ?";
        return _query;
      }
    };
    // The shared statement behind deleteAll. It takes no arguments, so nothing is bound before
    // each execution.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM assignment";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Assignment assignment) {
    // Throws if the current thread is inside a suspending Room transaction, where a blocking call
    // like this one is not allowed. The check runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block rolls the write back. No partial row remains.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAssignment.insertAndReturnId(assignment);
      // The flag is set only after the insert has returned. The return statement still passes
      // through finally, so the transaction is committed before the caller sees the id.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Assignment... assignments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the array, rebinding the same compiled statement for each element
      // in array order. When two elements target the same row, the later element wins.
      __insertionAdapterOfAssignment.insert(assignments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Assignment assignment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAssignment.handle(assignment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The bind happens before beginTransaction,
    // and the statement goes back through release in the finally block, whether or not the delete
    // succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed: at most one if id is unique,
      // otherwise every row with that id. This method discards the count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after endTransaction and even when the delete throws, so the shared
      // statement is always available to the next caller.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The shared statement has no placeholders, so it is executed directly. Its row count is
      // ignored, as in deleteById.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Assignment find(final Long id) {
    // LIMIT 1 caps the result at one row, so at most one Assignment is built even if several rows
    // share the id.
    final String _sql = "SELECT * FROM assignment WHERE id = ? LIMIT 1";
    // Borrows a pooled query object sized for one argument. It goes back to the pool in the
    // finally block, so neither it nor the cursor may be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // In DBUtil.query, the false argument asks for no in-memory copy of the cursor, and the null
    // argument passes no cancellation signal. The cursor therefore reads directly from the
    // database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws on a missing name, so a table lacking any of the 40 columns fails here instead of
      // producing half-filled objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
      final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
      final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
      final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
      final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
      final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
      // Three vehicle columns carry a "vehicle_" prefix. The other vehicle columns, from brand to
      // extraData, use bare names. These names must match the column list in the insert SQL
      // exactly.
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
      final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
      final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
      final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
      final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
      final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
      final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
      final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
      final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
      final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
      final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
      final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final Assignment _result;
      // moveToFirst returns false for an empty result. In that case the else branch below sets the
      // result to null.
      if (_cursor.moveToFirst()) {
        final Vehicle _tmpVehicle;
        // The Vehicle counts as absent only when all 21 of its columns are NULL. For example, a
        // row with vehicle_id NULL but brand set yields a Vehicle with a null id and a filled
        // brand. A Vehicle saved with every field null reads back as null, not as an empty
        // Vehicle.
        if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = new Vehicle();
          final Long _tmpId;
          // getLong returns a primitive and cannot express NULL. Checking isNull first keeps a
          // missing vehicle id as null instead of a number.
          if (_cursor.isNull(_cursorIndexOfVehicleId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
          }
          _tmpVehicle.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
          }
          _tmpVehicle.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
          }
          // The raw timestamp, or null, goes through DateConverter.fromTimestamp, mirroring the
          // dateToTimestamp call in bind.
          _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
          final String _tmpBrand;
          // Text columns are read without an isNull check. Whatever the cursor returns for such a
          // column is passed to the setter unchanged.
          _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
          _tmpVehicle.setBrand(_tmpBrand);
          final String _tmpChassisNumber;
          _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
          _tmpVehicle.setChassisNumber(_tmpChassisNumber);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
          _tmpVehicle.setColor(_tmpColor);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
          _tmpVehicle.setComment(_tmpComment);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
          _tmpVehicle.setDescription(_tmpDescription);
          final String _tmpDriver;
          _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
          _tmpVehicle.setDriver(_tmpDriver);
          final Float _tmpGrossWeightKilograms;
          if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
            _tmpGrossWeightKilograms = null;
          } else {
            // Gross weight was written with bindDouble and is read here with getFloat. A value
            // that started as a Float makes the round trip unchanged.
            _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
          }
          _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
          final String _tmpLicensePlate;
          _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
          _tmpVehicle.setLicensePlate(_tmpLicensePlate);
          final String _tmpModel;
          _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
          _tmpVehicle.setModel(_tmpModel);
          final Integer _tmpOdometerKilometers;
          if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
            _tmpOdometerKilometers = null;
          } else {
            // The odometer is read with getInt, matching the Integer type held by the Vehicle. The
            // isNull check keeps a missing reading distinct from 0.
            _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
          }
          _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
          final String _tmpPropulsionType;
          _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
          _tmpVehicle.setPropulsionType(_tmpPropulsionType);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
          }
          _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
          final String _tmpTransmissionType;
          _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
          _tmpVehicle.setTransmissionType(_tmpTransmissionType);
          final String _tmpVehicleType;
          _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
          _tmpVehicle.setVehicleType(_tmpVehicleType);
          final Integer _tmpPassengers;
          if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
            _tmpPassengers = null;
          } else {
            _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
          }
          _tmpVehicle.setPassengers(_tmpPassengers);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
          }
          _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
          // The stored status text goes back through the same converter that produced it. A NULL
          // column reaches fromDb as whatever getString returned for it.
          _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
          _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
        }
        // A fresh Assignment is created for the single matching row. Its fields are filled column
        // by column, and the Vehicle built above is attached last.
        _result = new Assignment();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        // The assignment's own id comes from the unprefixed id column, not vehicle_id, even though
        // both are named "id" on their respective objects.
        _result.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        // The assignment timestamp is read from lastmodified, while the vehicle's timestamp is
        // read from vehicle_lastmodified. Swapping the two index variables would silently exchange
        // the values.
        _result.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpInterruptedType;
        _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
        _result.setInterruptedType(_tmpInterruptedType);
        final String _tmpInterruptedReason;
        _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
        _result.setInterruptedReason(_tmpInterruptedReason);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
        // Targets text is parsed back by the same converter that wrote it in bind. Its output is
        // passed to setTargets without a cast.
        _result.setTargets(__targetListConverter.fromDb(_tmp_6));
        final String _tmpResultStatus;
        _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
        _result.setResultStatus(_tmpResultStatus);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
        // The raw List cast lets the converter's result reach setRemarks without a compile-time
        // element check. A mismatch would only show up when the list elements are used.
        _result.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
        _result.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
        final String _tmpCause;
        _tmpCause = _cursor.getString(_cursorIndexOfCause);
        _result.setCause(_tmpCause);
        final Boolean _tmpForwardOrder;
        final Integer _tmp_9;
        // The flag is read as an int and turned back into a Boolean. NULL gives null, 0 gives
        // false, and any other value gives true; for example, 1 and 2 both become true.
        if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
        }
        if (_tmp_9 == null) {
          _tmpForwardOrder = null;
        } else {
          _tmpForwardOrder = _tmp_9 != 0;
        }
        _result.setForwardOrder(_tmpForwardOrder);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
        _result.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
        _result.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
        final Long _tmpContractorId;
        if (_cursor.isNull(_cursorIndexOfContractorId)) {
          _tmpContractorId = null;
        } else {
          _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
        }
        _result.setContractorId(_tmpContractorId);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
        // Metadata goes through a raw HashMap cast, so the converter's result must actually be a
        // HashMap. Otherwise the cast throws ClassCastException here.
        _result.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
        final String _tmpOrderType;
        _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        _result.setOrderType(_tmpOrderType);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
        // The text form of the vehicles list is parsed back and cast to a raw List. It is
        // independent of the single Vehicle set on the next line.
        _result.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
        _result.setVehicle(_tmpVehicle);
      } else {
        // No matching row: the method returns null, not an empty Assignment.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is returned whether the mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Assignment> findAsync(final Long id) {
    final String _sql = "SELECT * FROM assignment WHERE id = ? LIMIT 1";
    // Unlike find, this method does not release the pooled query before returning. The callable
    // below reuses the same bound statement on every recomputation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Only the assignment table is observed, so changes to other tables do not trigger a rerun.
    // The false flag means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"assignment"}, false, new Callable<Assignment>() {
      @Override
      public Assignment call() throws Exception {
        // This body runs each time the LiveData computes, not on the caller's thread. That is why
        // it has no assertNotSuspendingTransaction call, and why every run opens a fresh cursor on
        // the same statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups are repeated on every run, because each run gets a new cursor object.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
          final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
          final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
          final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
          final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
          final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
          final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
          final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
          // vehicle_company_id holds the embedded Vehicle's company and is separate from
          // company_id, which belongs to the Assignment itself.
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
          final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
          final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
          final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
          final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
          final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
          final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
          final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
          final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
          final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
          final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
          final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
          final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
          final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          final Assignment _result;
          // A run that finds no row delivers null to observers. A later run, after an insert with
          // this id, delivers the built Assignment.
          if (_cursor.moveToFirst()) {
            final Vehicle _tmpVehicle;
            // This applies the same all-NULL rule as find. The 21 columns tested here must stay
            // identical to the vehicle columns in bind; otherwise a saved Vehicle could read back
            // as null, or a missing one as non-null.
            if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
              _tmpVehicle = null;
            } else {
              _tmpVehicle = new Vehicle();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
              }
              _tmpVehicle.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
              }
              _tmpVehicle.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
              }
              _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
              final String _tmpBrand;
              _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
              _tmpVehicle.setBrand(_tmpBrand);
              final String _tmpChassisNumber;
              _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
              _tmpVehicle.setChassisNumber(_tmpChassisNumber);
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
              _tmpVehicle.setColor(_tmpColor);
              final String _tmpComment;
              _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
              _tmpVehicle.setComment(_tmpComment);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
              _tmpVehicle.setDescription(_tmpDescription);
              final String _tmpDriver;
              _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
              _tmpVehicle.setDriver(_tmpDriver);
              final Float _tmpGrossWeightKilograms;
              if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
                _tmpGrossWeightKilograms = null;
              } else {
                _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
              }
              _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
              final String _tmpLicensePlate;
              _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
              _tmpVehicle.setLicensePlate(_tmpLicensePlate);
              final String _tmpModel;
              _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
              _tmpVehicle.setModel(_tmpModel);
              final Integer _tmpOdometerKilometers;
              if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
                _tmpOdometerKilometers = null;
              } else {
                _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
              }
              _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
              final String _tmpPropulsionType;
              _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
              _tmpVehicle.setPropulsionType(_tmpPropulsionType);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
              }
              // The registration timestamp is converted back to a Date. A NULL column yields
              // whatever fromTimestamp returns for null.
              _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
              final String _tmpTransmissionType;
              _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
              _tmpVehicle.setTransmissionType(_tmpTransmissionType);
              final String _tmpVehicleType;
              _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
              _tmpVehicle.setVehicleType(_tmpVehicleType);
              final Integer _tmpPassengers;
              if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
                _tmpPassengers = null;
              } else {
                _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
              }
              // Passengers is an Integer. The isNull guard keeps a missing count null rather than
              // 0.
              _tmpVehicle.setPassengers(_tmpPassengers);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
              }
              _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
              // The vehicle status text is parsed back through the status converter and set as is.
              _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
              _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
            }
            _result = new Assignment();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _result.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _result.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpInterruptedType;
            _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
            _result.setInterruptedType(_tmpInterruptedType);
            final String _tmpInterruptedReason;
            _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
            _result.setInterruptedReason(_tmpInterruptedReason);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
            // Targets are set only on the Assignment; the Vehicle carries no targets.
            _result.setTargets(__targetListConverter.fromDb(_tmp_6));
            final String _tmpResultStatus;
            _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
            _result.setResultStatus(_tmpResultStatus);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
            _result.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
            _result.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
            final String _tmpCause;
            _tmpCause = _cursor.getString(_cursorIndexOfCause);
            _result.setCause(_tmpCause);
            final Boolean _tmpForwardOrder;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
            }
            if (_tmp_9 == null) {
              _tmpForwardOrder = null;
            } else {
              _tmpForwardOrder = _tmp_9 != 0;
            }
            _result.setForwardOrder(_tmpForwardOrder);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
            _result.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
            // Time constraints are parsed from their stored text. They are set without a cast,
            // like resultContainer just above.
            _result.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
            final Long _tmpContractorId;
            if (_cursor.isNull(_cursorIndexOfContractorId)) {
              _tmpContractorId = null;
            } else {
              _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
            }
            // contractorId is read with the isNull guard, so a missing contractor stays null
            // rather than becoming 0.
            _result.setContractorId(_tmpContractorId);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
            _result.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            _result.setOrderType(_tmpOrderType);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
            _result.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
            // The Vehicle is attached even when it is null, so a row whose vehicle columns are all
            // NULL explicitly clears the field on this new Assignment.
            _result.setVehicle(_tmpVehicle);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound and is needed for
          // the next recomputation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Assignment> findList(final Long... ids) {
    // The SQL is built on every call, because the number of placeholders depends on ids.length.
    // For example, three ids produce `SELECT * FROM assignment WHERE id IN (?,?,?)`.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM assignment WHERE id IN (");
    // ids must not be null, since its length is read directly. An empty array produces `IN ()`,
    // which SQLite accepts and which matches no row, so the result is an empty list.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count equals the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in array order. A null element binds NULL, which never
    // satisfies the IN test, so it contributes no row.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The blocking-call check runs after binding but before the query executes. A rejected call
    // therefore never opens a cursor, though the pooled query is not released on that path.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
      final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
      final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
      final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
      final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
      final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
      final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
      final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
      final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
      final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
      final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
      final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
      final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
      final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
      final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
      final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
      final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      // The list is presized to the cursor's row count. An empty result still yields an empty
      // list, never null.
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once. Because each row is
      // mapped on its own, one item may carry a Vehicle while the next has null.
      while (_cursor.moveToNext()) {
        final Assignment _item_1;
        final Vehicle _tmpVehicle;
        // The Vehicle test runs per row, over the same 21 columns as in find, so whether a Vehicle
        // is present is decided row by row.
        if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = new Vehicle();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfVehicleId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
          }
          _tmpVehicle.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
          }
          _tmpVehicle.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
          }
          _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
          final String _tmpBrand;
          _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
          _tmpVehicle.setBrand(_tmpBrand);
          final String _tmpChassisNumber;
          _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
          _tmpVehicle.setChassisNumber(_tmpChassisNumber);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
          _tmpVehicle.setColor(_tmpColor);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
          _tmpVehicle.setComment(_tmpComment);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
          _tmpVehicle.setDescription(_tmpDescription);
          final String _tmpDriver;
          _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
          _tmpVehicle.setDriver(_tmpDriver);
          final Float _tmpGrossWeightKilograms;
          if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
            _tmpGrossWeightKilograms = null;
          } else {
            _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
          }
          _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
          final String _tmpLicensePlate;
          _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
          _tmpVehicle.setLicensePlate(_tmpLicensePlate);
          final String _tmpModel;
          _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
          _tmpVehicle.setModel(_tmpModel);
          final Integer _tmpOdometerKilometers;
          if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
            _tmpOdometerKilometers = null;
          } else {
            _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
          }
          _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
          final String _tmpPropulsionType;
          _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
          _tmpVehicle.setPropulsionType(_tmpPropulsionType);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
          }
          _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
          final String _tmpTransmissionType;
          _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
          _tmpVehicle.setTransmissionType(_tmpTransmissionType);
          final String _tmpVehicleType;
          _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
          _tmpVehicle.setVehicleType(_tmpVehicleType);
          final Integer _tmpPassengers;
          if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
            _tmpPassengers = null;
          } else {
            _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
          }
          _tmpVehicle.setPassengers(_tmpPassengers);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
          }
          // The last-inspection timestamp becomes a Date through DateConverter. It shares the
          // converter with the three other date columns.
          _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
          _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
          _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
        }
        _item_1 = new Assignment();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item_1.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _item_1.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpInterruptedType;
        _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
        _item_1.setInterruptedType(_tmpInterruptedType);
        final String _tmpInterruptedReason;
        _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
        _item_1.setInterruptedReason(_tmpInterruptedReason);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
        // Targets text is converted per row. Nothing is cached between rows, so equal texts still
        // produce separate objects.
        _item_1.setTargets(__targetListConverter.fromDb(_tmp_6));
        final String _tmpResultStatus;
        _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
        _item_1.setResultStatus(_tmpResultStatus);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
        _item_1.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
        // Contact references go through the raw List cast, like remarks.
        _item_1.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
        final String _tmpCause;
        _tmpCause = _cursor.getString(_cursorIndexOfCause);
        _item_1.setCause(_tmpCause);
        final Boolean _tmpForwardOrder;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
        }
        if (_tmp_9 == null) {
          _tmpForwardOrder = null;
        } else {
          // For example, a stored 0 yields false and a stored 1 yields true. Only a NULL column
          // leaves the Assignment's flag null.
          _tmpForwardOrder = _tmp_9 != 0;
        }
        _item_1.setForwardOrder(_tmpForwardOrder);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
        // resultContainer is parsed from text for each row and set without a cast.
        _item_1.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
        _item_1.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
        final Long _tmpContractorId;
        if (_cursor.isNull(_cursorIndexOfContractorId)) {
          _tmpContractorId = null;
        } else {
          _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
        }
        _item_1.setContractorId(_tmpContractorId);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
        _item_1.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
        final String _tmpOrderType;
        _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        _item_1.setOrderType(_tmpOrderType);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
        _item_1.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
        _item_1.setVehicle(_tmpVehicle);
        // Items are appended in cursor order, one per row.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cursor and pooled query are always released here, because this list query does not outlive
      // the call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Assignment>> findListAsync(final Long... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM assignment WHERE id IN (");
    // As in findList, a null ids array fails on this line, and an empty one yields LiveData that
    // always delivers an empty list.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Every change to the assignment table reruns the IN query, even if the changed row is not
    // among the ids.
    return __db.getInvalidationTracker().createLiveData(new String[]{"assignment"}, false, new Callable<List<Assignment>>() {
      @Override
      public List<Assignment> call() throws Exception {
        // Each run executes the same bound statement with a fresh cursor, returning the current
        // state of the matching rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
          final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
          final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
          final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
          final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
          final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
          final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
          final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
          final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
          final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
          final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
          final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
          final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
          final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
          final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
          final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
          final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
          final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
          final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
          final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
          final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          // A new list is built on every run. Observers receive a different list instance after
          // each invalidation, never the previous one modified.
          final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Assignment _item_1;
            final Vehicle _tmpVehicle;
            // The same per-row vehicle test is applied inside the callable, so the LiveData and
            // synchronous versions agree on when a Vehicle is null.
            if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
              _tmpVehicle = null;
            } else {
              _tmpVehicle = new Vehicle();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
              }
              _tmpVehicle.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
              }
              _tmpVehicle.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
              }
              _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
              final String _tmpBrand;
              _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
              _tmpVehicle.setBrand(_tmpBrand);
              final String _tmpChassisNumber;
              _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
              _tmpVehicle.setChassisNumber(_tmpChassisNumber);
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
              _tmpVehicle.setColor(_tmpColor);
              final String _tmpComment;
              _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
              _tmpVehicle.setComment(_tmpComment);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
              _tmpVehicle.setDescription(_tmpDescription);
              final String _tmpDriver;
              _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
              _tmpVehicle.setDriver(_tmpDriver);
              final Float _tmpGrossWeightKilograms;
              if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
                _tmpGrossWeightKilograms = null;
              } else {
                _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
              }
              _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
              final String _tmpLicensePlate;
              _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
              _tmpVehicle.setLicensePlate(_tmpLicensePlate);
              final String _tmpModel;
              _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
              _tmpVehicle.setModel(_tmpModel);
              final Integer _tmpOdometerKilometers;
              if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
                _tmpOdometerKilometers = null;
              } else {
                _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
              }
              _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
              final String _tmpPropulsionType;
              _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
              _tmpVehicle.setPropulsionType(_tmpPropulsionType);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
              }
              // The registration date is restored through DateConverter.fromTimestamp, exactly as
              // in the synchronous readers.
              _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
              final String _tmpTransmissionType;
              _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
              _tmpVehicle.setTransmissionType(_tmpTransmissionType);
              final String _tmpVehicleType;
              _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
              _tmpVehicle.setVehicleType(_tmpVehicleType);
              final Integer _tmpPassengers;
              if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
                _tmpPassengers = null;
              } else {
                _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
              }
              _tmpVehicle.setPassengers(_tmpPassengers);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
              }
              _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
              _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
              _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
            }
            _item_1 = new Assignment();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item_1.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _item_1.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final String _tmpInterruptedType;
            _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
            _item_1.setInterruptedType(_tmpInterruptedType);
            final String _tmpInterruptedReason;
            _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
            _item_1.setInterruptedReason(_tmpInterruptedReason);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
            // The targets converter is shared across runs and rows. Any state it keeps would
            // therefore be seen by every read.
            _item_1.setTargets(__targetListConverter.fromDb(_tmp_6));
            final String _tmpResultStatus;
            _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
            _item_1.setResultStatus(_tmpResultStatus);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
            _item_1.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
            _item_1.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
            final String _tmpCause;
            _tmpCause = _cursor.getString(_cursorIndexOfCause);
            _item_1.setCause(_tmpCause);
            final Boolean _tmpForwardOrder;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
            }
            if (_tmp_9 == null) {
              _tmpForwardOrder = null;
            } else {
              _tmpForwardOrder = _tmp_9 != 0;
            }
            // The three-way Boolean mapping here matches the integer written by bind: 1 for true,
            // 0 for false, NULL for null.
            _item_1.setForwardOrder(_tmpForwardOrder);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
            _item_1.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
            _item_1.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
            final Long _tmpContractorId;
            if (_cursor.isNull(_cursorIndexOfContractorId)) {
              _tmpContractorId = null;
            } else {
              _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
            }
            _item_1.setContractorId(_tmpContractorId);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
            _item_1.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            _item_1.setOrderType(_tmpOrderType);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
            _item_1.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
            // The Vehicle, or null, is attached last, after all scalar and converted fields are
            // set.
            _item_1.setVehicle(_tmpVehicle);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The pooled statement must outlive it for the
          // next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Assignment> loadAll() {
    final String _sql = "select * from assignment";
    // The query has no parameters, so the pooled object is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The suspending-transaction check runs before the query opens a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order of columns in the table does not matter. Only
      // their presence under these names does.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
      final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
      final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
      final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
      final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
      final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
      final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
      final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
      final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
      final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
      final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
      final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
      final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
      final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
      final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
      final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
      final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
      final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      // Each row produces one new Assignment. There is no LIMIT, so memory grows with the table
      // size.
      while(_cursor.moveToNext()) {
        final Assignment _item;
        final Vehicle _tmpVehicle;
        // A row whose 21 vehicle columns are all NULL gets a null Vehicle. Rows written with a
        // null Vehicle always meet that condition, because bind nulls all 21 positions.
        if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = new Vehicle();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfVehicleId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
          }
          _tmpVehicle.setId(_tmpId);
          final Long _tmpCompanyId;
          if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
            _tmpCompanyId = null;
          } else {
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
          }
          _tmpVehicle.setCompanyId(_tmpCompanyId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
          }
          // The vehicle's own timestamp comes from vehicle_lastmodified. The assignment's
          // timestamp is read later from lastmodified.
          _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
          final String _tmpBrand;
          _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
          _tmpVehicle.setBrand(_tmpBrand);
          final String _tmpChassisNumber;
          _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
          _tmpVehicle.setChassisNumber(_tmpChassisNumber);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
          _tmpVehicle.setColor(_tmpColor);
          final String _tmpComment;
          _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
          _tmpVehicle.setComment(_tmpComment);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
          _tmpVehicle.setDescription(_tmpDescription);
          final String _tmpDriver;
          _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
          _tmpVehicle.setDriver(_tmpDriver);
          final Float _tmpGrossWeightKilograms;
          if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
            _tmpGrossWeightKilograms = null;
          } else {
            // getFloat narrows the stored double. A Float written through bind comes back
            // unchanged.
            _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
          }
          _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
          final String _tmpLicensePlate;
          _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
          _tmpVehicle.setLicensePlate(_tmpLicensePlate);
          final String _tmpModel;
          _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
          _tmpVehicle.setModel(_tmpModel);
          final Integer _tmpOdometerKilometers;
          if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
            _tmpOdometerKilometers = null;
          } else {
            _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
          }
          _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
          final String _tmpPropulsionType;
          _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
          _tmpVehicle.setPropulsionType(_tmpPropulsionType);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
          }
          _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
          final String _tmpTransmissionType;
          _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
          _tmpVehicle.setTransmissionType(_tmpTransmissionType);
          final String _tmpVehicleType;
          _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
          _tmpVehicle.setVehicleType(_tmpVehicleType);
          final Integer _tmpPassengers;
          if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
            _tmpPassengers = null;
          } else {
            _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
          }
          _tmpVehicle.setPassengers(_tmpPassengers);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
          }
          _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
          // The status text is parsed only inside the non-null branch, so the status converter is
          // never called for rows without a Vehicle.
          _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
          _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
        }
        _item = new Assignment();
        final Long _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId_1);
        final Long _tmpCompanyId_1;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId_1 = null;
        } else {
          _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId_1);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        // The assignment timestamp is restored from its Long form. A NULL column gives
        // fromTimestamp a null argument.
        _item.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInterruptedType;
        _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
        _item.setInterruptedType(_tmpInterruptedType);
        final String _tmpInterruptedReason;
        _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
        _item.setInterruptedReason(_tmpInterruptedReason);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
        _item.setTargets(__targetListConverter.fromDb(_tmp_6));
        final String _tmpResultStatus;
        _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
        _item.setResultStatus(_tmpResultStatus);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
        _item.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
        final String _tmpCause;
        _tmpCause = _cursor.getString(_cursorIndexOfCause);
        _item.setCause(_tmpCause);
        final Boolean _tmpForwardOrder;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
        }
        if (_tmp_9 == null) {
          _tmpForwardOrder = null;
        } else {
          _tmpForwardOrder = _tmp_9 != 0;
        }
        // A NULL column leaves the flag null. Callers that unbox it without a check will fail on
        // such rows.
        _item.setForwardOrder(_tmpForwardOrder);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
        _item.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
        _item.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
        final Long _tmpContractorId;
        if (_cursor.isNull(_cursorIndexOfContractorId)) {
          _tmpContractorId = null;
        } else {
          _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
        }
        _item.setContractorId(_tmpContractorId);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
        // The raw HashMap cast requires the converter to return a HashMap. If it returns another
        // Map type, the cast throws here.
        _item.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
        final String _tmpOrderType;
        _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
        _item.setOrderType(_tmpOrderType);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
        _item.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
        _item.setVehicle(_tmpVehicle);
        // Appended in cursor order. With no ORDER BY in the query, that order is whatever SQLite
        // returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cursor and pooled query are released here, whether mapping completed or threw part
      // way through the table.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Assignment>> loadAllAsync() {
    final String _sql = "select * from assignment";
    // The pooled query is acquired with no arguments and kept for the LiveData's lifetime. It is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers see the whole table again after any change to it, whether that change came from
    // insert, insertOrReplace, delete, deleteById or deleteAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"assignment"}, false, new Callable<List<Assignment>>() {
      @Override
      public List<Assignment> call() throws Exception {
        // Each computation opens its own cursor on the shared statement and reads the table as it
        // is at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInterruptedType = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedType");
          final int _cursorIndexOfInterruptedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "interruptedReason");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfResultStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "resultStatus");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfContactReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "contactReferences");
          final int _cursorIndexOfCause = CursorUtil.getColumnIndexOrThrow(_cursor, "cause");
          final int _cursorIndexOfForwardOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isForwardOrder");
          final int _cursorIndexOfResultContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "resultContainer");
          final int _cursorIndexOfTimeConstraints = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConstraints");
          final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "contractorId");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
          final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicles");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfVehicleCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_company_id");
          final int _cursorIndexOfVehicleLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_lastmodified");
          final int _cursorIndexOfVehicleBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfVehicleChassisNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chassisNumber");
          final int _cursorIndexOfVehicleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfVehicleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfVehicleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVehicleDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "driver");
          final int _cursorIndexOfVehicleGrossWeightKilograms = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKilograms");
          final int _cursorIndexOfVehicleLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licensePlate");
          final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfVehicleOdometerKilometers = CursorUtil.getColumnIndexOrThrow(_cursor, "odometerKilometers");
          final int _cursorIndexOfVehiclePropulsionType = CursorUtil.getColumnIndexOrThrow(_cursor, "propulsionType");
          final int _cursorIndexOfVehicleRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
          final int _cursorIndexOfVehicleTransmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transmissionType");
          final int _cursorIndexOfVehicleVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
          final int _cursorIndexOfVehiclePassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
          final int _cursorIndexOfVehicleLastInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInspection");
          final int _cursorIndexOfVehicleVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
          final int _cursorIndexOfVehicleExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
          // An empty table gives an empty list to observers rather than null.
          final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Assignment _item;
            final Vehicle _tmpVehicle;
            // The same 21-column all-NULL test decides, row by row, whether each emitted
            // Assignment carries a Vehicle.
            if ((_cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfVehicleCompanyId) && _cursor.isNull(_cursorIndexOfVehicleLastmodified) && _cursor.isNull(_cursorIndexOfVehicleBrand) && _cursor.isNull(_cursorIndexOfVehicleChassisNumber) && _cursor.isNull(_cursorIndexOfVehicleColor) && _cursor.isNull(_cursorIndexOfVehicleComment) && _cursor.isNull(_cursorIndexOfVehicleDescription) && _cursor.isNull(_cursorIndexOfVehicleDriver) && _cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms) && _cursor.isNull(_cursorIndexOfVehicleLicensePlate) && _cursor.isNull(_cursorIndexOfVehicleModel) && _cursor.isNull(_cursorIndexOfVehicleOdometerKilometers) && _cursor.isNull(_cursorIndexOfVehiclePropulsionType) && _cursor.isNull(_cursorIndexOfVehicleRegistrationDate) && _cursor.isNull(_cursorIndexOfVehicleTransmissionType) && _cursor.isNull(_cursorIndexOfVehicleVehicleType) && _cursor.isNull(_cursorIndexOfVehiclePassengers) && _cursor.isNull(_cursorIndexOfVehicleLastInspection) && _cursor.isNull(_cursorIndexOfVehicleVehicleStatus) && _cursor.isNull(_cursorIndexOfVehicleExtraData))) {
              _tmpVehicle = null;
            } else {
              _tmpVehicle = new Vehicle();
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfVehicleId);
              }
              _tmpVehicle.setId(_tmpId);
              final Long _tmpCompanyId;
              if (_cursor.isNull(_cursorIndexOfVehicleCompanyId)) {
                _tmpCompanyId = null;
              } else {
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfVehicleCompanyId);
              }
              _tmpVehicle.setCompanyId(_tmpCompanyId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfVehicleLastmodified)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfVehicleLastmodified);
              }
              _tmpVehicle.setLastmodified(__dateConverter.fromTimestamp(_tmp));
              final String _tmpBrand;
              _tmpBrand = _cursor.getString(_cursorIndexOfVehicleBrand);
              _tmpVehicle.setBrand(_tmpBrand);
              final String _tmpChassisNumber;
              _tmpChassisNumber = _cursor.getString(_cursorIndexOfVehicleChassisNumber);
              _tmpVehicle.setChassisNumber(_tmpChassisNumber);
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfVehicleColor);
              _tmpVehicle.setColor(_tmpColor);
              final String _tmpComment;
              _tmpComment = _cursor.getString(_cursorIndexOfVehicleComment);
              _tmpVehicle.setComment(_tmpComment);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfVehicleDescription);
              _tmpVehicle.setDescription(_tmpDescription);
              final String _tmpDriver;
              _tmpDriver = _cursor.getString(_cursorIndexOfVehicleDriver);
              _tmpVehicle.setDriver(_tmpDriver);
              final Float _tmpGrossWeightKilograms;
              if (_cursor.isNull(_cursorIndexOfVehicleGrossWeightKilograms)) {
                _tmpGrossWeightKilograms = null;
              } else {
                _tmpGrossWeightKilograms = _cursor.getFloat(_cursorIndexOfVehicleGrossWeightKilograms);
              }
              _tmpVehicle.setGrossWeightKilograms(_tmpGrossWeightKilograms);
              final String _tmpLicensePlate;
              _tmpLicensePlate = _cursor.getString(_cursorIndexOfVehicleLicensePlate);
              _tmpVehicle.setLicensePlate(_tmpLicensePlate);
              final String _tmpModel;
              _tmpModel = _cursor.getString(_cursorIndexOfVehicleModel);
              _tmpVehicle.setModel(_tmpModel);
              final Integer _tmpOdometerKilometers;
              if (_cursor.isNull(_cursorIndexOfVehicleOdometerKilometers)) {
                _tmpOdometerKilometers = null;
              } else {
                _tmpOdometerKilometers = _cursor.getInt(_cursorIndexOfVehicleOdometerKilometers);
              }
              _tmpVehicle.setOdometerKilometers(_tmpOdometerKilometers);
              final String _tmpPropulsionType;
              _tmpPropulsionType = _cursor.getString(_cursorIndexOfVehiclePropulsionType);
              _tmpVehicle.setPropulsionType(_tmpPropulsionType);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfVehicleRegistrationDate)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfVehicleRegistrationDate);
              }
              // The registration date is restored from its timestamp, in the same way as in every
              // other read path.
              _tmpVehicle.setRegistrationDate(__dateConverter.fromTimestamp(_tmp_1));
              final String _tmpTransmissionType;
              _tmpTransmissionType = _cursor.getString(_cursorIndexOfVehicleTransmissionType);
              _tmpVehicle.setTransmissionType(_tmpTransmissionType);
              final String _tmpVehicleType;
              _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleVehicleType);
              _tmpVehicle.setVehicleType(_tmpVehicleType);
              final Integer _tmpPassengers;
              if (_cursor.isNull(_cursorIndexOfVehiclePassengers)) {
                _tmpPassengers = null;
              } else {
                _tmpPassengers = _cursor.getInt(_cursorIndexOfVehiclePassengers);
              }
              _tmpVehicle.setPassengers(_tmpPassengers);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfVehicleLastInspection)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfVehicleLastInspection);
              }
              _tmpVehicle.setLastInspection(__dateConverter.fromTimestamp(_tmp_2));
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfVehicleVehicleStatus);
              _tmpVehicle.setVehicleStatus(__vehicleStatusConverter.fromDb(_tmp_3));
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfVehicleExtraData);
              _tmpVehicle.setExtraData(__vehicleExtraDataConverter.fromDb(_tmp_4));
            }
            _item = new Assignment();
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final Long _tmpCompanyId_1;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId_1 = null;
            } else {
              _tmpCompanyId_1 = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId_1);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _item.setLastmodified(__dateConverter.fromTimestamp(_tmp_5));
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInterruptedType;
            _tmpInterruptedType = _cursor.getString(_cursorIndexOfInterruptedType);
            _item.setInterruptedType(_tmpInterruptedType);
            final String _tmpInterruptedReason;
            _tmpInterruptedReason = _cursor.getString(_cursorIndexOfInterruptedReason);
            _item.setInterruptedReason(_tmpInterruptedReason);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTargets);
            _item.setTargets(__targetListConverter.fromDb(_tmp_6));
            final String _tmpResultStatus;
            _tmpResultStatus = _cursor.getString(_cursorIndexOfResultStatus);
            _item.setResultStatus(_tmpResultStatus);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks((List) __remarkListConverter.fromDb(_tmp_7));
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContactReferences);
            _item.setContactReferences((List) __contactReferencesConverter.fromDb(_tmp_8));
            final String _tmpCause;
            _tmpCause = _cursor.getString(_cursorIndexOfCause);
            _item.setCause(_tmpCause);
            final Boolean _tmpForwardOrder;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfForwardOrder)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfForwardOrder);
            }
            if (_tmp_9 == null) {
              _tmpForwardOrder = null;
            } else {
              _tmpForwardOrder = _tmp_9 != 0;
            }
            _item.setForwardOrder(_tmpForwardOrder);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfResultContainer);
            // resultContainer is parsed from text for each row and each run, so observers never
            // share a converted object with an earlier emission.
            _item.setResultContainer(__resultContainerConverter.fromDb(_tmp_10));
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfTimeConstraints);
            _item.setTimeConstraints(__timeConstraintsConverter.fromDb(_tmp_11));
            final Long _tmpContractorId;
            if (_cursor.isNull(_cursorIndexOfContractorId)) {
              _tmpContractorId = null;
            } else {
              _tmpContractorId = _cursor.getLong(_cursorIndexOfContractorId);
            }
            _item.setContractorId(_tmpContractorId);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfMetadata);
            _item.setMetadata((HashMap) __hashMapConverter.fromDb(_tmp_12));
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            _item.setOrderType(_tmpOrderType);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfVehicles);
            _item.setVehicles((List) __vehicleListConverter.fromDb(_tmp_13));
            // The Vehicle is attached even when null, so an emitted Assignment never keeps a
            // Vehicle from a previous emission.
            _item.setVehicle(_tmpVehicle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays available for the next
          // recomputation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
