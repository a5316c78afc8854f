/*
 * Persists partner records in SQLite through Room and reads them back one at a time or as a whole
 * list. Inserts put a list into one transaction, and deleteAllPartners empties the table through a
 * reused compiled statement. The two readers bind their query eagerly but run it only when their
 * Maybe or Single is subscribed. Each row becomes a PartnerStruct through its four-argument
 * constructor, in the order id, name, imageUrl, motto.
 */
package de.zaldaria.launcher.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.models.PartnerStruct;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerStructDaoImpl implements PartnerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PartnerStruct> __insertionAdapterOfPartnerStruct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPartners;

  public PartnerStructDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders follow the column list: id 1, name 2, imageUrl 3, motto 4. Each null string is
    // bound as SQL NULL. Because of OR REPLACE, inserting a partner that collides with a stored
    // key overwrites that row's name, image and motto.
    this.__insertionAdapterOfPartnerStruct = new EntityInsertionAdapter<PartnerStruct>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PartnerStruct` (`id`,`name`,`imageUrl`,`motto`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerStruct value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getMotto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMotto());
        }
      }
    };
    this.__preparedStmtOfDeleteAllPartners = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM partnerStruct";
        return _query;
      }
    };
  }

  @Override
  public void insertPartners(final List<PartnerStruct> partners) {
    __db.assertNotSuspendingTransaction();
    // The list commits as one transaction: either every partner is written, or, if an insert
    // throws, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPartnerStruct.insert(partners);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPartners() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed from the shared statement and returned in finally, after the
    // transaction ends. This lets the next caller reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPartners.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPartners.release(_stmt);
    }
  }

  @Override
  public Maybe<PartnerStruct> getPartner(final long id) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM partnerStruct WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable completes without a value when the callable returns null. An unknown id
    // therefore yields an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<PartnerStruct>() {
      @Override
      public PartnerStruct call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          int _cursorIndexOfMotto = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
          PartnerStruct _result = null;
          // Only the first row is read. When it exists, all four columns feed the constructor, and
          // SQL NULL strings arrive as null fields.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpMotto;
            _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
            _result = new PartnerStruct(_tmpId,_tmpName,_tmpImageUrl,_tmpMotto);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query stays alive for repeated subscriptions and returns to Room's pool only
      // when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PartnerStruct>> getAllPartners() {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM partnerStruct ORDER BY id ASC", 0);
    return Single.fromCallable(new Callable<List<PartnerStruct>>() {
      @Override
      public List<PartnerStruct> call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          int _cursorIndexOfMotto = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
          // The list is presized to the row count. An empty table gives an empty list, so the
          // Single succeeds with a list rather than failing.
          List<PartnerStruct> _result = new ArrayList<PartnerStruct>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row in ascending id
          // order. For example, stored ids 3, 1, 2 come out as 1, 2, 3.
          while (_cursor.moveToNext()) {
            final PartnerStruct _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpMotto;
            _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
            _item = new PartnerStruct(_tmpId,_tmpName,_tmpImageUrl,_tmpMotto);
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
