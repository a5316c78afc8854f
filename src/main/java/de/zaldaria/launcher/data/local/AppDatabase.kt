package de.zaldaria.launcher.data.local

import androidx.room.RoomDatabase

import de.zaldaria.launcher.theme.ThemeDataSource

/**
 * Room database; each abstract getter hands out the DAO for one table group.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getLocalCategoryDao(): LocalCategoryDao
    abstract fun getStoreItemDao(): StoreItemDao
    /**
     * The name says statistics but the return type is ThemeDataSource.
     */
    abstract fun getStatisticsDao(): ThemeDataSource
    abstract fun getThemeStateDao(): ThemeStateDao
    abstract fun getPartnerDao(): PartnerDao
    abstract fun getStoreItemToCategoryDao(): StoreItemToCategoryDao
    abstract fun getStoreItemToTypeDao(): StoreItemToTypeDao
}
