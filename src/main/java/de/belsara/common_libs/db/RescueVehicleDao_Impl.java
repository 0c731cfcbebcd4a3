/*
 * Reads and writes RescueVehicle rows of the rescue_vehicle table for Room, implementing
 * RescueVehicleDao. Eight columns, from id through a picture stored as a blob, are bound by index
 * on insert. They are read back by name in one private converter that every query uses for each
 * row. Blocking reads return their pooled query at once, while the LiveData reads keep theirs for
 * reruns triggered by changes to the table. Deletes use either the id-only adapter or two shared
 * statements that must be released after each call.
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
import de.belsara.common_libs.models.RescueVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the rescue_vehicle table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RescueVehicleDao_Impl implements RescueVehicleDao {
  // Every statement, cursor and transaction here goes through this database.
  private final RoomDatabase __db;

  // Holds the eight-column INSERT OR REPLACE statement and its binder; both insert methods reuse
  // it.
  private final EntityInsertionAdapter<RescueVehicle> __insertionAdapterOfRescueVehicle;
  // Matches rows by id alone for delete.
  private final EntityDeletionOrUpdateAdapter<RescueVehicle> __deletionAdapterOfRescueVehicle;
  // The one converter used for the lastmodified column in both directions.
  private final DateConverter __dateConverter = new DateConverter();
  // Acquire and release bracket each use, so the compiled statement can be handed to the next
  // caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RescueVehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRescueVehicle = new EntityInsertionAdapter<RescueVehicle>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n in this list is filled by the bind call with index n below; columns and
        // indexes must change together.
        return "INSERT OR REPLACE INTO `rescue_vehicle` (`id`,`companyId`,`lastmodified`,`name`,`terminal`,`type`,`licensePlate`,`picture`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RescueVehicle value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // companyId is bound directly with no null branch, unlike the other object fields, and the
        // converter reads it back with getInt.
        stmt.bindLong(2, value.getCompanyId());
        // Stored as the Long the converter returns; a null result becomes NULL in the column.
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
        if (value.getTerminal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminal());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getLicensePlate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLicensePlate());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          // The picture bytes are stored as a blob; a null array is bound as NULL above.
          stmt.bindBlob(8, value.getPicture());
        }
      }
    };
    this.__deletionAdapterOfRescueVehicle = new EntityDeletionOrUpdateAdapter<RescueVehicle>(__db) {
      @Override
      public String createQuery() {
        // With a null id this WHERE clause matches no row.
        return "DELETE FROM `rescue_vehicle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RescueVehicle value) {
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
        final String _query = "DELETE FROM rescue_vehicle WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the whole table is cleared.
        final String _query = "DELETE FROM rescue_vehicle";
        return _query;
      }
    };
  }

  @Override
  public List<RescueVehicle> loadAll() {
    final String _sql = "SELECT * FROM rescue_vehicle";
    // Pooled query with zero arguments, returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Blocking read; it is rejected inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // One RescueVehicle per row in cursor order; zero rows give an empty list.
      final List<RescueVehicle> _result = new ArrayList<RescueVehicle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RescueVehicle(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RescueVehicle>> loadAllAsync() {
    final String _sql = "SELECT * FROM rescue_vehicle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room reruns the callable on its query executor whenever rescue_vehicle is invalidated while
    // observed, so each write to the table sends observers a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"rescue_vehicle"}, false, new Callable<List<RescueVehicle>>() {
      @Override
      public List<RescueVehicle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RescueVehicle> _result = new ArrayList<RescueVehicle>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RescueVehicle(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as the callable, since each rerun queries with it again; it
      // returns to the pool only at finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RescueVehicle find(final Long id) {
    final String _sql = "SELECT * FROM rescue_vehicle WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // find(null) binds NULL, matches nothing and returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RescueVehicle _result;
      // An empty result leaves moveToFirst false, and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RescueVehicle(_cursor);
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
  public LiveData<RescueVehicle> findAsync(final Long id) {
    final String _sql = "SELECT * FROM rescue_vehicle WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here and every rerun uses that binding, so a different id needs a new
    // LiveData.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"rescue_vehicle"}, false, new Callable<RescueVehicle>() {
      @Override
      public RescueVehicle call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final RescueVehicle _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_RescueVehicle(_cursor);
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
  public long insert(final RescueVehicle model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives back the row id of the written row; if a row with a clashing unique key existed, it
      // is deleted and the new one takes its place.
      final long _result = __insertionAdapterOfRescueVehicle.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final RescueVehicle... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Models are written in array order with one compiled statement; when two of them clash on a
      // unique key, the later one is the row left.
      __insertionAdapterOfRescueVehicle.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RescueVehicle model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the model's id; no other field is compared.
      __deletionAdapterOfRescueVehicle.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction begins and released after it ends,
    // whether it committed or rolled back.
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
      // The count of deleted rows is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Fills one RescueVehicle from the current row. Columns are found by name on each call; any
  // column the cursor lacks (index -1) is skipped, and that field keeps the value the no-argument
  // constructor gave it.
  private RescueVehicle __entityCursorConverter_RescueVehicle(Cursor _cursor) {
    final RescueVehicle _entity = new RescueVehicle();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfTerminal = CursorUtil.getColumnIndex(_cursor, "terminal");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
    final int _cursorIndexOfLicensePlate = CursorUtil.getColumnIndex(_cursor, "licensePlate");
    final int _cursorIndexOfPicture = CursorUtil.getColumnIndex(_cursor, "picture");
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
      // Read as an int with no isNull check, which matches the unchecked bindLong on insert.
      _entity.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
    }
    if (_cursorIndexOfLastmodified != -1) {
      final Long _tmpLastmodified;
      if (_cursor.isNull(_cursorIndexOfLastmodified)) {
        _tmpLastmodified = null;
      } else {
        _tmpLastmodified = _cursor.getLong(_cursorIndexOfLastmodified);
      }
      // A NULL column passes null to fromTimestamp rather than skipping the setter.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfTerminal != -1) {
      _entity.setTerminal(_cursor.getString(_cursorIndexOfTerminal));
    }
    if (_cursorIndexOfType != -1) {
      _entity.setType(_cursor.getString(_cursorIndexOfType));
    }
    if (_cursorIndexOfLicensePlate != -1) {
      _entity.setLicensePlate(_cursor.getString(_cursorIndexOfLicensePlate));
    }
    if (_cursorIndexOfPicture != -1) {
      // The blob is handed over as the byte array that getBlob returns.
      _entity.setPicture(_cursor.getBlob(_cursorIndexOfPicture));
    }
    return _entity;
  }

  // The only converter is a field here, so nothing needs to be supplied from outside and the list
  // is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
