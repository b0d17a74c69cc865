/*
 * Four alert severity levels, declared from GREEN through RED.
 */
package com.jalriro.app.domain.model

enum class AlertSeverity { GREEN, YELLOW, ORANGE, RED }
