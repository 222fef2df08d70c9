/*
 * Sets up vendor push registration and notification channels when the Flutter application process
 * starts. onCreate first asks shouldInit whether it runs in the main process, then picks at most
 * one vendor SDK by comparing Build.MANUFACTURER case-insensitively. Each SDK reports its
 * registration ID asynchronously, and its callback hands the ID to sendMessage, which posts a
 * sticky PushEvent on the default EventBus so a subscriber that registers later still receives it.
 * Notification channels are created on every process start, whatever shouldInit returns.
 */
package com.dorronor.zhaobiao

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import androidx.annotation.StringRes
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.dorronor.zhaobiao.model.PushEvent
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.flutter.app.FlutterApplication
import org.greenrobot.eventbus.EventBus

/**
 * Channel IDs for NotificationChannel; Android keys the user's channel settings by ID, so a
 * changed ID shows up as a new channel.
 */
const val ACTIVITY_CHANNEL = "activityChannel"
const val INDUSTRY_NEWS_CHANNEL = "industryNewsChannel"
const val MONITOR_CHANNEL = "monitorChannel"
/**
 * Platform tags carried in PushEvent; PLATFORM_HW is only a tag, because onCreate has no Huawei
 * branch.
 */
const val PLATFORM_HW = "huawei"
const val PLATFORM_OPPO = "oppo"
const val PLATFORM_VIVO = "vivo"
const val PLATFORM_XIAOMI = "xiaomi"
const val SUBSCRIPTION_CHANNEL = "subscriptionChannel"

class MyApplication : FlutterApplication() {

    //mi
    val xiaoMiAppId = "YOUR_XIAOMI_APP_ID"
    /**
     * Passed to MiPushClient.registerPush together with xiaoMiAppId.
     */
    val xiaoMiAppKey = "YOUR_XIAOMI_APP_KEY"

    override fun onCreate() {
        super.onCreate()
        val shouldInit = this.shouldInit()
        Log.e("MyApplication", "onCreate: $shouldInit")
        if (shouldInit) {
            // The match ignores case, so a manufacturer reported as "Xiaomi" selects this branch;
            // any manufacturer not listed, Huawei included, registers nothing here.
            if (PLATFORM_XIAOMI.equals(Build.MANUFACTURER, ignoreCase = true)) {
                //小米推送
                MiPushClient.registerPush(this, xiaoMiAppId, xiaoMiAppKey)
            } else if (PLATFORM_VIVO.equals(Build.MANUFACTURER, ignoreCase = true)) {
                //vivo推送
                this.initVivoPush()
            } else if (PLATFORM_OPPO.equals(Build.MANUFACTURER, ignoreCase = true)) {
                //oppo推送
                this.initOppoPush()
            }
        }
        // 创建通知渠道
        this.initNotificationChannel()
    }

    //创建通知渠道
    private fun initNotificationChannel() {
        // Channels exist only from API 26; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelList = arrayListOf<NotificationChannel>()
            notificationChannelList.add(
                configChannel(
                    R.string.行业动态,
                    R.string.行业动态desc,
                    INDUSTRY_NEWS_CHANNEL,
                    true
                )
            )
            notificationChannelList.add(
                configChannel(
                    R.string.订阅提醒,
                    R.string.订阅提醒desc,
                    SUBSCRIPTION_CHANNEL,
                    true
                )
            )
            notificationChannelList.add(
                configChannel(
                    R.string.监控提醒,
                    R.string.监控提醒desc,
                    MONITOR_CHANNEL,
                    true
                )
            )
            // The activity channel is the only one whose vibration stays off, through
            // configChannel's default.
            notificationChannelList.add(
                configChannel(
                    R.string.活动优惠,
                    R.string.活动优惠desc,
                    ACTIVITY_CHANNEL
                )
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel with an existing ID keeps the user's importance settings and only
            // updates name and description, so repeating this on each launch does not reset them.
            for (channel in notificationChannelList) {
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    // 配置渠道
    private fun configChannel(
        @StringRes channelName: Int,
        @StringRes channelDesc: Int,
        channelId: String,
        enableVibration: Boolean = false
    ): NotificationChannel {
        // Name and description are read from string resources when the channel is built, so they
        // follow the locale active at that moment.
        val name = this.getString(channelName)
        val desc = this.getString(channelDesc)
        // Every channel gets default importance and lights; only vibration differs between them.
        val notificationChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.enableVibration(enableVibration)
        notificationChannel.enableLights(true)
        notificationChannel.description = desc
        return notificationChannel
    }

    // vivo
    private fun initVivoPush() {
        // initialize runs before turnOnPush, and the listener then reads regId from the same
        // client instance.
        PushClient.getInstance(this).initialize()
        PushClient.getInstance(this)
            .turnOnPush(object : IPushActionListener {
                override fun onStateChanged(state: Int) {
                    // The state code is not checked; the ID is read whenever the callback fires,
                    // and only a non-empty one is posted.
                    val regId = PushClient.getInstance(this@MyApplication).regId
                    if (!regId.isNullOrEmpty()) {
                        sendMessage(PLATFORM_VIVO, regId)
                    }
                    Log.e("MyApplicationId", "vivo->onCreate: $regId")
                }
            })
    }

    //oppo
    private fun initOppoPush() {
        // isSupportPush is asked only after init; when it is false, registration is skipped.
        HeytapPushManager.init(this, true)
        val supportPush = HeytapPushManager.isSupportPush()
        Log.e("MyApplication", "initOppoPush: $supportPush")
        if (supportPush) {
            HeytapPushManager.register(
                this,
                "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET",
                object : ICallBackResultService {
                    override fun onRegister(responseCode: Int, registerID: String?) {
                        // Code 0 with a non-null ID posts the ID; any other code calls
                        // getRegister() and posts nothing from this callback.
                        if (responseCode == 0) {
                            if (registerID != null) {
                                Log.e("MyApplication", "oppo->onRegister: $registerID")
                                sendMessage(PLATFORM_OPPO, registerID)
                            }
                        } else {
                            HeytapPushManager.getRegister()
                        }
                    }

                    // The remaining callbacks are left empty, because only the registration result
                    // is used.
                    override fun onUnRegister(responseCode: Int) {}
                    override fun onGetPushStatus(responseCode: Int, pushStatus: Int) {}
                    override fun onSetPushTime(responseCode: Int, s: String?) {}
                    override fun onGetNotificationStatus(responseCode: Int, status: Int) {}
                })
        }
    }

    /**
     * A sticky post keeps the latest PushEvent on the bus and replaces any earlier one, so a
     * subscriber registered after this callback still gets the ID.
     */
    private fun sendMessage(platform: String, id: String) {
        EventBus.getDefault().postSticky(PushEvent(platform, id))
    }

    /**
     * Returns true only when this process's pid appears in the running list under the
     * application's main process name; a component declared with its own process name fails the
     * name check. If the system returns no list, the answer is false and push setup is skipped.
     */
    private fun shouldInit(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses ?: return false
        val mainProcessName = applicationInfo.processName
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
