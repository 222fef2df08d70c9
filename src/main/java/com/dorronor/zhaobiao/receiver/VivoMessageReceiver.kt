/*
 * Receives vivo push messages without adding to the SDK base receiver.
 */
package com.dorronor.zhaobiao.receiver

import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoMessageReceiver : OpenClientPushMessageReceiver()
