/*
 * Gson-decoded room type and room-creation quota answers of the room requests.
 */
package com.draretec.voice.voice.lib.bean

data class RoomTypeBean(val type: Int, val name: String)

data class CreateInfoBean(val canCreateRoomNum: Int, val canAdminRoomNum: Int, val canCreateMovie: Int)
