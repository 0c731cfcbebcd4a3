/*
 * Reads and writes contractor rows through Room. One insertion adapter turns a Contractor into
 * bound statement arguments, and one cursor mapper turns rows back into Contractors. Blocking
 * reads acquire a pooled query, run it on the calling thread and release the query and cursor in
 * finally blocks. LiveData reads bind their query once and re-run it whenever the contractor table
 * changes. Deletes by id or of all rows reuse compiled statements cached in the constructor, and
 * lastmodified passes through the DateConverter in both directions while the regular and display
 * flags are stored as 1 or 0.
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

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.models.Contractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the contractor table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractorDao_Impl implements ContractorDao {
  // The database that every query, transaction and invalidation observer goes through; it is fixed
  // for the lifetime of this DAO.
  private final RoomDatabase __db;

  // Shared by insert and insertOrReplace, so both write the same nine columns with the same
  // bindings.
  private final EntityInsertionAdapter<Contractor> __insertionAdapterOfContractor;
  // Matches on the primary key only; every other field of the Contractor passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Contractor> __deletionAdapterOfContractor;
  // Used in both directions: by the binder to store lastmodified as a long and by the cursor
  // mapper to turn that long back into the entity's date.
  private final DateConverter __dateConverter = new DateConverter();
  // Each cached compiled statement is handed out by acquire and must be given back with release,
  // or later calls cannot reuse it and compile a fresh one instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContractorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContractor = new EntityInsertionAdapter<Contractor>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a key conflict replace the existing row instead of failing, which is
        // what lets insertOrReplace act as an upsert. Placeholders 1 to 9 follow this column list
        // and must stay in step with the bind indexes below.
        return "INSERT OR REPLACE INTO `contractor` (`id`,`companyId`,`lastmodified`,`name`,`type`,`addressId`,`contactId`,`regular`,`display`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contractor value) {
        // Each nullable value is checked first because passing a null Long to bindLong would unbox
        // it and throw; an absent value is bound as SQL NULL instead.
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
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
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
        if (value.getAddressId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAddressId());
        }
        if (value.getContactId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getContactId());
        }
        // The two primitive booleans have no null case and are always written as 1 for true and 0
        // for false; the mapper reads any nonzero value as true.
        final int _tmp_8 = value.isRegular() ? 1 : 0;
        stmt.bindLong(8, _tmp_8);
        final int _tmp_9 = value.isDisplay() ? 1 : 0;
        stmt.bindLong(9, _tmp_9);
      }
    };
    this.__deletionAdapterOfContractor = new EntityDeletionOrUpdateAdapter<Contractor>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contractor` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contractor value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a delete removes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from contractor where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from contractor";
        return _query;
      }
    };
  }

  @Override
  public List<Contractor> loadAll() {
    final String _sql = "select * from contractor";
    // The second argument is the placeholder count, zero here; the pooled query object must be
    // released afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Rejects the call when it is made from inside a suspending (coroutine) transaction, because
    // this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Contractor(_cursor));
      }
      return _result;
    } finally {
      // Both run even when mapping a row throws, so the cursor is never left open and the query
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contractor>> loadAllAsync() {
    final String _sql = "select * from contractor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room re-runs this callable on its background executor each time the contractor table is
    // written, and the LiveData emits the new list; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contractor"}, false, new Callable<List<Contractor>>() {
      @Override
      public List<Contractor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Contractor(_cursor));
          }
          return _result;
        } finally {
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
  public List<Contractor> loadAllDisplay() {
    // Keeps only rows stored with display 1, which is what the binder writes when isDisplay() is
    // true.
    final String _sql = "select * from contractor where display = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Contractor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getDisplayCount() {
    // count(id) counts rows whose id is not NULL. Aggregate queries always return one row, so
    // three displayed contractors give 3 and none give 0 rather than null.
    final String _sql = "SELECT count(id) FROM contractor WHERE display = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.isNull(0) ? null : _cursor.getInt(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Contractor> loadAllRegular() {
    // Filters the same way as loadAllDisplay but on the regular flag, and reads once on the
    // calling thread.
    final String _sql = "select * from contractor where regular = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Contractor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contractor>> loadAllRegularAsync() {
    // Same query as loadAllRegular, but observed: a write to the contractor table makes the
    // LiveData emit the refreshed list.
    final String _sql = "select * from contractor where regular = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"contractor"}, false, new Callable<List<Contractor>>() {
      @Override
      public List<Contractor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Contractor(_cursor));
          }
          return _result;
        } finally {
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
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens, and the statement is released only after
    // endTransaction, so it stays reserved for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so deleting an id that has no row is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Contractor find(final Long id) {
    // LIMIT 1 stops after the first match; when no row matches the method returns null instead of
    // throwing.
    final String _sql = "select * from contractor where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Contractor _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Contractor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Contractor> findAsync(final Long id) {
    // Unlike find this query has no LIMIT 1, but only the first row the cursor yields is mapped
    // below.
    final String _sql = "select * from contractor where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"contractor"}, false, new Callable<Contractor>() {
      @Override
      public Contractor call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Contractor _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Contractor(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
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
  public List<Contractor> findList(final Long... ids) {
    // One placeholder is generated per id, so three ids give `... IN (?,?,?)`, and bind positions
    // 1 to 3 are filled in the order the ids were passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from contractor where id IN (");
    // ids.length dereferences the array, so a null array throws here before any query is built.
    final int _inputSize_ids = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_ids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize_ids;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element binds NULL and matches no row. Repeated ids still return each matching row
    // once, because IN only tests membership.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // There is no ORDER BY, so the rows need not come back in the order of the ids.
      final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Contractor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Contractor>> findListAsync(final Long... ids) {
    // Builds and binds the query exactly as findList does, but only once; every later refresh
    // re-runs that already bound query.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from contractor where id IN (");
    final int _inputSize_ids = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_ids);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize_ids;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"contractor"}, false, new Callable<List<Contractor>>() {
      @Override
      public List<Contractor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Contractor> _result = new ArrayList<Contractor>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Contractor(_cursor));
          }
          return _result;
        } finally {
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
  public long insert(final Contractor contractors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the row just written by the OR REPLACE insert.
      final long _result = __insertionAdapterOfContractor.insertAndReturnId(contractors);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Contractor... contractors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All contractors are written in one transaction, so if any of them fails, the ones already
      // written in this call are rolled back too.
      __insertionAdapterOfContractor.insert(contractors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Contractor contractor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the entity's id, so a Contractor with a null id, or an id that has no row,
      // removes nothing.
      __deletionAdapterOfContractor.handle(contractor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up every column by name and sets only the fields whose column is present; a missing
  // column gives -1 and leaves the Contractor's default value. The queries here all select *, so
  // all nine columns are normally found.
  private Contractor __entityCursorConverter_Contractor(Cursor _cursor) {
    final Contractor _entity = new Contractor();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
    final int _cursorIndexOfAddressId = CursorUtil.getColumnIndex(_cursor, "addressId");
    final int _cursorIndexOfContactId = CursorUtil.getColumnIndex(_cursor, "contactId");
    final int _cursorIndexOfRegular = CursorUtil.getColumnIndex(_cursor, "regular");
    final int _cursorIndexOfDisplay = CursorUtil.getColumnIndex(_cursor, "display");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final Long _tmpCompanyId;
      if (_cursor.isNull(_cursorIndexOfCompanyId)) {
        _tmpCompanyId = null;
      } else {
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      }
      _entity.setCompanyId(_tmpCompanyId);
    }
    if (_cursorIndexOfLastmodified != -1) {
      final Long _tmpLastmodified;
      if (_cursor.isNull(_cursorIndexOfLastmodified)) {
        _tmpLastmodified = null;
      } else {
        _tmpLastmodified = _cursor.getLong(_cursorIndexOfLastmodified);
      }
      // A NULL column is passed to the converter as null rather than as 0.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfType != -1) {
      _entity.setType(_cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfAddressId != -1) {
      final Long _tmpAddressId;
      if (_cursor.isNull(_cursorIndexOfAddressId)) {
        _tmpAddressId = null;
      } else {
        _tmpAddressId = _cursor.getLong(_cursorIndexOfAddressId);
      }
      _entity.setAddressId(_tmpAddressId);
    }
    if (_cursorIndexOfContactId != -1) {
      final Long _tmpContactId;
      if (_cursor.isNull(_cursorIndexOfContactId)) {
        _tmpContactId = null;
      } else {
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
      }
      _entity.setContactId(_tmpContactId);
    }
    if (_cursorIndexOfRegular != -1) {
      // Any nonzero integer reads as true, so the 1 that the binder writes round-trips back to
      // true.
      _entity.setRegular(_cursor.getInt(_cursorIndexOfRegular) != 0);
    }
    if (_cursorIndexOfDisplay != -1) {
      _entity.setDisplay(_cursor.getInt(_cursorIndexOfDisplay) != 0);
    }
    return _entity;
  }

  // Reports an empty list, so no converter instances have to be supplied for this DAO; the
  // converter it uses is created as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
