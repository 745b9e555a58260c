/*
 * Mutable global SDK settings: debug flag, API base address, timestamp URL and pCode.
 */
package com.letv.android.sdk.constant

object SdkConfig {

    var isDebug = false
    var API = "https://sdk-mob-app.le.com/"
    var timeUrl = "http://dynamic.app.m.letv.com/android/dynamic.php?mod=mob&ctl=timestamp&act=timestamp"
    var pCode = "PCODE_PLACEHOLDER"
}
