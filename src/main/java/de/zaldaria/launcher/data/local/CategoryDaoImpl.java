/*
 * Stores categories in SQLite through Room and reads one back by id. insertCategories writes a
 * whole list inside one transaction using the insertion adapter built in the constructor.
 * getLocalCategory binds its query when called but runs it only when the returned Single is
 * subscribed. Both use the RoomDatabase passed in at construction.
 */
package de.zaldaria.launcher.data.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.models.Category;
import de.zaldaria.launcher.data.models.LocalCategory;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl implements LocalCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a Category into the insert: id goes to placeholder 1 and name to placeholder 2. A null
    // name is bound as SQL NULL because bindString does not accept null. With OR REPLACE, a
    // category that collides with a stored row on a unique key replaces that row instead of
    // failing.
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Category` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category";
        return _query;
      }
    };
  }


  @Override
  public void insertCategories(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction, so it is written as a unit. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<LocalCategory> getLocalCategory(final long id) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM category WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs on each subscription, on the subscribing thread, not when this method
    // returns.
    return Single.fromCallable(new Callable<LocalCategory>() {
      @Override
      public LocalCategory call() throws Exception {
        Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          LocalCategory _result = null;
          if (_cursor.moveToFirst()) {
            _result = new LocalCategory();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
          }
          // A Single cannot emit null, so a missing row ends in an EmptyResultSetException error.
          // For example, id 42 with no row gives an error instead of an item.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is reused by every later subscription, so it goes back to Room's pool only
      // when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
