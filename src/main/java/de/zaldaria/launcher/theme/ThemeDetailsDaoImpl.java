/*
 * Reads and writes theme records in one SQLite table through the Room database passed to the
 * constructor. The constructor prepares one insert-or-replace adapter and four reusable update and
 * delete statements. Each write method binds its arguments, runs its statement inside its own
 * transaction and commits only if nothing throws. The two read methods return lazy Maybe sources:
 * the SQL is bound when the method is called, but the cursor is opened, mapped and closed only
 * when a subscriber runs the callable. Writes and reads share one Converters instance, so a type
 * written through typeToString must come back unchanged through stringToType.
 */
package de.zaldaria.launcher.theme;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.zaldaria.launcher.data.local.Converters;
import de.zaldaria.launcher.data.models.StoreItem;
import de.zaldaria.launcher.data.models.ThemeDetails;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Persists ThemeDetails rows in the themeDetails table. Every write method ends with __db.endTransaction() in a
 * finally block.
 */
@SuppressWarnings("unchecked")
public final class ThemeDetailsDaoImpl implements ThemeDataSource {
    /**
     * Shared by every method: all statements are compiled against it, and every transaction begins
     * and ends on it.
     */
    private final RoomDatabase __db;

    /**
     * Turns one ThemeDetails into one INSERT OR REPLACE row; only saveTheme uses it.
     */
    private final androidx.room.EntityInsertionAdapter<ThemeDetails> __insertionAdapterOfThemeDetails;

    /**
     * Maps StoreItem.Type to and from the string in the type column, typeToString on writes and
     * stringToType on reads.
     */
    private final Converters typeConverter = new Converters();

    /**
     * acquire() hands out a reusable compiled statement for this SQL and release() gives it back,
     * so later calls can reuse it instead of compiling it again.
     */
    private final SharedSQLiteStatement __updatePurchasedStatement;

    private final SharedSQLiteStatement __updateRatingStatement;

    private final SharedSQLiteStatement __deleteByIdStatement;

    private final SharedSQLiteStatement __deleteAllStatement;

