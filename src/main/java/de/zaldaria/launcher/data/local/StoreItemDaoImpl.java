/*
 * Reads and writes store items in a Room-managed SQLite database. One insert adapter and two
 * reusable statements serve the write methods, and each read method builds a query and wraps it in
 * a lazy RxJava Maybe. Writes run synchronously inside their own transaction on the caller's
 * thread. Reads run only when the Maybe is subscribed, on whatever thread that subscription uses.
 * Every read maps cursor rows back into StoreItem or LocalStoreItem column by column, and a shared
 * Converters instance turns the type column to and from text. Three reads come in first-page and
 * After pairs, where the caller passes the last id it received to continue below it.
 */
package de.zaldaria.launcher.data.local;

import android.database.Cursor;

import androidx.room.SharedSQLiteStatement;

import de.zaldaria.launcher.data.models.LocalStoreItem;
import de.zaldaria.launcher.data.models.StoreItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StoreItemDaoImpl implements StoreItemDao {
  /**
   * One converter instance handles both directions: bind uses typeToString and every row mapping
   * uses stringToType. Stored types only read back as written while those two stay inverses of
   * each other.
   */
  private final Converters typeConverter = new Converters();

  /**
   * Database that every statement and query runs against; the write methods also open and close
   * their transactions on it.
   */
  private final androidx.room.RoomDatabase db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding for it; insertStoreItems passes whole
   * lists through it.
   */
  private final androidx.room.EntityInsertionAdapter<StoreItem> insertionAdapter;

  /**
   * Statement holder for the UPDATE that clears the purchased flag; deleteDownloadedItems uses it.
   */
  private final SharedSQLiteStatement resetPurchasedStatement;

  /**
   * Statement holder for the unconditional DELETE on StoreItem; deleteAllStoreItems uses it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the statement holders; the SQL each createQuery returns is compiled when a
   * statement is first acquired, not here.
   */
  public StoreItemDaoImpl(androidx.room.RoomDatabase __db) {
    this.db = __db;
    // The INSERT lists thirteen columns, and bind below fills placeholders 1 to 13 in exactly that
    // order; adding or moving a column means changing both the list and every index in bind.
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<StoreItem>(__db) {
      // OR REPLACE makes an incoming row that collides with an existing one on a unique key
      // replace it instead of failing, so re-inserting an item overwrites its old row rather than
      // aborting the whole batch.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StoreItem` (`id`,`name`,`bannerImageUrl`,`lockScreenImageUrl`,`homeScreenImageUrl`,`iconPackImageUrl`,`logoImageUrl`,`currency`,`price`,`rating`,`partnerId`,`purchased`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable text field gets an explicit bindNull when it is null, since a null has to be
      // bound with bindNull rather than bindString. id, price, rating and partnerId are primitives
      // and are bound directly.
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, StoreItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBannerImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBannerImageUrl());
        }
        if (value.getLockScreenImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLockScreenImageUrl());
        }
        if (value.getHomeScreenImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHomeScreenImageUrl());
        }
        if (value.getIconPackImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconPackImageUrl());
        }
        if (value.getLogoImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogoImageUrl());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrency());
        }
        // Price is bound as an integer, and rating is widened from float to double for binding;
        // the readers narrow it back with getFloat.
        stmt.bindLong(9, value.getPrice());
        stmt.bindDouble(10, value.getRating());
        stmt.bindLong(11, value.getPartnerId());
        // SQLite has no boolean type, so purchased is stored as 1 or 0; the readers treat any
        // non-zero value as true.
        final long _tmp;
        _tmp = value.getPurchased() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // The enum is stored as the text the converter returns for it, and a null result is bound
        // as NULL rather than as a string.
        final String _tmp_1;
        _tmp_1 = typeConverter.typeToString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
      }
    };
    // With no WHERE clause the update sets purchased to 0 on every row, whatever mapping type the
    // item has; no row is removed.
    this.resetPurchasedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE storeItem SET purchased = 0";
        return _query;
      }
    };
    // The statement names only StoreItem, so it empties that table alone. Any mapping row still
    // pointing at a removed id simply drops out of the inner joins in the reads below.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM storeItem";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row fails, endTransaction runs without the
   * success mark, so the rows already written in this batch are rolled back too.
   */
  @Override
  public void insertStoreItems(List<StoreItem> items) {
    // Room throws here if the caller is inside a suspending (coroutine) transaction, because this
    // method opens a blocking transaction of its own.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each item is bound through bind above and executed in list order. An empty list executes
      // no statement and commits an empty transaction.
      insertionAdapter.insert(items);
      // Must come after every insert and before endTransaction; without it, endTransaction rolls
      // back everything written in the batch.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Runs the UPDATE from resetPurchasedStatement, so no row is removed: all items stay stored and
   * only their purchased flags become false.
   */
  @Override
  public void deleteDownloadedItems() {
    this.db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and handed back in the finally block
    // after the transaction ends, even if the update throws, so later calls can reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = resetPurchasedStatement.acquire();
    this.db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows; the count is ignored here.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An exception from the update
      // skips that call, so nothing changes.
      this.db.endTransaction();
      resetPurchasedStatement.release(_stmt);
    }
  }

  /**
   * Uses the same acquire, transaction and release order as deleteDownloadedItems, but the
   * statement removes rows instead of updating them.
   */
  @Override
  public void deleteAllStoreItems() {
    this.db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      // DELETE with no WHERE clause leaves the table empty; on a table that is already empty it
      // changes nothing and still commits.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * First page of items that have a PURCHASED mapping, ordered by the mapping row's id, highest
   * first, not by the item's own id. getStoreItemsPageAfter continues from the last item of this
   * page.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getStoreItemsPage(final int amount) {
    // The join is not de-duplicated, so an item with two PURCHASED mapping rows appears twice.
    // LIMIT counts joined rows, not distinct items.
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItemToTypeMapping.downloadedViaType = 'PURCHASED' ORDER BY storeItemToTypeMapping.id DESC LIMIT ?";
    // Takes a pooled query object sized for one argument. It goes back to the pool in finalize
    // below, not after call, so its bound value stays in place for every subscription.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A negative amount removes the limit in SQLite, and zero yields an empty list.
    _statement.bindLong(_argIndex, amount);
    // fromCallable defers the query until subscription and reruns it on each subscribe. call
    // always returns a non-null list, so the Maybe emits a list, possibly empty, and a thrown
    // exception goes to onError.
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        // Runs the query on the database with no cancellation signal; false means the cursor is
        // not copied into memory first.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by alias once, before the loop. getColumnIndexOrThrow
          // throws if an alias in the SQL is renamed without updating these names.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // getCount sizes the list to the exact row count, so adding rows never grows it.
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            // getString returns null for a NULL column, so missing names and image URLs pass into
            // the model as null.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            // For a NULL numeric column the cursor returns 0, so a missing price, rating or
            // partnerId reads back as zero.
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            // Any non-zero value counts as purchased, which matches the 1 or 0 written by bind.
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            // Converts the stored text back to the enum with the same converter that wrote it. How
            // a NULL or unknown string maps is up to Converters.stringToType.
            _tmpType = typeConverter.stringToType(_tmp_1);
            // The constructor arguments follow the SELECT list from id through type.
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or type conversion
          // throws partway through the rows.
          _cursor.close();
        }
      }

      // Returns the pooled query only when this Callable is garbage-collected, which is after the
      // Maybe and everything subscribed to it have let go of it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same ORDER BY and LIMIT as getStoreItemsPage, so appending each page to the previous
   * one gives one continuous list in mapping-id order.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getStoreItemsPageAfter(final long id, final int amount) {
    // This is keyset paging by mapping id. Pass the storeItemId of the last item on the previous
    // page, and only mappings with a smaller mapping id come back. The subquery takes the item's
    // PURCHASED mapping. When the item has none, the comparison is against NULL and the result is
    // empty. For example,
    // if the last item's mapping id is 40, the next page holds PURCHASED mappings 39, 38 and so
    // on, newest first.
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItemToTypeMapping.id < (SELECT storeItemToTypeMapping.id FROM storeItemToTypeMapping WHERE storeItemToTypeMapping.storeItemId = ? AND storeItemToTypeMapping.downloadedViaType = 'PURCHASED') AND storeItemToTypeMapping.downloadedViaType = 'PURCHASED' ORDER BY storeItemToTypeMapping.id DESC LIMIT ?";
    // Two arguments, bound in the order their placeholders appear: the item id for the subquery
    // first, then the page size for LIMIT.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, amount);
    // Rows are mapped exactly as in getStoreItemsPage, so items from both pages have the same
    // shape and can share one list.
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        // Runs on whichever thread subscribes; a caller that subscribes on the main thread does
        // disk I/O there unless it supplies a background scheduler.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As on the first page, both bound arguments stay in place until this Callable is collected,
      // so resubscribing repeats the same page.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Starts from the category mapping table and joins StoreItem, so only items with a mapping row
   * for categoryId come back, highest storeItemId first.
   */
  @Override
  public io.reactivex.Maybe<List<LocalStoreItem>> getCategoryItems(final long categoryId, final int amount) {
    // categoryId is the only column taken from the mapping side. It fills LocalStoreItem's extra
    // field, and because the WHERE clause fixes it, every row carries the requested categoryId.
    final String _sql = "SELECT StoreItem.id AS id, StoreItem.name AS name, StoreItem.bannerImageUrl AS bannerImageUrl, StoreItem.lockScreenImageUrl AS lockScreenImageUrl, StoreItem.homeScreenImageUrl AS homeScreenImageUrl, StoreItem.iconPackImageUrl AS iconPackImageUrl, StoreItem.logoImageUrl AS logoImageUrl, StoreItem.currency AS currency, StoreItem.price AS price, StoreItem.rating AS rating, StoreItem.partnerId AS partnerId, StoreItem.purchased AS purchased, StoreItem.type AS type, StoreItemToCategoryMapping.categoryId AS categoryId FROM StoreItemToCategoryMapping INNER JOIN StoreItem ON StoreItemToCategoryMapping.storeItemId = StoreItem.id WHERE StoreItemToCategoryMapping.categoryId = ? ORDER BY StoreItemToCategoryMapping.storeItemId DESC LIMIT ?";
    // Pool entry sized for two arguments, bound below as categoryId and then amount.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<LocalStoreItem>>() {
      @Override
      public List<LocalStoreItem> call() throws Exception {
        // Runs only once the Maybe is subscribed; until then no query touches the database.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The categoryId alias is what these rows add to a plain StoreItem row; removing it from
          // the SELECT makes this lookup throw.
          final int _cursorIndexOfCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final List<LocalStoreItem> _result = new ArrayList<LocalStoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalStoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            final long _tmpCategoryId;
            // Read from the mapping table's side of the join rather than from StoreItem.
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            // LocalStoreItem takes categoryId between rating and partnerId, not at the end as in
            // the SELECT list; keep this argument order when either side changes.
            _item = new LocalStoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpCategoryId,_tmpPartnerId,_tmpPurchased,_tmpType);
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

  /**
   * Keyset page within one category: pass the smallest storeItemId from the previous page as
   * lastId. For example, after a page with ids 50, 47 and 45, passing 45 returns ids below 45,
   * highest first.
   */
  @Override
  public io.reactivex.Maybe<List<LocalStoreItem>> getCategoryItemsAfter(final long categoryId, final long lastId,
      final int amount) {
    // The strict < leaves lastId itself out. Ordering and limit match getCategoryItems, so calling
    // the two in turn walks the category from the highest id to the lowest.
    final String _sql = "SELECT StoreItem.id AS id, StoreItem.name AS name, StoreItem.bannerImageUrl AS bannerImageUrl, StoreItem.lockScreenImageUrl AS lockScreenImageUrl, StoreItem.homeScreenImageUrl AS homeScreenImageUrl, StoreItem.iconPackImageUrl AS iconPackImageUrl, StoreItem.logoImageUrl AS logoImageUrl, StoreItem.currency AS currency, StoreItem.price AS price, StoreItem.rating AS rating, StoreItem.partnerId AS partnerId, StoreItem.purchased AS purchased, StoreItem.type AS type, StoreItemToCategoryMapping.categoryId AS categoryId FROM StoreItemToCategoryMapping INNER JOIN StoreItem ON StoreItemToCategoryMapping.storeItemId = StoreItem.id WHERE StoreItemToCategoryMapping.categoryId = ? AND StoreItemToCategoryMapping.storeItemId < ? ORDER BY StoreItemToCategoryMapping.storeItemId DESC LIMIT ?";
    // Three arguments, bound in placeholder order: categoryId, lastId, amount.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<LocalStoreItem>>() {
      @Override
      public List<LocalStoreItem> call() throws Exception {
        // An empty result means no lower id remains in the category, which marks the end of paging
        // for the caller.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final List<LocalStoreItem> _result = new ArrayList<LocalStoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalStoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            // Same constructor order as getCategoryItems, with categoryId placed ahead of
            // partnerId.
            _item = new LocalStoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpCategoryId,_tmpPartnerId,_tmpPurchased,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on collection, like the other reads; all three bound values stay in place until
      // then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Leaves out the single item excludedId and returns the top of the category, highest storeItemId
   * first, with no lower bound, so repeated calls return the same rows. For example, with ids 9, 7
   * and 5, excludedId 7 and amount 2, the result is 9 and 5.
   */
  @Override
  public io.reactivex.Maybe<List<LocalStoreItem>> getThemeItemsAfter(final long excludedId, final long categoryId,
      final int amount) {
    final String _sql = "SELECT StoreItem.id AS id, StoreItem.name AS name, StoreItem.bannerImageUrl AS bannerImageUrl, StoreItem.lockScreenImageUrl AS lockScreenImageUrl, StoreItem.homeScreenImageUrl AS homeScreenImageUrl, StoreItem.iconPackImageUrl AS iconPackImageUrl, StoreItem.logoImageUrl AS logoImageUrl, StoreItem.currency AS currency, StoreItem.price AS price, StoreItem.rating AS rating, StoreItem.partnerId AS partnerId, StoreItem.purchased AS purchased, StoreItem.type AS type, StoreItemToCategoryMapping.categoryId AS categoryId FROM StoreItemToCategoryMapping INNER JOIN StoreItem ON StoreItemToCategoryMapping.storeItemId = StoreItem.id WHERE StoreItemToCategoryMapping.categoryId = ? AND StoreItemToCategoryMapping.storeItemId != ? ORDER BY StoreItemToCategoryMapping.storeItemId DESC LIMIT ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding follows the WHERE clause, not the parameter list: categoryId fills the first
    // placeholder and excludedId the second.
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, excludedId);
    _argIndex = 3;
    // The limit is applied after the exclusion, so a full page of amount rows comes back whenever
    // enough other items exist in the category.
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<LocalStoreItem>>() {
      @Override
      public List<LocalStoreItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final List<LocalStoreItem> _result = new ArrayList<LocalStoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalStoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            // Built the same way as in getCategoryItems; the excluded item never reaches this
            // loop, because the WHERE clause drops it first.
            _item = new LocalStoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpCategoryId,_tmpPartnerId,_tmpPurchased,_tmpType);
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

  /**
   * Items of one partner that also have a PARTNER mapping, ordered by the item's own id, highest
   * first. An item whose partnerId matches but that has no PARTNER mapping is left out.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getPartnerItems(final long partnerId, final int amount) {
    // Unlike the PURCHASED queries, ordering here uses storeItem.id rather than the mapping id, so
    // getPartnerItemsAfter must be given an item id.
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItem.partnerId = ? AND storeItemToTypeMapping.downloadedViaType = 'PARTNER' ORDER BY storeItem.id DESC LIMIT ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // partnerId goes to the first placeholder, amount to LIMIT.
    _statement.bindLong(_argIndex, partnerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            // Comes from the item row, so given the WHERE clause it equals the partnerId argument
            // on every row.
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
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

  /**
   * Continues getPartnerItems below lastId, the smallest item id already shown. For example, with
   * partner items 30, 22, 17 and 9 and amount 2, the first page is 30 and 22; passing 22 yields 17
   * and 9, and passing 9 yields an empty list.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getPartnerItemsAfter(final long partnerId, final long lastId,
      final int amount) {
    // The id < ? filter is applied before LIMIT, so each page is full whenever at least amount
    // lower ids remain for the partner.
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItem.partnerId = ? AND storeItem.id < ? AND storeItemToTypeMapping.downloadedViaType = 'PARTNER' ORDER BY storeItem.id DESC LIMIT ?";
    // Three arguments, bound in placeholder order: partnerId, lastId, amount.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partnerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
            _result.add(_item);
          }
          // A page shorter than amount means this partner has no more items below the last id
          // returned.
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

  /**
   * Partner items except excludedId, with no lower bound, so the result is always the top of that
   * partner's list minus one item. For example, partner items 30, 22 and 17 with excludedId 22 and
   * amount 5 give 30 and 17.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getThemeItems(final long excludedId, final long partnerId,
      final int amount) {
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItem.partnerId = ? AND storeItem.id != ? AND storeItemToTypeMapping.downloadedViaType = 'PARTNER' ORDER BY storeItem.id DESC LIMIT ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bound in WHERE order, partnerId and then excludedId, which is the reverse of the parameter
    // list.
    _statement.bindLong(_argIndex, partnerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, excludedId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, amount);
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            // Mapped the same way as every StoreItem read above; the excluded id cannot appear
            // because the WHERE clause filters it out.
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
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

  /**
   * Every item with a FEATURED mapping, highest id first. There is no LIMIT, so the whole set is
   * loaded into one list on each subscription.
   */
  @Override
  public io.reactivex.Maybe<List<StoreItem>> getAllStoreItems() {
    final String _sql = "SELECT storeItem.id AS id, storeItem.name AS name, storeItem.bannerImageUrl AS bannerImageUrl, storeItem.lockScreenImageUrl AS lockScreenImageUrl, storeItem.homeScreenImageUrl AS homeScreenImageUrl, storeItem.iconPackImageUrl AS iconPackImageUrl, storeItem.logoImageUrl AS logoImageUrl, storeItem.currency AS currency, storeItem.price AS price, storeItem.rating AS rating, storeItem.partnerId AS partnerId, storeItem.purchased AS purchased, storeItem.type AS type FROM storeItem INNER JOIN storeItemToTypeMapping ON storeItem.id = storeItemToTypeMapping.storeItemId WHERE storeItemToTypeMapping.downloadedViaType = 'FEATURED' ORDER BY storeItem.id DESC";
    // The SQL has no placeholders, so the pool entry is acquired with zero arguments and nothing
    // is bound.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return io.reactivex.Maybe.fromCallable(new Callable<List<StoreItem>>() {
      @Override
      public List<StoreItem> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBannerImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageUrl");
          final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
          final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
          final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
          final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
          final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
          final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Sized from getCount, which counts every featured row before mapping starts, since no
          // limit applies.
          final List<StoreItem> _result = new ArrayList<StoreItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoreItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBannerImageUrl;
            _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl);
            final String _tmpLockScreenImageUrl;
            _tmpLockScreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl);
            final String _tmpHomeScreenImageUrl;
            _tmpHomeScreenImageUrl = _cursor.getString(_cursorIndexOfHomeScreenImageUrl);
            final String _tmpIconPackImageUrl;
            _tmpIconPackImageUrl = _cursor.getString(_cursorIndexOfIconPackImageUrl);
            final String _tmpLogoImageUrl;
            _tmpLogoImageUrl = _cursor.getString(_cursorIndexOfLogoImageUrl);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final int _tmpPrice;
            _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            final long _tmpPartnerId;
            _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
            final boolean _tmpPurchased;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp != 0;
            final StoreItem.Type _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = typeConverter.stringToType(_tmp_1);
            _item = new StoreItem(_tmpId,_tmpName,_tmpBannerImageUrl,_tmpLockScreenImageUrl,_tmpHomeScreenImageUrl,_tmpIconPackImageUrl,_tmpLogoImageUrl,_tmpCurrency,_tmpPrice,_tmpRating,_tmpPartnerId,_tmpPurchased,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on collection like the other reads; with no bound arguments, each new
      // subscription simply runs the same query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
