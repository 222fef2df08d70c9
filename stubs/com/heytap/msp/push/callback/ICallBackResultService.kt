// Stand-in for the OPPO (HeyTap) push SDK's result callback.
package com.heytap.msp.push.callback

interface ICallBackResultService {
    fun onRegister(responseCode: Int, registerID: String?)
    fun onUnRegister(responseCode: Int)
    fun onGetPushStatus(responseCode: Int, pushStatus: Int)
    fun onSetPushTime(responseCode: Int, s: String?)
    fun onGetNotificationStatus(responseCode: Int, status: Int)
}
