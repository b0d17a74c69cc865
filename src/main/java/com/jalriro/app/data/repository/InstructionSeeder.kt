/*
 * Fills the safety-instruction store with a built-in earthquake and tsunami guide in English and
 * Spanish when the English "global" set is absent. seedIfEmpty asks the DAO for those English rows
 * and stops if any come back. Otherwise it hands the whole fixed list to the DAO in one insert
 * call. The DAO is the only state it touches, so a repeat call after a successful seed adds
 * nothing.
 */
package com.jalriro.app.data.repository

import com.jalriro.app.data.local.dao.EarthquakeDao
import com.jalriro.app.data.local.entity.SafetyInstructionEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InstructionSeeder @Inject constructor(
    private val dao: EarthquakeDao
) {
    /**
     * Suspends for both DAO calls, so it has to be called from a coroutine.
     */
    suspend fun seedIfEmpty() {
        // Only the English "global" set serves as the marker for whether seeding already happened;
        // Spanish rows are neither read nor checked here.
        val existing = dao.getInstructions("en", "global")
        // A single English row is enough to count as seeded, so the list below is inserted again
        // only if every English "global" row is gone.
        if (existing.isNotEmpty()) return

        // Each row's arguments, in order, are a fixed id from 1 to 28, the "global" value the
        // lookup above matches, a language code, a phase of "during", "after" or "tsunami", a step
        // number restarting at 1 in each phase, and the text. For example, Spanish "tsunami" step
        // 1 gets id 25, because it follows the 14 English rows and the 10 Spanish "during" and
        // "after" rows.
        val instructions = listOf(
            // English instructions
            SafetyInstructionEntity(1, "global", "en", "during", 1, "DROP down onto your hands and knees"),
            SafetyInstructionEntity(2, "global", "en", "during", 2, "COVER your head and neck under a sturdy table"),
            SafetyInstructionEntity(3, "global", "en", "during", 3, "HOLD ON until the shaking stops"),
            SafetyInstructionEntity(4, "global", "en", "during", 4, "Stay indoors. Do NOT run outside."),
            SafetyInstructionEntity(5, "global", "en", "during", 5, "Stay away from windows and heavy objects."),
            SafetyInstructionEntity(6, "global", "en", "after", 1, "Check yourself and others for injuries"),
            SafetyInstructionEntity(7, "global", "en", "after", 2, "Put on shoes to protect from broken glass"),
            SafetyInstructionEntity(8, "global", "en", "after", 3, "Check for gas leaks — if you smell gas, evacuate"),
            SafetyInstructionEntity(9, "global", "en", "after", 4, "Expect aftershocks — they may follow"),
            SafetyInstructionEntity(10, "global", "en", "after", 5, "If near the coast, move to high ground immediately"),
            SafetyInstructionEntity(11, "global", "en", "tsunami", 1, "If you feel strong shaking near the coast, evacuate IMMEDIATELY"),
            SafetyInstructionEntity(12, "global", "en", "tsunami", 2, "Do NOT wait for an official warning"),
            SafetyInstructionEntity(13, "global", "en", "tsunami", 3, "Move to high ground or at least 3 km inland"),
            SafetyInstructionEntity(14, "global", "en", "tsunami", 4, "Do NOT return until authorities say it's safe"),
            // Spanish instructions
            SafetyInstructionEntity(15, "global", "es", "during", 1, "AGÁCHATE sobre manos y rodillas"),
            SafetyInstructionEntity(16, "global", "es", "during", 2, "CÚBRETE la cabeza y el cuello bajo una mesa firme"),
            SafetyInstructionEntity(17, "global", "es", "during", 3, "AFÍRMATE hasta que deje de temblar"),
            SafetyInstructionEntity(18, "global", "es", "during", 4, "Quédate adentro. NO corras al exterior."),
            SafetyInstructionEntity(19, "global", "es", "during", 5, "Aléjate de ventanas y objetos pesados."),
            SafetyInstructionEntity(20, "global", "es", "after", 1, "Revísate a ti mismo y a otros por lesiones"),
            SafetyInstructionEntity(21, "global", "es", "after", 2, "Ponte zapatos para protegerte de vidrios rotos"),
            SafetyInstructionEntity(22, "global", "es", "after", 3, "Revisa fugas de gas — si hueles gas, evacúa"),
            SafetyInstructionEntity(23, "global", "es", "after", 4, "Espera réplicas — pueden ocurrir después"),
            SafetyInstructionEntity(24, "global", "es", "after", 5, "Si estás cerca de la costa, ve a terreno alto ahora"),
            SafetyInstructionEntity(25, "global", "es", "tsunami", 1, "Si sientes un temblor fuerte cerca de la costa, evacúa INMEDIATAMENTE"),
            SafetyInstructionEntity(26, "global", "es", "tsunami", 2, "NO esperes una advertencia oficial"),
            SafetyInstructionEntity(27, "global", "es", "tsunami", 3, "Ve a terreno alto o al menos 3 km tierra adentro"),
            SafetyInstructionEntity(28, "global", "es", "tsunami", 4, "NO regreses hasta que las autoridades digan que es seguro")
        )

        // All 28 rows go to the DAO in a single call, and how clashes on the fixed ids are handled
        // depends on that DAO method.
        dao.insertInstructions(instructions)
    }
}
