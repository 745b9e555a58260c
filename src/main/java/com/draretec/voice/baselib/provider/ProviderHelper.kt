package com.draretec.voice.baselib.provider

/** Stand-in for the sign-in provider, which is not part of this code: the id is set, "" when nobody is signed in. */
object ProviderHelper {

    var signedInUserId = ""

    fun getUserId() = signedInUserId
}
