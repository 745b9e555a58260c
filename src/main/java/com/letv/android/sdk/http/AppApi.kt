/*
 * Singleton facade over the Retrofit AppApiService that returns unexecuted Calls for callers to
 * run; getTime fetches from SdkConfig.timeUrl.
 */
package com.letv.android.sdk.http

import com.letv.android.sdk.bean.AlbumBean
import com.letv.android.sdk.bean.Time
import com.letv.android.sdk.bean.VideoBean
import com.letv.android.sdk.constant.SdkConfig
import retrofit2.Call

object AppApi : BaseApi<AppApiService>(apiService = AppApiService::class.java) {

    fun getLinkShell(url: String): Call<VideoBean> {
        return getService().getLinkShell(url)
    }

    fun getPlayUrl(vid: String, rate: String, uid: String): Call<AlbumBean> {
        // Unix time in whole seconds: 1700000123456 ms becomes "1700000123", which is sent as the
        // tm query parameter.
        val time = (System.currentTimeMillis() / 1000).toString()
        return getService().getPlayUrl(vid, rate, uid, time)
    }


    fun getTime(): Call<Time> {
        return getService().getTime(SdkConfig.timeUrl)
    }


}
