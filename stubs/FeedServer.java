/*
 * Stand-in for the six seismic services JalriRo reads, which cannot be reached from here: the USGS
 * summary GeoJSON feeds, the USGS FDSN event query, EMSC's FDSN JSON query, IPGP's FDSN query (as
 * the CSV the app parses), GSIN's REST API (X-API-Key header) and the UASD page the app scans for a
 * "features" array. It serves the events listed in a data file (see events.txt beside it), each
 * service in its own format and under its original host as the first path segment, e.g.
 * http://127.0.0.1:8099/earthquake.usgs.gov/earthquakes/feed/v1.0/summary/all_hour.geojson.
 *
 * Needs only the JDK:  java stubs/FeedServer.java [port] [data file] [GSIN key]
 * Defaults: 8099, stubs/events.txt, "test-key". It listens on 127.0.0.1 only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class FeedServer {

    /** One line of the data file. time is epoch ms, fixed when the server reads the file. */
    record Event(String id, long time, double mag, double lat, double lon, double depth,
                 boolean tsunami, List<String> services, String place) {}

    private static final long HOUR = 3_600_000L;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Path dataFile;
    private final String gsinKey;
    // Whole seconds, since several formats carry no fractions and must give the same time.
    private final long startedAt = System.currentTimeMillis() / 1000 * 1000;

    FeedServer(Path dataFile, String gsinKey) {
        this.dataFile = dataFile;
        this.gsinKey = gsinKey;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/events.txt");
        String key = args.length > 2 ? args[2] : "test-key";
        FeedServer feeds = new FeedServer(data, key);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", feeds::handle);
        server.start();
        System.out.println("FeedServer on http://127.0.0.1:" + port + "/ serving " + data);
    }

    /** Reads the data file on every request, so an edit shows in the next poll. */
    List<Event> events() throws IOException {
        List<Event> events = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile)) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", 9);
            if (f.length < 9) continue;
            events.add(new Event(f[0].trim(),
                startedAt - (long) (Double.parseDouble(f[1].trim()) * 60_000),
                Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()),
                Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()),
                f[6].trim().equals("1"), Arrays.asList(f[7].trim().split("\\s+")), f[8].trim()));
        }
        return events;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            long now = System.currentTimeMillis();
            List<Event> all = events();
            String type = "application/json";
            String body;
            if (path.startsWith("/earthquake.usgs.gov/earthquakes/feed/v1.0/summary/")) {
                String feed = path.substring(path.lastIndexOf('/') + 1);
                Predicate<Event> window = switch (feed) {
                    // Only these three summary feeds are served and any other name gets a 404,
                    // whereas USGS also publishes feeds such as all_week.geojson and
                    // significant_day.geojson.
                    case "all_hour.geojson" -> e -> now - e.time() <= HOUR;
                    case "all_day.geojson" -> e -> now - e.time() <= 24 * HOUR;
                    case "2.5_hour.geojson" -> e -> now - e.time() <= HOUR && e.mag() >= 2.5;
                    default -> null;
                };
                if (window == null) { send(exchange, 404, "text/plain", "no such feed"); return; }
                body = geoJson(pick(all, "usgs").stream().filter(window).toList(), now, "usgs");
            } else if (path.equals("/earthquake.usgs.gov/fdsnws/event/1/query")) {
                // The format parameter is ignored and GeoJSON is always returned, whereas the USGS
                // FDSN query returns QuakeML unless format=geojson is asked for.
                body = geoJson(fdsn(pick(all, "fdsn"), query), now, "fdsn");
            } else if (path.equals("/www.seismicportal.eu/fdsnws/event/1/query")) {
                // The format parameter is ignored here as well, whereas the EMSC FDSN query
                // returns QuakeML XML unless a JSON format is asked for.
                body = emsc(fdsn(pick(all, "emsc"), query));
            } else if (path.equals("/ws.ipgp.fr/fdsnws/event/1/query")) {
                type = "text/csv";
                body = ipgp(fdsn(pick(all, "ipgp"), query));
            } else if (path.equals("/api.gsin.dev/v1/events/recent")) {
                if (!gsinKey.equals(exchange.getRequestHeaders().getFirst("X-API-Key"))) {
                    send(exchange, 401, type, "{\"error\":\"invalid API key\"}");
                    return;
                }
                body = gsin(pick(all, "gsin"), query);
            } else if (path.equals("/sismologico.uasd.edu.do/") || path.equals("/sismologico.uasd.edu.do")) {
                type = "text/html";
                body = uasd(pick(all, "uasd").stream().filter(e -> now - e.time() <= 24 * HOUR).toList());
            } else {
                send(exchange, 404, "text/plain", "unknown service");
                return;
            }
            send(exchange, 200, type, body);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    private static List<Event> pick(List<Event> all, String service) {
        return all.stream().filter(e -> e.services().contains(service)).toList();
    }

    /** starttime, endtime, min/maxmagnitude, the latitude/longitude box, orderby and limit. */
    static List<Event> fdsn(List<Event> events, Map<String, String> q) {
        // Parameters other than the ones read below are ignored, such as the FDSN short names
        // minlat, maxlat, minmag and start, or a radius search by latitude, longitude and
        // maxradius, all of which the FDSN event services accept.
        Predicate<Event> keep = e -> true;
        if (q.containsKey("starttime")) { long t = parseTime(q.get("starttime")); keep = keep.and(e -> e.time() >= t); }
        if (q.containsKey("endtime")) { long t = parseTime(q.get("endtime")); keep = keep.and(e -> e.time() <= t); }
        keep = keep.and(range(q, "minmagnitude", "maxmagnitude", Event::mag));
        keep = keep.and(range(q, "minlatitude", "maxlatitude", Event::lat));
        keep = keep.and(range(q, "minlongitude", "maxlongitude", Event::lon));
        Comparator<Event> order = switch (q.getOrDefault("orderby", "time")) {
            case "time-asc" -> Comparator.comparingLong(Event::time);
            case "magnitude" -> Comparator.comparingDouble(Event::mag).reversed();
            case "magnitude-asc" -> Comparator.comparingDouble(Event::mag);
            default -> Comparator.comparingLong(Event::time).reversed();
        };
        long limit = q.containsKey("limit") ? Long.parseLong(q.get("limit")) : Long.MAX_VALUE;
        return events.stream().filter(keep).sorted(order).limit(limit).toList();
    }

    private static Predicate<Event> range(Map<String, String> q, String min, String max,
                                          java.util.function.ToDoubleFunction<Event> value) {
        double lo = q.containsKey(min) ? Double.parseDouble(q.get(min)) : Double.NEGATIVE_INFINITY;
        double hi = q.containsKey(max) ? Double.parseDouble(q.get(max)) : Double.POSITIVE_INFINITY;
        return e -> value.applyAsDouble(e) >= lo && value.applyAsDouble(e) <= hi;
    }

    /** FDSN times: yyyy-MM-ddTHH:mm:ss, optionally with fractions or a Z, read as UTC. */
    static long parseTime(String text) {
        String t = text.length() > 19 ? text.substring(0, 19) : text;
        if (t.length() == 10) t += "T00:00:00";
        return LocalDateTime.parse(t, ISO).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static String iso(long time) {
        return ISO.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneOffset.UTC));
    }

    private static String num(double v) {
        return String.format(Locale.US, "%s", v);
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** USGS GeoJSON, as the summary feeds and the FDSN query (format=geojson) give it. */
    static String geoJson(List<Event> events, long now, String prefix) {
        // Every feature gets status "reviewed", magType "ml" and an updated time equal to its
        // origin time, whereas USGS sets these per event.
        String features = events.stream().map(e -> "{\"type\":\"Feature\",\"id\":" + str(prefix + e.id())
            + ",\"properties\":{\"mag\":" + num(e.mag()) + ",\"place\":" + str(e.place())
            + ",\"time\":" + e.time() + ",\"updated\":" + e.time() + ",\"tsunami\":" + (e.tsunami() ? 1 : 0)
            + ",\"status\":\"reviewed\",\"type\":\"earthquake\",\"magType\":\"ml\",\"title\":"
            + str("M " + num(e.mag()) + " - " + e.place()) + "},\"geometry\":{\"type\":\"Point\",\"coordinates\":["
            + num(e.lon()) + "," + num(e.lat()) + "," + num(e.depth()) + "]}}").collect(Collectors.joining(","));
        return "{\"type\":\"FeatureCollection\",\"metadata\":{\"generated\":" + now + ",\"count\":"
            + events.size() + "},\"features\":[" + features + "]}";
    }

    /** EMSC's JSON: ISO times with fractions and a Z, flynn_region as the place. */
    static String emsc(List<Event> events) {
        String features = events.stream().map(e -> "{\"type\":\"Feature\",\"id\":" + str(e.id())
            + ",\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + num(e.lon()) + "," + num(e.lat()) + ","
            + num(-e.depth()) + "]},\"properties\":{\"source_id\":" + str(e.id()) + ",\"time\":"
            + str(iso(e.time()) + ".0Z") + ",\"lat\":" + num(e.lat()) + ",\"lon\":" + num(e.lon())
            + ",\"depth\":" + num(e.depth()) + ",\"mag\":" + num(e.mag()) + ",\"magtype\":\"ml\",\"flynn_region\":"
            + str(e.place().toUpperCase(Locale.ROOT)) + ",\"lastupdate\":" + str(iso(e.time()) + ".0Z") + "}}")
            .collect(Collectors.joining(","));
        return "{\"type\":\"FeatureCollection\",\"metadata\":{\"count\":" + events.size() + "},\"features\":["
            + features + "]}";
    }

    /** One header line, then event id, time, latitude, longitude, depth, magnitude, place. */
    static String ipgp(List<Event> events) {
        StringBuilder csv = new StringBuilder("EventID,Time,Latitude,Longitude,Depth,Magnitude,EventLocationName\n");
        for (Event e : events) {
            csv.append(e.id()).append(',').append(iso(e.time())).append(".000Z,").append(num(e.lat())).append(',')
                .append(num(e.lon())).append(',').append(num(e.depth())).append(',').append(num(e.mag()))
                .append(",\"").append(e.place().replace("\"", "")).append("\"\n");
        }
        return csv.toString();
    }

    /** GSIN: newest first, min_magnitude and limit (default 50) applied. */
    static String gsin(List<Event> events, Map<String, String> q) {
        double min = q.containsKey("min_magnitude") ? Double.parseDouble(q.get("min_magnitude")) : Double.NEGATIVE_INFINITY;
        long limit = q.containsKey("limit") ? Long.parseLong(q.get("limit")) : 50;
        String list = events.stream().filter(e -> e.mag() >= min)
            .sorted(Comparator.comparingLong(Event::time).reversed()).limit(limit)
            .map(e -> "{\"id\":" + str(e.id()) + ",\"magnitude\":" + num(e.mag()) + ",\"latitude\":" + num(e.lat())
                + ",\"longitude\":" + num(e.lon()) + ",\"depth_km\":" + num(e.depth()) + ",\"timestamp\":" + e.time()
                + ",\"location\":" + str(e.place()) + "}")
            .collect(Collectors.joining(","));
        return "{\"events\":[" + list + "]}";
    }

    /** The UASD page: an HTML page whose script holds a "features" array, values as 1-element arrays. */
    static String uasd(List<Event> events) {
        DateTimeFormatter date = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        DateTimeFormatter hour = DateTimeFormatter.ofPattern("HH:mm:ss");
        String features = events.stream().map(e -> {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(e.time()), ZoneOffset.UTC);
            return "{\"type\":\"Feature\",\"properties\":{\"magnitud\":[" + num(e.mag()) + "],\"latitud\":["
                + num(e.lat()) + "],\"longitud\":[" + num(e.lon()) + "],\"profundidad\":[" + num(e.depth())
                + "],\"fecha\":" + str(date.format(t)) + ",\"hora\":" + str(hour.format(t))
                + ",\"comentario\":" + str(e.place()) + "}}";
        }).collect(Collectors.joining(","));
        return "<html><body><h1>Sismos recientes</h1><script>var sismos = {\"type\":\"FeatureCollection\",\"features\":["
            + features + "]};</script></body></html>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** HEAD answers like GET, without a body. */
    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
