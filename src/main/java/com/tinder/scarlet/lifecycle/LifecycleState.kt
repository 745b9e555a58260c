package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle
import io.reactivex.schedulers.Timed

/* The most restrictive state wins and the oldest of the same state wins. */
internal fun List<Timed<Lifecycle.State>>.combine(): Lifecycle.State {
    // a single aborted is enough to consider the resulting state as aborted
    if (any { it.value().isStoppedAndAborted() }) return Lifecycle.State.Stopped.Aborted

    // state will be the oldest stopped state, or active if none is stopped
    return if (any { it.value().isStopped() }) {
        // find the stopped state with the lowest time
        filter { it.value().isStopped() }
                .sortedBy { it.time() }
                .first()
                .value()
    } else {
        // An empty list also yields Active, since neither check matches.
        Lifecycle.State.Active
    }
}

internal fun Lifecycle.State.isEquivalentTo(other: Lifecycle.State): Boolean {
    // Any two Stopped states count as equivalent, whatever their subtype.
    return this == other || (isStopped() && other.isStopped())
}

private fun Lifecycle.State.isStopped() = this is Lifecycle.State.Stopped

/**
 * Only a state equal to Stopped.Aborted matches. Other stopped states fall to the oldest-stopped
 * rule.
 */
private fun Lifecycle.State.isStoppedAndAborted() = this == Lifecycle.State.Stopped.Aborted
