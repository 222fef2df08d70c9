package com.dorronor.zhaobiao.model

/**
 * The extras of a clicked push notification, posted sticky to EventBus.
 */
class PushMessageEvent {
    /**
     * Stays null unless assigned, so readers must handle a missing map.
     */
    var extra: Map<String, String>? = null
}
