/*
 * Room row for one instruction step, grouped by region, language and section, and ordered within
 * its section by stepOrder.
 */
package com.jalriro.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "safety_instructions")
data class SafetyInstructionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val region: String,
    val language: String,
    val section: String,
    val stepOrder: Int,
    val instructionText: String
)
