/*
 * Posts one notification with a fixed title and text on a single channel, creating that channel
 * first on Android 8 and later.
 */
package com.dalrirel.h5project

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

/**
 * 普通推送
 */
object NotifyHelper {
    /**普通推送渠道名*/
    private const val CHANNEL_COMMON_NAME = "普通推送2"

    /**普通推送渠道ID*/
    private const val CHANNEL_ID_COMMON = "common_channel2"

    /**普通推送通知ID*/
    private const val NOTIFICATION_ID_COMMON = 2

    fun showNotify(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26 on. Creating a channel whose id already exists reuses
        // it, so calling this on every post is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID_COMMON, CHANNEL_COMMON_NAME, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // On versions before API 26, NotificationCompat ignores the channel id.
        val builder = NotificationCompat.Builder(context,CHANNEL_ID_COMMON)
            .setContentTitle("我是标题")
            .setContentText("我是内容")
            .setSmallIcon(R.drawable.ic_launcher_foreground)

        // The constant notification id makes each call replace the earlier notification instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID_COMMON, builder.build())
    }
}
