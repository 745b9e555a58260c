/*
 * Keeps one process-wide instance that starts a local CDE service, measures the local clock's
 * offset from a server, and turns a video id and rate into a playable URL. getRealPlayUrl fetches
 * album data, and retryLowRateGet may step down to a lower rate and start the request again. Once
 * CDE is ready, getLinkShell builds a link-shell URL, and getDdUrlFromCde or getDdUrlFromNet
 * resolves it into the final address. init must run before the rest because startCde passes
 * mContext to the helper, and onDestroy undoes init.
 */
package com.letv.android.sdk

import android.content.Context
import android.os.Environment
import com.letv.android.sdk.bean.AlbumBean
import com.letv.android.sdk.bean.Time
import com.letv.android.sdk.bean.VideoBean
import com.letv.android.sdk.bean.VideoResult
import com.letv.android.sdk.http.AppApi
import com.letv.android.sdk.util.LogUtil
import com.letv.pp.func.CdeHelper
import com.letv.pp.listener.OnServiceConnectionListener
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * App级sdk全局类
 */
class LetvPlayerSDK private constructor() {

    private var mContext: Context? = null
    /**
     * Throws a NullPointerException if called before init or after onDestroy, because mContext is
     * null then.
     */
    fun getContext(): Context = mContext!!

    private var isInited = false
    var cache: File? = null

    /**
     * Local seconds minus server seconds; it stays 0 until requestTime gets a numeric answer.
     */
    var timeOffset = 0
    val CDE_LOG_FILE = Environment.getExternalStorageDirectory().toString() + "/letvsdk/exceptionInfo/cde.txt"

    companion object {
        @get:Synchronized
        val instance: LetvPlayerSDK = LetvPlayerSDK()
    }

    fun init(context: Context){
        // Repeated init calls do nothing until onDestroy clears both flags.
        if (isInited && this.mContext != null) return
        this.mContext = context.applicationContext
        cache = this.mContext?.cacheDir
        // The start result is ignored here; getRealPlayUrl checks readiness again before it needs
        // the service.
        startCde { }
        requestTime()
        isInited = true
    }

    var cdeHelper:CdeHelper? = null

    /**
     * Rebuilt on every startCde call, but it only reaches the helper when the helper is first
     * created.
     */
    var CDE_PARAMS = ""
    private fun startCde(block:(isStarted:Boolean)->Unit) {
        LogUtil.d("pang", "startCde... ")
        LogUtil.d("pang", "cde log file = " + CDE_LOG_FILE)

        CDE_PARAMS = ("port=6991&app_id=YOUR_APP_ID&ostype=android&channel_default_multi=0"
                + "&log_type=4"
                + "&log_file=" + CDE_LOG_FILE
                + "&channel_default_multi=1"
                + "&channel_max_count=3"
                + "&dcache_enabled=1"
                + "&dcache_capacity=80"
                + "&show_letv_cks=1"
                + "&app_version=" + "3.2.0")
        CDE_PARAMS += "&auto_download=0"
        CDE_PARAMS += "&download_check_space=0"
        CDE_PARAMS += "&log_size_capacity=10240000"

        // The helper is created once and reused, so later parameter strings never reach an
        // existing helper.
        if (cdeHelper == null) cdeHelper = CdeHelper.getInstance(mContext, CDE_PARAMS, false)
        // An already running service answers at once and no listener is set.
        if (cdeHelper?.isReady == true) {
            block(true)
            return
        }
        // Each call replaces the listener, and the block runs again on each later connect or
        // disconnect.
        cdeHelper?.setOnServiceConnectionListener(object: OnServiceConnectionListener{
            override fun onServiceDisconnected() {
                LogUtil.d("pang", "onServiceDisconnected ..")
                block(false)
            }

            override fun onServiceConnected() {
                LogUtil.d("pang", "onServiceConnected ..")
                block(true)
            }
        })
        cdeHelper?.start(false)

    }

    fun stopCde() {
        cdeHelper?.stop()
    }

   /**
    * Error codes used: -1 for network, CDE start or link-shell failure, -2 when no rate is left,
    * -3 when CDE returns no play URL, and 200 for a CDE success.
    */
   fun getRealPlayUrl(
        vid:String,
        rate:String,
        isFromCde: Boolean = false,
        block: LeResponse
    ) {
        AppApi.getPlayUrl(vid, rate, "").enqueue(object : Callback<AlbumBean> {
            override fun onResponse(call: Call<AlbumBean>, response: Response<AlbumBean>) {
                LogUtil.d("pang", "---response=\n" + response.body() + "\n---")
                if (!response.isSuccessful) {
                    block.onResult(VideoResult(response.code(),response.message()))
                    return
                }

                // False means block has already been answered, or a retry at a lower rate was
                // sent.
                if (!retryLowRateGet(response, rate, vid, isFromCde,block)) return  //降级

                // make sure the CDE service is running before asking it for the link shell
                if (cdeHelper?.isReady == false){
                    // A null helper skips this branch, and getLinkShell then reports the -1
                    // link-shell error.
                    startCde{
                        if (it) getLinkShell(response,block,isFromCde)
                        else block.onResult(VideoResult(-1,"cde start service error"))
                    }
                }else getLinkShell(response,block,isFromCde)

            }

            override fun onFailure(call: Call<AlbumBean>, t: Throwable) {
                LogUtil.d("pang", "onFailure call=" + call + "   t=" + t)
                block.onResult(VideoResult(-1,t.toString()))
            }
        })
    }

