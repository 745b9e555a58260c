/*
 * Checks combine on lists of timed Lifecycle states, and isEquivalentTo.
 */
package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle.State
import io.reactivex.schedulers.Timed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class LifecycleStateTest {

    private fun timed(state: State, time: Long) = Timed(state, time, TimeUnit.MILLISECONDS)

    @Test
    fun combineAndEquivalence() {
        val older = State.Stopped.WithReason("older")
        val newer = State.Stopped.WithReason("newer")
        // Aborted at time 3 is expected to win over a WithReason at 1 and Active at 2.
        assertEquals(State.Stopped.Aborted, listOf(timed(older, 1), timed(State.Stopped.Aborted, 3), timed(State.Active, 2)).combine())
        // Here the time-3 WithReason is expected over the time-5 one, with Active at 1 losing.
        assertEquals(older, listOf(timed(newer, 5), timed(State.Active, 1), timed(older, 3)).combine())
        assertEquals(State.Active, listOf(timed(State.Active, 1)).combine())
        // An empty list is expected to combine to Active.
        assertEquals(State.Active, emptyList<Timed<State>>().combine())
        // A WithReason is expected to be equivalent to Aborted, and Active not equivalent to a
        // WithReason.
        assertTrue(older.isEquivalentTo(State.Stopped.Aborted))
        assertFalse(State.Active.isEquivalentTo(newer))
    }
}
