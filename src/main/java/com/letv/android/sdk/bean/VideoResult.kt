/*
 * A play URL answer: a code, a message and a URL that is null by default.
 */
package com.letv.android.sdk.bean

data class VideoResult(val code: Int, val message: String, val url: String? = null)
