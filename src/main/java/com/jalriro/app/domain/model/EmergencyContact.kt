package com.jalriro.app.domain.model

/** Domain model — free of Room / Compose annotations. */

data class EmergencyContact(
    val id: Int = 0,
    val name: String,
    val phoneNumber: String,
)
