package com.draretec.voice.baselib.config

object UrlConfig {

    object Server {
        /** The voice server's address. */
        var url = "http://localhost:8000/"

        fun baseUrl() = url
    }
}
