/*
 * Declares the Room database for the earthquake, emergency contact and safety instruction tables
 * and hands out one shared instance, built on first request, whose single DAO serves all three
 * tables.
 */
package com.jalriro.app.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalriro.app.data.local.dao.EarthquakeDao
import com.jalriro.app.data.local.entity.EarthquakeEntity
import com.jalriro.app.data.local.entity.EmergencyContactEntity
import com.jalriro.app.data.local.entity.SafetyInstructionEntity
import com.jalriro.app.util.Constants

@Database(
    entities = [EarthquakeEntity::class, EmergencyContactEntity::class, SafetyInstructionEntity::class],
    version = 1,
    exportSchema = false
)
abstract class JalriRoDatabase : RoomDatabase() {

    abstract fun earthquakeDao(): EarthquakeDao

    companion object {
        @Volatile private var INSTANCE: JalriRoDatabase? = null

        fun getInstance(context: Context): JalriRoDatabase =
            INSTANCE ?: synchronized(this) {
                // The lock and this second null check mean that two threads which both saw null
                // still build only one database. With no migrations, a version change drops and
                // rebuilds the tables, so stored rows are lost.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    JalriRoDatabase::class.java,
                    Constants.DB_NAME
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
