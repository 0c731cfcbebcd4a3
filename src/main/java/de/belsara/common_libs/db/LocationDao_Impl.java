/*
 * Stores and reads Location records in the location table, which has fifteen columns, among them
 * coordinates, a regular flag and a tag list. Writes go through an insert-or-replace adapter, a
 * delete-by-id adapter or two shared delete statements built in the constructor, while reads turn
 * each cursor row into a Location through one private converter. Dates and tags pass through the
 * two converter fields on the way in and out. Besides lookups by id and of the whole table, it can
 * load several ids at once or only rows flagged regular, either as a plain list or as LiveData
 * that reruns its query when the location table changes.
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
import de.belsara.common_libs.converter.StringListConverter;
import de.belsara.common_libs.models.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the location table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // Every adapter, shared statement and query below runs against this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;
  private final EntityDeletionOrUpdateAdapter<Location> __deletionAdapterOfLocation;
  // Both converters serve bind when writing and the cursor converter when reading, so a change to
  // either one changes stored and loaded values alike.
  private final DateConverter __dateConverter = new DateConverter();
  private final StringListConverter __stringListConverter = new StringListConverter();
  // Compiled once and reused across calls; each acquire is paired with a release in a finally
  // block so the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders are filled by position in bind below, so adding a column means
        // changing this list, the placeholder count and bind together. OR REPLACE overwrites a
        // conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `location` (`id`,`companyId`,`lastmodified`,`name`,`description`,`street`,`houseNumber`,`zip`,`city`,`country`,`additionalInfo`,`latitude`,`longitude`,`regular`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
        // Boxed fields are checked for null because bindLong and bindDouble take primitives, and
        // unboxing null would throw; a missing value is stored as NULL instead.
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
        // NULL is decided by the converter's output, not by the date itself.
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStreet());
        }
        if (value.getHouseNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHouseNumber());
        }
        if (value.getZip() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getZip());
        }
        if (value.getCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getAdditionalInfo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdditionalInfo());
        }
        // Each coordinate is bound as a REAL and may be NULL on its own, so a row can hold one
        // coordinate without the other.
        if (value.getLatitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLongitude());
        }
        // The primitive flag is always stored as exactly 1 or 0, never NULL, and loadRegular
        // relies on true being written as 1.
        final int _tmp_14 = value.isRegular() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        // The whole tag list is stored as the single string the converter returns.
        final String _tmp_15 = __stringListConverter.toDb(value.getTags());
        if (_tmp_15 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_15);
        }
      }
    };
    this.__deletionAdapterOfLocation = new EntityDeletionOrUpdateAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. A Location whose id is null binds NULL, which equals no row, so
        // nothing is deleted.
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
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
        final String _query = "DELETE FROM location WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location";
        return _query;
      }
    };
  }

  @Override
  public List<Location> loadAll() {
    final String _sql = "SELECT * FROM location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Location(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Location>> loadAllAsync() {
    final String _sql = "SELECT * FROM location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"location"}, false, new Callable<List<Location>>() {
      @Override
      public List<Location> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Location(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the statement is needed again for
          // the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this callable is garbage collected, since
        // the LiveData may rerun the query until then.
        _statement.release();
      }
    });
  }

  @Override
  public Location find(final Long id) {
    final String _sql = "SELECT * FROM location WHERE id = ? LIMIT 1";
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
      final Location _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Location(_cursor);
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
  public LiveData<Location> findAsync(final Long id) {
    final String _sql = "SELECT * FROM location WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"location"}, false, new Callable<Location>() {
      @Override
      public Location call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Location _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_Location(_cursor);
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
  public long insert(final Location model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLocation.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Location... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocation.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Location model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocation.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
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
  public List<Location> load(final Long... ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM location WHERE id IN (");
    final int _inputSize_ids = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_ids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no other parameters, so the argument count is just the number of ids.
    final int _argCount = 0 + _inputSize_ids;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which matches no row, and still uses up its position so later
      // ids keep their places.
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
      final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Location(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Location> loadRegular() {
    final String _sql = "SELECT * FROM location WHERE regular = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Location(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Location>> loadRegularAsync() {
    final String _sql = "SELECT * FROM location WHERE regular = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"location"}, false, new Callable<List<Location>>() {
      @Override
      public List<Location> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Location(_cursor));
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

  // Each column index is looked up by name, and a column the cursor lacks (index -1) is skipped,
  // leaving that field as a new Location has it; this lets every query here share one converter.
  private Location __entityCursorConverter_Location(Cursor _cursor) {
    final Location _entity = new Location();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
    final int _cursorIndexOfStreet = CursorUtil.getColumnIndex(_cursor, "street");
    final int _cursorIndexOfHouseNumber = CursorUtil.getColumnIndex(_cursor, "houseNumber");
    final int _cursorIndexOfZip = CursorUtil.getColumnIndex(_cursor, "zip");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
    final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndex(_cursor, "additionalInfo");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
    final int _cursorIndexOfRegular = CursorUtil.getColumnIndex(_cursor, "regular");
    final int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      // isNull is checked first because getLong returns 0 for NULL, which would turn a missing id
      // into 0.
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
      // A NULL column hands null to the converter, which decides the resulting date.
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfName != -1) {
      // Text fields use getString alone, which on a SQLite cursor returns null for NULL.
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(_cursor.getString(_cursorIndexOfDescription));
    }
    if (_cursorIndexOfStreet != -1) {
      _entity.setStreet(_cursor.getString(_cursorIndexOfStreet));
    }
    if (_cursorIndexOfHouseNumber != -1) {
      _entity.setHouseNumber(_cursor.getString(_cursorIndexOfHouseNumber));
    }
    if (_cursorIndexOfZip != -1) {
      _entity.setZip(_cursor.getString(_cursorIndexOfZip));
    }
    if (_cursorIndexOfCity != -1) {
      _entity.setCity(_cursor.getString(_cursorIndexOfCity));
    }
    if (_cursorIndexOfCountry != -1) {
      _entity.setCountry(_cursor.getString(_cursorIndexOfCountry));
    }
    if (_cursorIndexOfAdditionalInfo != -1) {
      _entity.setAdditionalInfo(_cursor.getString(_cursorIndexOfAdditionalInfo));
    }
    if (_cursorIndexOfLatitude != -1) {
      // Checked with isNull so a missing coordinate stays null instead of reading as 0.0, which is
      // a real position.
      final Double _tmpLatitude;
      if (_cursor.isNull(_cursorIndexOfLatitude)) {
        _tmpLatitude = null;
      } else {
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
      }
      _entity.setLatitude(_tmpLatitude);
    }
    if (_cursorIndexOfLongitude != -1) {
      final Double _tmpLongitude;
      if (_cursor.isNull(_cursorIndexOfLongitude)) {
        _tmpLongitude = null;
      } else {
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
      }
      _entity.setLongitude(_tmpLongitude);
    }
    if (_cursorIndexOfRegular != -1) {
      // Any nonzero value reads as true: a stored 2 becomes true here, yet loadRegular would not
      // select that row because it tests for exactly 1.
      _entity.setRegular(_cursor.getInt(_cursorIndexOfRegular) != 0);
    }
    if (_cursorIndexOfTags != -1) {
      // The tag text goes back through the same converter that produced it in bind.
      _entity.setTags(__stringListConverter.fromDb(_cursor.getString(_cursorIndexOfTags)));
    }
    return _entity;
  }

  // Empty because both converters are created here as fields instead of being supplied by the
  // database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
