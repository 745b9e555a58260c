/*
 * Retrofit GET for app/launchView, giving an Observable of the HttpResponse that wraps a
 * LaunchViewBean.
 */
package com.draretec.voice.client.api.service

import com.draretec.voice.client.bean.LaunchViewBean
import com.draretec.voice.network.result.HttpResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface AppService {

    @GET("app/launchView")
    fun getLaunchView(): Observable<HttpResponse<LaunchViewBean>>
}
