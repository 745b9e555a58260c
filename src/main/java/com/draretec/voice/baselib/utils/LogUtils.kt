/*
 * Logs its arguments joined by single spaces under one tag, at error or debug level.
 */
package com.draretec.voice.baselib.utils

import android.util.Log

object LogUtils {

    private const val TAG = "voice"

    fun e(vararg msg: Any?) {
        Log.e(TAG, msg.joinToString(" "))
    }

    fun d(vararg msg: Any?) {
        Log.d(TAG, msg.joinToString(" "))
    }
}
