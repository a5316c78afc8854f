/*
 * Implements the app's Room database: it describes seven SQLite tables, creates and drops them,
 * checks an opened file against the expected schema, and hands out one lazily built DAO per
 * interface. createOpenHelper hands a RoomOpenHelper delegate to the configured factory, so the
 * delegate's callbacks run when the resulting helper creates, migrates or opens the file.
 * createInvalidationTracker names the same seven tables so change observers cover them, and
 * clearAllTables empties them in one transaction. Each DAO getter caches its instance in a
 * volatile field, building it under a lock on this, and every DAO is constructed with this
 * database as its only argument.
 */
package de.zaldaria.launcher.data.local;

import de.zaldaria.launcher.theme.ThemeDetailsDaoImpl;
import de.zaldaria.launcher.theme.ThemeDataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each of the seven DAO fields starts null and is set once by its getter. Their names differ
     * from the types they hold, so this one, themeDao, caches the LocalCategoryDao. Volatile lets
     * a getter's unlocked first check see an instance that another thread stored under the lock.
     */
    private volatile LocalCategoryDao themeDao;

    /**
     * Caches the StoreItemDao that getStoreItemDao returns.
     */
    private volatile StoreItemDao themeStateDao;

    private volatile ThemeDataSource storeItemDao;

    /**
     * Caches the StoreItemToCategoryDao, built as a StoreItemToCategoryMappingDaoImpl.
     */
    private volatile StoreItemToCategoryDao themeDetailsDao;

    /**
     * Caches the ThemeStateDao, built as a ThemeStateDaoImpl.
     */
    private volatile ThemeStateDao partnerDao;

    /**
     * Caches the StoreItemToTypeDao, built as a StoreItemToTypeMappingDaoImpl.
     */
    private volatile StoreItemToTypeDao partnerStructDao;

    /**
     * Caches the PartnerDao, built as a PartnerStructDaoImpl.
     */
    private volatile PartnerDao storeItemToCategoryMappingDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // Two hash strings follow the delegate. The first is the same literal that createAllTables
        // writes into room_master_table, so a file created here carries the identity value the
        // helper compares against when it opens the file later.
        final androidx.room.RoomOpenHelper _openHelper = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(32) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // createAllTables runs on a new file. IF NOT EXISTS leaves a table that already
                // exists untouched. Category, StoreItem, ThemeDetails, ThemeState and
                // PartnerStruct take their id from the inserted row instead of generating one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // In StoreItem only bannerImageUrl lacks NOT NULL, which matches the single false
                // not-null flag among its columns in onValidateSchema. The two must be changed
                // together.
                db.execSQL("CREATE TABLE IF NOT EXISTS `StoreItem` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `bannerImageUrl` TEXT, `lockScreenImageUrl` TEXT NOT NULL, `homeScreenImageUrl` TEXT NOT NULL, `iconPackImageUrl` TEXT NOT NULL, `logoImageUrl` TEXT NOT NULL, `currency` TEXT NOT NULL, `price` INTEGER NOT NULL, `rating` REAL NOT NULL, `partnerId` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeDetails` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `copyright` TEXT, `homeScreenWallpaperImageUrl` TEXT NOT NULL, `lockScreenImageUrl` TEXT NOT NULL, `homeScreenImageUrl` TEXT NOT NULL, `iconPackImageUrl` TEXT NOT NULL, `logoImageUrl` TEXT NOT NULL, `currency` TEXT NOT NULL, `googleIabSku` TEXT NOT NULL, `samsungThemePackage` TEXT, `samsungContentId` TEXT, `partnerId` INTEGER NOT NULL, `numberOfDownloads` INTEGER NOT NULL, `numberOfRatings` INTEGER NOT NULL, `userRating` INTEGER NOT NULL, `averageRating` REAL NOT NULL, `price` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `useSamsungThemeStore` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // ThemeState is keyed by themeId, so it holds at most one row per theme id, and
                // inserting a second row for the same id conflicts with the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeState` (`themeId` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`themeId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PartnerStruct` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `motto` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The mapping tables generate their own row id with AUTOINCREMENT and use a unique
                // index to keep each (storeItemId, categoryId) pair once. Inserting a pair that is
                // already present violates the index, even though the row id would differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `StoreItemToCategoryMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeItemId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_StoreItemToCategoryMapping_storeItemId_categoryId` ON `StoreItemToCategoryMapping` (`storeItemId`, `categoryId`)");
                // Same layout as the category mapping: the unique index lets a store item appear
                // once per downloadedViaType value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `StoreItemToTypeMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeItemId` INTEGER NOT NULL, `downloadedViaType` TEXT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_StoreItemToTypeMapping_storeItemId_downloadedViaType` ON `StoreItemToTypeMapping` (`storeItemId`, `downloadedViaType`)");
                // room_master_table stores the schema identity string. INSERT OR REPLACE keeps one
                // row under its fixed id and overwrites it if the statement runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a4f40c4ef23e5625d2369ba03aa4ec0')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Drops the seven tables in the order they are created, then reports a destructive
                // migration to every registered callback. room_master_table is not dropped here.
                db.execSQL("DROP TABLE IF EXISTS `Category`");
                db.execSQL("DROP TABLE IF EXISTS `StoreItem`");
                db.execSQL("DROP TABLE IF EXISTS `ThemeDetails`");
                db.execSQL("DROP TABLE IF EXISTS `ThemeState`");
                db.execSQL("DROP TABLE IF EXISTS `PartnerStruct`");
                db.execSQL("DROP TABLE IF EXISTS `StoreItemToCategoryMapping`");
                db.execSQL("DROP TABLE IF EXISTS `StoreItemToTypeMapping`");
                // mCallbacks may be null when no callback was registered. The size is read once
                // before the loop starts.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The tables already exist from createAllTables; this step only forwards the
                // creation event to the registered callbacks.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before the user callbacks run, so
                // a callback that queries or observes through this database finds both ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Removes FTS sync triggers from the file before a migration runs. The
                // shadow-table map in createInvalidationTracker is empty, so no table here is
                // registered as FTS.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Validation checks the seven tables in the order below and returns at the first
                // mismatch, so a file with two differing tables reports only the earlier one. Each
                // Column takes a name, an SQL type, a not-null flag and a primary-key position (1
                // for the key column, 0 otherwise), then no default and a last argument that is 1
                // throughout. Each map's initial capacity equals its column count, which is 2
                // here.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCategory = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                _columnsCategory.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCategory.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesCategory = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoCategory = new androidx.room.util.TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                // TableInfo.read loads the columns, foreign keys and indices that SQLite reports
                // for the table. equals compares them with the expected description built above.
                final androidx.room.util.TableInfo _existingCategory = androidx.room.util.TableInfo.read(db, "Category");
                if (! _infoCategory.equals(_existingCategory)) {
                    // The failure message names the table and its entity class and prints both
                    // descriptions, so the column or index that differs can be read from it.
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "Category(de.zaldaria.launcher.data.models.Category).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // StoreItem expects 13 columns. bannerImageUrl is the only one with not-null
                // false, so changing that flag here without changing the CREATE statement makes
                // validation fail.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStoreItem = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
                _columnsStoreItem.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItem.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("bannerImageUrl", new androidx.room.util.TableInfo.Column("bannerImageUrl", "TEXT", false, 0, null, 1));
                _columnsStoreItem.put("lockScreenImageUrl", new androidx.room.util.TableInfo.Column("lockScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("homeScreenImageUrl", new androidx.room.util.TableInfo.Column("homeScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("iconPackImageUrl", new androidx.room.util.TableInfo.Column("iconPackImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("logoImageUrl", new androidx.room.util.TableInfo.Column("logoImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("currency", new androidx.room.util.TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("price", new androidx.room.util.TableInfo.Column("price", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("rating", new androidx.room.util.TableInfo.Column("rating", "REAL", true, 0, null, 1));
                _columnsStoreItem.put("partnerId", new androidx.room.util.TableInfo.Column("partnerId", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("purchased", new androidx.room.util.TableInfo.Column("purchased", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStoreItem = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesStoreItem = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoStoreItem = new androidx.room.util.TableInfo("StoreItem", _columnsStoreItem, _foreignKeysStoreItem, _indicesStoreItem);
                final androidx.room.util.TableInfo _existingStoreItem = androidx.room.util.TableInfo.read(db, "StoreItem");
                if (! _infoStoreItem.equals(_existingStoreItem)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "StoreItem(de.zaldaria.launcher.data.models.StoreItem).\n"
                            + " Expected:\n" + _infoStoreItem + "\n"
                            + " Found:\n" + _existingStoreItem);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsThemeDetails = new HashMap<String, androidx.room.util.TableInfo.Column>(22);
                _columnsThemeDetails.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsThemeDetails.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("copyright", new androidx.room.util.TableInfo.Column("copyright", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("homeScreenWallpaperImageUrl", new androidx.room.util.TableInfo.Column("homeScreenWallpaperImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("lockScreenImageUrl", new androidx.room.util.TableInfo.Column("lockScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("homeScreenImageUrl", new androidx.room.util.TableInfo.Column("homeScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("iconPackImageUrl", new androidx.room.util.TableInfo.Column("iconPackImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("logoImageUrl", new androidx.room.util.TableInfo.Column("logoImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("currency", new androidx.room.util.TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("googleIabSku", new androidx.room.util.TableInfo.Column("googleIabSku", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("samsungThemePackage", new androidx.room.util.TableInfo.Column("samsungThemePackage", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("samsungContentId", new androidx.room.util.TableInfo.Column("samsungContentId", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("partnerId", new androidx.room.util.TableInfo.Column("partnerId", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("numberOfDownloads", new androidx.room.util.TableInfo.Column("numberOfDownloads", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("numberOfRatings", new androidx.room.util.TableInfo.Column("numberOfRatings", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("userRating", new androidx.room.util.TableInfo.Column("userRating", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("averageRating", new androidx.room.util.TableInfo.Column("averageRating", "REAL", true, 0, null, 1));
                _columnsThemeDetails.put("price", new androidx.room.util.TableInfo.Column("price", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("purchased", new androidx.room.util.TableInfo.Column("purchased", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("useSamsungThemeStore", new androidx.room.util.TableInfo.Column("useSamsungThemeStore", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysThemeDetails = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesThemeDetails = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoThemeDetails = new androidx.room.util.TableInfo("ThemeDetails", _columnsThemeDetails, _foreignKeysThemeDetails, _indicesThemeDetails);
                final androidx.room.util.TableInfo _existingThemeDetails = androidx.room.util.TableInfo.read(db, "ThemeDetails");
                if (! _infoThemeDetails.equals(_existingThemeDetails)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "ThemeDetails(de.zaldaria.launcher.data.models.ThemeDetails).\n"
                            + " Expected:\n" + _infoThemeDetails + "\n"
                            + " Found:\n" + _existingThemeDetails);
                }
                // ThemeState's primary key is themeId at position 1; this table has no id column.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsThemeState = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsThemeState.put("themeId", new androidx.room.util.TableInfo.Column("themeId", "INTEGER", true, 1, null, 1));
                _columnsThemeState.put("downloadId", new androidx.room.util.TableInfo.Column("downloadId", "INTEGER", true, 0, null, 1));
                _columnsThemeState.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysThemeState = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesThemeState = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoThemeState = new androidx.room.util.TableInfo("ThemeState", _columnsThemeState, _foreignKeysThemeState, _indicesThemeState);
                final androidx.room.util.TableInfo _existingThemeState = androidx.room.util.TableInfo.read(db, "ThemeState");
                if (! _infoThemeState.equals(_existingThemeState)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "ThemeState(de.zaldaria.launcher.data.models.ThemeState).\n"
                            + " Expected:\n" + _infoThemeState + "\n"
                            + " Found:\n" + _existingThemeState);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPartnerStruct = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
                _columnsPartnerStruct.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPartnerStruct.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPartnerStruct.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
                _columnsPartnerStruct.put("motto", new androidx.room.util.TableInfo.Column("motto", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPartnerStruct = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesPartnerStruct = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoPartnerStruct = new androidx.room.util.TableInfo("PartnerStruct", _columnsPartnerStruct, _foreignKeysPartnerStruct, _indicesPartnerStruct);
                final androidx.room.util.TableInfo _existingPartnerStruct = androidx.room.util.TableInfo.read(db, "PartnerStruct");
                if (! _infoPartnerStruct.equals(_existingPartnerStruct)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "PartnerStruct(de.zaldaria.launcher.data.models.PartnerStruct).\n"
                            + " Expected:\n" + _infoPartnerStruct + "\n"
                            + " Found:\n" + _existingPartnerStruct);
                }
                // Each mapping table lists no foreign keys and exactly one index. That index must
                // match its CREATE UNIQUE INDEX statement in name, uniqueness and column order,
                // here storeItemId and then categoryId.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStoreItemToCategoryMapping = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsStoreItemToCategoryMapping.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItemToCategoryMapping.put("storeItemId", new androidx.room.util.TableInfo.Column("storeItemId", "INTEGER", true, 0, null, 1));
                _columnsStoreItemToCategoryMapping.put("categoryId", new androidx.room.util.TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStoreItemToCategoryMapping = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesStoreItemToCategoryMapping = new HashSet<androidx.room.util.TableInfo.Index>(1);
                _indicesStoreItemToCategoryMapping.add(new androidx.room.util.TableInfo.Index("index_StoreItemToCategoryMapping_storeItemId_categoryId", true, Arrays.asList("storeItemId","categoryId")));
                final androidx.room.util.TableInfo _infoStoreItemToCategoryMapping = new androidx.room.util.TableInfo("StoreItemToCategoryMapping", _columnsStoreItemToCategoryMapping, _foreignKeysStoreItemToCategoryMapping, _indicesStoreItemToCategoryMapping);
                final androidx.room.util.TableInfo _existingStoreItemToCategoryMapping = androidx.room.util.TableInfo.read(db, "StoreItemToCategoryMapping");
                if (! _infoStoreItemToCategoryMapping.equals(_existingStoreItemToCategoryMapping)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "StoreItemToCategoryMapping(de.zaldaria.launcher.data.models.StoreItemToCategoryMapping).\n"
                            + " Expected:\n" + _infoStoreItemToCategoryMapping + "\n"
                            + " Found:\n" + _existingStoreItemToCategoryMapping);
                }
                // Checked the same way, with the unique index on storeItemId and then
                // downloadedViaType.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStoreItemToTypeMapping = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsStoreItemToTypeMapping.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItemToTypeMapping.put("storeItemId", new androidx.room.util.TableInfo.Column("storeItemId", "INTEGER", true, 0, null, 1));
                _columnsStoreItemToTypeMapping.put("downloadedViaType", new androidx.room.util.TableInfo.Column("downloadedViaType", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStoreItemToTypeMapping = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesStoreItemToTypeMapping = new HashSet<androidx.room.util.TableInfo.Index>(1);
                _indicesStoreItemToTypeMapping.add(new androidx.room.util.TableInfo.Index("index_StoreItemToTypeMapping_storeItemId_downloadedViaType", true, Arrays.asList("storeItemId","downloadedViaType")));
                final androidx.room.util.TableInfo _infoStoreItemToTypeMapping = new androidx.room.util.TableInfo("StoreItemToTypeMapping", _columnsStoreItemToTypeMapping, _foreignKeysStoreItemToTypeMapping, _indicesStoreItemToTypeMapping);
                final androidx.room.util.TableInfo _existingStoreItemToTypeMapping = androidx.room.util.TableInfo.read(db, "StoreItemToTypeMapping");
                if (! _infoStoreItemToTypeMapping.equals(_existingStoreItemToTypeMapping)) {
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "StoreItemToTypeMapping(de.zaldaria.launcher.data.models.StoreItemToTypeMapping).\n"
                            + " Expected:\n" + _infoStoreItemToTypeMapping + "\n"
                            + " Found:\n" + _existingStoreItemToTypeMapping);
                }
                // Reached only when all seven tables matched their expected descriptions.
                return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing runs after a migration.
            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            }
        }, "0a4f40c4ef23e5625d2369ba03aa4ec0", "694bf8bde6949dab42d86ab6cdcbef16");
        // The RoomOpenHelper becomes the callback of the SQLite helper that the configured factory
        // builds under the configured file name. Opening that helper is what drives the delegate
        // methods above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no FTS shadow tables and no views. The seven names
        // given are the only tables whose changes the tracker reports, so a table left out here
        // would never notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "Category","StoreItem","ThemeDetails","ThemeState","PartnerStruct","StoreItemToCategoryMapping","StoreItemToTypeMapping");
    }

    /**
     * Empties all seven tables in one transaction, then checkpoints and vacuums the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was configured to allow
        // queries there.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The seven deletes commit together. If one of them throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every delete made so far.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Category`");
            _db.execSQL("DELETE FROM `StoreItem`");
            _db.execSQL("DELETE FROM `ThemeDetails`");
            _db.execSQL("DELETE FROM `ThemeState`");
            _db.execSQL("DELETE FROM `PartnerStruct`");
            _db.execSQL("DELETE FROM `StoreItemToCategoryMapping`");
            _db.execSQL("DELETE FROM `StoreItemToTypeMapping`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The finally block runs whether the deletes committed or rolled back. The
            // checkpoint's cursor is closed at once because only its side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. It is skipped when this call ran within
            // an outer transaction that is still open after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocalCategoryDao getLocalCategoryDao() {
        // Double-checked locking. The unlocked read of the volatile field serves every call after
        // the first. The second null check under the lock stops two threads that both saw null
        // from building two instances.
        if (themeDao != null) {
            return themeDao;
        } else {
            synchronized(this) {
                if(themeDao == null) {
                    // The DAO is constructed with this database as its only argument, like every
                    // DAO in this class.
                    themeDao = new CategoryDaoImpl(this);
                }
                return themeDao;
            }
        }
    }

    @Override
    public StoreItemDao getStoreItemDao() {
        if (themeStateDao != null) {
            return themeStateDao;
        } else {
            // Locks on this, the same monitor the other getters use. Building one DAO therefore
            // briefly blocks callers of any getter whose DAO is not cached yet.
            synchronized(this) {
                if(themeStateDao == null) {
                    themeStateDao = new StoreItemDaoImpl(this);
                }
                return themeStateDao;
            }
        }
    }

    /**
     * Returns a ThemeDetailsDaoImpl typed as ThemeDataSource, cached in the field named storeItemDao.
     */
    @Override
    public ThemeDataSource getThemeDataSource() {
        if (storeItemDao != null) {
            return storeItemDao;
        } else {
            synchronized(this) {
                if(storeItemDao == null) {
                    storeItemDao = new ThemeDetailsDaoImpl(this);
                }
                return storeItemDao;
            }
        }
    }

    @Override
    public StoreItemToCategoryDao getStoreItemToCategoryDao() {
        if (themeDetailsDao != null) {
            return themeDetailsDao;
        } else {
            synchronized(this) {
                // The category-mapping DAO is cached in the field named themeDetailsDao.
                if(themeDetailsDao == null) {
                    themeDetailsDao = new StoreItemToCategoryMappingDaoImpl(this);
                }
                return themeDetailsDao;
            }
        }
    }

    @Override
    public ThemeStateDao getThemeStateDao() {
        // Same pattern; the field named partnerDao holds the ThemeStateDao.
        if (partnerDao != null) {
            return partnerDao;
        } else {
            synchronized(this) {
                if(partnerDao == null) {
                    partnerDao = new ThemeStateDaoImpl(this);
                }
                return partnerDao;
            }
        }
    }

    @Override
    public StoreItemToTypeDao getStoreItemToTypeDao() {
        if (partnerStructDao != null) {
            return partnerStructDao;
        } else {
            synchronized(this) {
                if(partnerStructDao == null) {
                    // The type-mapping DAO is built as StoreItemToTypeMappingDaoImpl and cached in
                    // partnerStructDao.
                    partnerStructDao = new StoreItemToTypeMappingDaoImpl(this);
                }
                return partnerStructDao;
            }
        }
    }

    @Override
    public PartnerDao getPartnerDao() {
        if (storeItemToCategoryMappingDao != null) {
            return storeItemToCategoryMappingDao;
        } else {
            synchronized(this) {
                if(storeItemToCategoryMappingDao == null) {
                    // The PartnerDao is a PartnerStructDaoImpl cached in the field named
                    // storeItemToCategoryMappingDao. The code shown writes each of the seven
                    // fields only inside these synchronized blocks.
                    storeItemToCategoryMappingDao = new PartnerStructDaoImpl(this);
                }
                return storeItemToCategoryMappingDao;
            }
        }
    }
}
