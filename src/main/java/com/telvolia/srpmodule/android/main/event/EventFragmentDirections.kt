/*
 * Supplies a navigation action with no arguments that moves from the event screen to the time
 * range screen.
 */
package com.telvolia.srpmodule.android.main.event

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

class EventFragmentDirections private constructor() {
    companion object {
        fun actionFragmentEventToTimeRangeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_event_to_timeRangeFragment)
    }
}
