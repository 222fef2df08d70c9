/*
 * Handles Xiaomi push callbacks, passing registration IDs and notification clicks on to the app. A
 * successful register command posts the ID as a sticky PushEvent, and a clicked notification posts
 * its extras as a sticky PushMessageEvent before MainActivity opens.
 */
package com.dorronor.zhaobiao.receiver

import android.content.Context
import android.content.Intent
import android.util.Log
import com.dorronor.zhaobiao.MainActivity
import com.dorronor.zhaobiao.PLATFORM_XIAOMI
import com.dorronor.zhaobiao.model.PushEvent
import com.dorronor.zhaobiao.model.PushMessageEvent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.greenrobot.eventbus.EventBus

/**
 * 小米 接收器
 */
class XiaoMiMessageReceiver : PushMessageReceiver() {
    // 注册回调
    override fun onReceiveRegisterResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        super.onReceiveRegisterResult(context, message)
        if (message != null) {
            val command = message.command
            val arguments = message.commandArguments
            // commandArguments may be empty; the first argument, when present, is treated as the
            // registration ID.
            val cmdArg1 = if (arguments.size > 0) arguments[0] else null
            if ("register" == command) {
                Log.e("XiaoMiMessageReceiver", "onReceiveRegisterResult: $cmdArg1")
                if (!cmdArg1.isNullOrEmpty()) {
                    sendMessage(PLATFORM_XIAOMI, cmdArg1)
                }
            }
        }
    }

    private fun sendMessage(platform: String, id: String) {
        EventBus.getDefault().postSticky(PushEvent(platform, id))
    }

    // 通知点击回调
    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage?
    ) {
        Log.e("XiaoMiMessageReceiver", "onNotificationMessageClicked: ")
        super.onNotificationMessageClicked(context, message)
        if (message != null) {
            val event = PushMessageEvent()
            event.extra = message.extra
            // Removing the previous sticky PushMessageEvent first means a late subscriber sees
            // only this click's extras.
            EventBus.getDefault().removeStickyEvent(PushMessageEvent::class.java)
            EventBus.getDefault().postSticky(event)
        }
        if (context != null) {
            val intent = Intent(context, MainActivity::class.java)
            // The receiver's context is not an Activity, so NEW_TASK is required for startActivity
            // to succeed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
