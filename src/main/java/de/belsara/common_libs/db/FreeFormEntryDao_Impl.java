/*
 * Stores and loads FreeFormEntry objects in the free_form_entry table through Room, mapping
 * thirteen columns in both directions. Writes go through one insertion adapter that uses INSERT OR
 * REPLACE, one deletion adapter keyed on id, and two reusable DELETE statements, and each write
 * runs in its own database transaction. Reads bind their arguments into a pooled RoomSQLiteQuery,
 * look up every column by name, and copy each row into a new FreeFormEntry. The date, map and
 * string-list fields pass through the same three converter instances on the way in and on the way
 * out. Blocking reads release their query as soon as the cursor is closed, while LiveData reads
 * keep it bound and rerun it each time the table changes.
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
import de.belsara.common_libs.converter.HashMapConverter;
import de.belsara.common_libs.converter.StringListConverter;
import de.belsara.common_libs.models.FreeFormEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FreeFormEntryDao on top of one RoomDatabase. The unchecked-warning suppression covers
 * the raw (HashMap) cast applied to the content converter's result in every read method below.
 */
@SuppressWarnings("unchecked")
public final class FreeFormEntryDao_Impl implements FreeFormEntryDao {
  /**
   * Database that every transaction, shared statement and query in this class runs against. The
   * constructor binds the adapters and shared statements to this same instance, so they and the
   * read queries share one connection pool and one invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insert methods. It takes its SQL text from createQuery and calls
   * bind once for each entity before executing.
   */
  private final EntityInsertionAdapter<FreeFormEntry> __insertionAdapterOfFreeFormEntry;

  /**
   * Reused by delete. Its bind reads only the entity's id, so which row is removed depends on that
   * single field.
   */
  private final EntityDeletionOrUpdateAdapter<FreeFormEntry> __deletionAdapterOfFreeFormEntry;

  /**
   * Compiled DELETE-by-id statement shared across calls to deleteById. Each call must acquire it,
   * bind, execute and release it. Releasing it is what lets the next call reuse it instead of
   * compiling a new one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled statement with no arguments, shared across calls to deleteAll and subject to the same
   * acquire and release rule as the by-id statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by the insertion adapter and every read, so a date written through dateToTimestamp is
   * read back through fromTimestamp on the same object. The lastmodified column holds whatever
   * Long this converter produces.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Turns the content map into the string stored in the content column and turns that string back
   * again. Every read casts the result back to HashMap.
   */
  private final HashMapConverter __hashMapConverter = new HashMapConverter();

