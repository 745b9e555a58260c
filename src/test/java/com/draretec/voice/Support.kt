package com.draretec.voice

import android.os.Looper
import com.letv.android.sdk.LeResponse
import com.letv.android.sdk.LetvPlayerSDK
import com.letv.android.sdk.bean.VideoResult
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** One server for the whole run: the API objects keep the address they were built with. */
object Server {
    private val server = MockWebServer().apply { start() }
    val url = server.url("/").toString()
    /** The paths asked since the last [serve]. */
    val asked = CopyOnWriteArrayList<String>()

    /** Answers each request with the first answer whose key its path contains; 404 for the others. */
    fun serve(vararg answers: Pair<String, MockResponse>) {
        asked.clear()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                asked += request.path
                return answers.firstOrNull { request.path.contains(it.first) }?.second ?: MockResponse().setResponseCode(404)
            }
        })
    }
}

fun json(body: String) = MockResponse().setBody(body)

/** Runs the main looper (PAUSED mode) until [done] holds, 5 s at most. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The SDK's answer to getRealPlayUrl, 10 s at most. */
fun playUrl(vid: String, rate: String, isFromCde: Boolean): VideoResult? {
    val results = LinkedBlockingQueue<VideoResult>()
    LetvPlayerSDK.instance.getRealPlayUrl(vid, rate, isFromCde, object : LeResponse {
        override fun onResult(result: VideoResult) = results.put(result)
    })
    return results.poll(10, TimeUnit.SECONDS)
}
