// Stand-in for Huawei's HmsMessageService: HMS Core is not part of this build; it would bind to
// this service and call onNewToken.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String?) {}
}
