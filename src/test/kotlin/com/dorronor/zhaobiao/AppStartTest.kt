/*
 * Checks that starting the application under Robolectric leaves exactly four notification
 * channels, each with its expected name, description and vibration setting.
 */
package com.dorronor.zhaobiao

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startCreatesTheFourChannels() {
        val app = RuntimeEnvironment.getApplication()
        // Confirms that the manifest's application class is MyApplication, so the channels read
        // below come from its startup.
        assertTrue(app is MyApplication)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels are keyed by id to a list of name, description and vibrate flag, so comparing
        // whole maps also fails on any extra or missing channel.
        val channels = manager.notificationChannels.associate {
            it.id to listOf(it.name.toString(), it.description, it.shouldVibrate())
        }
        assertEquals(
            mapOf(
                INDUSTRY_NEWS_CHANNEL to listOf("行业动态", "推送行业新闻与政策动态。", true),
                SUBSCRIPTION_CHANNEL to listOf("订阅提醒", "推送您订阅的招标信息更新。", true),
                MONITOR_CHANNEL to listOf("监控提醒", "推送您监控的项目和企业的变化。", true),
                ACTIVITY_CHANNEL to listOf("活动优惠", "推送活动与优惠信息。", false)
            ),
            channels
        )
    }
}
