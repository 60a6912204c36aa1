/*
 * One row of notification_entity: a nullable integer primary key and nullable title, message and
 * date text columns.
 */
package com.app.urbanseva.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_entity")
data class NotificationEntity (
    @PrimaryKey   @ColumnInfo(name = "id") val uid: Int?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "message") val message: String?,
    @ColumnInfo(name = "date") val date: String?
)
