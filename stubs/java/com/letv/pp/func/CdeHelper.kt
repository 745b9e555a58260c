/*
 * Stand-in for the native CDE streaming service, which can't be had here. Starting it connects at
 * once; while it runs, a link shell URL is the given URL unchanged and a play URL is the local CDE
 * address on the params' port, with the given URL encoded into it.
 */
package com.letv.pp.func

import android.content.Context
import com.letv.pp.listener.OnServiceConnectionListener
import java.net.URLEncoder

class CdeHelper private constructor(params: String) {

    private val port = params.split('&').firstOrNull { it.startsWith("port=") }?.substringAfter('=')
    private var listener: OnServiceConnectionListener? = null

    var isReady = false
        private set

    fun setOnServiceConnectionListener(listener: OnServiceConnectionListener?) {
        this.listener = listener
    }

    fun start(debug: Boolean) {
        isReady = true
        listener?.onServiceConnected()
    }

    fun stop() {
        if (!isReady) return
        isReady = false
        listener?.onServiceDisconnected()
    }

    fun getLinkshellUrl(url: String): String? = if (isReady) url else null

    fun getPlayUrl(url: String): String? =
        if (isReady) "http://127.0.0.1:$port/play?enc=url&url=" + URLEncoder.encode(url, "UTF-8") else null

    companion object {
        private var instance: CdeHelper? = null

        @Synchronized
        fun getInstance(context: Context?, params: String, debug: Boolean): CdeHelper =
            instance ?: CdeHelper(params).also { instance = it }
    }
}
