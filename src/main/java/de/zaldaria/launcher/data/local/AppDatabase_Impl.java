package de.zaldaria.launcher.data.local;

import de.zaldaria.launcher.theme.PartnerDaoImpl;
import de.zaldaria.launcher.theme.ThemeDataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation: creates, validates and drops the seven tables and hands out one
 * lazily built DAO per type.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Field names do not match their DAO types; go by the declared type and the getter that
     * returns each field.
     */
    private volatile LocalCategoryDao themeDao;

    private volatile StoreItemDao themeStateDao;

    private volatile ThemeDataSource storeItemDao;

    private volatile StoreItemToCategoryDao themeDetailsDao;

    private volatile ThemeStateDao partnerDao;

    private volatile StoreItemToTypeDao partnerStructDao;

    /**
     * This field holds the PartnerDao built from PartnerStructDaoImpl, despite its name.
     */
    private volatile PartnerDao storeItemToCategoryMappingDao;

    @Override
    protected androidx.j.a.c_2 b(androidx.room.a_2 config) {
        // The argument 32 is the schema version; changing the tables requires raising it and
        // updating both hashes passed at the end.
        final androidx.room.k _openHelper = new androidx.room.k(config, new androidx.room.k.a_2(32) {
            @Override
            public void b(androidx.j.a.b_2 db) {
                // Tables are created with IF NOT EXISTS, so running this on a partially created
                // database does not fail.
                db.c("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.c("CREATE TABLE IF NOT EXISTS `StoreItem` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `bannerImageUrl` TEXT, `lockScreenImageUrl` TEXT NOT NULL, `homeScreenImageUrl` TEXT NOT NULL, `iconPackImageUrl` TEXT NOT NULL, `logoImageUrl` TEXT NOT NULL, `currency` TEXT NOT NULL, `price` INTEGER NOT NULL, `rating` REAL NOT NULL, `partnerId` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.c("CREATE TABLE IF NOT EXISTS `ThemeDetails` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `copyright` TEXT, `homeScreenWallpaperImageUrl` TEXT NOT NULL, `lockScreenImageUrl` TEXT NOT NULL, `homeScreenImageUrl` TEXT NOT NULL, `iconPackImageUrl` TEXT NOT NULL, `logoImageUrl` TEXT NOT NULL, `currency` TEXT NOT NULL, `googleIabSku` TEXT NOT NULL, `samsungThemePackage` TEXT, `samsungContentId` TEXT, `partnerId` INTEGER NOT NULL, `numberOfDownloads` INTEGER NOT NULL, `numberOfRatings` INTEGER NOT NULL, `userRating` INTEGER NOT NULL, `averageRating` REAL NOT NULL, `price` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `useSamsungThemeStore` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.c("CREATE TABLE IF NOT EXISTS `ThemeState` (`themeId` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`themeId`))");
                db.c("CREATE TABLE IF NOT EXISTS `PartnerStruct` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `motto` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The mapping tables use an autoincrement surrogate id; uniqueness of the real
                // pair is enforced by the index that follows.
                db.c("CREATE TABLE IF NOT EXISTS `StoreItemToCategoryMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeItemId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL)");
                // The unique index rejects a second row for the same storeItemId and categoryId
                // pair.
                db.c("CREATE UNIQUE INDEX IF NOT EXISTS `index_StoreItemToCategoryMapping_storeItemId_categoryId` ON `StoreItemToCategoryMapping` (`storeItemId`, `categoryId`)");
                db.c("CREATE TABLE IF NOT EXISTS `StoreItemToTypeMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeItemId` INTEGER NOT NULL, `downloadedViaType` TEXT NOT NULL)");
                // Same rule for the type mapping: one row per storeItemId and downloadedViaType.
                db.c("CREATE UNIQUE INDEX IF NOT EXISTS `index_StoreItemToTypeMapping_storeItemId_downloadedViaType` ON `StoreItemToTypeMapping` (`storeItemId`, `downloadedViaType`)");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash Room compares on open; it must equal the first
                // hash passed to the open helper below.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a4f40c4ef23e5625d2369ba03aa4ec0')");
            }

            // Drops every table, then notifies each registered callback; the tables are recreated
            // afterwards from scratch, losing stored data.
            @Override
            public void a(androidx.j.a.b_2 db) {
                db.c("DROP TABLE IF EXISTS `Category`");
                db.c("DROP TABLE IF EXISTS `StoreItem`");
                db.c("DROP TABLE IF EXISTS `ThemeDetails`");
                db.c("DROP TABLE IF EXISTS `ThemeState`");
                db.c("DROP TABLE IF EXISTS `PartnerStruct`");
                db.c("DROP TABLE IF EXISTS `StoreItemToCategoryMapping`");
                db.c("DROP TABLE IF EXISTS `StoreItemToTypeMapping`");
                // The callback list may be null when none were registered, so every loop over it
                // is guarded.
                if (AppDatabase_Impl.this.c != null) {
                    final int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i).c(db);
                    }
                }
            }

            @Override
            protected void d(androidx.j.a.b_2 db) {
                if (AppDatabase_Impl.this.c != null) {
                    final int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i).a(db);
                    }
                }
            }

            // The database reference is stored before callbacks run, so callbacks can already use
            // this database.
            @Override
            public void c(androidx.j.a.b_2 db) {
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.a(db);
                if (AppDatabase_Impl.this.c != null) {
                    final int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i).b(db);
                    }
                }
            }

            @Override
            public void g(androidx.j.a.b_2 db) {
                androidx.room.b.c_2.a(db);
            }

            // Validates the on-disk schema table by table and stops at the first mismatch; the
            // result message names the table with expected and found layouts.
            @Override
            protected androidx.room.k.b_2 f(androidx.j.a.b_2 db) {
                final HashMap<String, androidx.room.b.f.a_2> _columnsCategory = new HashMap<String, androidx.room.b.f.a_2>(2);
                // The true flag marks the column NOT NULL and 1 its position in the primary key; 0
                // means not part of the key.
                _columnsCategory.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCategory.put("name", new androidx.room.b.f.a_2("name", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysCategory = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesCategory = new HashSet<androidx.room.b.f.d>(0);
                final androidx.room.b.f _infoCategory = new androidx.room.b.f("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final androidx.room.b.f _existingCategory = androidx.room.b.f.a(db, "Category");
                if (! _infoCategory.equals(_existingCategory)) {
                    return new androidx.room.k.b_2(false, "Category(de.zaldaria.launcher.data.models.Category).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // The initial capacity 13 matches the number of StoreItem columns; adding a column
                // here requires the same column in the CREATE statement above.
                final HashMap<String, androidx.room.b.f.a_2> _columnsStoreItem = new HashMap<String, androidx.room.b.f.a_2>(13);
                _columnsStoreItem.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItem.put("name", new androidx.room.b.f.a_2("name", "TEXT", true, 0, null, 1));
                // bannerImageUrl is the only nullable StoreItem column, matching its CREATE
                // statement without NOT NULL.
                _columnsStoreItem.put("bannerImageUrl", new androidx.room.b.f.a_2("bannerImageUrl", "TEXT", false, 0, null, 1));
                _columnsStoreItem.put("lockScreenImageUrl", new androidx.room.b.f.a_2("lockScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("homeScreenImageUrl", new androidx.room.b.f.a_2("homeScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("iconPackImageUrl", new androidx.room.b.f.a_2("iconPackImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("logoImageUrl", new androidx.room.b.f.a_2("logoImageUrl", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("currency", new androidx.room.b.f.a_2("currency", "TEXT", true, 0, null, 1));
                _columnsStoreItem.put("price", new androidx.room.b.f.a_2("price", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("rating", new androidx.room.b.f.a_2("rating", "REAL", true, 0, null, 1));
                _columnsStoreItem.put("partnerId", new androidx.room.b.f.a_2("partnerId", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("purchased", new androidx.room.b.f.a_2("purchased", "INTEGER", true, 0, null, 1));
                _columnsStoreItem.put("type", new androidx.room.b.f.a_2("type", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysStoreItem = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesStoreItem = new HashSet<androidx.room.b.f.d>(0);
                final androidx.room.b.f _infoStoreItem = new androidx.room.b.f("StoreItem", _columnsStoreItem, _foreignKeysStoreItem, _indicesStoreItem);
                final androidx.room.b.f _existingStoreItem = androidx.room.b.f.a(db, "StoreItem");
                if (! _infoStoreItem.equals(_existingStoreItem)) {
                    return new androidx.room.k.b_2(false, "StoreItem(de.zaldaria.launcher.data.models.StoreItem).\n"
                            + " Expected:\n" + _infoStoreItem + "\n"
                            + " Found:\n" + _existingStoreItem);
                }
                final HashMap<String, androidx.room.b.f.a_2> _columnsThemeDetails = new HashMap<String, androidx.room.b.f.a_2>(22);
                _columnsThemeDetails.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsThemeDetails.put("name", new androidx.room.b.f.a_2("name", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("description", new androidx.room.b.f.a_2("description", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("copyright", new androidx.room.b.f.a_2("copyright", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("homeScreenWallpaperImageUrl", new androidx.room.b.f.a_2("homeScreenWallpaperImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("lockScreenImageUrl", new androidx.room.b.f.a_2("lockScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("homeScreenImageUrl", new androidx.room.b.f.a_2("homeScreenImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("iconPackImageUrl", new androidx.room.b.f.a_2("iconPackImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("logoImageUrl", new androidx.room.b.f.a_2("logoImageUrl", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("currency", new androidx.room.b.f.a_2("currency", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("googleIabSku", new androidx.room.b.f.a_2("googleIabSku", "TEXT", true, 0, null, 1));
                _columnsThemeDetails.put("samsungThemePackage", new androidx.room.b.f.a_2("samsungThemePackage", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("samsungContentId", new androidx.room.b.f.a_2("samsungContentId", "TEXT", false, 0, null, 1));
                _columnsThemeDetails.put("partnerId", new androidx.room.b.f.a_2("partnerId", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("numberOfDownloads", new androidx.room.b.f.a_2("numberOfDownloads", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("numberOfRatings", new androidx.room.b.f.a_2("numberOfRatings", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("userRating", new androidx.room.b.f.a_2("userRating", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("averageRating", new androidx.room.b.f.a_2("averageRating", "REAL", true, 0, null, 1));
                _columnsThemeDetails.put("price", new androidx.room.b.f.a_2("price", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("purchased", new androidx.room.b.f.a_2("purchased", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("useSamsungThemeStore", new androidx.room.b.f.a_2("useSamsungThemeStore", "INTEGER", true, 0, null, 1));
                _columnsThemeDetails.put("type", new androidx.room.b.f.a_2("type", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysThemeDetails = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesThemeDetails = new HashSet<androidx.room.b.f.d>(0);
                final androidx.room.b.f _infoThemeDetails = new androidx.room.b.f("ThemeDetails", _columnsThemeDetails, _foreignKeysThemeDetails, _indicesThemeDetails);
                final androidx.room.b.f _existingThemeDetails = androidx.room.b.f.a(db, "ThemeDetails");
                if (! _infoThemeDetails.equals(_existingThemeDetails)) {
                    return new androidx.room.k.b_2(false, "ThemeDetails(de.zaldaria.launcher.data.models.ThemeDetails).\n"
                            + " Expected:\n" + _infoThemeDetails + "\n"
                            + " Found:\n" + _existingThemeDetails);
                }
                final HashMap<String, androidx.room.b.f.a_2> _columnsThemeState = new HashMap<String, androidx.room.b.f.a_2>(3);
                _columnsThemeState.put("themeId", new androidx.room.b.f.a_2("themeId", "INTEGER", true, 1, null, 1));
                _columnsThemeState.put("downloadId", new androidx.room.b.f.a_2("downloadId", "INTEGER", true, 0, null, 1));
                _columnsThemeState.put("status", new androidx.room.b.f.a_2("status", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysThemeState = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesThemeState = new HashSet<androidx.room.b.f.d>(0);
                final androidx.room.b.f _infoThemeState = new androidx.room.b.f("ThemeState", _columnsThemeState, _foreignKeysThemeState, _indicesThemeState);
                final androidx.room.b.f _existingThemeState = androidx.room.b.f.a(db, "ThemeState");
                if (! _infoThemeState.equals(_existingThemeState)) {
                    return new androidx.room.k.b_2(false, "ThemeState(de.zaldaria.launcher.data.models.ThemeState).\n"
                            + " Expected:\n" + _infoThemeState + "\n"
                            + " Found:\n" + _existingThemeState);
                }
                final HashMap<String, androidx.room.b.f.a_2> _columnsPartnerStruct = new HashMap<String, androidx.room.b.f.a_2>(4);
                _columnsPartnerStruct.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsPartnerStruct.put("name", new androidx.room.b.f.a_2("name", "TEXT", true, 0, null, 1));
                _columnsPartnerStruct.put("imageUrl", new androidx.room.b.f.a_2("imageUrl", "TEXT", true, 0, null, 1));
                _columnsPartnerStruct.put("motto", new androidx.room.b.f.a_2("motto", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysPartnerStruct = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesPartnerStruct = new HashSet<androidx.room.b.f.d>(0);
                final androidx.room.b.f _infoPartnerStruct = new androidx.room.b.f("PartnerStruct", _columnsPartnerStruct, _foreignKeysPartnerStruct, _indicesPartnerStruct);
                final androidx.room.b.f _existingPartnerStruct = androidx.room.b.f.a(db, "PartnerStruct");
                if (! _infoPartnerStruct.equals(_existingPartnerStruct)) {
                    return new androidx.room.k.b_2(false, "PartnerStruct(de.zaldaria.launcher.data.models.PartnerStruct).\n"
                            + " Expected:\n" + _infoPartnerStruct + "\n"
                            + " Found:\n" + _existingPartnerStruct);
                }
                final HashMap<String, androidx.room.b.f.a_2> _columnsStoreItemToCategoryMapping = new HashMap<String, androidx.room.b.f.a_2>(3);
                _columnsStoreItemToCategoryMapping.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItemToCategoryMapping.put("storeItemId", new androidx.room.b.f.a_2("storeItemId", "INTEGER", true, 0, null, 1));
                _columnsStoreItemToCategoryMapping.put("categoryId", new androidx.room.b.f.a_2("categoryId", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysStoreItemToCategoryMapping = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesStoreItemToCategoryMapping = new HashSet<androidx.room.b.f.d>(1);
                // The expected index must match name, uniqueness and column order of the CREATE
                // INDEX statement, or validation fails.
                _indicesStoreItemToCategoryMapping.add(new androidx.room.b.f.d("index_StoreItemToCategoryMapping_storeItemId_categoryId", true, Arrays.asList("storeItemId","categoryId")));
                final androidx.room.b.f _infoStoreItemToCategoryMapping = new androidx.room.b.f("StoreItemToCategoryMapping", _columnsStoreItemToCategoryMapping, _foreignKeysStoreItemToCategoryMapping, _indicesStoreItemToCategoryMapping);
                final androidx.room.b.f _existingStoreItemToCategoryMapping = androidx.room.b.f.a(db, "StoreItemToCategoryMapping");
                if (! _infoStoreItemToCategoryMapping.equals(_existingStoreItemToCategoryMapping)) {
                    return new androidx.room.k.b_2(false, "StoreItemToCategoryMapping(de.zaldaria.launcher.data.models.StoreItemToCategoryMapping).\n"
                            + " Expected:\n" + _infoStoreItemToCategoryMapping + "\n"
                            + " Found:\n" + _existingStoreItemToCategoryMapping);
                }
                final HashMap<String, androidx.room.b.f.a_2> _columnsStoreItemToTypeMapping = new HashMap<String, androidx.room.b.f.a_2>(3);
                _columnsStoreItemToTypeMapping.put("id", new androidx.room.b.f.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsStoreItemToTypeMapping.put("storeItemId", new androidx.room.b.f.a_2("storeItemId", "INTEGER", true, 0, null, 1));
                _columnsStoreItemToTypeMapping.put("downloadedViaType", new androidx.room.b.f.a_2("downloadedViaType", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.b.f.b_2> _foreignKeysStoreItemToTypeMapping = new HashSet<androidx.room.b.f.b_2>(0);
                final HashSet<androidx.room.b.f.d> _indicesStoreItemToTypeMapping = new HashSet<androidx.room.b.f.d>(1);
                // Same as the category mapping: the index name and column order must match the
                // CREATE statement exactly.
                _indicesStoreItemToTypeMapping.add(new androidx.room.b.f.d("index_StoreItemToTypeMapping_storeItemId_downloadedViaType", true, Arrays.asList("storeItemId","downloadedViaType")));
                final androidx.room.b.f _infoStoreItemToTypeMapping = new androidx.room.b.f("StoreItemToTypeMapping", _columnsStoreItemToTypeMapping, _foreignKeysStoreItemToTypeMapping, _indicesStoreItemToTypeMapping);
                final androidx.room.b.f _existingStoreItemToTypeMapping = androidx.room.b.f.a(db, "StoreItemToTypeMapping");
                if (! _infoStoreItemToTypeMapping.equals(_existingStoreItemToTypeMapping)) {
                    return new androidx.room.k.b_2(false, "StoreItemToTypeMapping(de.zaldaria.launcher.data.models.StoreItemToTypeMapping).\n"
                            + " Expected:\n" + _infoStoreItemToTypeMapping + "\n"
                            + " Found:\n" + _existingStoreItemToTypeMapping);
                }
                // Reached only when every table matches its expected layout.
                return new androidx.room.k.b_2(true, null);
            }

            @Override
            public void h(androidx.j.a.b_2 db) {
            }
        }, "0a4f40c4ef23e5625d2369ba03aa4ec0", "694bf8bde6949dab42d86ab6cdcbef16");
        // Builds the SQLite configuration from the Room config and this open helper; the factory
        // in config creates the actual helper.
        final androidx.j.a.c_2.b_2 _sqliteConfig = androidx.j.a.c_2.b_2.a(config.b).a(config.c).a(_openHelper).a();
        final androidx.j.a.c_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.f c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists every table Room tracks for change notifications; a new table must be added here
        // too, or observers of it will not be notified.
        return new androidx.room.f(this, _shadowTablesMap, _viewTables, "Category","StoreItem","ThemeDetails","ThemeState","PartnerStruct","StoreItemToCategoryMapping","StoreItemToTypeMapping");
    }

    /**
     * Double-checked lazy creation: the volatile read skips locking once set, and the second check
     * under the lock keeps two threads from building two DAOs.
     */
    @Override
    public LocalCategoryDao getLocalCategoryDao() {
        if (themeDao != null) {
            return themeDao;
        } else {
            synchronized(this) {
                if(themeDao == null) {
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
            synchronized(this) {
                if(themeStateDao == null) {
                    themeStateDao = new StoreItemDaoImpl(this);
                }
                return themeStateDao;
            }
        }
    }

    /**
     * Returns a PartnerDaoImpl typed as ThemeDataSource, cached in the field named storeItemDao.
     */
    @Override
    public ThemeDataSource getStatisticsDao() {
        if (storeItemDao != null) {
            return storeItemDao;
        } else {
            synchronized(this) {
                if(storeItemDao == null) {
                    storeItemDao = new PartnerDaoImpl(this);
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
                if(themeDetailsDao == null) {
                    themeDetailsDao = new StoreItemToCategoryMappingDaoImpl(this);
                }
                return themeDetailsDao;
            }
        }
    }

    @Override
    public ThemeStateDao getThemeStateDao() {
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
                    partnerStructDao = new StoreItemToTypeMappingDaoImpl(this);
                }
                return partnerStructDao;
            }
        }
    }

    /**
     * Builds a PartnerStructDaoImpl as the PartnerDao; the same double-checked locking on this
     * database instance applies.
     */
    @Override
    public PartnerDao getPartnerDao() {
        if (storeItemToCategoryMappingDao != null) {
            return storeItemToCategoryMappingDao;
        } else {
            synchronized(this) {
                if(storeItemToCategoryMappingDao == null) {
                    storeItemToCategoryMappingDao = new PartnerStructDaoImpl(this);
                }
                return storeItemToCategoryMappingDao;
            }
        }
    }
}
