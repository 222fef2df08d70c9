/*
 * Tests which push platform the app registers with, chosen by device manufacturer and process, and
 * what it posts to EventBus as sticky PushEvent or PushMessageEvent. The start helper sets the
 * manufacturer, runs MyApplication.onCreate again, drains the main looper and returns the sticky
 * PushEvent. Sticky events are cleared before each test, so each test sees only its own posts.
 */
package com.dorronor.zhaobiao

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import com.dorronor.zhaobiao.model.PushEvent
import com.dorronor.zhaobiao.model.PushMessageEvent
import com.dorronor.zhaobiao.receiver.VivoMessageReceiver
import com.dorronor.zhaobiao.receiver.XiaoMiMessageReceiver
import com.dorronor.zhaobiao.services.HwPushService
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    private fun sticky() = EventBus.getDefault().getStickyEvent(PushEvent::class.java)

    private fun start(maker: String): PushEvent? {
        ShadowBuild.setManufacturer(maker)
        app.onCreate()
        // Drains queued work such as the broadcast sent by MiPushClient.registerPush, so the
        // receiver has run before the sticky event is read.
        ShadowLooper.idleMainLooper()
        return sticky()
    }

    @Before
    fun clearSticky() = EventBus.getDefault().removeAllStickyEvents()

    @Test
    fun xiaomiStartRegistersThroughTheReceiver() {
        val event = start("Xiaomi")
        // The last broadcast is the one registerPush sent during this start, and its "id" extra
        // holds the random id that the receiver should forward.
        val issued = shadowOf(app).broadcastIntents.last().getStringExtra("id")!!
        assertEquals(PushEvent("xiaomi", issued), event)
    }

    @Test
    fun vivoStartPostsTheClientsRegId() {
        val event = start("vivo")
        // getInstance always returns the same client, and turnOnPush set its regId during start,
        // so the posted id must match it.
        assertEquals(PushEvent("vivo", PushClient.getInstance(app).regId!!), event)
    }

    @Test
    fun oppoStartPostsTheRegisteredId() {
        // register issues a fresh random id, so only the platform can be compared.
        assertEquals("oppo", start("OPPO")!!.platform)
    }

    @Test
    fun huaweiTokenGoesOutThroughTheManifestService() {
        val intent = Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName)
        // Resolving the Huawei messaging action proves that the manifest routes it to
        // HwPushService.
        val name = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        assertEquals(HwPushService::class.java.name, name)
        val service = Robolectric.setupService(HwPushService::class.java)
        service.onNewToken("first")
        service.onNewToken("second")
        // EventBus keeps one sticky event per type, so the second token replaces the first.
        assertEquals(PushEvent("huawei", "second"), sticky())
    }

    @Test
    fun xiaomiClickPostsTheNewestExtraAndOpensMainActivity() {
        val receiver = XiaoMiMessageReceiver()
        receiver.onNotificationMessageClicked(app, MiPushMessage(mapOf("id" to "1")))
        // After two clicks, the sticky PushMessageEvent must carry the newest extras, here "2".
        receiver.onNotificationMessageClicked(app, MiPushMessage(mapOf("id" to "2")))
        val event = EventBus.getDefault().getStickyEvent(PushMessageEvent::class.java)
        assertEquals(mapOf("id" to "2"), event.extra)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The application is not an Activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun vivoDeliveryResolvesToVivoMessageReceiver() {
        val intent = Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.packageName)
        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0)
        assertEquals(listOf(VivoMessageReceiver::class.java.name), receivers.map { it.activityInfo.name })
    }

    @Test
    fun noRegistrationForOtherMakersOrOutsideTheMainProcess() {
        // A Huawei device gets its token only through HwPushService, so start posts nothing.
        assertNull(start("HUAWEI"))
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pushProcess = ActivityManager.RunningAppProcessInfo("${app.packageName}:push", Process.myPid(), null)
        // The first pass reports only a ":push" process with this pid, and the second an empty
        // list. In both cases no registration may happen, yet the deleted channels must be created
        // again.
        for (processes in listOf(listOf(pushProcess), emptyList())) {
            shadowOf(am).setProcesses(processes)
            manager.notificationChannels.forEach { manager.deleteNotificationChannel(it.id) }
            assertNull(start("Xiaomi"))
            assertEquals(4, manager.notificationChannels.size)
        }
    }

    @Test
    fun receiversForwardNoFailedRegistrationOrNullToken() {
        val receiver = XiaoMiMessageReceiver()
        // A non-register command and a register without arguments must both be ignored.
        receiver.onReceiveRegisterResult(app, MiPushCommandMessage("subscribe-topic", listOf("id")))
        receiver.onReceiveRegisterResult(app, MiPushCommandMessage("register", emptyList()))
        // A null Huawei token must not post an event either.
        Robolectric.setupService(HwPushService::class.java).onNewToken(null)
        assertNull(sticky())
    }
}
