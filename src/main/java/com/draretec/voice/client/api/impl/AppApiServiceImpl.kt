package com.draretec.voice.client.api.impl

import com.draretec.voice.baselib.config.UrlConfig
import com.draretec.voice.client.api.service.AppService
import com.draretec.voice.client.bean.LaunchViewBean
import com.draretec.voice.network.base.BaseApi
import com.draretec.voice.network.result.HttpResponse
import io.reactivex.Observable

/**
 * App 模块接口的实现类
 */
object AppApiServiceImpl : BaseApi<AppService>(UrlConfig.Server.baseUrl(), AppService::class.java) {

    /**
     * 获取启动页面
     */
    fun getLaunchView(): Observable<HttpResponse<LaunchViewBean>> = apiService.getLaunchView()
}
