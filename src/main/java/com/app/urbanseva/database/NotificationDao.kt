/*
 * Room data-access interface for notification_entity: it reads every row as live data, inserts a
 * row as given, and deletes a row matched by its primary key.
 */
package com.app.urbanseva.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NotificationDao {

    @Query("SELECT * FROM notification_entity")
    fun getAllNotification(): LiveData<List<NotificationEntity>>

    @Insert
    fun insert(notificationEntity: NotificationEntity)

    @Delete
    fun deleteNotification(notificationEntity: NotificationEntity)

}
