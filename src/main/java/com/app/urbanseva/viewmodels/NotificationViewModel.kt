/*
 * Gives screens access to stored notifications and the Firebase token. At construction it builds a
 * NotificationRepo over the database DAO and a CommonRepo, and each method then forwards to one of
 * them.
 */
package com.app.urbanseva.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.app.urbanseva.database.NotificationDatabase
import com.app.urbanseva.database.NotificationEntity
import com.app.urbanseva.repo.CommonRepo
import com.app.urbanseva.repo.NotificationRepo

class NotificationViewModel(application: Application): AndroidViewModel(application) {
    private val notificationRepo: NotificationRepo
    private val commonRepo: CommonRepo
    private lateinit var allNotification: LiveData<List<NotificationEntity>>
    init {
        // The database is reached through the Application passed to this ViewModel rather than
        // through an Activity.
        val dao = NotificationDatabase.getDatabase(context = application).notificationDao()
        notificationRepo = NotificationRepo(dao)
        commonRepo = CommonRepo()
    }

    /**
     * Each call asks CommonRepo again, so an observer should hold on to the instance it gets back.
     */
    fun getFirebaseToken(): MutableLiveData<String>{
        return commonRepo.fetchFirebaseTokenId()
    }
    /**
     * Exposes the repository's allNotification LiveData unchanged.
     */
    fun getAllNotification() : LiveData<List<NotificationEntity>>{
        return notificationRepo.allNotification
    }
    /**
     * The write is handed straight to NotificationRepo, and no threading is added here.
     */
    fun insert(notificationEntity: NotificationEntity) {
        notificationRepo.insert(notificationEntity)
    }
}
