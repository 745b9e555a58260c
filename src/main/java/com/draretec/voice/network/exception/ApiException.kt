package com.draretec.voice.network.exception

import android.os.Handler
import android.os.Looper
import com.draretec.voice.network.result.HttpResponse
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

/** A server answer whose code isn't 0. */
class ApiException(val errorCode: Int, message: String?) : RuntimeException(message)

private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

/** Requests on Schedulers.io(), results on the main thread; an answer whose code isn't 0 becomes an ApiException. */
fun <T> responseTransformer() = ObservableTransformer<HttpResponse<T>, HttpResponse<T>> { upstream ->
    upstream.subscribeOn(Schedulers.io())
        .map { if (it.code != 0) throw ApiException(it.code, it.msg) else it }
        .observeOn(mainThread)
}
