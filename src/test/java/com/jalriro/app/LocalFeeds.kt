/*
 * Runs a JDK HttpServer on a free loopback port for the length of one test. It points the app at
 * that server through the jalriro.feedBaseUrl and jalriro.probeAddress system properties and
 * removes both properties afterwards. Tests register bodies per path with serve. Every request is
 * appended to requests as its method, path, raw query and API-key header. Companion helpers build
 * timestamps and USGS-style GeoJSON bodies.
 */
package com.jalriro.app

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.rules.ExternalResource

/**
 * A local server answering for the six feeds under the paths the app's jalriro.feedBaseUrl
 * setting gives them, with the bodies a test sets; any other path answers 404.
 */
class LocalFeeds : ExternalResource() {
    /**
     * Concurrent collections, because the server's handler thread writes and reads them while the
     * test thread does too.
     */
    private val bodies = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    fun serve(path: String, body: String) { bodies[path] = body }

    override fun before() {
        // Port 0 lets the system choose a free port, read back below from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // A request with no query records the literal null after the question mark, and one
            // without the header records key=null.
            requests += "${exchange.requestMethod} $path?${exchange.requestURI.rawQuery} key=${exchange.requestHeaders.getFirst("X-API-Key")}"
            val body = bodies[path]?.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which is used both for 404s
            // and for HEAD.
            exchange.sendResponseHeaders(if (body != null) 200 else 404, if (body == null || exchange.requestMethod == "HEAD") -1 else body.size.toLong())
            body?.takeIf { exchange.requestMethod != "HEAD" }?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        System.setProperty("jalriro.feedBaseUrl", "http://127.0.0.1:${server.address.port}/")
        System.setProperty("jalriro.probeAddress", "127.0.0.1:${server.address.port}")
    }

    override fun after() {
        server.stop(0)
        System.clearProperty("jalriro.feedBaseUrl")
        System.clearProperty("jalriro.probeAddress")
    }

    companion object {
        const val USGS = "/earthquake.usgs.gov/earthquakes/feed/v1.0/summary/all_hour.geojson"
        const val FDSN = "/earthquake.usgs.gov/fdsnws/event/1/query"
        const val EMSC = "/www.seismicportal.eu/fdsnws/event/1/query"
        const val IPGP = "/ws.ipgp.fr/fdsnws/event/1/query"
        const val GSIN = "/api.gsin.dev/v1/events/recent"
        const val UASD = "/sismologico.uasd.edu.do/"

        /**
         * Truncated to whole seconds so the value survives iso()'s second-precision strings;
         * 12:00:05.678 becomes 12:00:05.000.
         */
        fun minutesAgo(minutes: Int): Long = (System.currentTimeMillis() - minutes * 60_000L) / 1000 * 1000

        fun iso(time: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

        /** A USGS GeoJSON feature, as the summary feeds and the FDSN query give it. */
        fun geoFeature(id: String, mag: Double?, lat: Double, lon: Double, depth: Double, time: Long, place: String, tsunami: Int = 0) =
            """{"type":"Feature","id":"$id","properties":{"mag":$mag,"place":"$place","time":$time,"updated":$time,"tsunami":$tsunami,"type":"earthquake"},"geometry":{"type":"Point","coordinates":[$lon,$lat,$depth]}}"""

        fun geoJson(vararg features: String) =
            """{"type":"FeatureCollection","metadata":{"generated":${System.currentTimeMillis()},"count":${features.size}},"features":[${features.joinToString(",")}]}"""
    }
}
