/*
 * Robolectric checks of NotifyHelper and DeviceConstant. One checks that a notification is posted
 * under id 2 on channel common_channel2 with the expected title. The other checks that the Android
 * id shows a placeholder until a value is written into the settings, then reads that value back.
 */
package com.dalrirel.h5project

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    @Test
    fun showNotifyPostsOnItsChannel() {
        NotifyHelper.showNotify(App.context)
        val manager = App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Looks up the notification posted with id 2; the test fails if showNotify used any other
        // id.
        val notification = shadowOf(manager).getNotification(2)
        assertEquals("common_channel2", notification.channelId)
        assertEquals("我是标题", shadowOf(notification).contentTitle)
    }

    @Test
    fun androidIdFallsBackToThePlaceholder() {
        // With nothing stored, the id is expected to be the all-zero placeholder.
        assertEquals("00000000", DeviceConstant.getAndroidId())
        Settings.System.putString(App.context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", DeviceConstant.getAndroidId())
    }
}
