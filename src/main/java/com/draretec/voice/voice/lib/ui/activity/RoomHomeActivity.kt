/*
 * Builds the room home screen in code and hands itself to a RoomHomePresenter as its view. It then
 * starts four requests from onCreate. The View methods below put results on the StateLayout, the
 * text views and the create button. A CompletableSubject is completed in onDestroy and serves as
 * the AutoDispose scope, so streams bound with bindAutoDispose end with the activity.
 */
package com.draretec.voice.voice.lib.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.draretec.voice.baselib.widget.StateLayout
import com.draretec.voice.voice.lib.bean.CreateInfoBean
import com.draretec.voice.voice.lib.bean.RoomTypeBean
import com.draretec.voice.voice.lib.ui.contact.RoomHomeContact
import com.draretec.voice.voice.lib.ui.presenter.RoomHomePresenter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.CompletableSubject

/** The room home screen: the app's start. */
class RoomHomeActivity : Activity(), RoomHomeContact.View {

    private val presenter = RoomHomePresenter()
    private val destroyed = CompletableSubject.create()

    lateinit var roomTypes: TextView
    lateinit var stateLayout: StateLayout
    lateinit var createInfo: TextView
    lateinit var createButton: Button
    lateinit var createRoomTypes: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomTypes = TextView(this)
        stateLayout = StateLayout(this, roomTypes)
        createInfo = TextView(this)
        createButton = Button(this)
        createButton.text = "Create room"
        // Stays off until showCreateInfo turns it on.
        createButton.isEnabled = false
        // Each click asks the presenter for room types; the tests expect the answer in
        // createRoomTypes.
        createButton.setOnClickListener { presenter.getRoomType() }
        createRoomTypes = TextView(this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // StateLayout comes first, so loading and error messages stand where the room list would
        // be.
        listOf(stateLayout, createInfo, createButton, createRoomTypes).forEach { layout.addView(it) }
        setContentView(layout)

        // Attached before the requests start, so the presenter's view isn't null when their
        // results arrive.
        presenter.attachView(this)
        presenter.getRoomAlert()
        presenter.checkCreateEnable()
        presenter.getCreateRoomType()
    }

    override fun onDestroy() {
        // Completed before the view is detached, so bound streams are disposed first and late
        // results don't reach a destroyed activity.
        destroyed.onComplete()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Every call wraps the same destroyed subject, so each stream bound through it ends at
     * onDestroy.
     */
    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(ScopeProvider { destroyed })

    override fun showLoading() = stateLayout.show(StateLayout.State.LOADING)

    override fun hideLoading() = stateLayout.show(StateLayout.State.CONTENT)

    override fun showState(state: StateLayout.State) = stateLayout.show(state)

    /**
     * Reuses DATA_ERROR with its own text in place of the state's default message.
     */
    override fun showPermissionDenied() = stateLayout.show(StateLayout.State.DATA_ERROR, "You have no permission to see the rooms")

    /**
     * One name per line, in the list's order; an empty list leaves the text empty.
     */
    override fun showRoomTypes(list: List<RoomTypeBean>) {
        roomTypes.text = list.joinToString("\n") { it.name }
    }

    override fun showCreateInfo(info: CreateInfoBean) {
        createInfo.text = "You can create ${info.canCreateRoomNum} rooms, admin ${info.canAdminRoomNum}, " +
            "create ${info.canCreateMovie} movie rooms"
        // The only place the button is turned on; the numbers are shown as received, so -1 shows
        // as -1.
        createButton.isEnabled = true
    }

    override fun showCreateDisabled() {
        createInfo.text = "Creating rooms is disabled"
        // Turns the button off again in case showCreateInfo had enabled it earlier.
        createButton.isEnabled = false
    }

    override fun showCreateRoomTypes(list: List<RoomTypeBean>) {
        createRoomTypes.text = "Room types to create:\n" + list.joinToString("\n") { it.name }
    }
}
