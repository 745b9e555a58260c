/*
 * Wraps a content view and a message TextView in one FrameLayout and shows just one of them: the
 * content in CONTENT, the message in every other state.
 */
package com.draretec.voice.baselib.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/** Shows its content, or in its place a message for the state. */
class StateLayout(context: Context, private val content: View) : FrameLayout(context) {

    enum class State(val text: String) {
        /**
         * CONTENT's empty text never shows, because show hides the message in that state.
         */
        CONTENT(""), LOADING("Loading…"), DATA_NULL("Nothing here yet"), DATA_ERROR("Failed to load, try again later")
    }

    val message = TextView(context)

    var state = State.CONTENT
        private set

    init {
        addView(content)
        addView(message)
        show(State.CONTENT)
    }

    fun show(state: State, text: String = state.text) {
        this.state = state
        message.text = text
        message.visibility = if (state == State.CONTENT) View.GONE else View.VISIBLE
        content.visibility = if (state == State.CONTENT) View.VISIBLE else View.GONE
    }
}
