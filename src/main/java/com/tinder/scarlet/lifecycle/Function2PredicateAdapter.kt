package com.tinder.scarlet.lifecycle

import io.reactivex.functions.BiPredicate

/**
 * Wraps a function within a [io.reactivex.functions.BiPredicate].
 * Simply forwards the call.
 */
private class Function2PredicateAdapter<T1, T2>(
        private val function: (T1, T2) -> Boolean
) : BiPredicate<T1, T2> {
    override fun test(t1: T1, t2: T2) = function(t1, t2)
}