  /**
   * Turns the recipient list into the string stored in recipient_list and back. The read side
   * assigns its result directly to a List<String>.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Wires the adapters and shared statements to the given database. Each holder supplies its SQL
   * text through createQuery, so the SQL for every write lives in this constructor.
   */
  public FreeFormEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreeFormEntry = new EntityInsertionAdapter<FreeFormEntry>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes which placeholder bind must fill: position 1 is id, 3 is
        // lastmodified, 9 is content and 13 is recipient_list. Adding or moving a column means
        // changing both this list and every index in bind. With OR REPLACE, a row that clashes
        // with an existing row on a uniqueness constraint makes SQLite delete the old row and
        // insert the new one, instead of failing.
        return "INSERT OR REPLACE INTO `free_form_entry` (`id`,`company_id`,`lastmodified`,`form_id`,`form_name`,`order_id`,`assignment_id`,`tour_id`,`content`,`form_state`,`tour_step_id`,`local_id`,`recipient_list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeFormEntry value) {
        // A null id is written as NULL. The value the row finally holds in id then depends on how
        // the table defines that column, which this code does not decide.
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
        // lastmodified is stored as the Long returned by the date converter rather than as the
        // Date itself. If the converter returns null, the column gets NULL.
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // form_id, order_id, assignment_id, tour_id and tour_step_id all follow the same pattern:
        // a null Long becomes SQL NULL and any other value is bound as an integer.
        if (value.getFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFormId());
        }
        // Text fields such as form_name are checked for null before bindString, which does not
        // accept null. A null name is stored as NULL, not as an empty string.
        if (value.getFormName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFormName());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOrderId());
        }
        if (value.getAssignmentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAssignmentId());
        }
        if (value.getTourId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTourId());
        }
        // The content map is stored as the single string the map converter builds from it. If the
        // converter yields null, for example for a null map, position 9 gets NULL.
        final String _tmp_1;
        _tmp_1 = __hashMapConverter.toDb(value.getContent());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // form_state is written as plain text with no converter, so whatever string the entity
        // holds is stored unchanged.
        if (value.getFormState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFormState());
        }
        if (value.getTourStepId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTourStepId());
        }
        // local_id is plain text. The lookup by local id binds its argument in the same way, so
        // the stored and searched values must match exactly.
        if (value.getLocalId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalId());
        }
        final String _tmp_2;
        // The recipient list is flattened into one string by the list converter and stored in
        // position 13, the last placeholder of the INSERT.
        _tmp_2 = __stringListConverter.toDb(value.getRecipientList());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
      }
    };
    // Removes the row whose id equals the entity's id. The other twelve fields of the passed entry
    // play no part in choosing the row.
    this.__deletionAdapterOfFreeFormEntry = new EntityDeletionOrUpdateAdapter<FreeFormEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `free_form_entry` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeFormEntry value) {
        // When the entity has a null id, the statement compares id = NULL. In SQL that comparison
        // is never true, so the delete matches no row and removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Same condition as the deletion adapter, but bound from a bare Long so callers can delete
    // without building an entity first.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM free_form_entry WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so executing this empties the whole table in one statement.
        final String _query = "DELETE FROM free_form_entry";
        return _query;
      }
    };
  }

  /**
   * Writes one entry and returns the row ID that SQLite reports for the inserted row. When OR
   * REPLACE removes a clashing row, the returned value belongs to the newly inserted row.
   */
  @Override
  public long insert(final FreeFormEntry entry) {
    // Room check that rejects a blocking call made from inside a suspending transaction. It runs
    // before the transaction starts so a misuse fails before anything is written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and the endTransaction in
    // finally rolls the insert back. The finally block also guarantees the transaction is closed
    // on every path.
    try {
      long _result = __insertionAdapterOfFreeFormEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all given entries in one transaction, so either every row lands or, if any insert
   * throws, none of them do. Each entry still follows INSERT OR REPLACE, so when two entries in
   * one call clash on a uniqueness constraint, only the later one remains.
   */
  @Override
  public void insertOrReplace(final FreeFormEntry... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the entries in array order. That order decides which entry
      // survives when two of them clash.
      __insertionAdapterOfFreeFormEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the entry's id inside its own transaction. No error is raised when no
   * row matches.
   */
  @Override
  public void delete(final FreeFormEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but the result is discarded here, so callers
      // cannot tell whether anything was deleted.
      __deletionAdapterOfFreeFormEntry.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id without an entity, using the shared compiled statement in place of a per-call
   * query object.
   */
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins. Releasing it in finally
    // returns it for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and since id = NULL never matches, the call then deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is ignored, so deleting an id that is not present
      // behaves the same as a successful delete.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Empties free_form_entry inside a transaction, so a failure partway leaves the table as it was.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after the transaction ends, on both the success and
      // failure paths, so the next deleteAll can acquire it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Blocking lookup by id that returns the first matching row as a new FreeFormEntry, or null when
   * no row matches. The query runs on the caller's thread.
   */
  @Override
  public FreeFormEntry find(final Long id) {
    final String _sql = "SELECT * FROM free_form_entry WHERE id = ? LIMIT 1";
    // Takes a query object from Room's shared pool with room for one argument. The finally block
    // below must return it with release once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and WHERE id = NULL matches nothing, so find(null) always returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor, and the null means no cancellation signal
    // is passed. Once started, the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once per query instead of being assumed from the
      // SELECT * order, so the mapping holds whatever order the table's columns are in. If a
      // column is missing, getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      final FreeFormEntry _result;
      // LIMIT 1 caps the result at one row, and moveToFirst returns false when the cursor is
      // empty, which is the case that yields null.
      if(_cursor.moveToFirst()) {
        _result = new FreeFormEntry();
        final Long _tmpId;
        // getLong returns a primitive and cannot express NULL, so isNull is checked first. A NULL
        // id therefore comes back as null rather than 0. Every integer column below is read the
        // same way.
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
        // lastmodified is read as a nullable Long and passed to the date converter, which reverses
        // the dateToTimestamp step used by bind.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastmodified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastmodified);
        }
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _result.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _result.setFormId(_tmpFormId);
        final String _tmpFormName;
        // Text columns are read with getString and no isNull check. A NULL text column is handed
        // to the setter as whatever getString returns for it.
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _result.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _result.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _result.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        // The map converter's result is cast to HashMap. If it returns a Map of another class, the
        // cast throws ClassCastException, and the finally block still closes the cursor. A null
        // result passes the cast and stays null.
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _result.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _result.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _result.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        // The list converter's result is set directly, so the entity's recipient list is exactly
        // what fromDb builds from the stored string.
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _result.setRecipientList(_tmpRecipientList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when
      // reading a column or a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same single-row read as find, but keyed on the text column local_id. If several rows share one
   * local_id, LIMIT 1 without ORDER BY returns one of them, and SQL does not say which.
   */
  @Override
  public FreeFormEntry getByLocalId(final String localId) {
    final String _sql = "SELECT * FROM free_form_entry WHERE local_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localId binds NULL, which local_id = NULL never matches, so the method returns null.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Unlike the id lookups, this binds text. The comparison is SQLite's string equality, so the
      // stored value must match exactly.
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      final FreeFormEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new FreeFormEntry();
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
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _result.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _result.setFormId(_tmpFormId);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _result.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _result.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _result.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _result.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _result.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _result.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _result.setRecipientList(_tmpRecipientList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData holding the entry with the given id, or null while no row matches. It updates
   * after each change Room records for free_form_entry.
   */
  @Override
  public LiveData<FreeFormEntry> findAsync(final Long id) {
    final String _sql = "SELECT * FROM free_form_entry WHERE id = ? LIMIT 1";
    // The statement is acquired and bound once, here on the caller's thread, and then reused for
    // every rerun of the query. For that reason it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // Passing only free_form_entry means any write to that table triggers a rerun, including
    // writes to rows with other ids. The false flag means the rerun is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form_entry"}, false, new Callable<FreeFormEntry>() {
      @Override
      public FreeFormEntry call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because call runs later when the
        // LiveData recomputes, not on the thread that called findAsync.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
          final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
          final FreeFormEntry _result;
          // When the row for this id is deleted, the next rerun finds nothing and observers
          // receive null.
          if(_cursor.moveToFirst()) {
            _result = new FreeFormEntry();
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
            final Date _tmpLastmodified;
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _result.setLastmodified(_tmpLastmodified);
            final Long _tmpFormId;
            if (_cursor.isNull(_cursorIndexOfFormId)) {
              _tmpFormId = null;
            } else {
              _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            }
            _result.setFormId(_tmpFormId);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            _result.setFormName(_tmpFormName);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _result.setOrderId(_tmpOrderId);
            final Long _tmpAssignmentId;
            if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
              _tmpAssignmentId = null;
            } else {
              _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
            }
            _result.setAssignmentId(_tmpAssignmentId);
            final Long _tmpTourId;
            if (_cursor.isNull(_cursorIndexOfTourId)) {
              _tmpTourId = null;
            } else {
              _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
            }
            _result.setTourId(_tmpTourId);
            final HashMap<String, Object> _tmpContent;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
            _result.setContent(_tmpContent);
            final String _tmpFormState;
            _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
            _result.setFormState(_tmpFormState);
            final Long _tmpTourStepId;
            if (_cursor.isNull(_cursorIndexOfTourStepId)) {
              _tmpTourStepId = null;
            } else {
              _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
            }
            _result.setTourStepId(_tmpTourStepId);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _result.setLocalId(_tmpLocalId);
            final List<String> _tmpRecipientList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
            _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
            _result.setRecipientList(_tmpRecipientList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound statement has to outlive this call because
          // later reruns use it again.
          _cursor.close();
        }
      }

      // The pooled statement goes back to Room's pool only when this callable is
      // garbage-collected, which happens after the LiveData holding it is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes the entry with both the given form_id and the given order_id. If either argument is
   * null the condition cannot be true, so the LiveData holds null.
   */
  @Override
  public LiveData<FreeFormEntry> findByFormOrderAsync(final Long formId, final Long orderId) {
    final String _sql = "SELECT * FROM free_form_entry WHERE form_id = ? and order_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (formId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formId);
    }
    // Placeholders are filled in the order they appear in the SQL: form_id first, order_id second.
    // Swapping the two arguments would silently search the wrong columns.
    _argIndex = 2;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    // This reruns after any change to the table, so inserting the matching entry later makes
    // observers receive it without calling this method again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form_entry"}, false, new Callable<FreeFormEntry>() {
      @Override
      public FreeFormEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
          final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
          final FreeFormEntry _result;
          if(_cursor.moveToFirst()) {
            _result = new FreeFormEntry();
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
            final Date _tmpLastmodified;
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _result.setLastmodified(_tmpLastmodified);
            final Long _tmpFormId;
            if (_cursor.isNull(_cursorIndexOfFormId)) {
              _tmpFormId = null;
            } else {
              _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            }
            _result.setFormId(_tmpFormId);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            _result.setFormName(_tmpFormName);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _result.setOrderId(_tmpOrderId);
            final Long _tmpAssignmentId;
            if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
              _tmpAssignmentId = null;
            } else {
              _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
            }
            _result.setAssignmentId(_tmpAssignmentId);
            final Long _tmpTourId;
            if (_cursor.isNull(_cursorIndexOfTourId)) {
              _tmpTourId = null;
            } else {
              _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
            }
            _result.setTourId(_tmpTourId);
            final HashMap<String, Object> _tmpContent;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
            _result.setContent(_tmpContent);
            final String _tmpFormState;
            _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
            _result.setFormState(_tmpFormState);
            final Long _tmpTourStepId;
            if (_cursor.isNull(_cursorIndexOfTourStepId)) {
              _tmpTourStepId = null;
            } else {
              _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
            }
            _result.setTourStepId(_tmpTourStepId);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _result.setLocalId(_tmpLocalId);
            final List<String> _tmpRecipientList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
            _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
            _result.setRecipientList(_tmpRecipientList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as in findAsync: the two-argument statement is returned to the pool
      // only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of findByFormOrderAsync with the same binding order and null rules. It
   * returns one entry or null. If several rows share a form and order pair, which one is returned
   * is not fixed.
   */
  @Override
  public FreeFormEntry findByFormOrder(final Long formId, final Long orderId) {
    final String _sql = "SELECT * FROM free_form_entry WHERE form_id = ? and order_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (formId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formId);
    }
    _argIndex = 2;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    // The check comes after binding but before the query runs, so binding errors surface first and
    // nothing is queried when the check fails.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      final FreeFormEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new FreeFormEntry();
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
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _result.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _result.setFormId(_tmpFormId);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _result.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _result.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _result.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _result.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _result.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _result.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _result.setRecipientList(_tmpRecipientList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every entry whose order_id equals the argument. The result is an empty list, never
   * null, when nothing matches, and a null orderId always gives an empty list. Without ORDER BY,
   * the order of the rows is not fixed.
   */
  @Override
  public List<FreeFormEntry> findForOrder(final Long orderId) {
    final String _sql = "select * from free_form_entry WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      // The list is presized to the cursor's row count, so adding one item per row does not regrow
      // it.
      final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once. On an empty cursor it
      // returns false at once and the loop body never runs.
      while(_cursor.moveToNext()) {
        final FreeFormEntry _item;
        // A fresh FreeFormEntry is built for each row, so the returned items share no mutable
        // state with each other.
        _item = new FreeFormEntry();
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
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _item.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmpFormId);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _item.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _item.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _item.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _item.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _item.setRecipientList(_tmpRecipientList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of findForOrder. It delivers a new list after every change to free_form_entry,
   * and an empty list, not null, when the order has no entries.
   */
  @Override
  public LiveData<List<FreeFormEntry>> findForOrderAsync(final Long orderId) {
    final String _sql = "select * from free_form_entry WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    // Each rerun builds a new list from the current rows, so a list an observer received earlier
    // is not changed by later writes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form_entry"}, false, new Callable<List<FreeFormEntry>>() {
      @Override
      public List<FreeFormEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
          final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
          final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FreeFormEntry _item;
            _item = new FreeFormEntry();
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
            final Date _tmpLastmodified;
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _item.setLastmodified(_tmpLastmodified);
            final Long _tmpFormId;
            if (_cursor.isNull(_cursorIndexOfFormId)) {
              _tmpFormId = null;
            } else {
              _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            }
            _item.setFormId(_tmpFormId);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            _item.setFormName(_tmpFormName);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final Long _tmpAssignmentId;
            if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
              _tmpAssignmentId = null;
            } else {
              _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
            }
            _item.setAssignmentId(_tmpAssignmentId);
            final Long _tmpTourId;
            if (_cursor.isNull(_cursorIndexOfTourId)) {
              _tmpTourId = null;
            } else {
              _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
            }
            _item.setTourId(_tmpTourId);
            final HashMap<String, Object> _tmpContent;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
            _item.setContent(_tmpContent);
            final String _tmpFormState;
            _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
            _item.setFormState(_tmpFormState);
            final Long _tmpTourStepId;
            if (_cursor.isNull(_cursorIndexOfTourStepId)) {
              _tmpTourStepId = null;
            } else {
              _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
            }
            _item.setTourStepId(_tmpTourStepId);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final List<String> _tmpRecipientList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
            _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
            _item.setRecipientList(_tmpRecipientList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the one-argument statement bound above once this callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes all entries with the given tour_id. A null tourId makes tour_id = NULL, which never
   * matches, so observers always get an empty list for it.
   */
  @Override
  public LiveData<List<FreeFormEntry>> findForTourAsync(final Long tourId) {
    final String _sql = "select * from free_form_entry WHERE tour_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    // A change to an entry of any tour also triggers a rerun of this query, even though the result
    // for this tour may be unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form_entry"}, false, new Callable<List<FreeFormEntry>>() {
      @Override
      public List<FreeFormEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
          final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
          final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FreeFormEntry _item;
            _item = new FreeFormEntry();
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
            final Date _tmpLastmodified;
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _item.setLastmodified(_tmpLastmodified);
            final Long _tmpFormId;
            if (_cursor.isNull(_cursorIndexOfFormId)) {
              _tmpFormId = null;
            } else {
              _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            }
            _item.setFormId(_tmpFormId);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            _item.setFormName(_tmpFormName);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final Long _tmpAssignmentId;
            if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
              _tmpAssignmentId = null;
            } else {
              _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
            }
            _item.setAssignmentId(_tmpAssignmentId);
            final Long _tmpTourId;
            if (_cursor.isNull(_cursorIndexOfTourId)) {
              _tmpTourId = null;
            } else {
              _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
            }
            _item.setTourId(_tmpTourId);
            final HashMap<String, Object> _tmpContent;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
            _item.setContent(_tmpContent);
            final String _tmpFormState;
            _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
            _item.setFormState(_tmpFormState);
            final Long _tmpTourStepId;
            if (_cursor.isNull(_cursorIndexOfTourStepId)) {
              _tmpTourStepId = null;
            } else {
              _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
            }
            _item.setTourStepId(_tmpTourStepId);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final List<String> _tmpRecipientList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
            _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
            _item.setRecipientList(_tmpRecipientList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other LiveData reads, the statement stays bound until this callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns entries that match all three conditions at once. For example, tourId 7, tourStepId 2
   * and formName "check" select only rows holding exactly those three values. A row with a NULL
   * tour_step_id never matches, even when tourStepId is null.
   */
  @Override
  public List<FreeFormEntry> findForTourStepAndForm(final Long tourId, final Long tourStepId,
      final String formName) {
    final String _sql = "select * from free_form_entry WHERE tour_id = ? AND tour_step_id = ? AND form_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    // The second placeholder is tour_step_id and the third is form_name, following their order in
    // the WHERE clause.
    _argIndex = 2;
    if (tourStepId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourStepId);
    }
    // form_name is bound as text and compared by exact string equality, so a different spelling or
    // letter case does not match.
    _argIndex = 3;
    if (formName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FreeFormEntry _item;
        _item = new FreeFormEntry();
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
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _item.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmpFormId);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _item.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _item.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _item.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _item.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _item.setRecipientList(_tmpRecipientList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the whole table into memory in one list. Memory use grows with the row count, and an
   * empty table gives an empty list.
   */
  @Override
  public List<FreeFormEntry> loadAll() {
    final String _sql = "select * from free_form_entry";
    // A query with zero arguments still comes from Room's pool, so it is released in finally just
    // like the ones with bound values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
      final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
      final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FreeFormEntry _item;
        _item = new FreeFormEntry();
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
        final Date _tmpLastmodified;
        _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
        _item.setLastmodified(_tmpLastmodified);
        final Long _tmpFormId;
        if (_cursor.isNull(_cursorIndexOfFormId)) {
          _tmpFormId = null;
        } else {
          _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        }
        _item.setFormId(_tmpFormId);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        _item.setFormName(_tmpFormName);
        final Long _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final Long _tmpAssignmentId;
        if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
          _tmpAssignmentId = null;
        } else {
          _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        }
        _item.setAssignmentId(_tmpAssignmentId);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmpTourId);
        final HashMap<String, Object> _tmpContent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
        _item.setContent(_tmpContent);
        final String _tmpFormState;
        _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
        _item.setFormState(_tmpFormState);
        final Long _tmpTourStepId;
        if (_cursor.isNull(_cursorIndexOfTourStepId)) {
          _tmpTourStepId = null;
        } else {
          _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
        }
        _item.setTourStepId(_tmpTourStepId);
        final String _tmpLocalId;
        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final List<String> _tmpRecipientList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
        _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
        _item.setRecipientList(_tmpRecipientList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData holding the full table. It recomputes the complete list after every change to
   * free_form_entry, even when only one row changed.
   */
  @Override
  public LiveData<List<FreeFormEntry>> loadAllAsync() {
    final String _sql = "select * from free_form_entry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"free_form_entry"}, false, new Callable<List<FreeFormEntry>>() {
      @Override
      public List<FreeFormEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastmodified");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfFormState = CursorUtil.getColumnIndexOrThrow(_cursor, "form_state");
          final int _cursorIndexOfTourStepId = CursorUtil.getColumnIndexOrThrow(_cursor, "tour_step_id");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfRecipientList = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_list");
          final List<FreeFormEntry> _result = new ArrayList<FreeFormEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FreeFormEntry _item;
            _item = new FreeFormEntry();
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
            final Date _tmpLastmodified;
            _tmpLastmodified = __dateConverter.fromTimestamp(_tmp);
            _item.setLastmodified(_tmpLastmodified);
            final Long _tmpFormId;
            if (_cursor.isNull(_cursorIndexOfFormId)) {
              _tmpFormId = null;
            } else {
              _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            }
            _item.setFormId(_tmpFormId);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            _item.setFormName(_tmpFormName);
            final Long _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final Long _tmpAssignmentId;
            if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
              _tmpAssignmentId = null;
            } else {
              _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
            }
            _item.setAssignmentId(_tmpAssignmentId);
            final Long _tmpTourId;
            if (_cursor.isNull(_cursorIndexOfTourId)) {
              _tmpTourId = null;
            } else {
              _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
            }
            _item.setTourId(_tmpTourId);
            final HashMap<String, Object> _tmpContent;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = (HashMap) __hashMapConverter.fromDb(_tmp_1);
            _item.setContent(_tmpContent);
            final String _tmpFormState;
            _tmpFormState = _cursor.getString(_cursorIndexOfFormState);
            _item.setFormState(_tmpFormState);
            final Long _tmpTourStepId;
            if (_cursor.isNull(_cursorIndexOfTourStepId)) {
              _tmpTourStepId = null;
            } else {
              _tmpTourStepId = _cursor.getLong(_cursorIndexOfTourStepId);
            }
            _item.setTourStepId(_tmpTourStepId);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final List<String> _tmpRecipientList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecipientList);
            _tmpRecipientList = __stringListConverter.fromDb(_tmp_2);
            _item.setRecipientList(_tmpRecipientList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The argument-free statement is released when this callable is collected, in line with the
      // other LiveData reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the smallest id in the table, or null when there is none. For ids 4, 9 and 2 it
   * returns 2. For ids -3 and 5 it returns -3, because min compares the stored integers.
   */
  @Override
  public Long getMinId() {
    // An aggregate without GROUP BY yields exactly one row even on an empty table. That row holds
    // NULL when no non-NULL id exists.
    final String _sql = "select min(id) FROM free_form_entry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The aggregate's result has no mapped column name, so it is read by position 0. The
        // isNull check turns the NULL case into null instead of the 0 that getLong would give.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when reading the
      // result throws.
      _cursor.close();
      _statement.release();
    }
  }
}
