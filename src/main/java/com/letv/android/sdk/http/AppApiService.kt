/*
 * Retrofit endpoint declarations, where getTime and getLinkShell take full URLs through @Url and
 * getPlayUrl uses a fixed path.
 */
package com.letv.android.sdk.http

import com.letv.android.sdk.bean.AlbumBean
import com.letv.android.sdk.bean.Time
import com.letv.android.sdk.bean.VideoBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AppApiService {

    @GET
    fun getTime(@Url url: String): Call<Time>

    @GET
    fun getLinkShell(@Url url: String): Call<VideoBean>

    /**
     * The leading slash resolves against the base URL's host root, and the four query parameters
     * are appended after the fixed ones.
     */
    @GET("/play?tss=ios&version=1.0.0&pcode=PCODE_PLACEHOLDER")
    fun getPlayUrl(
        @Query("vid") vid: String,
        @Query("rate") rate: String,
        @Query("uid") uid: String,
        @Query("tm") tm: String
    ): Call<AlbumBean>

}
