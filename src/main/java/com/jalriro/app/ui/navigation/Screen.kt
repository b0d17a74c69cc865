package com.jalriro.app.ui.navigation

/**
 * Sealed, so a when-expression must cover every screen; only EventDetail carries an argument.
 */
sealed class Screen {
    data object Main : Screen()
    data class EventDetail(val eventId: String) : Screen()
    data object Settings : Screen()
    data object Health : Screen()
    data object TestAlert : Screen()
    data object Onboarding : Screen()
    data object EmergencyContacts : Screen()
    data object SafetyInstructions : Screen()
}
