/*
 * Receives Huawei HMS push tokens and posts each non-null one as a sticky PushEvent tagged huawei,
 * the same path that MyApplication and the Xiaomi receiver use for their IDs.
 */
package com.dorronor.zhaobiao.services

import android.util.Log
import com.huawei.hms.push.HmsMessageService
import com.dorronor.zhaobiao.PLATFORM_HW
import com.dorronor.zhaobiao.model.PushEvent
import org.greenrobot.eventbus.EventBus

/**
 * 华为推送服务
 */
class HwPushService : HmsMessageService() {
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        if (token != null) {
            Log.e("HwPushService", "onNewToken: $token")
            sendMessage(PLATFORM_HW, token)
        }
    }

    private fun sendMessage(platform: String, id: String) {
        EventBus.getDefault().postSticky(PushEvent(platform, id))
    }
}
