package com.letv.android.sdk.bean

/** The server's time in Unix seconds. */
data class Time(val time: String?)
