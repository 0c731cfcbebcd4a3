/*
 * Maps FormData objects to and from rows of the form_data table. The constructor builds an
 * insert-or-replace adapter, a delete-by-entity adapter and two shared delete statements, all
 * bound to the one RoomDatabase, and the write methods wrap these in transactions. Reads run a
 * query, then turn each cursor row into a FormData through a single private converter, which
 * rebuilds the stored timestamp and mapping text with the two converter fields. The LiveData
 * variants keep their bound query alive and rerun it whenever the form_data table is reported
 * changed.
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
import de.belsara.common_libs.converter.FormMappingListConverter;
import de.belsara.common_libs.models.FormData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the form_data table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FormDataDao_Impl implements FormDataDao {
  // Every adapter, shared statement and query below runs against this database, and the write
  // methods open and close their transactions on it.
  private final RoomDatabase __db;

  // Writes all five columns; insert and insertOrReplace both use it.
  private final EntityInsertionAdapter<FormData> __insertionAdapterOfFormData;
  private final EntityDeletionOrUpdateAdapter<FormData> __deletionAdapterOfFormData;
  // Both converters work in both directions: bind turns the date and the mapping list into a Long
  // and a String for storage, and the cursor converter turns those values back.
  private final DateConverter __dateConverter = new DateConverter();
  private final FormMappingListConverter __formMappingListConverter = new FormMappingListConverter();
  // A shared statement is compiled once and handed out again after release, so every acquire must
  // be paired with a release, as deleteById and deleteAll do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FormDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormData = new EntityInsertionAdapter<FormData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on its key get replaced instead of failing the
        // insert. The five placeholders are filled by position in bind, in exactly the column
        // order listed here, so the two must change together.
        return "INSERT OR REPLACE INTO `form_data` (`id`,`companyId`,`lastmodified`,`fileName`,`mapping`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormData value) {
        // Each boxed field is tested for null first because bindLong takes a primitive, and
        // unboxing a null Long would throw; absent values become SQL NULL instead.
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
        // NULL is decided by what the converter returns, not by the date itself, so a converter
        // that yields null for some date also stores NULL.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        // The whole mapping list is kept in one text column, as the string the converter produces.
        final String _tmp_5 = __formMappingListConverter.toDb(value.getMapping());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_5);
        }
      }
    };
    this.__deletionAdapterOfFormData = new EntityDeletionOrUpdateAdapter<FormData>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in the match, so other fields of the passed object are ignored.
        // With a null id the bound NULL equals nothing in SQL, and no row is deleted.
        return "DELETE FROM `form_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormData value) {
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
        final String _query = "delete from form_data where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from form_data";
        return _query;
      }
    };
  }

  // Reads every row with no ORDER BY, so the list order is whatever SQLite returns. An empty table
  // gives an empty list, never null, and the cursor and pooled query are released in finally even
  // if conversion throws.
  @Override
  public List<FormData> loadAll() {
    final String _sql = "select * from form_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count so the list does not have to grow while rows are added.
      final List<FormData> _result = new ArrayList<FormData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FormData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FormData>> loadAllAsync() {
    final String _sql = "select * from form_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"form_data"}, false, new Callable<List<FormData>>() {
      @Override
      public List<FormData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FormData> _result = new ArrayList<FormData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_FormData(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay usable for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when this callable is garbage collected, because
        // the LiveData may rerun the query at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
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
  public FormData find(final Long id) {
    final String _sql = "select * from form_data where id = ? LIMIT 1";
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
      final FormData _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_FormData(_cursor);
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
  public LiveData<FormData> findAsync(final Long id) {
    final String _sql = "select * from form_data where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"form_data"}, false, new Callable<FormData>() {
      @Override
      public FormData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FormData _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_FormData(_cursor);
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
  public long insert(final FormData formData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFormData.insertAndReturnId(formData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final FormData... formData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormData.insert(formData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FormData formData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFormData.handle(formData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up each column index by name and skips any column the cursor lacks (index -1), leaving
  // that field as a new FormData has it. This lets the one converter serve every query that
  // selects a subset of columns.
  private FormData __entityCursorConverter_FormData(Cursor _cursor) {
    final FormData _entity = new FormData();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "fileName");
    final int _cursorIndexOfMapping = CursorUtil.getColumnIndex(_cursor, "mapping");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      // isNull is checked first because getLong returns 0 for a NULL column, which would turn a
      // missing id into 0.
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
      // A NULL column passes null to the converter, which decides what date, if any, that becomes.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfFileName != -1) {
      // The file name is read with getString alone, which on a SQLite cursor returns null for a
      // NULL column.
      _entity.setFileName(_cursor.getString(_cursorIndexOfFileName));
    }
    if (_cursorIndexOfMapping != -1) {
      _entity.setMapping(__formMappingListConverter.fromDb(_cursor.getString(_cursorIndexOfMapping)));
    }
    return _entity;
  }

  // Empty because both converters are created here as fields instead of being supplied by the
  // database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
