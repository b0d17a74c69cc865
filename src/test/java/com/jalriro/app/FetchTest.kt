/*
 * Exercises each feed parser and EarthquakeRepository.fetchLatestEvents against the LocalFeeds
 * server. Every API, source and the DAO is built through AppModule's own provider functions rather
 * than by injection. Each test serves a body on a feed path and calls a source or the repository.
 * It then asserts both the parsed events and the request lines the server recorded, which carry
 * the query string and the API-key header. Malformed entries, such as a missing magnitude, a 900
 * km depth, an unreadable number or a short CSV row, are expected to be dropped while the rest of
 * the feed still parses.
 */
package com.jalriro.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.LocalFeeds.Companion.EMSC
import com.jalriro.app.LocalFeeds.Companion.FDSN
import com.jalriro.app.LocalFeeds.Companion.GSIN
import com.jalriro.app.LocalFeeds.Companion.IPGP
import com.jalriro.app.LocalFeeds.Companion.UASD
import com.jalriro.app.LocalFeeds.Companion.USGS
import com.jalriro.app.LocalFeeds.Companion.geoFeature
import com.jalriro.app.LocalFeeds.Companion.geoJson
import com.jalriro.app.LocalFeeds.Companion.iso
import com.jalriro.app.LocalFeeds.Companion.minutesAgo
import com.jalriro.app.data.api.source.EmscSource
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.data.api.source.IpGpSource
import com.jalriro.app.data.api.source.UasdSource
import com.jalriro.app.data.api.source.UsgsFdsnSource
import com.jalriro.app.data.api.source.UsgsGeoJsonSource
import com.jalriro.app.data.local.entity.EarthquakeEntity
import com.jalriro.app.data.repository.EarthquakeRepository
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.di.AppModule
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 5: each source's parser, and the repository's fetch, through the app's own module. */
@RunWith(AndroidJUnit4::class)
class FetchTest {
    @get:Rule(order = 0) val feeds = LocalFeeds()
    @get:Rule(order = 1) val fresh = FreshAppState()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val settings = SettingsRepository(context)
    /**
     * Lazy, so the client is built on first use inside a test rather than when JUnit constructs
     * the instance, which happens before the rules run.
     */
    private val client by lazy { AppModule.provideOkHttpClient() }
    private val moshi = AppModule.provideMoshi()
    private val dao = AppModule.provideEarthquakeDao(AppModule.provideDatabase(context))

    /**
     * Builds a new repository per call, with all sources sharing the test's settings instance so
     * stored toggles and location apply to the fetch.
     */
    private fun repository() = EarthquakeRepository(
        UsgsGeoJsonSource(AppModule.provideUsgsApi(client, moshi)),
        UsgsFdsnSource(AppModule.provideFdsnApi(client, moshi), settings),
        EmscSource(AppModule.provideEmscApi(client, moshi)),
        GsinSource(AppModule.provideGsinApi(client, moshi), settings),
        IpGpSource(AppModule.provideIpGpApi(client, moshi), settings),
        UasdSource(AppModule.provideUasdApi(client, moshi), settings),
        dao,
        settings,
    )

    @Test
    fun usgsFeedsKeepValidEventsOnly() = runBlocking {
        val t = minutesAgo(5)
        feeds.serve(USGS, geoJson(
            geoFeature("us1", 5.1, 18.5, -69.9, 12.0, t, "Near Santo Domingo", tsunami = 1),
            geoFeature("us2", null, 18.5, -69.9, 12.0, t, "No magnitude"),
            geoFeature("us3", 4.0, 18.5, -69.9, 900.0, t, "Too deep"),
        ))
        val geo = UsgsGeoJsonSource(AppModule.provideUsgsApi(client, moshi)).fetchLatest()
        // Only us1 survives: us2 has a null magnitude and us3 a 900 km depth.
        assertEquals(listOf("us1"), geo.map { it.id })
        with(geo.single()) {
            assertEquals(listOf(5.1, 18.5, -69.9, 12.0), listOf(magnitude, latitude, longitude, depthKm))
            // A tsunami value of 1 in the feed maps to tsunamiFlag true.
            assertEquals(Triple("Near Santo Domingo", t, true), Triple(placeName, eventTimeUtc, tsunamiFlag))
            assertEquals("usgs", source)
        }

        feeds.serve(FDSN, geoJson(
            geoFeature("f1", 3.3, 19.0, -70.0, 8.0, t, "FDSN event"),
            """{"type":"Feature","id":"f2","properties":{"mag":4.0,"time":$t},"geometry":{"type":"Point","coordinates":[-70.0,19.0]}}""",
        ))
        val fdsn = UsgsFdsnSource(AppModule.provideFdsnApi(client, moshi), settings)
        assertEquals(listOf("f1"), fdsn.fetchLatest().map { it.id })
        // Without a stored location the query carries a minimum magnitude of 0.0, asks for the
        // newest 200 events, and has no bounding box.
        assertTrue(feeds.requests.last().contains("minmagnitude=0.0") && feeds.requests.last().contains("orderby=time&limit=200"))
        assertTrue(!feeds.requests.last().contains("minlatitude"))
        // With a stored location the query asks for the box ±10° around it.
        settings.setLastLocation(18.5, -69.9)
        fdsn.fetchLatest()
        // With the stored point 18.5, -69.9, the box runs 8.5..28.5 and
        // -79.9..-59.900000000000006; the last figure is how the double sum -69.9 + 10 prints.
        assertTrue(feeds.requests.last().contains("minlatitude=8.5&maxlatitude=28.5&minlongitude=-79.9&maxlongitude=-59.900000000000006"))
    }

