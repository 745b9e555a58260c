/*
 * Callback contract: implementers receive a fetched VideoResult through onResult.
 */
package com.letv.android.sdk

import com.letv.android.sdk.bean.VideoResult

interface LeResponse {

    fun onResult(result: VideoResult)
}
