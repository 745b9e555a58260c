/* Stand-in for the native CDE streaming service's connection listener, which can't be had here. */
package com.letv.pp.listener

interface OnServiceConnectionListener {

    fun onServiceConnected()

    fun onServiceDisconnected()
}
