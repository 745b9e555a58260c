package com.draretec.voice.network.result

/** The voice server's answer; code 0 is success. */
data class HttpResponse<T>(val code: Int, val msg: String?, val data: T?)
