/*
 * Room database that stores the store's categories, items, theme details and states, partners, and
 * the two item-mapping tables, and hands out one DAO for each concern.
 */
package de.zaldaria.launcher.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import de.zaldaria.launcher.data.models.Category
import de.zaldaria.launcher.data.models.PartnerStruct
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.StoreItemToCategoryMapping
import de.zaldaria.launcher.data.models.StoreItemToTypeMapping
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.theme.ThemeDataSource

/**
 * The version must be raised whenever any listed entity's schema changes, because Room refuses to
 * open an existing database whose schema no longer matches its version.
 */
@Database(entities = [Category::class, StoreItem::class, ThemeDetails::class, ThemeState::class, PartnerStruct::class,
    StoreItemToCategoryMapping::class, StoreItemToTypeMapping::class], version = 32)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getLocalCategoryDao(): LocalCategoryDao
    abstract fun getStoreItemDao(): StoreItemDao
    abstract fun getThemeDataSource(): ThemeDataSource
    abstract fun getThemeStateDao(): ThemeStateDao
    abstract fun getPartnerDao(): PartnerDao
    abstract fun getStoreItemToCategoryDao(): StoreItemToCategoryDao
    abstract fun getStoreItemToTypeDao(): StoreItemToTypeDao
}
