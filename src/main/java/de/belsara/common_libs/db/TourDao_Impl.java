/*
 * Stores Tour objects as rows of the tour table and reads them back, filling in the abstract
 * TourDao methods on top of a Room database. Writes go through adapters and shared statements
 * built once in the constructor: each write method opens a transaction, runs its statement, marks
 * the transaction successful and ends it in a finally block, so an exception rolls the change
 * back. Reads bind arguments into a pooled query, walk the cursor and rebuild each Tour column by
 * column. Timestamps, list strings and 0/1 integers are turned back into dates, lists and Booleans
 * through the same converter instances that insert uses. The LiveData variants keep their query
 * alive and rerun it whenever the tour table is reported as changed.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.converter.LongListConverter;
import de.belsara.common_libs.converter.TourStepListConverter;
import de.belsara.common_libs.models.Tour;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked suppression covers the raw List casts applied to the steps converter's result in
 * every read method.
 */
@SuppressWarnings("unchecked")
public final class TourDao_Impl extends TourDao {
  /**
   * Database every adapter, shared statement and query in this class runs against; the caller
   * passes it in and this class never closes it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Tour as one row with INSERT OR REPLACE, so a row that clashes on a unique key
   * is replaced rather than causing a failure.
   */
  private final EntityInsertionAdapter<Tour> __insertionAdapterOfTour;

  /**
   * One converter instance serves both directions: bind turns dates into Long timestamps and every
   * read method turns them back. A change to its format therefore affects writes and reads alike.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns the assignment id list into one string column on write and parses it back on read.
   */
  private final LongListConverter __longListConverter = new LongListConverter();

  /**
   * Turns the step list into one string column on write and parses it back on read; the read side
   * needs a raw List cast.
   */
  private final TourStepListConverter __tourStepListConverter = new TourStepListConverter();

