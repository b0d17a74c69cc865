/*
 * One safety instruction step for a region, language and section, positioned by stepOrder.
 */
package com.jalriro.app.domain.model

data class SafetyInstruction(
    val id: Int,
    val region: String,
    val language: String,
    val section: String,
    val stepOrder: Int,
    val instructionText: String,
)
