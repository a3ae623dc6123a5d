/*
 * Holds one shared Room database of User rows, built lazily by getInstance under double-checked
 * locking. Opening a version 1 database runs MIGRATION_1_2, which adds a srpName column, and a
 * version with no migration path is dropped and rebuilt empty.
 */
package com.telvolia.srpmodule.android.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(entities = [User::class], version = 2, exportSchema = false)
abstract class UserRoom : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A NOT NULL column needs a default so existing rows can be filled, and every one
                // of them gets 'SRP'.
                database.execSQL("ALTER TABLE 'user_table' ADD COLUMN 'srpName' TEXT  NOT NULL DEFAULT 'SRP'");
            }
        }

        @Volatile
        private var INSTANCE: UserRoom? = null

        fun getInstance(context: Context, scope: CoroutineScope): UserRoom {
            // The first read skips the lock once the instance exists, and the second read inside
            // synchronized keeps two threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: buildDatabase(context, scope)
                INSTANCE = instance
                INSTANCE!!
            }
        }

        private fun buildDatabase(context: Context, scope: CoroutineScope) =
            Room.databaseBuilder(
                context.applicationContext,
                UserRoom::class.java,
                "user-db"
            ).fallbackToDestructiveMigration().addMigrations(MIGRATION_1_2)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        INSTANCE?.let { scope.launch(Dispatchers.IO) {} }
                    }
                }).build()

    }

}
