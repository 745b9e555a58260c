package com.tinder.scarlet.lifecycle

import io.reactivex.functions.BiPredicate

/**
 * Wraps a function within a [io.reactivex.functions.BiPredicate].
 * Simply casts the two arguments and forwards the call.
 */
private class Function2PredicateAdapter<T1, T2>(
        private val function: (T1, T2) -> Boolean
) : BiPredicate<T1, T2> {
    /**
     * Both casts target erased type parameters, so neither is checked at runtime and the call just
     * forwards.
     */
    @Suppress("UNCHECKED_CAST")
    override fun test(t1: T1, t2: T2) = function(t1 as T1, t2 as T2)
}
