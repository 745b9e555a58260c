/*
 * Image and link URLs of the launch view, both nullable.
 */
package com.draretec.voice.client.bean

data class LaunchViewBean(val imageUrl: String?, val linkUrl: String?)
