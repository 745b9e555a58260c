/*
 * Process-wide enabled switch, true until something sets it otherwise.
 */
package com.draretec.voice.baselib.utils

object AppStatus {

    var enabled = true

    fun isEnabled() = enabled
}
