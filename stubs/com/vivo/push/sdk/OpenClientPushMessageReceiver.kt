// Stand-in for the vivo push SDK's message receiver: no vivo push server delivers here.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class OpenClientPushMessageReceiver : BroadcastReceiver() {
    /**
     * This empty onReceive hands nothing to subclass callbacks, unlike the vivo SDK.
     */
    override fun onReceive(context: Context, intent: Intent) {}
}
