/*
 * Runs the app for use by hand under Robolectric. main passes its arguments in a system property
 * and runs launch through JUnitCore. launch applies the key=value settings and opens
 * RoomHomeActivity. It prints a text view of the screen once the main looper has gone quiet. Lines
 * from standard input then click a control by its text, ask the SDK for a play URL, or fetch the
 * launch view, until input ends.
 */
package com.draretec.voice

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.draretec.voice.baselib.config.AppConfig
import com.draretec.voice.baselib.config.UrlConfig
import com.draretec.voice.baselib.provider.ProviderHelper
import com.draretec.voice.client.api.impl.AppApiServiceImpl
import com.draretec.voice.voice.lib.ui.activity.RoomHomeActivity
import com.letv.android.sdk.LetvPlayerSDK
import com.letv.android.sdk.constant.SdkConfig
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/** Not a test (surefire ignores the name): starts the app under Robolectric and takes typed commands. */
@RunWith(RobolectricTestRunner::class)
class Launch {

    /**
     * Renders visible views depth-first, and a hidden view drops its whole subtree. Button is
     * tested before TextView because a Button is also a TextView.
     */
    private fun screen(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is Button -> "[${view.text}]${if (view.isEnabled) "" else " (disabled)"}\n"
        view is TextView -> if (view.text.isEmpty()) "" else "${view.text}\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { screen(view.getChildAt(it)) }
        else -> ""
    }

    /** Runs the main looper until the screen has not changed for a second, then prints it. */
    private fun settle(root: View) {
        var shown = screen(root)
        var since = System.currentTimeMillis()
        awaitMain {
            val now = screen(root)
            if (now != shown) { shown = now; since = System.currentTimeMillis() }
            // Done once a full second passes with no change; awaitMain still gives up after 5 s,
            // and whatever is shown then gets printed.
            System.currentTimeMillis() - since > 1000
        }
        println("----\n$shown----")
    }

    /**
     * Depth-first, so when two views carry the same text the earlier one in layout order wins.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun launch() {
        // Words without = are dropped, and a=b=c gives key a with value b=c; for example, "user=u1
        // type2=on" gives user to u1 and type2 to on.
        val settings = System.getProperty("launch.args").split(' ').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        // Retrofit rejects a base URL that doesn't end in /, and timeUrl is built by plain
        // appending, so the server value needs its trailing slash.
        settings["server"]?.let { UrlConfig.Server.url = it; SdkConfig.API = it; SdkConfig.timeUrl = it + "timestamp" }
        // With no user setting the id is empty.
        ProviderHelper.signedInUserId = settings["user"] ?: ""
        // Only the exact value on turns a flag on; any other value or none leaves it false.
        AppConfig.type2Enabled = settings["type2"] == "on"
        AppConfig.type7Enabled = settings["type7"] == "on"
        // setup() drives the activity through create to resumed, so onCreate's requests have
        // started before the first print.
        val activity = Robolectric.buildActivity(RoomHomeActivity::class.java).setup().get()
        // android.R.id.content holds the layout given to setContentView.
        val root = activity.findViewById<View>(android.R.id.content)!!
        settle(root)
        while (true) {
            // End of input breaks the loop and the run finishes; a blank line trims to a single
            // empty word and does nothing.
            val words = (readLine() ?: break).trim().split(Regex("\\s+"))
            when (words[0]) {
                "" -> {}
                "click" -> when (val control = find(root, words.drop(1).joinToString(" "))) {
                    null -> println("no such control")
                    else -> if (control.isEnabled) control.performClick().also { settle(root) } else println("disabled")
                }
                "play" -> if (words.size < 3) println("play VID RATE [cde]") else {
                    LetvPlayerSDK.instance.init(activity)
                    // Prints "no answer" when playUrl's 10 s wait runs out.
                    println(playUrl(words[1], words[2], words.getOrNull(3) == "cde") ?: "no answer")
                }
                "launch" -> println(runCatching { AppApiServiceImpl.getLaunchView().blockingFirst() }.getOrElse { it })
                else -> println("commands: click TEXT | play VID RATE [cde] | launch")
            }
        }
    }
}

/** `mvn -q test-compile exec:java -Dexec.args="server=... user=..."` runs this. */
fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // The JUnit runner can't hand arguments to the test, so they travel in a system property.
    System.setProperty("launch.args", args.joinToString(" "))
    val result = JUnitCore.runClasses(Launch::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    // Exits 0 only when the run succeeded; failure traces have already gone to stderr.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
