package com.jalriro.app.ui.navigation

/**
 * Sealed, so a when-expression must cover every screen; only EventDetail carries an argument.
 * Serializable, so MainActivity can save its stack of screens.
 */
sealed class Screen : java.io.Serializable {
    data object Main : Screen()
    data class EventDetail(val eventId: String) : Screen()
    data object Settings : Screen()
    data object Health : Screen()
    data object TestAlert : Screen()
    data object Onboarding : Screen()
    data object EmergencyContacts : Screen()
    data object SafetyInstructions : Screen()
}