    /**
     * Only builds the adapter and statement objects from their createQuery() strings; no SQL runs
     * here.
     */
    public ThemeDetailsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfThemeDetails = new androidx.room.EntityInsertionAdapter<ThemeDetails>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a theme whose row conflicts on a unique or primary key
                // replaces that row instead of failing, so saveTheme also serves as an update. The
                // 22 placeholders follow the column order that bind() numbers against.
                return "INSERT OR REPLACE INTO `ThemeDetails` (`id`,`name`,`description`,`copyright`,`homeScreenWallpaperImageUrl`,`lockScreenImageUrl`,`homeScreenImageUrl`,`iconPackImageUrl`,`logoImageUrl`,`currency`,`googleIabSku`,`samsungThemePackage`,`samsungContentId`,`partnerId`,`numberOfDownloads`,`numberOfRatings`,`userRating`,`averageRating`,`price`,`purchased`,`useSamsungThemeStore`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ThemeDetails value) {
                // Placeholder indices are 1-based and must match the column list in createQuery();
                // moving one column means renumbering every later bind.
                stmt.bindLong(1, value.getId());
                // Each nullable string gets an explicit bindNull instead of being passed to
                // bindString; a theme with no name stores NULL in column 2.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getCopyright() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCopyright());
                }
                if (value.getHomeScreenWallpaperImageUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHomeScreenWallpaperImageUrl());
                }
                if (value.getLockScreenImageUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLockScreenImageUrl());
                }
                if (value.getHomeScreenImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHomeScreenImageUrl());
                }
                if (value.getIconPackImageUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIconPackImageUrl());
                }
                if (value.getLogoImageUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLogoImageUrl());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCurrency());
                }
                if (value.getGoogleIabSku() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getGoogleIabSku());
                }
                if (value.getSamsungThemePackage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSamsungThemePackage());
                }
                if (value.getSamsungContentId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSamsungContentId());
                }
                // Numeric getters bind directly. averageRating is a float widened to double by
                // bindDouble, so 4.5f is stored as 4.5.
                stmt.bindLong(14, value.getPartnerId());
                stmt.bindLong(15, value.getNumberOfDownloads());
                stmt.bindLong(16, value.getNumberOfRatings());
                stmt.bindLong(17, value.getUserRating());
                stmt.bindDouble(18, value.getAverageRating());
                stmt.bindLong(19, value.getPrice());
                final int _tmp;
                // Flags are stored as integers: true binds 1 and false binds 0. getTheme reads any
                // nonzero value back as true, and getThemeIds matches purchased = 1.
                _tmp = value.getPurchased() ? 1 : 0;
                stmt.bindLong(20, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getUseSamsungThemeStore() ? 1 : 0;
                stmt.bindLong(21, _tmp_1);
                // The type goes through the converter. A null string from it stores NULL, and
                // getTheme later hands that null back to stringToType.
                final String _tmp_2 = typeConverter.typeToString(value.getType());
                if (_tmp_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_2);
                }
            }
        };
        this.__updatePurchasedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes the purchased column; setThemeEnabled binds its enabled flag into the
                // first placeholder.
                return "UPDATE themeDetails SET purchased = ? WHERE id = ?";
            }
        };
        this.__updateRatingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is userRating, numberOfRatings, averageRating, then id;
                // updateRating binds its arguments in exactly that order.
                return "UPDATE themeDetails SET userRating = ?, numberOfRatings = ?, averageRating = ? WHERE id = ?";
            }
        };
        this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM themeDetails WHERE id = ?";
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is removed.
                return "DELETE FROM themeDetails";
            }
        };
    }

    @Override
    public void saveTheme(final ThemeDetails theme) {
        // The insert runs between beginTransaction() and setTransactionSuccessful(). endTransaction()
        // sits in finally, so it still runs when the insert throws, and then the commit is skipped.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds the theme through bind() above and runs the INSERT OR REPLACE once
            // for it.
            __insertionAdapterOfThemeDetails.insert(theme);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The flag lands in the purchased column of the row with themeId: true stores 1, which is the
     * value getThemeIds filters on. An id with no row updates nothing and raises no error.
     */
    @Override
    public void setThemeEnabled(final long themeId, final boolean enabled) {
        __db.assertNotSuspendingTransaction();
        // The statement from acquire() is bound before beginTransaction(). It is released in
        // finally, after endTransaction(), on both success and failure.
        final SupportSQLiteStatement _stmt = __updatePurchasedStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Converted to 1 or 0 the same way bind() stores purchased, so both write paths give the
        // same values.
        _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, themeId);
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell whether themeId existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Hands the statement back for the next acquire(); because it sits in finally, it runs
            // on failure as well.
            __updatePurchasedStatement.release(_stmt);
        }
    }

    /**
     * Overwrites three rating columns of one row in a single statement, so they change together;
     * the average comes from the caller and is not computed here. For example, updateRating(7, 4,
     * 12, 3.5f) sets userRating 4, numberOfRatings 12 and averageRating 3.5 on row 7.
     */
    @Override
    public void updateRating(final long themeId, final int userRating,
                             final int numberOfRatings, final float averageRating) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateRatingStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userRating);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, numberOfRatings);
        _argIndex = 3;
        // The float is widened to double, the same way bind() stores averageRating.
        _stmt.bindDouble(_argIndex, averageRating);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, themeId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateRatingStatement.release(_stmt);
        }
    }

    /**
     * Deletes the row whose id matches; an unknown id deletes zero rows without error. It follows
     * the same acquire, bind, transaction and release order as setThemeEnabled.
     */
    @Override
    public void deleteTheme(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        final int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Empties the table. There is nothing to bind, so the statement goes straight into the
     * transaction; on an empty table it affects zero rows and still commits.
     */
    @Override
    public void clearThemes() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns a Maybe that runs the SELECT for each subscription and emits the mapped theme. It
     * completes empty when no row has that id, because Maybe.fromCallable treats a null result as
     * completion. The database is not touched until something subscribes.
     */
    @Override
    public Maybe<ThemeDetails> getTheme(final long themeId) {
        final String _sql = "SELECT * FROM themeDetails WHERE id = ?";
        // The query object is taken from a pool for one argument and bound right away, so every
        // later subscription reruns the same bound query. It goes back to the pool only in
        // finalize() below.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, themeId);
        return Maybe.fromCallable(new Callable<ThemeDetails>() {
            @Override
            public ThemeDetails call() throws Exception {
                // Runs the bound query against __db on whichever thread executes the callable;
                // fromCallable adds no thread switch of its own.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name rather than assumed from SELECT *.
                    // getColumnIndexOrThrow fails when a column is absent, and that failure
                    // reaches the subscriber as an error from the Maybe.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfCopyright = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
                    final int _cursorIndexOfHomeScreenWallpaperImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenWallpaperImageUrl");
                    final int _cursorIndexOfLockScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lockScreenImageUrl");
                    final int _cursorIndexOfHomeScreenImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "homeScreenImageUrl");
                    final int _cursorIndexOfIconPackImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iconPackImageUrl");
                    final int _cursorIndexOfLogoImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logoImageUrl");
                    final int _cursorIndexOfCurrency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfGoogleIabSku = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "googleIabSku");
                    final int _cursorIndexOfSamsungThemePackage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samsungThemePackage");
                    final int _cursorIndexOfSamsungContentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "samsungContentId");
                    final int _cursorIndexOfPartnerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partnerId");
                    final int _cursorIndexOfNumberOfDownloads = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfDownloads");
                    final int _cursorIndexOfNumberOfRatings = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfRatings");
                    final int _cursorIndexOfUserRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
                    final int _cursorIndexOfAverageRating = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
                    final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfPurchased = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
                    final int _cursorIndexOfUseSamsungThemeStore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "useSamsungThemeStore");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final ThemeDetails _result;
                    // Only the first row is read; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpCopyright;
                        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
                        final String _tmpHomeScreenWallpaperImageUrl;
                        _tmpHomeScreenWallpaperImageUrl = _cursor.getString(_cursorIndexOfHomeScreenWallpaperImageUrl);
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
                        final String _tmpGoogleIabSku;
                        _tmpGoogleIabSku = _cursor.getString(_cursorIndexOfGoogleIabSku);
                        final String _tmpSamsungThemePackage;
                        _tmpSamsungThemePackage = _cursor.getString(_cursorIndexOfSamsungThemePackage);
                        final String _tmpSamsungContentId;
                        _tmpSamsungContentId = _cursor.getString(_cursorIndexOfSamsungContentId);
                        final long _tmpPartnerId;
                        _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
                        final int _tmpNumberOfDownloads;
                        _tmpNumberOfDownloads = _cursor.getInt(_cursorIndexOfNumberOfDownloads);
                        final int _tmpNumberOfRatings;
                        _tmpNumberOfRatings = _cursor.getInt(_cursorIndexOfNumberOfRatings);
                        final int _tmpUserRating;
                        _tmpUserRating = _cursor.getInt(_cursorIndexOfUserRating);
                        final float _tmpAverageRating;
                        // averageRating was written as a double and is narrowed back to float
                        // here, so a stored 4.5 returns as 4.5f.
                        _tmpAverageRating = _cursor.getFloat(_cursorIndexOfAverageRating);
                        final int _tmpPrice;
                        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                        final boolean _tmpPurchased;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPurchased);
                        // Any nonzero integer reads as true, the inverse of the 1/0 binding in
                        // bind().
                        _tmpPurchased = _tmp != 0;
                        final boolean _tmpUseSamsungThemeStore;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfUseSamsungThemeStore);
                        _tmpUseSamsungThemeStore = _tmp_1 != 0;
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final StoreItem.Type _tmpType_1;
                        // Turns the stored string back into a type; a NULL column passes null into
                        // stringToType.
                        _tmpType_1 = typeConverter.stringToType(_tmpType);
                        _result = new ThemeDetails(_tmpId, _tmpName, _tmpDescription, _tmpCopyright, _tmpHomeScreenWallpaperImageUrl, _tmpLockScreenImageUrl, _tmpHomeScreenImageUrl, _tmpIconPackImageUrl, _tmpLogoImageUrl, _tmpCurrency, _tmpGoogleIabSku, _tmpSamsungThemePackage, _tmpSamsungContentId, _tmpPartnerId, _tmpNumberOfDownloads, _tmpNumberOfRatings, _tmpUserRating, _tmpAverageRating, _tmpPrice, _tmpPurchased, _tmpUseSamsungThemeStore, _tmpType_1);
                    } else {
                        // This null makes the Maybe complete empty rather than emit an error.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a
                    // conversion throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query object only when the callable is garbage-collected, so
                // any number of subscriptions can rerun the query before then.
                _statement.release();
            }
        });
    }

    /**
     * Emits the ids of rows whose purchased column is 1, as written by setThemeEnabled(id, true)
     * or by saving a purchased theme. The list itself is never null, so when no theme is purchased
     * the Maybe emits an empty list instead of completing empty.
     */
    @Override
    public Maybe<List<Long>> getThemeIds() {
        final String _sql = "SELECT id FROM themeDetails WHERE purchased = 1";
        // Zero arguments, because the SQL has no placeholders and nothing is bound.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is presized from getCount(); for example, three matching rows give
                    // a capacity of 3.
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Long _item;
                        // A NULL id is added as a null element rather than skipped, so the list
                        // length always equals the number of rows returned.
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
                // Returns the pooled query object the same way as in getTheme, once this callable
                // is garbage-collected.
                _statement.release();
            }
        });
    }
}