    @Test
    fun emscGsinIpgpAndUasdParseTheirOwnFormats() = runBlocking {
        val t = minutesAgo(10)
        feeds.serve(EMSC, """{"type":"FeatureCollection","features":[
            {"id":"e1","properties":{"mag":4.4,"depth":7.0,"time":"${iso(t)}.4Z","lat":42.7,"lon":13.2,"flynn_region":"CENTRAL ITALY"}},
            {"id":"e2","properties":{"depth":7.0,"time":"${iso(t)}.4Z","lat":42.7,"lon":13.2}}]}""")
        val emsc = EmscSource(AppModule.provideEmscApi(client, moshi)).fetchLatest().single()
        // EMSC ids gain an emsc_ prefix, and the place comes from flynn_region.
        assertEquals(listOf("emsc_e1", "CENTRAL ITALY", "emsc"), listOf(emsc.id, emsc.placeName, emsc.source))
        assertEquals(t, emsc.eventTimeUtc)

        val gsin = GsinSource(AppModule.provideGsinApi(client, moshi), settings)
        feeds.serve(GSIN, """{"data":[
            {"id":"g1","mag":4.8,"lat":28.2,"lon":84.7,"depth":11.0,"time":$t,"region":"Gorkha"},
            {"id":"g2","magnitude":5.0,"latitude":38.3,"longitude":142.4,"timestamp":$t}]}""")
        // FreshAppState left the key empty, so GSIN returns an empty list and sends no request.
        assertEquals(emptyList<Any>(), gsin.fetchLatest())
        assertTrue("no request without a key", feeds.requests.none { it.contains(GSIN) })
        // The key lives on the companion and is process-wide; FreshAppState resets it before the
        // next test.
        GsinSource.apiKey = "secret"
        settings.setLastLocation(28.0, 84.5)
        // g2 lies beyond the default 200 km radius from the stored location.
        val nearby = gsin.fetchLatest().single()
        assertEquals(listOf("gsin_g1", "Gorkha"), listOf(nearby.id, nearby.placeName))
        // The key travels as the X-API-Key header, which LocalFeeds appends to each recorded
        // request as key=....
        assertTrue(feeds.requests.last().endsWith("key=secret"))

        feeds.serve(IPGP, """EventID,Time,Latitude,Longitude,Depth,Magnitude,EventLocationName
            |i1,${iso(t)}.000Z,16.2,-61.5,10.0,3.9,"Guadeloupe, Les Saintes"
            |i2,${iso(t)},15.0,-61.0,,2.7
            |i3,${iso(t)},bad,-61.0,10.0,3.0,Nowhere
            |i4,${iso(t)},15.0
            |""".trimMargin())
        val ipgp = IpGpSource(AppModule.provideIpGpApi(client, moshi), settings).fetchLatest()
        // i3 has an unreadable latitude and i4 too few columns, so both are dropped; i2 is kept
        // despite its blank depth and missing place.
        assertEquals(listOf("ipgp_i1", "ipgp_i2"), ipgp.map { it.id })
        // The quoted place keeps its inner comma, and a row with no name gets Caribbean.
        assertEquals(listOf("Guadeloupe, Les Saintes", "Caribbean"), ipgp.map { it.placeName })
        // A blank depth is read as 10.0, the same value as i1's stated depth.
        assertEquals(listOf(10.0, 10.0), ipgp.map { it.depthKm })
        // The request uses a fixed box of 8 to 28 north and 85 to 58 west, not a box around the
        // location stored above.
        assertTrue(feeds.requests.last().contains("minlatitude=8.0&maxlatitude=28.0&minlongitude=-85.0&maxlongitude=-58.0"))

        // The UASD page gives the date as yyyy/MM/dd and the time as HH:mm:ss strings; they are
        // built here from t in UTC, and the parser must map them back to t.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = t }
        val fecha = "%d/%02d/%02d".format(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH))
        val hora = "%02d:%02d:%02d".format(utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND))
        // The events sit as JSON inside a script in an HTML page, with each number wrapped in a
        // one-element array; the second feature has no magnitude and is dropped.
        feeds.serve(UASD, """<html><script>var s = {"features":[
            {"properties":{"magnitud":[3.4],"latitud":[19.1],"longitud":[-70.5],"profundidad":[20],"fecha":"$fecha","hora":"$hora","comentario":""}},
            {"properties":{"latitud":[19.1],"longitud":[-70.5],"fecha":"$fecha","hora":"$hora","comentario":"x"}}]};</script></html>""")
        val uasd = UasdSource(AppModule.provideUasdApi(client, moshi), settings).fetchLatest().single()
        assertEquals(listOf(3.4, 19.1, -70.5, 20.0), listOf(uasd.magnitude, uasd.latitude, uasd.longitude, uasd.depthKm))
        // With an empty comentario, the place comes out as Republica Dominicana.
        assertEquals(Triple("Republica Dominicana", t, "uasd"), Triple(uasd.placeName, uasd.eventTimeUtc, uasd.source))
    }

    @Test
    fun repositoryMergesSkipsCachedPrunesAndHonoursToggles() = runBlocking {
        // Both reports of the quake fall in one 5-minute bucket of normalizeEventId.
        val t = minutesAgo(8) / 300_000 * 300_000 + 60_000
        feeds.serve(USGS, geoJson(geoFeature("us1", 5.0, 18.50, -69.90, 10.0, t, "Santo Domingo")))
        feeds.serve(FDSN, geoJson(geoFeature("f1", 5.04, 18.52, -69.91, 11.0, t + 20_000, "Santo Domingo (FDSN)")))
        feeds.serve(EMSC, """{"features":[{"id":"e1","properties":{"mag":3.1,"depth":5.0,"time":"${iso(t)}Z","lat":42.7,"lon":13.2,"region":"ITALY"}}]}""")
        // Stamped 25 hours ago, this row is expected to be pruned by the fetch.
        dao.insertEarthquakes(listOf(EarthquakeEntity("old", 4.0, 10.0, 0.0, 0.0, "Old", System.currentTimeMillis() - 25 * 3_600_000L, false, "usgs")))
        val repository = repository()

        // The same quake from USGS and FDSN is stored once, with the larger magnitude.
        val stored = repository.fetchLatestEvents()
        // f1 replaces us1 because 5.04 beats 5.0, and the old row no longer appears in the DAO.
        assertEquals(setOf("f1", "emsc_e1"), stored.map { it.id }.toSet())
        assertEquals(setOf("f1", "emsc_e1"), dao.getLatest(10).map { it.id }.toSet())
        // GSIN is off by default and has no entry, so the map lists only the sources that were
        // asked.
        assertEquals(mapOf("usgs_geojson" to true, "usgs_fdsn" to true, "emsc" to true, "ipgp" to true, "uasd" to true),
            repository.lastSourceResults)
        assertTrue("GSIN is off until turned on", feeds.requests.none { it.contains(GSIN) })

        // Already cached: nothing new.
        assertEquals(emptyList<Any>(), repository.fetchLatestEvents())

        // A source turned off is not asked; its events stay out.
        settings.setSourceEmsc(false)
        feeds.serve(EMSC, """{"features":[{"id":"e2","properties":{"mag":4.1,"depth":5.0,"time":"${iso(t)}Z","lat":40.0,"lon":10.0}}]}""")
        feeds.requests.clear()
        // With EMSC off, e2 is never fetched, and the other sources bring back only events already
        // cached.
        assertEquals(emptyList<Any>(), repository.fetchLatestEvents())
        assertTrue(feeds.requests.none { it.contains(EMSC) })
        assertEquals(false, repository.lastSourceResults.containsKey("emsc"))
    }
}