     private fun getDdUrlFromNet(ddUrl:String?,block: LeResponse){
       AppApi.getLinkShell(ddUrl ?: "").enqueue(object : Callback<VideoBean> {
            override fun onResponse(call: Call<VideoBean>, response: Response<VideoBean>) {
                LogUtil.d("pang", "onResponse2  response=\n" + response.body() + "\n---")
                if (response.isSuccessful) {
                    // Only the first node is used, and its location becomes the result URL.
                    val bean = response.body()?.nodelist?.firstOrNull()
                    if (bean != null) block.onResult(VideoResult(response.code(), response.message(),bean.location))
                    else block.onResult(VideoResult(response.code(),"node list is null"))
                }else block.onResult(VideoResult(response.code(), response.message()))
            }
            override fun onFailure(call: Call<VideoBean>, t: Throwable) {
                LogUtil.d("pang", "onFailure1 call=" + call + "   t=" + t)
                block.onResult(VideoResult(-1,t.toString()))
            }
        })
    }

    private fun retryLowRateGet(response: Response<AlbumBean>,rate: String,vid: String,isFromCde: Boolean,block: LeResponse):Boolean {
        // Only the string "0" counts as playable; a missing body or field also leads to the retry
        // path.
        val streamErrCode = response.body()?.body?.videofile?.streamErrCode
        if (streamErrCode != "0") {
            val rateList = response.body()?.body?.videofile?.rateList
            if (rateList==null||rateList.isEmpty()) {
                block.onResult(VideoResult(-2,"未获取到影片信息"))
                return false
            }
            var index = 0
            // Example: with rates ["350","1000","1300"], asking for "1300" gives index 1 and a
            // retry at "1000", and an unknown rate gives index 2, the last entry.
            if (rateList.contains(rate)){
                index = rateList.indexOf(rate)-1
            }else index = rateList.size-1
            // A rate at the head of the list gives -1: there is no lower rate, and block is answered.
            val lowRate = rateList.getOrNull(index)
            if (lowRate!=null)
                getRealPlayUrl(vid, lowRate, isFromCde,block)
            else{
                block.onResult(VideoResult(-2,"未获取到影片信息"))
            }
            return false
        }
        return true
    }

    private fun getLinkShell(response: Response<AlbumBean>,block: LeResponse,isFromCde: Boolean) {
        LogUtil.d("pang", " cdeHelper =" + cdeHelper + "\ncdeIsReadly=" + cdeHelper?.isReady)
        // The main URL, token and uid are joined into one string and passed to the helper.
        val linkShell = cdeHelper?.getLinkshellUrl(response.body()?.body?.videofile?.infos?.mainUrl + "&token=" + response.body()?.body?.validate?.data?.token + "&uid=" + response.body()?.body?.validate?.data?.uid)
        if (linkShell.isNullOrEmpty()) {
            block.onResult(VideoResult(-1,"cde getLinkShell message"))
            return
        }
        // isFromCde picks resolution inside the CDE service rather than a second HTTP request.
        if (isFromCde) getDdUrlFromCde(linkShell,block)
        else getDdUrlFromNet(linkShell,block)
    }

    private fun getDdUrlFromCde(ddUrl:String,block: LeResponse){
        LogUtil.d("pang", "getDdUrlFromCde cdeHelper =" + cdeHelper + "\ncdeIsReadly=" + cdeHelper?.isReady)
        val playUrl = cdeHelper?.getPlayUrl(ddUrl)
        if (playUrl.isNullOrEmpty()) {
            block.onResult(VideoResult(-3,"cde getPlayUrl return null"))
        } else block.onResult(VideoResult(200,"success",playUrl))
    }

    private fun requestTime(){
        AppApi.getTime().enqueue(object :Callback<Time>{
            override fun onResponse(call: Call<Time>, response: Response<Time>) {
                val time = response.body()
                // A missing or non-numeric time string leaves timeOffset unchanged.
                val sysTime = time?.time?.toLongOrNull()
                if (sysTime!=null)
                // Example: local 1000100 s and server 1000000 s give an offset of 100.
                timeOffset = (System.currentTimeMillis()/1000-sysTime).toInt()
            }

            // A failed request keeps the previous offset.
            override fun onFailure(call: Call<Time>, t: Throwable) {}
        })
    }
    /**
     * cdeHelper is kept, so a later init reuses the same helper and calls start on it again.
     */
    fun onDestroy(){
        stopCde()
        mContext = null
        isInited = false
    }
}
