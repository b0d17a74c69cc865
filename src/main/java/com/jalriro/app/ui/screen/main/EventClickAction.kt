/*
 * Callback that passes the captured event's id to onEventClick whenever it is invoked.
 */
package com.jalriro.app.ui.screen.main

import com.jalriro.app.domain.model.EarthquakeEvent

private class EventClickAction(
    val onEventClick: (String) -> Unit,
    val event: EarthquakeEvent,
) : () -> Unit {
    override fun invoke() {
        onEventClick(event.id)
    }
}
