package com.tinder.scarlet.lifecycle

import io.reactivex.functions.Function

/** Wraps a function within a [Function]. Simply casts the single argument and forwards the call. */
private class Function1Adapter<T, R>(
        private val function: (T) -> R
) : Function<T, R> {
    /**
     * T is an erased type parameter, so this cast is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T) = function(t as T)
}
