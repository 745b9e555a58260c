package com.letv.android.sdk.bean

/** The play info answer; property names are the JSON keys. */
data class AlbumBean(val body: Body?) {

    data class Body(val videofile: VideoFile?, val validate: Validate?)

    data class VideoFile(val streamErrCode: String?, val rateList: List<String?>?, val infos: Infos?)

    data class Infos(val mainUrl: String?)

    data class Validate(val data: ValidateData?)

    data class ValidateData(val token: String?, val uid: String?)
}
