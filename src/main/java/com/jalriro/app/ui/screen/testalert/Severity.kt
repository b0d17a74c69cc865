/*
 * Test-alert severity levels, each paired with a fixed sample label.
 */
package com.jalriro.app.ui.screen.testalert

enum class Severity(val label: String) {
    RED("M7.2 + Tsunami \u2014 Full emergency"),
    ORANGE("M5.5 \u2014 Warning"),
    YELLOW("M3.8 \u2014 Advisory"),
    GREEN("M2.1 \u2014 Informational")
}
