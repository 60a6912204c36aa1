/*
 * Handles incoming Firebase pushes. Each push with a notification payload is saved to the Room
 * table through NotificationRepo, with a random id and the current formatted time. Then
 * sendNotification shows it as a system notification on a high-importance channel, registered
 * first on Android O and later.
 */
package com.app.urbanseva.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.app.urbanseva.R
import com.app.urbanseva.database.NotificationDao
import com.app.urbanseva.database.NotificationDatabase
import com.app.urbanseva.database.NotificationEntity
import com.app.urbanseva.repo.NotificationRepo
import com.app.urbanseva.util.AppHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class UrbanSevaMessagingService : FirebaseMessagingService() {

    /**
     * Every notification uses this id, but notify also gets a time-based tag, so the tag and id
     * pair tells notifications apart.
     */
    private val PUSH = 1

    private var notificationDao: NotificationDao? = null
    private lateinit var notificationRepo: NotificationRepo

     override fun onNewToken(token: String) {
        super.onNewToken(token)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        super.onMessageReceived(remoteMessage)

        // After the first call, getDatabase returns the cached instance, so each message only
        // wraps the existing DAO in a new repository.
        notificationRepo = NotificationRepo(NotificationDatabase.getDatabase(application).notificationDao())

        // A data-only message has no notification payload, so it is neither stored nor shown.
        if (remoteMessage.notification != null) {
            notificationRepo.insert(
                NotificationEntity(
                AppHelper.getRandomNo() ,
                    remoteMessage.notification!!.title,
                    remoteMessage.notification!!.body,
                    AppHelper.getCurrentTime()
            ))

            sendNotification(
                remoteMessage.notification!!.body,
                remoteMessage.notification!!.title
            )
        }

    }


    private fun sendNotification(messageBody: String?, title: String?) {
        try {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The same id goes to the builder below; on Android O and later, creating a channel
            // that already exists leaves its settings unchanged.
            val NOTIFICATION_CHANNEL_ID = "132"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        "UrbanSeva",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableVibration(true)
                notificationChannel.vibrationPattern =
                    longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setContentText(messageBody)
                .setContentTitle(title)

            val resultIntent = Intent(Intent.ACTION_VIEW)

            // Request code 0 is shared by every notification, so an equal PendingIntent that is
            // still active is handed back.
            val resultPendingIntent = PendingIntent.getActivity(
                this, 0,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
            notificationBuilder.setContentIntent(resultPendingIntent)

            // The tag is the current time in milliseconds, so pushes in different milliseconds
            // appear as separate notifications.
            notificationManager.notify(System.currentTimeMillis().toString(), PUSH, notificationBuilder.build())

        } catch (e: Exception) {
            // The row was inserted before this block, so when posting fails the message stays
            // stored but never appears.
            e.printStackTrace()
        }

    }

}
