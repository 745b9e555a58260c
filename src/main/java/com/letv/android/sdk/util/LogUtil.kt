/*
 * Debug-logs under the given tag only while SdkConfig.isDebug is true.
 */
package com.letv.android.sdk.util

import android.util.Log
import com.letv.android.sdk.constant.SdkConfig

object LogUtil {

    fun d(tag: String, msg: String) {
        if (SdkConfig.isDebug) Log.d(tag, msg)
    }
}
