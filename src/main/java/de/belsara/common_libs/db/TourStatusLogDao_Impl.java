/*
 * Backs TourStatusLogDao over tour_status_log, where each log row also holds the flattened columns
 * of an optional GeoLocation. Writes go through an insertion adapter, a deletion adapter keyed by
 * id, or one of two shared DELETE statements, each wrapped in a transaction on the shared
 * RoomDatabase. Reads bind a pooled RoomSQLiteQuery and either run it at once on the calling
 * thread or hand it to invalidation-tracked LiveData; in both cases each row becomes an entity
 * through one private cursor converter. DateConverter maps two Date fields of the log and two of
 * the GeoLocation to long timestamps, and a second converter maps confirmed to text.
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
import de.belsara.common_libs.converter.TourStatusLogConfirmedDataConverter;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.models.GeoLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the tour_status_log table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TourStatusLogDao_Impl implements TourStatusLogDao {
  // Database every statement runs on; its invalidation tracker re-runs the LiveData queries after
  // writes to tour_status_log.
  private final RoomDatabase __db;

  // Compiled once and shared by insert and insertOrReplace, so both write rows with the same
  // 20-column layout and the same replace-on-conflict rule.
  private final EntityInsertionAdapter<TourStatusLog> __insertionAdapterOfTourStatusLog;
  // Deletes by id only: any other field of the passed log, even one that differs from the stored
  // row, has no effect on which row goes.
  private final EntityDeletionOrUpdateAdapter<TourStatusLog> __deletionAdapterOfTourStatusLog;
  // One instance serves both bind and the cursor converter, so each Date is written and read with
  // the same timestamp mapping.
  private final DateConverter __dateConverter = new DateConverter();
  // Maps the confirmed value to a String column and back; the stored text format is decided
  // entirely by this converter.
  private final TourStatusLogConfirmedDataConverter __tourStatusLogConfirmedDataConverter = new TourStatusLogConfirmedDataConverter();
  // Reused DELETE for one id; each acquire must be paired with a release so the compiled statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  // Reused DELETE without a WHERE clause, emptying the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TourStatusLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTourStatusLog = new EntityInsertionAdapter<TourStatusLog>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers bind must use: 1 to 7 for the log's own
        // fields, 8 to 18 for the embedded GeoLocation, 19 for confirmed and 20 for deleted. OR
        // REPLACE removes a row that conflicts on a key before inserting the new one.
        return "INSERT OR REPLACE INTO `tour_status_log` (`id`,`companyId`,`lastmodified`,`tourId`,`stepId`,`userId`,`timestamp`,`geolocation_id`,`geolocation_company_id`,`geolocation_lastmodified`,`latitude`,`longitude`,`provider`,`accuracy`,`altitude`,`bearing`,`speed`,`geolocation_timestamp`,`confirmed`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TourStatusLog value) {
        // Each nullable field binds NULL explicitly; passing a null boxed Long to bindLong would
        // throw on unboxing.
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
        // Dates are stored as long timestamps; a null Date, or a null result from the converter,
        // becomes a NULL column.
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_3);
        }
        if (value.getTourId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTourId());
        }
        if (value.getStepId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStepId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUserId());
        }
        final Long _tmp_7 = __dateConverter.dateToTimestamp(value.getTimestamp());
        if (_tmp_7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_7);
        }
        // confirmed and deleted are bound before the location block; the order of bind calls does
        // not matter because each names its own index.
        final String _tmp_19 = __tourStatusLogConfirmedDataConverter.toDb(value.getConfirmed());
        if (_tmp_19 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_19);
        }
        // The Boolean becomes 1, 0 or NULL: deleted=true binds 1, false binds 0, and an unset flag
        // binds NULL rather than 0.
        final Integer _tmp_20 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_20);
        }
        // The location lives in columns 8 to 18 of the same row rather than in a separate table,
        // so it is written and deleted together with its log.
        final GeoLocation _tmpGeoLocation = value.getGeolocation();
        if (_tmpGeoLocation != null) {
          if (_tmpGeoLocation.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpGeoLocation.getId());
          }
          if (_tmpGeoLocation.getCompanyId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpGeoLocation.getCompanyId());
          }
          final Long _tmp_10 = __dateConverter.dateToTimestamp(_tmpGeoLocation.getLastmodified());
          if (_tmp_10 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmp_10);
          }
          if (_tmpGeoLocation.getLatitude() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindDouble(11, _tmpGeoLocation.getLatitude());
          }
          if (_tmpGeoLocation.getLongitude() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindDouble(12, _tmpGeoLocation.getLongitude());
          }
          if (_tmpGeoLocation.getProvider() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpGeoLocation.getProvider());
          }
          if (_tmpGeoLocation.getAccuracy() == null) {
            stmt.bindNull(14);
          } else {
            // accuracy, bearing and speed go in through bindDouble, but the cursor converter reads
            // them with getFloat, so what comes back is narrowed to float.
            stmt.bindDouble(14, _tmpGeoLocation.getAccuracy());
          }
          if (_tmpGeoLocation.getAltitude() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindDouble(15, _tmpGeoLocation.getAltitude());
          }
          if (_tmpGeoLocation.getBearing() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindDouble(16, _tmpGeoLocation.getBearing());
          }
          if (_tmpGeoLocation.getSpeed() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindDouble(17, _tmpGeoLocation.getSpeed());
          }
          final Long _tmp_18 = __dateConverter.dateToTimestamp(_tmpGeoLocation.getTimestamp());
          if (_tmp_18 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, _tmp_18);
          }
        } else {
          // With no GeoLocation all eleven location columns are NULL, which the cursor converter
          // reads back as a null geolocation, so a missing location survives the round trip.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Its statement matches on id alone, so delete() needs only the entity's id to be set.
    this.__deletionAdapterOfTourStatusLog = new EntityDeletionOrUpdateAdapter<TourStatusLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tour_status_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TourStatusLog value) {
        // A log with a null id binds NULL; id = NULL is never true in SQL, so nothing is deleted.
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
        final String _query = "DELETE FROM tour_status_log WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tour_status_log";
        return _query;
      }
    };
  }

  // Blocking read of every log on the calling thread; with no ORDER BY the row order is whatever
  // SQLite returns.
  @Override
  public List<TourStatusLog> loadAll() {
    final String _sql = "SELECT * FROM tour_status_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Guards against running this blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the row count; an empty table gives an empty list, never null.
      final List<TourStatusLog> _result = new ArrayList<TourStatusLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_TourStatusLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool on every call, after the cursor that used it has been
      // closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TourStatusLog>> loadAllAsync() {
    final String _sql = "SELECT * FROM tour_status_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The returned LiveData runs the Callable when observed and again after every write that
    // invalidates tour_status_log; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tour_status_log"}, false, new Callable<List<TourStatusLog>>() {
      @Override
      public List<TourStatusLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TourStatusLog> _result = new ArrayList<TourStatusLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TourStatusLog(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every re-run of the Callable, so it is returned to the pool
      // only when the Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public TourStatusLog find(final Long id) {
    final String _sql = "SELECT * FROM tour_status_log WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL never matches, so find(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TourStatusLog _result;
      // LIMIT 1 leaves at most one row; no match yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_TourStatusLog(_cursor);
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
  public LiveData<TourStatusLog> findAsync(final Long id) {
    final String _sql = "SELECT * FROM tour_status_log WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The id is bound once above and the same bound query serves every re-run, so the LiveData
    // keeps tracking this one id and emits null while no row has it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tour_status_log"}, false, new Callable<TourStatusLog>() {
      @Override
      public TourStatusLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final TourStatusLog _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_TourStatusLog(_cursor);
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

  // Returns the rowid SQLite reports for the inserted row; with OR REPLACE a conflicting row is
  // removed first and the rowid of the new row is returned.
  @Override
  public long insert(final TourStatusLog model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTourStatusLog.insertAndReturnId(model);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls the
      // write back and the exception propagates without a result.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final TourStatusLog... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty array binds nothing, so the transaction commits without writing a row.
      __insertionAdapterOfTourStatusLog.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TourStatusLog model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; if no row has that id, nothing changes
      // and no error is raised.
      __deletionAdapterOfTourStatusLog.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts, so the finally
    // block can always release it.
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
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement returns to the pool once the delete
      // has been committed or rolled back.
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
  public LiveData<List<TourStatusLog>> loadAllForTourAsync(final Long tourId) {
    // Timestamps are stored as longs, so ORDER BY sorts them numerically, earliest first; a log
    // with a NULL timestamp sorts before every other log, since SQLite orders NULL lowest.
    final String _sql = "SELECT * FROM tour_status_log WHERE tourId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tourId matches no row, giving an empty list rather than the logs that have no tour.
    if (tourId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tourId);
    }
    // Re-runs after any change to tour_status_log, including writes to other tours' logs, since
    // invalidation is tracked per table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tour_status_log"}, false, new Callable<List<TourStatusLog>>() {
      @Override
      public List<TourStatusLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TourStatusLog> _result = new ArrayList<TourStatusLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TourStatusLog(_cursor));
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

  // Looks each column up by name and sets only those the cursor has (index -1 means absent), so a
  // query selecting fewer columns leaves the remaining fields as a new TourStatusLog has them.
  private TourStatusLog __entityCursorConverter_TourStatusLog(Cursor _cursor) {
    final TourStatusLog _entity = new TourStatusLog();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfTourId = CursorUtil.getColumnIndex(_cursor, "tourId");
    final int _cursorIndexOfStepId = CursorUtil.getColumnIndex(_cursor, "stepId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfGeolocation_id = CursorUtil.getColumnIndex(_cursor, "geolocation_id");
    final int _cursorIndexOfGeolocation_company_id = CursorUtil.getColumnIndex(_cursor, "geolocation_company_id");
    final int _cursorIndexOfGeolocation_lastmodified = CursorUtil.getColumnIndex(_cursor, "geolocation_lastmodified");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
    final int _cursorIndexOfProvider = CursorUtil.getColumnIndex(_cursor, "provider");
    final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndex(_cursor, "accuracy");
    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndex(_cursor, "altitude");
    final int _cursorIndexOfBearing = CursorUtil.getColumnIndex(_cursor, "bearing");
    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndex(_cursor, "speed");
    final int _cursorIndexOfGeolocation_timestamp = CursorUtil.getColumnIndex(_cursor, "geolocation_timestamp");
    final int _cursorIndexOfConfirmed = CursorUtil.getColumnIndex(_cursor, "confirmed");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
    // Numeric columns check isNull first because getLong on NULL returns 0, which would turn a
    // missing value into 0.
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
      // A NULL lastmodified reaches the converter as null, and the converter decides what null
      // maps to.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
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
    if (_cursorIndexOfStepId != -1) {
      final Long _tmpStepId;
      if (_cursor.isNull(_cursorIndexOfStepId)) {
        _tmpStepId = null;
      } else {
        _tmpStepId = _cursor.getLong(_cursorIndexOfStepId);
      }
      _entity.setStepId(_tmpStepId);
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
    // The raw getString result goes to the converter without an isNull check, so a NULL column
    // arrives there as null.
    if (_cursorIndexOfConfirmed != -1) {
      _entity.setConfirmed(__tourStatusLogConfirmedDataConverter.fromDb(_cursor.getString(_cursorIndexOfConfirmed)));
    }
    if (_cursorIndexOfDeleted != -1) {
      final Integer _tmpDeleted;
      if (_cursor.isNull(_cursorIndexOfDeleted)) {
        _tmpDeleted = null;
      } else {
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
      }
      // Any nonzero integer reads as true: stored 1 gives true, 2 also gives true, 0 gives false
      // and NULL stays null.
      _entity.setDeleted(_tmpDeleted == null ? null : _tmpDeleted != 0);
    }
    // The embedded GeoLocation is only made when at least one of its columns holds a value.
    if (!((_cursorIndexOfGeolocation_id == -1 || _cursor.isNull(_cursorIndexOfGeolocation_id)) && (_cursorIndexOfGeolocation_company_id == -1 || _cursor.isNull(_cursorIndexOfGeolocation_company_id)) && (_cursorIndexOfGeolocation_lastmodified == -1 || _cursor.isNull(_cursorIndexOfGeolocation_lastmodified)) && (_cursorIndexOfLatitude == -1 || _cursor.isNull(_cursorIndexOfLatitude)) && (_cursorIndexOfLongitude == -1 || _cursor.isNull(_cursorIndexOfLongitude)) && (_cursorIndexOfProvider == -1 || _cursor.isNull(_cursorIndexOfProvider)) && (_cursorIndexOfAccuracy == -1 || _cursor.isNull(_cursorIndexOfAccuracy)) && (_cursorIndexOfAltitude == -1 || _cursor.isNull(_cursorIndexOfAltitude)) && (_cursorIndexOfBearing == -1 || _cursor.isNull(_cursorIndexOfBearing)) && (_cursorIndexOfSpeed == -1 || _cursor.isNull(_cursorIndexOfSpeed)) && (_cursorIndexOfGeolocation_timestamp == -1 || _cursor.isNull(_cursorIndexOfGeolocation_timestamp)))) {
      // Each location column is then set only if present, with its own null check, so a row
      // holding just latitude and longitude gives a GeoLocation whose other fields are set to
      // null.
      final GeoLocation _tmpGeoLocation = new GeoLocation();
      if (_cursorIndexOfGeolocation_id != -1) {
        final Long _tmpGeolocation_id;
        if (_cursor.isNull(_cursorIndexOfGeolocation_id)) {
          _tmpGeolocation_id = null;
        } else {
          _tmpGeolocation_id = _cursor.getLong(_cursorIndexOfGeolocation_id);
        }
        _tmpGeoLocation.setId(_tmpGeolocation_id);
      }
      if (_cursorIndexOfGeolocation_company_id != -1) {
        final Long _tmpGeolocation_company_id;
        if (_cursor.isNull(_cursorIndexOfGeolocation_company_id)) {
          _tmpGeolocation_company_id = null;
        } else {
          _tmpGeolocation_company_id = _cursor.getLong(_cursorIndexOfGeolocation_company_id);
        }
        _tmpGeoLocation.setCompanyId(_tmpGeolocation_company_id);
      }
      if (_cursorIndexOfGeolocation_lastmodified != -1) {
        final Long _tmpGeolocation_lastmodified;
        if (_cursor.isNull(_cursorIndexOfGeolocation_lastmodified)) {
          _tmpGeolocation_lastmodified = null;
        } else {
          _tmpGeolocation_lastmodified = _cursor.getLong(_cursorIndexOfGeolocation_lastmodified);
        }
        _tmpGeoLocation.setLastmodified(__dateConverter.fromTimestamp(_tmpGeolocation_lastmodified));
      }
      if (_cursorIndexOfLatitude != -1) {
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _tmpGeoLocation.setLatitude(_tmpLatitude);
      }
      if (_cursorIndexOfLongitude != -1) {
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _tmpGeoLocation.setLongitude(_tmpLongitude);
      }
      // provider is passed straight from getString, with no separate isNull check.
      if (_cursorIndexOfProvider != -1) {
        _tmpGeoLocation.setProvider(_cursor.getString(_cursorIndexOfProvider));
      }
      if (_cursorIndexOfAccuracy != -1) {
        final Float _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          // Read as float although written with bindDouble, so the stored value is narrowed on the
          // way back.
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        }
        _tmpGeoLocation.setAccuracy(_tmpAccuracy);
      }
      if (_cursorIndexOfAltitude != -1) {
        final Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _tmpGeoLocation.setAltitude(_tmpAltitude);
      }
      if (_cursorIndexOfBearing != -1) {
        final Float _tmpBearing;
        if (_cursor.isNull(_cursorIndexOfBearing)) {
          _tmpBearing = null;
        } else {
          _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        }
        _tmpGeoLocation.setBearing(_tmpBearing);
      }
      if (_cursorIndexOfSpeed != -1) {
        final Float _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        _tmpGeoLocation.setSpeed(_tmpSpeed);
      }
      if (_cursorIndexOfGeolocation_timestamp != -1) {
        final Long _tmpGeolocation_timestamp;
        if (_cursor.isNull(_cursorIndexOfGeolocation_timestamp)) {
          _tmpGeolocation_timestamp = null;
        } else {
          _tmpGeolocation_timestamp = _cursor.getLong(_cursorIndexOfGeolocation_timestamp);
        }
        _tmpGeoLocation.setTimestamp(__dateConverter.fromTimestamp(_tmpGeolocation_timestamp));
      }
      _entity.setGeolocation(_tmpGeoLocation);
    } else {
      // Set to null explicitly, so the entity keeps no default location when every location column
      // is NULL or absent.
      _entity.setGeolocation(null);
    }
    return _entity;
  }

  // Returns an empty list: this DAO asks the database for no converter instances and creates both
  // of its converters itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
