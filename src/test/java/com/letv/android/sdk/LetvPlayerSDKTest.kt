/*
 * Checks LetvPlayerSDK's play URL lookup, its server time offset, its destroy and re-init, and
 * MD5Helper. Every SDK address points at the shared mock Server. Play answers come from album,
 * whose streamErrCode and rate list shape each case, and node answers come from nodes. tearDown
 * destroys the SDK, so each test starts with init.
 */
package com.letv.android.sdk

import com.draretec.voice.Server
import com.draretec.voice.Server.serve
import com.draretec.voice.awaitMain
import com.draretec.voice.json
import com.draretec.voice.playUrl
import com.letv.android.sdk.bean.VideoResult
import com.letv.android.sdk.constant.SdkConfig
import com.letv.android.sdk.util.MD5Helper
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LetvPlayerSDKTest {

    private val sdk = LetvPlayerSDK.instance
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The node request the SDK is expected to form: mainUrl plus the validate token and uid from
     * album.
     */
    private val nodeUrl = Server.url + "node?vid=v1&token=t&uid=u"
    /**
     * Two locations; the tests expect the first one.
     */
    private val nodes = "/node" to json("""{"nodelist":[{"location":"http://cdn1/v1.m3u8"},{"location":"http://cdn2/v1.m3u8"}]}""")

    /**
     * mainUrl points back at the mock Server's node path, and the rates 350, 1000 and 1300 are the
     * ones the fallback tests step down through.
     */
    private fun album(streamErrCode: String) = json(
        """{"body":{"videofile":{"streamErrCode":"$streamErrCode","rateList":["350","1000","1300"],""" +
            """"infos":{"mainUrl":"${Server.url}node?vid=v1"}},"validate":{"data":{"token":"t","uid":"u"}}}}"""
    )

    private fun play(rate: String, isFromCde: Boolean) = playUrl("v1", rate, isFromCde)

    @Before
    fun setUp() {
        // Both addresses are global, so every test points them at the mock Server.
        SdkConfig.API = Server.url
        SdkConfig.timeUrl = Server.url + "timestamp"
    }

    @After
    fun tearDown() = sdk.onDestroy()

    @Test
    fun playUrlFromTheNodeList() {
        serve("/play" to album("0"), nodes)
        sdk.init(context)
        // Expects status 200, message OK and the first node's location.
        assertEquals(VideoResult(200, "OK", "http://cdn1/v1.m3u8"), play("1000", false))
        assertTrue("/node?vid=v1&token=t&uid=u" in Server.asked)
    }

    @Test
    fun playUrlFromCde() {
        serve("/play" to album("0"))
        sdk.init(context)
        // The CDE path is expected to answer success with the CDE helper's play URL for the node
        // URL, not a node location.
        assertEquals(VideoResult(200, "success", sdk.cdeHelper!!.getPlayUrl(nodeUrl)), play("1000", true))
    }

    @Test
    fun unservedRateAsksForTheNextLowerRate() {
        // Rate 1300 answers streamErrCode 1 and rate 1000 answers 0, so the SDK is expected to
        // step down and ask for 1000 exactly once.
        serve("rate=1300" to album("1"), "rate=1000" to album("0"), nodes)
        sdk.init(context)
        assertEquals("http://cdn1/v1.m3u8", play("1300", false)?.url)
        assertEquals(1, Server.asked.count { it.startsWith("/play") && "rate=1000" in it })
    }

    @Test
    fun unservedLowestRateIsAnsweredOnce() {
        serve("/play" to album("1"))
        sdk.init(context)
        // 350 is the lowest rate in the list, so with streamErrCode 1 the expected answer is code
        // -2 after a single play request.
        assertEquals(-2, play("350", false)?.code)
        assertEquals(1, Server.asked.count { it.startsWith("/play") })
    }

    @Test
    fun failedAnswerGivesItsCode() {
        serve("/play" to MockResponse().setResponseCode(503))
        sdk.init(context)
        // The HTTP status is expected as the answer's code.
        assertEquals(503, play("1000", false)?.code)
    }

    @Test
    fun initTakesTheOffsetFromTheServerTime() {
        // Server time 100 s behind the device clock.
        serve("/timestamp" to json("""{"time":"${System.currentTimeMillis() / 1000 - 100}"}"""))
        sdk.init(context)
        awaitMain { sdk.timeOffset != 0 }
        // The range 100..101 allows for a second boundary between the two clock reads; the wait
        // relies on the offset being non-zero once it is set.
        assertTrue(sdk.timeOffset in 100..101)
    }

    @Test
    fun onDestroyStopsCdeAndInitRunsAgain() {
        serve()
        sdk.init(context)
        sdk.onDestroy()
        // After onDestroy the CDE helper is still there but stopped, and getContext throws.
        assertFalse(sdk.cdeHelper!!.isReady)
        assertTrue(runCatching { sdk.getContext() }.isFailure)
        // A second init is expected to restart CDE and set the context again.
        sdk.init(context)
        assertTrue(sdk.cdeHelper!!.isReady)
        assertEquals(context, sdk.getContext())
    }

    @Test
    fun md5IsLowerCaseHex() {
        // Expected digest of "hello" as 32 lower-case hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Helper("hello"))
    }
}
