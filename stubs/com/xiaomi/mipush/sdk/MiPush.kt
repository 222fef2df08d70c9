// Stand-in for the Xiaomi push SDK: no Xiaomi push server is contacted. registerPush issues a
// new random registration id itself and hands it to the app's receiver by broadcast.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.UUID

private const val ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE"
private const val EXTRA_COMMAND = "command"
private const val EXTRA_ID = "id"

object MiPushClient {
    fun registerPush(context: Context, appId: String, appKey: String) {
        val intent = Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.packageName)
            .putExtra(EXTRA_COMMAND, "register")
            .putExtra(EXTRA_ID, UUID.randomUUID().toString())
        context.sendBroadcast(intent)
    }
}

class MiPushCommandMessage(val command: String?, val commandArguments: List<String>)

class MiPushMessage(val extra: Map<String, String>?)

abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val arguments = listOfNotNull(intent.getStringExtra(EXTRA_ID))
        onReceiveRegisterResult(context, MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND), arguments))
    }

    open fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {}

    open fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {}
}
