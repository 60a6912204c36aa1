/*
 * Thin wrapper over NotificationDao: allNotification is fetched once at construction and follows
 * the table's rows, and insert forwards straight to the DAO.
 */
package com.app.urbanseva.repo

import androidx.lifecycle.LiveData

import com.app.urbanseva.database.NotificationDao
import com.app.urbanseva.database.NotificationEntity

class NotificationRepo(private val notificationDao: NotificationDao) {

    val allNotification: LiveData<List<NotificationEntity>> = notificationDao.getAllNotification()

    fun insert(notificationEntity: NotificationEntity){
        notificationDao.insert(notificationEntity)
    }

}
