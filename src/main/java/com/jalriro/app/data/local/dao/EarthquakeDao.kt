/*
 * Room data access for all three tables. Earthquakes are read newest first, upserted and pruned by
 * age. Safety instructions are looked up by language, with a region fallback. Contacts are listed,
 * added and deleted. Methods that return Flow emit again whenever their table changes, while
 * suspend methods run once and must be called from a coroutine.
 */
package com.jalriro.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalriro.app.data.local.entity.EarthquakeEntity
import com.jalriro.app.data.local.entity.EmergencyContactEntity
import com.jalriro.app.data.local.entity.SafetyInstructionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EarthquakeDao {

    // ── Earthquakes ────────────────────────────────────────────────────────

    @Query("SELECT * FROM earthquakes ORDER BY eventTimeUtc DESC")
    fun getAllEarthquakes(): Flow<List<EarthquakeEntity>>

    /**
     * Returns at most limit rows, newest first, so a limit of 0 yields an empty list.
     */
    @Query("SELECT * FROM earthquakes ORDER BY eventTimeUtc DESC LIMIT :limit")
    suspend fun getLatest(limit: Int): List<EarthquakeEntity>

    @Query("SELECT * FROM earthquakes WHERE eventTimeUtc >= :since ORDER BY eventTimeUtc DESC")
    fun getEarthquakesSince(since: Long): Flow<List<EarthquakeEntity>>

    @Query("SELECT * FROM earthquakes WHERE id = :id LIMIT 1")
    suspend fun getEarthquakeById(id: String): EarthquakeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEarthquakes(events: List<EarthquakeEntity>)

    /**
     * REPLACE makes this an upsert: an event whose id is already stored overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEarthquake(event: EarthquakeEntity)

    /**
     * Removes rows strictly older than before, so an event timed exactly at before is kept.
     */
    @Query("DELETE FROM earthquakes WHERE eventTimeUtc < :before")
    suspend fun deleteOlderThan(before: Long)

    @Query("SELECT COUNT(*) FROM earthquakes")
    suspend fun count(): Int

    // ── Safety Instructions ────────────────────────────────────────────────

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInstructions(instructions: List<SafetyInstructionEntity>)

    /**
     * AND binds tighter than OR, so this returns rows in the given language whose region is either
     * the requested one or DEFAULT. Both sets come back together, ordered by section and then
     * stepOrder.
     */
    @Query("SELECT * FROM safety_instructions WHERE language = :language AND region = :region OR region = 'DEFAULT' AND language = :language ORDER BY section, stepOrder")
    suspend fun getInstructions(language: String, region: String): List<SafetyInstructionEntity>

    @Query("SELECT * FROM safety_instructions WHERE language = :language AND section = :section ORDER BY stepOrder")
    suspend fun getInstructionsBySection(language: String, section: String): List<SafetyInstructionEntity>

    @Query("DELETE FROM safety_instructions")
    suspend fun clearInstructions()

    // ── Contacts ───────────────────────────────────────────────────────────

    @Query("SELECT * FROM emergency_contacts ORDER BY name ASC")
    fun getAllContacts(): Flow<List<EmergencyContactEntity>>

    @Query("SELECT * FROM emergency_contacts ORDER BY name ASC")
    suspend fun getContactsList(): List<EmergencyContactEntity>

    /**
     * An id of 0 makes Room generate a new key, while an existing id replaces that contact.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContact(contact: EmergencyContactEntity)

    @Query("DELETE FROM emergency_contacts WHERE id = :id")
    suspend fun deleteContact(id: Int)
}
