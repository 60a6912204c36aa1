/*
 * Room database holding the notification table. getDatabase builds it on first use and caches it
 * in a volatile field, so later calls return the cached instance.
 */
package com.app.urbanseva.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class],version = 1)
abstract class NotificationDatabase : RoomDatabase() {

    abstract fun notificationDao() : NotificationDao

    companion object{

        @Volatile
        private var INSTANCE: NotificationDatabase? = null

        fun getDatabase(context: Context) : NotificationDatabase
        {
            val tempInstance = INSTANCE
            if (tempInstance!= null)
            {
                return tempInstance
            }
            synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    NotificationDatabase::class.java,
                    "notification_database"
                )
                    .allowMainThreadQueries()
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }

}
