/*
 * Declares the four room GET requests and wraps each one in RoomHomeModel. The model adds the
 * signed-in user's id as uid and composes responseTransformer. Callers therefore get answers on
 * the main thread and an ApiException for any non-zero code. The base URL and the Retrofit service
 * are fixed when a model is built.
 */
package com.draretec.voice.voice.lib.ui.model

import com.draretec.voice.baselib.config.UrlConfig
import com.draretec.voice.baselib.provider.ProviderHelper
import com.draretec.voice.network.base.BaseApi
import com.draretec.voice.network.exception.responseTransformer
import com.draretec.voice.network.result.HttpResponse
import com.draretec.voice.voice.lib.bean.CreateInfoBean
import com.draretec.voice.voice.lib.bean.RoomTypeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface RoomService {

    @GET("room/alert")
    fun getRoomAlert(@Query("uid") uid: String): Observable<HttpResponse<List<RoomTypeBean>>>

    @GET("room/createInfo")
    fun checkCreateEnable(@Query("uid") uid: String): Observable<HttpResponse<CreateInfoBean>>

    @GET("room/types")
    fun getRoomType(@Query("uid") uid: String): Observable<HttpResponse<List<RoomTypeBean>>>

    @GET("room/createRoomType")
    fun getCreateRoomType(@Query("uid") uid: String): Observable<HttpResponse<Any>>
}

/** The room home screen's requests, each sending the signed-in user's id. */
class RoomHomeModel : BaseApi<RoomService>(UrlConfig.Server.baseUrl(), RoomService::class.java) {

    /**
     * The id is read on every call, so a sign-in change reaches the next request; an empty id
     * still goes out, as uid= with no value.
     */
    fun getRoomAlert() = apiService.getRoomAlert(ProviderHelper.getUserId()).compose(responseTransformer())

    fun checkCreateEnable() = apiService.checkCreateEnable(ProviderHelper.getUserId()).compose(responseTransformer())

    fun getRoomType() = apiService.getRoomType(ProviderHelper.getUserId()).compose(responseTransformer())

    fun getCreateRoomType() = apiService.getCreateRoomType(ProviderHelper.getUserId()).compose(responseTransformer())
}
