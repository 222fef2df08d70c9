package com.dorronor.zhaobiao.model

/**
 * A push platform's registration id (or Huawei's token), posted sticky to EventBus.
 */
data class PushEvent(val platform: String, val id: String)
