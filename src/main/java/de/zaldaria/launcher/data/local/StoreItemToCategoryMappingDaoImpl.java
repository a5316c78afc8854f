/*
 * Keeps the links between store items and categories in SQLite through Room, one row per pair. A
 * list of links is inserted in one transaction. Two reusable DELETE statements drop either the
 * links of one category or every link. Each delete takes its compiled statement, binds it, runs it
 * in a transaction and gives it back in finally.
 */
package de.zaldaria.launcher.data.local;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.models.StoreItemToCategoryMapping;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoreItemToCategoryMappingDaoImpl implements StoreItemToCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoreItemToCategoryMapping> __insertionAdapterOfStoreItemToCategoryMapping;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCategoryMappings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategoryMappings;

  public StoreItemToCategoryMappingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns a bound id of 0 into NULL, while any other id, such as 12, is written as 12. OR
    // IGNORE skips a link that conflicts with a stored row and keeps inserting the rest of the
    // list.
    this.__insertionAdapterOfStoreItemToCategoryMapping = new EntityInsertionAdapter<StoreItemToCategoryMapping>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `StoreItemToCategoryMapping` (`id`,`storeItemId`,`categoryId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreItemToCategoryMapping value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreItemId());
        stmt.bindLong(3, value.getCategoryId());
      }
    };
    this.__preparedStmtOfDeleteCategoryMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeItemToCategoryMapping WHERE categoryId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCategoryMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeItemToCategoryMapping";
        return _query;
      }
    };
  }

  @Override
  public void insertCategoryMappings(final List<StoreItemToCategoryMapping> storeItemToCategoryMappings) {
    __db.assertNotSuspendingTransaction();
    // The batch commits as a unit, so an exception before setTransactionSuccessful rolls back
    // every link from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoreItemToCategoryMapping.insert(storeItemToCategoryMappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategoryMappings(final long categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoryMappings.acquire();
    int _argIndex = 1;
    // categoryId fills the single placeholder. For example, 5 removes every link with categoryId 5
    // and leaves all others; an id with no links deletes nothing.
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even when the delete throws, so it can be
      // acquired again.
      __preparedStmtOfDeleteCategoryMappings.release(_stmt);
    }
  }

  @Override
  public void deleteAllCategoryMappings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategoryMappings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // As with the per-category delete, the release in finally returns the compiled statement
      // whether or not the delete succeeded.
      __preparedStmtOfDeleteAllCategoryMappings.release(_stmt);
    }
  }
}
