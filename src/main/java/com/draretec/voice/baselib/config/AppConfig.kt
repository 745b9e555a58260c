/*
 * Process-wide switches, both false until set, read through the is-functions.
 */
package com.draretec.voice.baselib.config

object AppConfig {

    var type2Enabled = false
    var type7Enabled = false

    fun isType2Enabled() = type2Enabled

    fun isType7Enabled() = type7Enabled
}
