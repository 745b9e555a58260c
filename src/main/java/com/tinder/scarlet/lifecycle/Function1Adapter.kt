package com.tinder.scarlet.lifecycle

import io.reactivex.functions.Function

/** Wraps a function within a [Function]. Simply forwards the call. */
private class Function1Adapter<T, R>(
        private val function: (T) -> R
) : Function<T, R> {
    override fun apply(t: T) = function(t)
}
