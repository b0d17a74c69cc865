package com.jalriro.app.data.repository

import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.data.api.source.EmscSource
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.data.api.source.IpGpSource
import com.jalriro.app.data.api.source.UasdSource
import com.jalriro.app.data.api.source.UsgsFdsnSource
import com.jalriro.app.data.api.source.UsgsGeoJsonSource
import com.jalriro.app.data.local.dao.EarthquakeDao
import com.jalriro.app.data.local.entity.EarthquakeEntity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.Constants
import com.jalriro.app.util.EarthquakeValidator
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Repository providing single-source-of-truth for earthquake data.
 * Aggregates data from all seismic sources and caches it locally.
 */
@Singleton
class EarthquakeRepository @Inject constructor(
    private val usgsGeoJson: UsgsGeoJsonSource,
    private val usgsFdsn: UsgsFdsnSource,
    private val emsc: EmscSource,
    private val gsin: GsinSource,
    private val ipgp: IpGpSource,
    private val uasd: UasdSource,
    private val dao: EarthquakeDao,
    private val settingsRepository: SettingsRepository,
) {
    // Built once, on first use.
    private val allSources: List<SeismicDataSource> by lazy {
        listOf(usgsGeoJson, usgsFdsn, emsc, gsin, ipgp, uasd)
    }

    /** Whether each source's last fetch succeeded, by source name; read by the poll service. */
    @Volatile var lastSourceResults: Map<String, Boolean> = emptyMap()
        private set

    /**
     * Fetch and store latest events from all sources.
     * Deduplicates by composite key (lat/lon/time/mag). Filters invalid events.
     */
    suspend fun fetchLatestEvents(): List<EarthquakeEvent> {
        // Fetch from all sources concurrently
        // A toggle never set counts as on, except GSIN, which is off until turned on.
        val enabled = mapOf(
            usgsGeoJson to (settingsRepository.sourceUsgsGeoEnabled.first() ?: true),
            usgsFdsn to (settingsRepository.sourceUsgsFdsnEnabled.first() ?: true),
            emsc to (settingsRepository.sourceEmscEnabled.first() ?: true),
            gsin to (settingsRepository.sourceGsinEnabled.first() ?: false),
            ipgp to (settingsRepository.sourceIpGpEnabled.first() ?: true),
            uasd to (settingsRepository.sourceUasdEnabled.first() ?: true),
        )
        val results = coroutineScope {
            // Results are awaited in list order, so events keep the source order of allSources.
            // When grouped events tie on magnitude, maxByOrNull keeps the first one, so the
            // earlier-listed source wins.
            allSources.filter { enabled[it] == true }.map { source ->
                async {
                    // A failing source contributes no events (null marks it as failed), so one
                    // failure doesn't cancel the sibling fetches in coroutineScope.
                    source.name to try { source.fetchLatest() } catch (e: Exception) { null }
                }
            }.map { it.await() }
        }
        lastSourceResults = results.associate { (name, events) -> name to (events != null) }
        val allNewEvents = results.flatMap { it.second.orEmpty() }

        // Deduplicate by normalized event ID (keep highest magnitude per event)
        val deduped = allNewEvents
            .groupBy { normalizeEventId(it) }
            .map { (_, group) -> group.maxByOrNull { it.magnitude } ?: group.first() }
            .filter { EarthquakeValidator.isValidEvent(it) }

        // Check which are already cached to avoid re-inserting
        val existingIds = try {
            // Only the 200 latest cached rows are compared. A duplicate of an older cached event
            // isn't in this set.
            dao.getLatest(Constants.CACHE_MAX_EVENTS).map { normalizeEventId(it.toDomain()) }.toSet()
        } catch (e: Exception) { emptySet() }

        val uniqueEvents = deduped.filter { normalizeEventId(it) !in existingIds }

        // Returning early here also skips pruning.
        if (uniqueEvents.isEmpty()) return uniqueEvents

        try {
            dao.insertEarthquakes(uniqueEvents.map { it.toEntity() })
        } catch (e: Exception) {
            // DB insert failure shouldn't crash
            return uniqueEvents
        }

        // Prune old cache (>24h)
        try { pruneCache() } catch (e: Exception) { }

        return uniqueEvents
    }

    /**
     * Normalize event ID for deduplication.
     * Same real-world event from different sources differs only slightly in lat/lon/time.
     * Rounds to ~11km grid + 5-minute time bucket for practical matching.
     */
    internal fun normalizeEventId(event: EarthquakeEvent): String {
        val latRounded = "%.1f".format(event.latitude)
        val lonRounded = "%.1f".format(event.longitude)
        // Integer division makes fixed buckets, not a sliding window: times 299_999 and 300_000
        // fall in buckets 0 and 1.
        val timeWindow = event.eventTimeUtc / 300_000 // 5-minute buckets
        // Magnitude is part of the key, so reports only merge when their magnitudes round to the
        // same tenth.
        val magRounded = "%.1f".format(event.magnitude)
        return "$latRounded|$lonRounded|$timeWindow|$magRounded"
    }

    /**
     * Prune events older than 24 hours from cache.
     */
    private suspend fun pruneCache() {
        // 86_400_000 ms = 24 × 60 × 60 × 1000.
        val threshold = System.currentTimeMillis() - 86_400_000L // 24 hours
        dao.deleteOlderThan(threshold)
    }

    /**
     * Get cached events as Flow.
     */
    fun getCachedEvents(): Flow<List<EarthquakeEvent>> =
        dao.getAllEarthquakes().map { entities -> entities.map { it.toDomain() } }

    /** Number of cached events. */
    suspend fun getCachedCount(): Int = dao.count()

    /**
     * Get a specific event by ID.
     */
    suspend fun getEventById(id: String): EarthquakeEvent? =
        dao.getEarthquakeById(id)?.toDomain()

    // --- Mappers ---

    internal fun EarthquakeEntity.toDomain() = EarthquakeEvent(
        id = id,
        magnitude = magnitude,
        depthKm = depthKm,
        latitude = latitude,
        longitude = longitude,
        placeName = placeName,
        eventTimeUtc = eventTimeUtc,
        tsunamiFlag = tsunamiFlag,
        source = source,
    )

    private fun EarthquakeEvent.toEntity() = EarthquakeEntity(
        id = id,
        magnitude = magnitude,
        depthKm = depthKm,
        latitude = latitude,
        longitude = longitude,
        placeName = placeName,
        eventTimeUtc = eventTimeUtc,
        tsunamiFlag = tsunamiFlag,
        source = source,
    )
}
