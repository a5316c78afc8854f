/*
 * Tracks each theme's download id and lifecycle status in the themeState table through Room.
 * Writers can insert a state, change status by theme id or by download id, move a state to a new
 * download id, set one status on all rows, or turn applied rows back to downloaded. Each writer
 * binds a reused compiled statement and runs it in its own transaction. Readers return a Flowable
 * that re-queries when themeState changes, a synchronous list for a set of theme ids, and Maybes
 * for downloaded states and for the download ids of rows still downloading. Status crosses the
 * database boundary as text through one Converters instance.
 */
package de.zaldaria.launcher.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.models.ThemeState;
import de.zaldaria.launcher.data.models.ThemeState.Status;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ThemeStateDaoImpl implements ThemeStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ThemeState> __insertionAdapterOfThemeState;

  // Turns Status into text on every write and back into Status on every read. Text written by
  // statusToString must therefore parse back through stringToStatus.
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfUpdateThemeStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetThemeStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThemeStateId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllStatus;

  private final SharedSQLiteStatement __preparedStmtOfClearApplied;

  public ThemeStateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds themeId at 1, downloadId at 2 and the status text at 3, using NULL when the converter
    // returns null. Under OR IGNORE, a new row that conflicts with a stored one on a unique key is
    // dropped. The stored row, including its status, is kept unchanged.
    this.__insertionAdapterOfThemeState = new EntityInsertionAdapter<ThemeState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ThemeState` (`themeId`,`downloadId`,`status`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeState value) {
        stmt.bindLong(1, value.getThemeId());
        stmt.bindLong(2, value.getDownloadId());
        final String _tmp;
        _tmp = __converters.statusToString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfUpdateThemeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE themeState SET status = ? WHERE themeId = ?";
        return _query;
      }
    };
    // Unlike the themeId update, this matches on downloadId, so a caller that only knows the
    // download's id can change the status. Every row with that downloadId is updated.
    this.__preparedStmtOfSetThemeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE themeState SET status = ? WHERE downloadId = ?";
        return _query;
      }
    };
    // Points a theme's state at another downloadId and leaves its status untouched.
    this.__preparedStmtOfUpdateThemeStateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE themeState SET downloadId = ? WHERE themeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE themeState SET status = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearApplied = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literals are compared with the stored text, so only rows whose status text is
        // exactly APPLIED are changed, and they get exactly DOWNLOADED.
        final String _query = "UPDATE themeState SET status = 'DOWNLOADED' WHERE status = 'APPLIED'";
        return _query;
      }
    };
  }

  @Override
  public void insertThemeState(final ThemeState themeState) {
    __db.assertNotSuspendingTransaction();
    // A single insert still runs inside a transaction, which commits only if the insert returns
    // normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfThemeState.insert(themeState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateThemeStatus(final long themeId, final Status status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThemeStatus.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.statusToString(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Placeholder order follows the SQL: the status in SET is 1 and the themeId in WHERE is 2. For
    // example, themeId 7 binds the converted status at 1 and 7 at 2. A themeId with no row updates
    // nothing.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, themeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateThemeStatus.release(_stmt);
    }
  }

  @Override
  public void setThemeStatus(final long downloadId, final Status status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetThemeStatus.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.statusToString(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The downloadId fills the WHERE placeholder. If several rows share it, all of them get the
    // new status.
    _stmt.bindLong(_argIndex, downloadId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetThemeStatus.release(_stmt);
    }
  }

  @Override
  public void updateThemeStateId(final long themeId, final long downloadId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThemeStateId.acquire();
    int _argIndex = 1;
    // downloadId is bound first because the SET placeholder comes before the WHERE one. Swapping
    // them would write the theme id into downloadId.
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, themeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateThemeStateId.release(_stmt);
    }
  }

  // Sets the given status on every stored theme state
  @Override
  public void updateAllStatus(final Status status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllStatus.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.statusToString(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // No WHERE clause, so the transaction covers the whole table, and every row changes or none
    // do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllStatus.release(_stmt);
    }
  }

  // Puts applied themes back to the downloaded status
  @Override
  public void clearApplied() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound because the query takes no arguments. When no row is APPLIED, the update
    // changes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearApplied.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearApplied.release(_stmt);
    }
  }

  @Override
  public Flowable<ThemeState> getThemeState(final long themeId) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM themeState WHERE themeId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, themeId);
    // RxRoom re-runs this callable whenever a write invalidates the themeState table, so
    // subscribers see each change. A themeId with no row yields null, which the Flowable does not
    // emit.
    return androidx.room.RxRoom.createFlowable(__db, new String[]{"themeState"}, new Callable<ThemeState>() {
      @Override
      public ThemeState call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          int _cursorIndexOfThemeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          int _cursorIndexOfDownloadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          ThemeState _result = null;
          // Only the first matching row is read and turned into a ThemeState.
          if (_cursor.moveToFirst()) {
            final long _tmpThemeId;
            _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            final Status _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            // The stored text goes back through the same converter that wrote it.
            _tmpStatus = __converters.stringToStatus(_tmp);
            _result = new ThemeState(_tmpThemeId,_tmpDownloadId,_tmpStatus);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is kept for each re-run after a table change and is released only when this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ThemeState> getThemeStates(final List<Long> ids) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM themeState WHERE themeId IN (");
    final int _inputSize = ids.size();
    // One placeholder is added per id. For example, ids [3, 5, 9] build IN (?,?,?) with an
    // argument count of 3.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final int _argCount = 0 + _inputSize;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL. NULL never equals a value inside IN, so it matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The query runs synchronously on the caller's thread, unlike the reactive readers in this
    // class.
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      int _cursorIndexOfThemeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
      int _cursorIndexOfDownloadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      List<ThemeState> _result = new ArrayList<ThemeState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ThemeState _item_1;
        final long _tmpThemeId;
        _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        final Status _tmpStatus;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.stringToStatus(_tmp);
        _item_1 = new ThemeState(_tmpThemeId,_tmpDownloadId,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query never runs again, so it goes back to the pool right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public Maybe<List<ThemeState>> getDownloadedThemeStates() {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM themeState WHERE status = 'DOWNLOADED'", 0);
    return Maybe.fromCallable(new Callable<List<ThemeState>>() {
      @Override
      public List<ThemeState> call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          int _cursorIndexOfThemeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          int _cursorIndexOfDownloadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The callable always returns a non-null list. The Maybe therefore emits a list,
          // possibly empty, and never completes without a value.
          List<ThemeState> _result = new ArrayList<ThemeState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ThemeState _item;
            final long _tmpThemeId;
            _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            final Status _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringToStatus(_tmp);
            _item = new ThemeState(_tmpThemeId,_tmpDownloadId,_tmpStatus);
            _result.add(_item);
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
  public Maybe<List<Long>> getPendingDownloadIds() {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT downloadId FROM themeState WHERE status = 'DOWNLOADING'", 0);
    return Maybe.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Only downloadId is selected, so it is read from column 0. A NULL downloadId becomes a
          // null element in the list.
          List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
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
}
