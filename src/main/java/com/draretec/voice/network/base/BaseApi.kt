/*
 * Builds one Retrofit service for the given base URL at construction, with Gson decoding and
 * RxJava 2 return types, so later URL changes don't reach it.
 */
package com.draretec.voice.network.base

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApi<T>(baseUrl: String, service: Class<T>) {

    val apiService: T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service)
}
