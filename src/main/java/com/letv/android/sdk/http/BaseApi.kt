/*
 * Builds a Gson-decoding Retrofit service once at construction, on SdkConfig.API by default;
 * getService returns that same service each time.
 */
package com.letv.android.sdk.http

import com.letv.android.sdk.constant.SdkConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApi<T>(baseUrl: String = SdkConfig.API, apiService: Class<T>) {

    private val service: T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(apiService)

    fun getService(): T = service
}
