/*
 * Maps FileData objects to rows of the file_data table and back. It covers writes, lookups by id,
 * order or tour, unsynced-row queries and counts. Queries that return whole rows share one
 * row-to-object path in the cursor converter at the end, and writes share one object-to-row path
 * in the insertion adapter's bind method. Blocking methods query on the calling thread and release
 * their statement at once. The LiveData methods hand a Callable to Room's invalidation tracker,
 * which re-runs it whenever file_data changes and keeps the statement until the Callable is
 * finalized. Rows with a null tourId are treated as order files, and rows with a tourId as tour
 * files.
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
import de.belsara.common_libs.converter.GeoLocationConverter;
import de.belsara.common_libs.models.FileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the file_data table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDataDao_Impl extends FileDataDao {
  // Every statement here is compiled against this database, and every transaction is opened on it.
  private final RoomDatabase __db;

  // Turns a FileData into one INSERT OR REPLACE row. Both insertOrReplace and insert write through
  // it.
  private final EntityInsertionAdapter<FileData> __insertionAdapterOfFileData;
  // Deletes by the entity's id alone; every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<FileData> __deletionAdapterOfFileData;
  // One instance is shared by bind and the cursor converter, so dates are written and read back by
  // the same rules.
  private final DateConverter __dateConverter = new DateConverter();
  // Turns the position into the single string column and back again; used on both the write and
  // the read path.
  private final GeoLocationConverter __geoLocationConverter = new GeoLocationConverter();
  // Compiled once and reused. Each acquire must be matched by a release, which deleteById does in
  // its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  // Shared the same way as the delete-by-id statement, with no parameter to bind.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FileDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileData = new EntityInsertionAdapter<FileData>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means that a row conflicting with an existing key is removed and the new row
        // written in its place. A save with a known id therefore overwrites every column,
        // including those left null on the object. The column order here fixes bind indexes 1 to
        // 14 below.
        return "INSERT OR REPLACE INTO `file_data` (`id`,`companyId`,`lastmodified`,`orderId`,`tourId`,`assignmentId`,`userId`,`timestamp`,`position`,`filePath`,`fileName`,`type`,`isPreWork`,`synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileData value) {
        // Each nullable field binds NULL instead of being unboxed, so a missing id or foreign id
        // never throws while binding.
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
        // The date goes in as whatever Long the converter yields; if that is null, the column gets
        // NULL.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrderId());
        }
        if (value.getTourId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTourId());
        }
        if (value.getAssignmentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAssignmentId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUserId());
        }
        final Long _tmp_8 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_8);
        }
        // The position is stored as the converter's string; a null result binds NULL.
        final String _tmp_9 = __geoLocationConverter.toDb(value.getPosition());
        if (_tmp_9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_9);
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFilePath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileName());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        // This is a three-state mapping: true binds 1, false binds 0 and null binds NULL. The
        // queries below compare isPreWork and synced against these numbers.
        final Integer _tmp_13 = value.getPreWork() == null ? null : (value.getPreWork() ? 1 : 0);
        if (_tmp_13 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_13);
        }
        // A file saved with synced left null still appears in the unsynced queries, because they
        // also test synced IS NULL.
        final Integer _tmp_14 = value.getSynced() == null ? null : (value.getSynced() ? 1 : 0);
        if (_tmp_14 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_14);
        }
      }
    };
    this.__deletionAdapterOfFileData = new EntityDeletionOrUpdateAdapter<FileData>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an entity that has
        // no id removes no row.
        return "DELETE FROM `file_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileData value) {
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
        // Has the same effect as the deletion adapter, but takes the raw id, so a caller needs no
        // FileData object.
        final String _query = "DELETE FROM file_data WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this clears every row of the table.
        final String _query = "DELETE FROM file_data";
        return _query;
      }
    };
  }

  @Override
  public List<FileData> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from file_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so the list does not grow while it fills.
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking if
      // the converter throws part way through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens. The finally block ends the transaction
    // and then hands the statement back for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, which matches no row, so deleteById(null) deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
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
      // executeUpdateDelete returns the number of rows deleted, which this method does not pass
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FileData find(final Long id) {
    // LIMIT 1 stops at the first match; moveToFirst then decides between an object and null.
    final String _sql = "SELECT * FROM file_data WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the filter becomes id = NULL, which is never true, so find(null) returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FileData _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_FileData(_cursor);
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
  public List<FileData> findForOrder(final Long id) {
    // Only files attached to the order itself are returned. Rows that also carry a tourId are left
    // out, while findForTour does not look at orderId at all.
    final String _sql = "SELECT * FROM file_data WHERE orderId = ? AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id matches nothing and yields an empty list, not null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileData> findForTour(final Long id) {
    // orderId is not checked, so a row with both ids set appears here but not in findForOrder.
    final String _sql = "SELECT * FROM file_data WHERE tourId = ?";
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
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileData> findForOrder(final Long orderId, final Boolean preWork) {
    // Example: orderId 7 and preWork true bind 7 and 1, returning order-7 rows with no tour and
    // isPreWork 1. A null preWork binds NULL and returns an empty list, even for rows whose
    // isPreWork is NULL, because isPreWork = NULL is never true.
    final String _sql = "SELECT * FROM file_data WHERE orderId = ? AND tourId IS NULL AND isPreWork = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FileData>> findForOrderAsync(final Long orderId, final Boolean preWork) {
    final String _sql = "SELECT * FROM file_data WHERE orderId = ? AND tourId IS NULL AND isPreWork = ?";
    // The statement is bound once here and shared by every later re-run of the Callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
    // The tracker re-runs the Callable on Room's query executor after each write to file_data, and
    // active observers get the new list. false means the query is not wrapped in a transaction.
    // The query never runs on the caller's thread, so no suspending-transaction assertion is made.
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<FileData>>() {
      @Override
      public List<FileData> call() throws Exception {
        // Each run closes only its cursor; the statement must stay usable for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_FileData(_cursor));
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
  public LiveData<List<FileData>> findForTourAsync(final Long tourId, final Boolean preWork) {
    // No tourId IS NULL test applies here, since tourId = ? with a bound id already requires a
    // non-null tourId.
    final String _sql = "SELECT * FROM file_data WHERE tourId = ? AND isPreWork = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<FileData>>() {
      @Override
      public List<FileData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_FileData(_cursor));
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
  public List<FileData> getUnsynced() {
    // NULL != 1 evaluates to NULL rather than true, so without the IS NULL test, rows whose synced
    // was never set would be missed. Example: synced values NULL, 0, 1 and 2 select the first,
    // second and fourth rows.
    final String _sql = "select * from file_data where synced is null OR synced != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileData> getUnsyncedForOrder(final Long orderId) {
    // Unlike findForOrder, there is no tourId IS NULL test, so tour rows that carry this orderId
    // are included too.
    final String _sql = "select * from file_data where (synced IS NULL OR synced != 1) AND orderId = ?";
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
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileData> getUnsyncedForTour(final Long tourId) {
    // The parentheses keep the OR from swallowing the id test. Without them, a row with synced
    // NULL would match whatever its tourId was.
    final String _sql = "select * from file_data where (synced IS NULL OR synced != 1) AND tourId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_FileData(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FileData>> getUnsyncedForOrderAsync(final Long orderId) {
    // Same rows as getUnsyncedForOrder, but delivered as LiveData that refreshes whenever
    // file_data changes.
    final String _sql = "select * from file_data where (synced IS NULL OR synced != 1) AND orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<FileData>>() {
      @Override
      public List<FileData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_FileData(_cursor));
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
  public LiveData<List<FileData>> getUnsyncedForTourAsync(final Long tourId) {
    // Live counterpart of getUnsyncedForTour; a null tourId gives an empty list on every refresh.
    final String _sql = "select * from file_data where (synced IS NULL OR synced != 1) AND tourId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<FileData>>() {
      @Override
      public List<FileData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FileData> _result = new ArrayList<FileData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_FileData(_cursor));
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
  public void insertOrReplace(final FileData... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs each entity in turn on one reused statement, all inside this
      // transaction.
      __insertionAdapterOfFileData.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the DELETE and runs it once.
      __deletionAdapterOfFileData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final FileData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite reports for this insert. After a REPLACE, that
      // is the id of the freshly written row.
      final long _result = __insertionAdapterOfFileData.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getUnsyncedOrders() {
    // DISTINCT lists each order once, however many unsynced files it has. Order rows with a NULL
    // orderId add one null element.
    final String _sql = "SELECT DISTINCT orderId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The isNull check keeps a NULL orderId as null instead of the 0 that getLong would give.
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getMinId() {
    // On an empty table, Min still returns one row holding NULL, so the method returns null.
    final String _sql = "SELECT Min(id) FROM file_data";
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
  public LiveData<Integer> getFileCountForOrder(final Long orderId, final Boolean preWork) {
    // count(id) skips rows whose id is NULL and always yields exactly one row. Observers therefore
    // receive 0, not null, when nothing matches, including when orderId or preWork is null.
    final String _sql = "SELECT count(id) FROM file_data WHERE orderId = ? AND isPreWork = ? AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Integer getFileCountForOrderSync(final Long orderId, final Boolean preWork) {
    // Same query as getFileCountForOrder, but read once on the calling thread instead of being
    // observed.
    final String _sql = "SELECT count(id) FROM file_data WHERE orderId = ? AND isPreWork = ? AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, orderId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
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
  public LiveData<Integer> getFileCountForTour(final Long tourId, final Boolean preWork) {
    // Counts tour files with the given pre-work flag; a null tourId or preWork counts 0.
    final String _sql = "SELECT count(id) FROM file_data WHERE tourId = ? AND isPreWork = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    _argIndex = 2;
    final Integer _tmp_preWork_1 = preWork == null ? null : (preWork ? 1 : 0);
    if (_tmp_preWork_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_preWork_1);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Long>> getUnsyncedOrdersAsync() {
    // Live version of getUnsyncedOrders; it emits the distinct order ids again after each change
    // to the table.
    final String _sql = "SELECT DISTINCT orderId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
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
  public LiveData<List<Long>> getUnsyncedToursAsync() {
    // The IS NOT NULL filter means every element is a real tourId, so the null branch below only
    // guards the read.
    final String _sql = "SELECT DISTINCT tourId FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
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
  public LiveData<Integer> getUnsyncedOrderFileCount() {
    // Counts unsynced rows with no tour. Together with getUnsyncedTourFileCount, it splits all
    // unsynced rows by whether tourId is set, so the two sums add up to every unsynced row.
    final String _sql = "SELECT count(id) FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getUnsyncedTourFileCount() {
    // The tour half of that split: unsynced rows whose tourId is set.
    final String _sql = "SELECT count(id) FROM file_data WHERE (synced IS NULL OR synced != 1) AND tourId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"file_data"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Builds one FileData from the cursor's current row, so callers move the cursor first. Columns
  // are looked up by name on each call. A column the query did not select gets index -1 and leaves
  // that field as the no-argument constructor set it.
  private FileData __entityCursorConverter_FileData(Cursor _cursor) {
    final FileData _entity = new FileData();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "orderId");
    final int _cursorIndexOfTourId = CursorUtil.getColumnIndex(_cursor, "tourId");
    final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndex(_cursor, "assignmentId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(_cursor, "filePath");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "fileName");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
    final int _cursorIndexOfIsPreWork = CursorUtil.getColumnIndex(_cursor, "isPreWork");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      // isNull is checked first because getLong would turn NULL into 0.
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
      // The Long, null included, is handed to the converter, which builds the Date that is stored
      // on the entity.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfOrderId != -1) {
      final Long _tmpOrderId;
      if (_cursor.isNull(_cursorIndexOfOrderId)) {
        _tmpOrderId = null;
      } else {
        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
      }
      _entity.setOrderId(_tmpOrderId);
    }
    if (_cursorIndexOfTourId != -1) {
      final Long _tmpTourId;
      if (_cursor.isNull(_cursorIndexOfTourId)) {
        _tmpTourId = null;
      } else {
        _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
      }
      _entity.setTourId(_tmpTourId);
    }
    if (_cursorIndexOfAssignmentId != -1) {
      final Long _tmpAssignmentId;
      if (_cursor.isNull(_cursorIndexOfAssignmentId)) {
        _tmpAssignmentId = null;
      } else {
        _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
      }
      _entity.setAssignmentId(_tmpAssignmentId);
    }
    if (_cursorIndexOfUserId != -1) {
      final Long _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmpUserId);
    }
    if (_cursorIndexOfTimestamp != -1) {
      final Long _tmpTimestamp;
      if (_cursor.isNull(_cursorIndexOfTimestamp)) {
        _tmpTimestamp = null;
      } else {
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      }
      _entity.setTimestamp(__dateConverter.fromTimestamp(_tmpTimestamp));
    }
    if (_cursorIndexOfPosition != -1) {
      // String columns are read without an isNull check. Android's getString returns null for a
      // NULL column, and that null goes straight to the converter or setter.
      _entity.setPosition(__geoLocationConverter.fromDb(_cursor.getString(_cursorIndexOfPosition)));
    }
    if (_cursorIndexOfFilePath != -1) {
      _entity.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
    }
    if (_cursorIndexOfFileName != -1) {
      _entity.setFileName(_cursor.getString(_cursorIndexOfFileName));
    }
    if (_cursorIndexOfType != -1) {
      _entity.setType(_cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfIsPreWork != -1) {
      final Integer _tmpIsPreWork;
      if (_cursor.isNull(_cursorIndexOfIsPreWork)) {
        _tmpIsPreWork = null;
      } else {
        _tmpIsPreWork = _cursor.getInt(_cursorIndexOfIsPreWork);
      }
      // Any non-zero integer reads back as true: 1 or 2 give true, 0 gives false, and NULL stays
      // null.
      _entity.setPreWork(_tmpIsPreWork == null ? null : _tmpIsPreWork != 0);
    }
    if (_cursorIndexOfSynced != -1) {
      final Integer _tmpSynced;
      if (_cursor.isNull(_cursorIndexOfSynced)) {
        _tmpSynced = null;
      } else {
        _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
      }
      _entity.setSynced(_tmpSynced == null ? null : _tmpSynced != 0);
    }
    return _entity;
  }

  // Returns an empty list because this class creates its converter instances itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
