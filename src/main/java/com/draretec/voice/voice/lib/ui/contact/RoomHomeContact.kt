/*
 * Contract of the room home screen: the View methods set what the screen shows, and the Presenter
 * methods start its four requests.
 */
package com.draretec.voice.voice.lib.ui.contact

import com.draretec.voice.baselib.widget.StateLayout
import com.draretec.voice.voice.lib.bean.CreateInfoBean
import com.draretec.voice.voice.lib.bean.RoomTypeBean
import com.uber.autodispose.AutoDisposeConverter

interface RoomHomeContact {

    interface View {
        /**
         * Gives an AutoDispose converter whose streams end with the view's life.
         */
        fun <T> bindAutoDispose(): AutoDisposeConverter<T>
        fun showLoading()
        fun hideLoading()
        fun showState(state: StateLayout.State)
        fun showPermissionDenied()
        fun showRoomTypes(list: List<RoomTypeBean>)
        fun showCreateInfo(info: CreateInfoBean)
        fun showCreateDisabled()
        fun showCreateRoomTypes(list: List<RoomTypeBean>)
    }

    interface Presenter {
        fun checkCreateEnable()
        fun getRoomType()
        fun getCreateRoomType()
        fun getRoomAlert()
    }
}
