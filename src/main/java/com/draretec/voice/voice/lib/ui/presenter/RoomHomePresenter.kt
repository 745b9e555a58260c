/*
 * Drives the room home screen by subscribing to RoomHomeModel requests and turning their results
 * into view calls. Each request is tied to the view's lifecycle through bindAutoDispose, so a view
 * must be attached before any method runs, because view!! throws otherwise. Failures are logged,
 * and getRoomAlert also maps them to a screen state.
 */
package com.draretec.voice.voice.lib.ui.presenter

import com.draretec.voice.baselib.base.BasePresenter
import com.draretec.voice.baselib.config.AppConfig
import com.draretec.voice.baselib.provider.ProviderHelper
import com.draretec.voice.baselib.utils.AppStatus
import com.draretec.voice.baselib.utils.LogUtils
import com.draretec.voice.baselib.widget.StateLayout
import com.draretec.voice.network.exception.ApiException
import com.draretec.voice.voice.lib.ui.contact.RoomHomeContact
import com.draretec.voice.voice.lib.ui.model.RoomHomeModel
import io.reactivex.functions.Consumer

class RoomHomePresenter : BasePresenter<RoomHomeContact.View>(), RoomHomeContact.Presenter {

    private val model = RoomHomeModel()

    private val checkCreateEnableError = Consumer<Throwable> { LogUtils.e(it.message) }

    // the response of this request is not used
    private val createRoomTypeSuccess = Consumer<Any> { }

    private val createRoomTypeError = Consumer<Throwable> { LogUtils.e(it.message) }

    private val getRoomTypeError = Consumer<Throwable> { LogUtils.e(it.message) }

    override fun checkCreateEnable() {
        LogUtils.e("checkCreateEnable", AppStatus.isEnabled())
        // The server is asked only when a user id is present; with an empty id the view shows
        // creation disabled straight away.
        if (ProviderHelper.getUserId().isNotEmpty()) {
            model.checkCreateEnable().`as`(view!!.bindAutoDispose()).subscribe(Consumer {
                // Creation is disabled only when all three checks hold: for example (-1, 0, 0)
                // disables it, while (-1, 1, 0) shows the info. Null data triggers no view call.
                it.data?.let { result ->
                    if (result.canCreateRoomNum == -1 && result.canAdminRoomNum <= 0 && result.canCreateMovie <= 0)
                        view?.showCreateDisabled()
                    else
                        view?.showCreateInfo(result)
                }
            },checkCreateEnableError)
        } else {
            view?.showCreateDisabled()
        }
    }

    override fun getRoomType() {
        model.getRoomType().`as`(view!!.bindAutoDispose()).subscribe(Consumer {
            it.data?.let {list->
               view?.showCreateRoomTypes(list)
            }
        },getRoomTypeError)
    }

    override fun getCreateRoomType() {
        // Only failures have an effect here, since the success consumer ignores the response.
        model.getCreateRoomType().`as`(view!!.bindAutoDispose()).subscribe(createRoomTypeSuccess,createRoomTypeError)
    }

    override fun getRoomAlert() {
        view?.showLoading()
        model.getRoomAlert().`as`(view!!.bindAutoDispose()).subscribe(Consumer {
            LogUtils.d("okhttp_", it.toString())
            it.data?.let { list ->
                if (list.isNotEmpty()) {

                    // Types 2 and 7 stay only when their config flag is on, so [1, 2, 7] with both
                    // flags off becomes [1].
                    var roomTypes = when {
                        AppConfig.isType2Enabled() -> list
                        else -> list.filter { t -> t.type != 2 }
                    }

                    roomTypes = when {
                        AppConfig.isType7Enabled() -> roomTypes
                        else -> roomTypes.filter { t -> t.type != 7 }
                    }

                    view?.showRoomTypes(roomTypes)
                    view?.hideLoading()
                } else {
                    // An empty list and null data both end in DATA_NULL.
                    view?.showState(StateLayout.State.DATA_NULL)
                }
            } ?: run {
                view?.showState(StateLayout.State.DATA_NULL)
            }
        }, Consumer { e ->
            if (e is ApiException && e.errorCode == 10020000)
                // Only an ApiException with this exact code shows the permission view; every other
                // failure shows DATA_ERROR.
                view?.showPermissionDenied()
            else
                view?.showState(StateLayout.State.DATA_ERROR)

            LogUtils.e(e.message)
        })
    }
}
