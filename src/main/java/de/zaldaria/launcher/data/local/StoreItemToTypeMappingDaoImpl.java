/*
 * Records which download type each store item came through, as rows of store item id and type, in
 * SQLite through Room. One Converters instance turns the enum into text for both the insert and
 * the delete-by-type query, so stored values and query arguments take the same form. Each inserted
 * list goes in as one transaction. Deletes remove one type's rows or all rows through reused
 * compiled statements.
 */
package de.zaldaria.launcher.data.local;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.models.StoreItemToTypeMapping;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoreItemToTypeMappingDaoImpl implements StoreItemToTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoreItemToTypeMapping> __insertionAdapterOfStoreItemToTypeMapping;

  // Shared by the insert binder and deleteTypeMappings, so both turn the same type into the same
  // string.
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteTypeMappings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTypeMappings;

  public StoreItemToTypeMappingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif maps a bound id of 0 to NULL, and OR IGNORE skips any row that conflicts with a
    // stored one. The type text goes to placeholder 3 and becomes SQL NULL when the converter
    // returns null.
    this.__insertionAdapterOfStoreItemToTypeMapping = new EntityInsertionAdapter<StoreItemToTypeMapping>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `StoreItemToTypeMapping` (`id`,`storeItemId`,`downloadedViaType`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreItemToTypeMapping value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreItemId());
        final String _tmp;
        _tmp = __converters.downloadedViaTypeToString(value.getDownloadedViaType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteTypeMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeItemToTypeMapping WHERE downloadedViaType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTypeMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeItemToTypeMapping";
        return _query;
      }
    };
  }

  @Override
  public void insertTypeMappings(final List<StoreItemToTypeMapping> storeItemToTypeMappings) {
    __db.assertNotSuspendingTransaction();
    // All mappings in the list commit together. A throw before setTransactionSuccessful rolls the
    // whole list back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoreItemToTypeMapping.insert(storeItemToTypeMappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTypeMappings(final StoreItemToTypeMapping.DownloadedViaType type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTypeMappings.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __converters.downloadedViaTypeToString(type);
    // If the converter returns null, the WHERE compares with NULL. That comparison is never true
    // in SQL, so the statement deletes nothing.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after the transaction ends, whether or not the delete succeeded, so the compiled
      // statement can be reused.
      __preparedStmtOfDeleteTypeMappings.release(_stmt);
    }
  }

  @Override
  public void deleteAllTypeMappings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTypeMappings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally for the same reason, so a failed delete still frees the statement.
      __preparedStmtOfDeleteAllTypeMappings.release(_stmt);
    }
  }
}
