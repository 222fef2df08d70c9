// Stand-in for the OPPO (HeyTap) push SDK: no OPPO push server is contacted. register issues a
// new random registration id itself and reports it to the callback.
package com.heytap.msp.push

import android.content.Context
import com.heytap.msp.push.callback.ICallBackResultService
import java.util.UUID

object HeytapPushManager {
    private var initialized = false
    private var callback: ICallBackResultService? = null
    private var registerId: String? = null

    fun init(context: Context, debug: Boolean) {
        initialized = true
    }

    fun isSupportPush(): Boolean = initialized

    fun register(context: Context, appKey: String, appSecret: String, callback: ICallBackResultService) {
        this.callback = callback
        registerId = UUID.randomUUID().toString()
        callback.onRegister(0, registerId)
    }

    fun getRegister() {
        callback?.onRegister(0, registerId)
    }
}
