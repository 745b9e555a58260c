/*
 * Active, or one of two Stopped kinds: WithReason, whose reason is empty by default, and Aborted.
 */
package com.tinder.scarlet

interface Lifecycle {

    sealed class State {

        object Active : State()

        sealed class Stopped : State() {

            data class WithReason(val reason: String = "") : Stopped()

            object Aborted : Stopped()
        }
    }
}
