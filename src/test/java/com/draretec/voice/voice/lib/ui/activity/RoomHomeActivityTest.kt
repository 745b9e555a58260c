/*
 * Drives RoomHomeActivity under Robolectric against the shared mock Server. The tests cover the
 * room list states, create availability, the requests sent on open, the create button's list and
 * the launch view answer. Each test sets its answers with serve and opens a fresh activity. It
 * then runs the main looper with awaitMain until the expected change shows.
 */
package com.draretec.voice.voice.lib.ui.activity

import com.draretec.voice.Server
import com.draretec.voice.Server.serve
import com.draretec.voice.awaitMain
import com.draretec.voice.baselib.config.UrlConfig
import com.draretec.voice.baselib.provider.ProviderHelper
import com.draretec.voice.baselib.widget.StateLayout.State
import com.draretec.voice.client.api.impl.AppApiServiceImpl
import com.draretec.voice.client.bean.LaunchViewBean
import com.draretec.voice.json
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RoomHomeActivityTest {

    /**
     * Wraps the data in the success envelope, with code 0 and msg ok.
     */
    private fun ok(data: String) = json("""{"code":0,"msg":"ok","data":$data}""")

    private fun open() = Robolectric.buildActivity(RoomHomeActivity::class.java).setup().get()

    @Before
    fun setUp() {
        // The server URL and the user id are global, so both are reset before every test.
        UrlConfig.Server.url = Server.url
        ProviderHelper.signedInUserId = "u1"
    }

    @Test
    fun roomListDropsTypes2And7WhileTheyAreOff() {
        // The 300 ms body delay lets the first check see LOADING before the answer lands.
        serve("/room/alert" to ok("""[{"type":1,"name":"Chat"},{"type":2,"name":"Radio"},{"type":7,"name":"Movie"}]""")
            .setBodyDelay(300, TimeUnit.MILLISECONDS))
        val activity = open()
        assertEquals(State.LOADING, activity.stateLayout.state)
        awaitMain { activity.stateLayout.state != State.LOADING }
        assertEquals(State.CONTENT, activity.stateLayout.state)
        // With both AppConfig flags false, only the type 1 entry, Chat, is expected to remain.
        assertEquals("Chat", activity.roomTypes.text.toString())
    }

    @Test
    fun roomListEmptyDeniedAndFailedStates() {
        val denied = "You have no permission to see the rooms"
        // Three cases, each on a fresh activity: an empty list, the non-zero code 10020000 and an
        // HTTP 500. Each is paired with the message expected in the StateLayout.
        for ((answer, shown) in listOf(
            ok("[]") to State.DATA_NULL.text,
            json("""{"code":10020000,"msg":"denied"}""") to denied,
            MockResponse().setResponseCode(500) to State.DATA_ERROR.text
        )) {
            serve("/room/alert" to answer)
            val activity = open()
            // If the state never leaves LOADING, awaitMain stops after 5 s and the text check
            // fails.
            awaitMain { activity.stateLayout.state != State.LOADING }
            assertEquals(shown, activity.stateLayout.message.text.toString())
        }
    }

    @Test
    fun createAvailability() {
        // With no signed-in user, create is expected to be disabled without createInfo being
        // asked; serve() with no answers makes every request a 404.
        ProviderHelper.signedInUserId = ""
        serve()
        var activity = open()
        // The createRoomType request still goes out with an empty uid and marks that the open-time
        // requests have been sent.
        awaitMain { "/room/createRoomType?uid=" in Server.asked }
        assertEquals("Creating rooms is disabled", activity.createInfo.text.toString())
        assertFalse("/room/createInfo?uid=" in Server.asked)

        ProviderHelper.signedInUserId = "u1"
        // A quota of -1 rooms and 0 movie rooms is expected to leave create disabled.
        serve("/room/createInfo" to ok("""{"canCreateRoomNum":-1,"canAdminRoomNum":0,"canCreateMovie":0}"""))
        activity = open()
        // Waits for any createInfo text, then checks that it is the disabled one.
        awaitMain { activity.createInfo.text.isNotEmpty() }
        assertEquals("Creating rooms is disabled", activity.createInfo.text.toString())

        // Only canCreateMovie changes, to 1; the button is expected to turn on and the numbers to
        // show as given, -1 included.
        serve("/room/createInfo" to ok("""{"canCreateRoomNum":-1,"canAdminRoomNum":0,"canCreateMovie":1}"""))
        activity = open()
        awaitMain { activity.createButton.isEnabled }
        assertEquals("You can create -1 rooms, admin 0, create 1 movie rooms", activity.createInfo.text.toString())
    }

    @Test
    fun asksTheCreateRoomTypeOnOpen() {
        // No answers are needed, because Server.asked records the path even though it gets a 404.
        serve()
        open()
        awaitMain { "/room/createRoomType?uid=u1" in Server.asked }
        // Checked again after the wait, because awaitMain also returns after 5 s when the path
        // never came.
        assertTrue("/room/createRoomType?uid=u1" in Server.asked)
    }

    @Test
    fun createButtonShowsTheRoomTypesToCreate() {
        // The key includes uid=u1, so the answer only matches a request sent with the signed-in
        // id.
        serve("/room/types?uid=u1" to ok("""[{"type":1,"name":"Chat"},{"type":3,"name":"Game"}]"""))
        val activity = open()
        // performClick runs the listener whether or not the button has been enabled yet.
        activity.createButton.performClick()
        awaitMain { activity.createRoomTypes.text.isNotEmpty() }
        // The heading line, then the names joined by newlines in the answer's order.
        assertEquals("Room types to create:\nChat\nGame", activity.createRoomTypes.text.toString())
    }

    @Test
    fun launchViewComesFromTheServer() {
        serve("/app/launchView" to ok("""{"imageUrl":"http://img/launch.png","linkUrl":"http://rooms"}"""))
        // blockingFirst waits on this thread, and data is the decoded LaunchViewBean.
        val data = AppApiServiceImpl.getLaunchView().blockingFirst().data
        assertEquals(LaunchViewBean("http://img/launch.png", "http://rooms"), data)
    }
}
