/*
 * Gives one shared Room database for NavChannel rows, reached through channelDao(); getDatabase
 * builds it on the first call and stores it in INSTANCE, so every later call returns that same
 * object and ignores its name argument.
 */
package com.fenralia.app.xnav.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [NavChannel::class],
    version = 1, exportSchema = false
)
abstract class ChannelDatabase : RoomDatabase() {

    abstract fun channelDao(): ChannelDao

    companion object {
        @Volatile
        private var INSTANCE: ChannelDatabase? = null

        fun getDatabase(context: Context, name: String): ChannelDatabase {
            var instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    // For name "a" the file is people_database_a, built on the application context
                    // with queries allowed on the main thread.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        ChannelDatabase::class.java,
                        "people_database_$name"
                    )
                        .allowMainThreadQueries()
                        .build()

                    INSTANCE = instance
                }
            }
            return instance!!
        }

    }


}