  /**
   * Deletes a row by the id of a given Tour, so only the id matters and the other fields are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Tour> __deletionAdapterOfTour;

  /**
   * Compiled DELETE by id statement, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled statement that empties the whole table, reused across calls through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement up front. They hold only SQL text and binding logic,
   * and the SQL is compiled when it is first used.
   */
  public TourDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTour = new EntityInsertionAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: id is 1, steps is 12, free is 16.
        // Adding or moving a column means renumbering every bind call after it, and changing each
        // read method to match.
        return "INSERT OR REPLACE INTO `tour` (`id`,`companyId`,`lastmodified`,`workorderNumber`,`name`,`targetDate`,`rescuevehicleId`,`operatorId`,`branchId`,`creationDate`,`assignmentIds`,`steps`,`currentStep`,`clearance`,`deleted`,`free`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tour value) {
        // Each nullable field binds an explicit SQL NULL instead of being skipped. That way all
        // sixteen placeholders are always filled and no value from an earlier use of the statement
        // stays behind.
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
        // A Date is stored as the Long the converter returns. A null from the converter, for
        // example for a null date, becomes SQL NULL rather than 0.
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getWorkorderNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkorderNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.dateToTimestamp(value.getTargetDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getRescuevehicleId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getRescuevehicleId());
        }
        if (value.getOperatorId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getOperatorId());
        }
        if (value.getBranchId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBranchId());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToTimestamp(value.getCreationDate());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final String _tmp_3;
        // The list is collapsed into one string column, so the database cannot query single
        // assignment ids. Any lookup by id has to load the row and parse the string.
        _tmp_3 = __longListConverter.toDb(value.getAssignmentIds());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final String _tmp_4;
        // Steps are stored as one string in the same way; reads parse them back through fromDb in
        // this same converter.
        _tmp_4 = __tourStepListConverter.toDb(value.getSteps());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        if (value.getCurrentStep() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCurrentStep());
        }
        final Integer _tmp_5;
        // A Boolean takes three states in the column: TRUE is bound as 1, FALSE as 0 and null as
        // SQL NULL. The read methods map 0 back to false and any other number to true.
        if (value.getClearance() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getClearance() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        // The deleted flag uses the same 1/0/NULL encoding. The list queries filter on deleted =
        // 0, so a Tour saved with deleted null never shows up in loadAll or loadAllAsync.
        if (value.getDeleted() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getDeleted() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        final Integer _tmp_7;
        // The free flag uses the same three-state encoding as clearance and deleted.
        if (value.getFree() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getFree() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_7);
        }
      }
    };
    // The adapter for delete(Tour); its SQL matches on id alone.
    this.__deletionAdapterOfTour = new EntityDeletionOrUpdateAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tour` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tour value) {
        // A Tour with a null id binds NULL, and in SQL `id = NULL` is never true, so deleting such
        // a Tour removes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Used by deleteById. The id placeholder is filled again on each call after acquire.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `tour` WHERE id = ?";
        return _query;
      }
    };
    // There is no WHERE clause, so this removes every row, including rows whose deleted flag is
    // set.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM \"tour\"";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Tour model) {
    // Refuses to run this blocking call inside a suspending (coroutine) transaction on this
    // database.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row. When REPLACE removed a clashing
      // row, this is the id of the new row that took its place.
      final long _result = __insertionAdapterOfTour.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction must run even on failure, otherwise the transaction stays open on this
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Tour... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for every element of the array.
      __insertionAdapterOfTour.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tour model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows that handle reports is discarded, so a Tour with no matching
      // row deletes nothing and reports no error.
      __deletionAdapterOfTour.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in the finally block below
    // returns it, so the next deleteById can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL and, as in delete, matches no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The transaction starts after the argument is bound. A failure inside it still ends the
    // transaction and releases the statement through the finally block.
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; callers cannot tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction has ended, in the same finally block, so
      // it goes back to the pool on both success and failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Same guard as the other blocking writes: a call made inside a suspending transaction is
    // refused before anything runs.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the table-wide DELETE. Because it is inside a transaction, a failure leaves the table
      // untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Tour> loadAll() {
    // Only rows with deleted exactly 0 come back. A row with deleted 1 is left out, and so is a
    // row with deleted NULL, because NULL = 0 is not true in SQL. Every Tour returned therefore
    // has deleted set to false.
    final String _sql = "select * from \"tour\" where deleted = 0";
    // Takes a query object from a shared pool with room for zero arguments; the finally block
    // below releases it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. The assertion just above applies the same
    // suspending-transaction guard as the writes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, so a schema without, say, the free column fails here and not partway
      // through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfWorkorderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "workorderNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDate");
      final int _cursorIndexOfRescuevehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescuevehicleId");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorId");
      final int _cursorIndexOfBranchId = CursorUtil.getColumnIndexOrThrow(_cursor, "branchId");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAssignmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentIds");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCurrentStep = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStep");
      final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      // The list is sized up front to the cursor's row count; an empty result gives an empty list,
      // never null.
      final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tour _item;
        _item = new Tour();
        final Long _tmpId;
        // getLong has no way to return null, so the isNull check is what keeps a NULL id as null
        // in the Tour instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        // The raw Long, possibly null, goes through the date converter. A row stored from a null
        // date therefore reads back as whatever fromTimestamp returns for null.
        _item.setLastmodified(__dateConverter.fromTimestamp(_tmp));
        final String _tmpWorkorderNumber;
        // Strings are read with getString without an isNull check, unlike the numeric columns.
        _tmpWorkorderNumber = _cursor.getString(_cursorIndexOfWorkorderNumber);
        _item.setWorkorderNumber(_tmpWorkorderNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
        }
        _item.setTargetDate(__dateConverter.fromTimestamp(_tmp_1));
        final Long _tmpRescuevehicleId;
        if (_cursor.isNull(_cursorIndexOfRescuevehicleId)) {
          _tmpRescuevehicleId = null;
        } else {
          _tmpRescuevehicleId = _cursor.getLong(_cursorIndexOfRescuevehicleId);
        }
        _item.setRescuevehicleId(_tmpRescuevehicleId);
        final Long _tmpOperatorId;
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _item.setOperatorId(_tmpOperatorId);
        final Long _tmpBranchId;
        if (_cursor.isNull(_cursorIndexOfBranchId)) {
          _tmpBranchId = null;
        } else {
          _tmpBranchId = _cursor.getLong(_cursorIndexOfBranchId);
        }
        _item.setBranchId(_tmpBranchId);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _item.setCreationDate(__dateConverter.fromTimestamp(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAssignmentIds);
        // Rebuilds the assignment id list from the stored string with the same converter instance
        // insert used.
        _item.setAssignmentIds(__longListConverter.fromDb(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfSteps);
        // The raw List cast drops the converter's generic type before the value goes to setSteps.
        _item.setSteps((List)__tourStepListConverter.fromDb(_tmp_4));
        final Long _tmpCurrentStep;
        if (_cursor.isNull(_cursorIndexOfCurrentStep)) {
          _tmpCurrentStep = null;
        } else {
          // currentStep is read as a Long and mapped without conversion, so it keeps any value the
          // column holds.
          _tmpCurrentStep = _cursor.getLong(_cursorIndexOfCurrentStep);
        }
        _item.setCurrentStep(_tmpCurrentStep);
        // Booleans are read in two steps: column to Integer, then Integer to Boolean. For example,
        // 1 gives true, 0 gives false, 2 also gives true, and NULL gives null.
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfClearance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfClearance);
        }
        final Boolean _tmpClearance;
        if (_tmp_5 == null) {
          _tmpClearance = null;
        } else {
          _tmpClearance = _tmp_5 != 0;
        }
        _item.setClearance(_tmpClearance);
        final Integer _tmp_6;
        // The deleted flag is decoded the same way. Under this query's filter it can only read as
        // false.
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        final Boolean _tmpDeleted;
        if (_tmp_6 == null) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _tmp_6 != 0;
        }
        _item.setDeleted(_tmpDeleted);
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFree)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFree);
        }
        final Boolean _tmpFree;
        if (_tmp_7 == null) {
          _tmpFree = null;
        } else {
          _tmpFree = _tmp_7 != 0;
        }
        _item.setFree(_tmpFree);
        // Each row becomes its own Tour; rows are added in the order the cursor returns them, and
        // the query sets no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a converter throws partway through a
      // row, so a bad row does not leak the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Tour>> loadAllAsync() {
    final String _sql = "select * from \"tour\" where deleted = 0";
    // The query object is acquired once here and shared by every rerun. It is released only in
    // finalize below, never in call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tables array names which table changes trigger a rerun; the false argument means the
    // query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tour"}, false, new Callable<List<Tour>>() {
      @Override
      public List<Tour> call() throws Exception {
        // call may run many times over the life of the LiveData, each time with a fresh cursor
        // from the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up again on each rerun because each call gets a new
          // cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfWorkorderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "workorderNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDate");
          final int _cursorIndexOfRescuevehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescuevehicleId");
          final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorId");
          final int _cursorIndexOfBranchId = CursorUtil.getColumnIndexOrThrow(_cursor, "branchId");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfAssignmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentIds");
          final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
          final int _cursorIndexOfCurrentStep = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStep");
          final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
          // Each rerun builds a new list, so a list handed out to observers earlier is not changed
          // later.
          final List<Tour> _result = new ArrayList<Tour>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tour _item;
            _item = new Tour();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            // Date columns go through the shared date converter here, just as in loadAll.
            _item.setLastmodified(__dateConverter.fromTimestamp(_tmp));
            final String _tmpWorkorderNumber;
            _tmpWorkorderNumber = _cursor.getString(_cursorIndexOfWorkorderNumber);
            _item.setWorkorderNumber(_tmpWorkorderNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _item.setTargetDate(__dateConverter.fromTimestamp(_tmp_1));
            final Long _tmpRescuevehicleId;
            if (_cursor.isNull(_cursorIndexOfRescuevehicleId)) {
              _tmpRescuevehicleId = null;
            } else {
              _tmpRescuevehicleId = _cursor.getLong(_cursorIndexOfRescuevehicleId);
            }
            _item.setRescuevehicleId(_tmpRescuevehicleId);
            final Long _tmpOperatorId;
            if (_cursor.isNull(_cursorIndexOfOperatorId)) {
              _tmpOperatorId = null;
            } else {
              _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
            }
            _item.setOperatorId(_tmpOperatorId);
            final Long _tmpBranchId;
            if (_cursor.isNull(_cursorIndexOfBranchId)) {
              _tmpBranchId = null;
            } else {
              _tmpBranchId = _cursor.getLong(_cursorIndexOfBranchId);
            }
            _item.setBranchId(_tmpBranchId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _item.setCreationDate(__dateConverter.fromTimestamp(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAssignmentIds);
            _item.setAssignmentIds(__longListConverter.fromDb(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSteps);
            // Same raw List cast on steps as in loadAll.
            _item.setSteps((List)__tourStepListConverter.fromDb(_tmp_4));
            final Long _tmpCurrentStep;
            if (_cursor.isNull(_cursorIndexOfCurrentStep)) {
              _tmpCurrentStep = null;
            } else {
              _tmpCurrentStep = _cursor.getLong(_cursorIndexOfCurrentStep);
            }
            _item.setCurrentStep(_tmpCurrentStep);
            // The same Integer-to-Boolean decoding as in loadAll: NULL becomes null, 0 false,
            // anything else true.
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfClearance)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfClearance);
            }
            final Boolean _tmpClearance;
            if (_tmp_5 == null) {
              _tmpClearance = null;
            } else {
              _tmpClearance = _tmp_5 != 0;
            }
            _item.setClearance(_tmpClearance);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            final Boolean _tmpDeleted;
            if (_tmp_6 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_6 != 0;
            }
            _item.setDeleted(_tmpDeleted);
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFree)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfFree);
            }
            final Boolean _tmpFree;
            if (_tmp_7 == null) {
              _tmpFree = null;
            } else {
              _tmpFree = _tmp_7 != 0;
            }
            _item.setFree(_tmpFree);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query must outlive this call because later reruns
          // reuse it.
          _cursor.close();
        }
      }

      // The query is returned to the pool only when this callable is garbage collected, that is,
      // once the LiveData and its observers are gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Tour find(final Long id) {
    final String _sql = "select * from \"tour\" WHERE id = ? LIMIT 1";
    // Pooled query with room for one argument; the id fills placeholder 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; `id = NULL` matches nothing, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, with the same suspending-transaction guard just above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails here if a column is missing, before any field is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfWorkorderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "workorderNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDate");
      final int _cursorIndexOfRescuevehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescuevehicleId");
      final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorId");
      final int _cursorIndexOfBranchId = CursorUtil.getColumnIndexOrThrow(_cursor, "branchId");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfAssignmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentIds");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfCurrentStep = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStep");
      final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
      final Tour _result;
      // moveToFirst returns false on an empty result, which leads to the null return below; LIMIT
      // 1 means at most one row is ever read.
      if(_cursor.moveToFirst()) {
        _result = new Tour();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        _result.setLastmodified(__dateConverter.fromTimestamp(_tmp));
        final String _tmpWorkorderNumber;
        _tmpWorkorderNumber = _cursor.getString(_cursorIndexOfWorkorderNumber);
        _result.setWorkorderNumber(_tmpWorkorderNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
        }
        _result.setTargetDate(__dateConverter.fromTimestamp(_tmp_1));
        final Long _tmpRescuevehicleId;
        if (_cursor.isNull(_cursorIndexOfRescuevehicleId)) {
          _tmpRescuevehicleId = null;
        } else {
          _tmpRescuevehicleId = _cursor.getLong(_cursorIndexOfRescuevehicleId);
        }
        _result.setRescuevehicleId(_tmpRescuevehicleId);
        final Long _tmpOperatorId;
        if (_cursor.isNull(_cursorIndexOfOperatorId)) {
          _tmpOperatorId = null;
        } else {
          _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
        }
        _result.setOperatorId(_tmpOperatorId);
        final Long _tmpBranchId;
        if (_cursor.isNull(_cursorIndexOfBranchId)) {
          _tmpBranchId = null;
        } else {
          _tmpBranchId = _cursor.getLong(_cursorIndexOfBranchId);
        }
        _result.setBranchId(_tmpBranchId);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _result.setCreationDate(__dateConverter.fromTimestamp(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAssignmentIds);
        _result.setAssignmentIds(__longListConverter.fromDb(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfSteps);
        // Same raw List cast on steps as in the list readers.
        _result.setSteps((List)__tourStepListConverter.fromDb(_tmp_4));
        final Long _tmpCurrentStep;
        if (_cursor.isNull(_cursorIndexOfCurrentStep)) {
          _tmpCurrentStep = null;
        } else {
          _tmpCurrentStep = _cursor.getLong(_cursorIndexOfCurrentStep);
        }
        _result.setCurrentStep(_tmpCurrentStep);
        // Flags decode as in the other readers: NULL gives null, 0 gives false, any other number
        // gives true.
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfClearance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfClearance);
        }
        final Boolean _tmpClearance;
        if (_tmp_5 == null) {
          _tmpClearance = null;
        } else {
          _tmpClearance = _tmp_5 != 0;
        }
        _result.setClearance(_tmpClearance);
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        final Boolean _tmpDeleted;
        if (_tmp_6 == null) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _tmp_6 != 0;
        }
        _result.setDeleted(_tmpDeleted);
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFree)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfFree);
        }
        final Boolean _tmpFree;
        if (_tmp_7 == null) {
          _tmpFree = null;
        } else {
          _tmpFree = _tmp_7 != 0;
        }
        _result.setFree(_tmpFree);
      } else {
        // No row means no Tour. Callers must handle null rather than expect an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Tour> findAsync(final Long id) {
    final String _sql = "select * from \"tour\" WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding happens once, on the calling thread, before the LiveData exists; a null id binds
    // NULL and the LiveData then yields null.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Reruns the single-row lookup whenever the tour table is reported as changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tour"}, false, new Callable<Tour>() {
      @Override
      public Tour call() throws Exception {
        // Each rerun reads the current row for the id. If that row is later deleted, the next
        // value delivered is null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfWorkorderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "workorderNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDate");
          final int _cursorIndexOfRescuevehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rescuevehicleId");
          final int _cursorIndexOfOperatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorId");
          final int _cursorIndexOfBranchId = CursorUtil.getColumnIndexOrThrow(_cursor, "branchId");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfAssignmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "assignmentIds");
          final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
          final int _cursorIndexOfCurrentStep = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStep");
          final int _cursorIndexOfClearance = CursorUtil.getColumnIndexOrThrow(_cursor, "clearance");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
          final Tour _result;
          // An empty cursor produces a null value, not an error.
          if(_cursor.moveToFirst()) {
            _result = new Tour();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            }
            _result.setCompanyId(_tmpCompanyId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastmodified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
            }
            _result.setLastmodified(__dateConverter.fromTimestamp(_tmp));
            final String _tmpWorkorderNumber;
            _tmpWorkorderNumber = _cursor.getString(_cursorIndexOfWorkorderNumber);
            _result.setWorkorderNumber(_tmpWorkorderNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetDate);
            }
            _result.setTargetDate(__dateConverter.fromTimestamp(_tmp_1));
            final Long _tmpRescuevehicleId;
            if (_cursor.isNull(_cursorIndexOfRescuevehicleId)) {
              _tmpRescuevehicleId = null;
            } else {
              _tmpRescuevehicleId = _cursor.getLong(_cursorIndexOfRescuevehicleId);
            }
            _result.setRescuevehicleId(_tmpRescuevehicleId);
            final Long _tmpOperatorId;
            if (_cursor.isNull(_cursorIndexOfOperatorId)) {
              _tmpOperatorId = null;
            } else {
              _tmpOperatorId = _cursor.getLong(_cursorIndexOfOperatorId);
            }
            _result.setOperatorId(_tmpOperatorId);
            final Long _tmpBranchId;
            if (_cursor.isNull(_cursorIndexOfBranchId)) {
              _tmpBranchId = null;
            } else {
              _tmpBranchId = _cursor.getLong(_cursorIndexOfBranchId);
            }
            _result.setBranchId(_tmpBranchId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _result.setCreationDate(__dateConverter.fromTimestamp(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAssignmentIds);
            _result.setAssignmentIds(__longListConverter.fromDb(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSteps);
            // Same raw List cast on steps as in find.
            _result.setSteps((List)__tourStepListConverter.fromDb(_tmp_4));
            final Long _tmpCurrentStep;
            if (_cursor.isNull(_cursorIndexOfCurrentStep)) {
              _tmpCurrentStep = null;
            } else {
              _tmpCurrentStep = _cursor.getLong(_cursorIndexOfCurrentStep);
            }
            _result.setCurrentStep(_tmpCurrentStep);
            // Booleans decode as in find: NULL gives null, 0 gives false, any other number gives
            // true.
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfClearance)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfClearance);
            }
            final Boolean _tmpClearance;
            if (_tmp_5 == null) {
              _tmpClearance = null;
            } else {
              _tmpClearance = _tmp_5 != 0;
            }
            _result.setClearance(_tmpClearance);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            final Boolean _tmpDeleted;
            if (_tmp_6 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_6 != 0;
            }
            _result.setDeleted(_tmpDeleted);
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfFree)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfFree);
            }
            final Boolean _tmpFree;
            if (_tmp_7 == null) {
              _tmpFree = null;
            } else {
              _tmpFree = _tmp_7 != 0;
            }
            // free is the last column mapped; the result is then complete for this row.
            _result.setFree(_tmpFree);
          } else {
            // Null means no row matched the id, or the row has been deleted since.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor closes; the query stays bound for the next rerun.
          _cursor.close();
        }
      }

      // Releases the query back to the pool once this callable is garbage collected, which is the
      // only place this query is released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
