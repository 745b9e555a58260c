package com.letv.android.sdk.bean

/** The node list that a link shell URL answers with. */
data class VideoBean(val nodelist: List<Node>?) {

    data class Node(val location: String?)
}
