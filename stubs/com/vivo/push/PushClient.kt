// Stand-in for the vivo push SDK: no vivo push server is contacted. turnOnPush issues a new
// random registration id itself once initialize() has run.
package com.vivo.push

import android.content.Context
import java.util.UUID

interface IPushActionListener {
    fun onStateChanged(state: Int)
}

class PushClient private constructor() {
    private var initialized = false
    var regId: String? = null
        private set

    fun initialize() {
        initialized = true
    }

    fun turnOnPush(listener: IPushActionListener) {
        if (initialized) {
            regId = UUID.randomUUID().toString()
        }
        listener.onStateChanged(if (initialized) 0 else 1)
    }

    companion object {
        private val client = PushClient()

        fun getInstance(context: Context): PushClient = client
    }
}
