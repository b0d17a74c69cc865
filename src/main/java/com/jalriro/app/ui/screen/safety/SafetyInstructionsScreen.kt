/*
 * Loads the locally stored safety steps and shows them as a checklist grouped into three fixed
 * sections. loadInstructions resolves the language from the stored override, queries the database
 * for the global region in that language, and returns every section key, empty or not, with its
 * steps sorted by their order. The screen starts with an empty map and fills it once from a
 * LaunchedEffect. It then picks the section headings in the language of the first loaded step.
 */
package com.jalriro.app.ui.screen.safety

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalriro.app.ui.screen.BackScaffold
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.model.SafetyInstruction
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.TextPrimary
import java.util.Locale
import kotlinx.coroutines.flow.first

/**
 * This order sets both the display order and the index into each SECTION_TITLES list, so the two
 * lists must stay aligned.
 */
private val SECTIONS = listOf("during", "after", "tsunami")

private val SECTION_TITLES = mapOf(
    "en" to listOf("During the shaking", "After the shaking", "Tsunami"),
    "es" to listOf("Durante el sismo", "Después del sismo", "Tsunami"),
)

/**
 * The instructions' language for the Language setting: "en" or "es"; "auto" (or unset) follows
 * the device, English otherwise.
 */
internal fun instructionLanguage(setting: String?): String = when (setting) {
    "en", "es" -> setting
    else -> if (Locale.getDefault().language == "es") "es" else "en"
}

/** The seeded instructions in the Language setting's language, by section in step order. */
internal suspend fun loadInstructions(context: Context): Map<String, List<SafetyInstruction>> {
    val language = instructionLanguage(SettingsRepository(context.applicationContext).languageOverride.first())
    // The region is always "global", so rows stored for any other region never reach the screen.
    val rows = JalriRoDatabase.getInstance(context).earthquakeDao().getInstructions(language, "global")
    val bySection = rows
        .map { SafetyInstruction(it.id, it.region, it.language, it.section, it.stepOrder, it.instructionText) }
        .groupBy { it.section }
    // Iterating SECTIONS rather than the grouped map drops rows whose section is not one of the
    // three and yields an empty list for a missing one.
    return SECTIONS.associateWith { section -> bySection[section].orEmpty().sortedBy { it.stepOrder } }
}

@Composable
fun SafetyInstructionsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    var instructions by remember { mutableStateOf<Map<String, List<SafetyInstruction>>>(emptyMap()) }
    LaunchedEffect(Unit) { instructions = loadInstructions(context) }
    // Before loading finishes, or when there are no rows, no language is found and the English
    // titles are used; a language without titles falls back the same way.
    val titles = SECTION_TITLES[instructions.values.flatten().firstOrNull()?.language] ?: SECTION_TITLES.getValue("en")

    BackScaffold("Safety Checklist", onBack) {
        SECTIONS.forEachIndexed { index, section ->
            val steps = instructions[section].orEmpty()
            // A section with no steps is skipped entirely, heading included.
            if (steps.isNotEmpty()) {
                Text(titles[index], color = AlertRed, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                steps.forEach { step ->
                    Text("${step.stepOrder}. ${step.instructionText}", color = TextPrimary, modifier = Modifier.padding(vertical = 4.dp))
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
