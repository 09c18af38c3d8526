// Stands in for the app's data API: a small HTTP server on 127.0.0.1 that answers the app's
// requests (the paths, bodies and reply keys read off urlRequest and the screens' parsers) from a
// data file such as data.json next to this folder. Used by the start example and the tests.
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's data requests from one data file. Every data request is a POST whose form body
 * is empty or "json={"data":{...}}"; every reply is HTTP 200 with a JSON array. Images are GETs.
 * "{base}" in the data becomes {@link #baseUrl()}; dates are day offsets from today in Singapore.
 */
public class DataServer {
    private static final ZoneId SG = ZoneId.of("Asia/Singapore");
    private static final List<String> POSITIONS = Arrays.asList("Goalkeeper", "Defender", "Midfielder", "Forward");

    private final JSONObject data;
    private final String imgDir;
    private final boolean imgFromFiles;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> leagues = new LinkedHashMap<>();
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    private final Map<String, JSONObject> players = new LinkedHashMap<>();
    private final Map<String, JSONObject> matches = new LinkedHashMap<>();
    private final Map<String, JSONObject> bettypes = new LinkedHashMap<>();
    private final Map<String, String> teamLeague = new HashMap<>();
    private final Map<String, String> playerTeam = new HashMap<>();

    /**
     * Starts serving dataFilePath (a file, or else a class-path resource name) on 127.0.0.1:port;
     * port 0 takes a free port. The images are read from the "img" folder beside the data file.
     */
    public static DataServer start(String dataFilePath, int port) throws IOException {
        File file = new File(dataFilePath);
        String name = dataFilePath.startsWith("/") ? dataFilePath : "/" + dataFilePath;
        try (InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : DataServer.class.getResourceAsStream(name)) {
            if (in == null) throw new FileNotFoundException(dataFilePath);
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return file.isFile() ? new DataServer(text, new File(file.getAbsoluteFile().getParentFile(), "img").getPath(), true, port)
                    : new DataServer(text, name.substring(0, name.lastIndexOf('/') + 1) + "img", false, port);
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFilePath + ": " + e.getMessage(), e);
        }
    }

    private DataServer(String text, String imgDir, boolean imgFromFiles, int port) throws IOException, JSONException {
        this.data = new JSONObject(text);
        this.imgDir = imgDir;
        this.imgFromFiles = imgFromFiles;
        index(leagues, "leagues", "lc");
        index(teams, "teams", "tc");
        index(players, "players", "pc");
        index(matches, "matches", "key");
        index(bettypes, "bettypes", "mbtc");
        for (JSONObject l : leagues.values()) for (String tc : strings(l.optJSONArray("table"))) teamLeague.put(tc, l.optString("lc"));
        for (JSONObject t : teams.values()) for (String pc : strings(t.optJSONArray("squad"))) playerTeam.put(pc, t.optString("tc"));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "DataServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the data file args[0] on port args[1] (default 0 = a free port) until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: DataServer <data file> [port]");
            System.exit(2);
        }
        DataServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("DataServer serving " + args[0] + " at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Same shape as the app's images host setting: the flag GETs go to imagesUrl() + "api_flag?f=...". */
    public String imagesUrl() {
        return baseUrl() + "/bolasg/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Requests received, in order: "path json" for a POST with a body, "path" without, "path?query" for a GET. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Answers path (e.g. "/v2sgpoolsp/api_main_v3") with rawReply until clearOverrides(). */
    public void override(String path, String rawReply) {
        overrides.put(path, rawReply);
    }

    public void clearOverrides() {
        overrides.clear();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String json = formValue(body, "json");
            if ("GET".equals(ex.getRequestMethod())) {
                requests.add(path + (query == null ? "" : "?" + query));
            } else {
                requests.add(json.isEmpty() ? path : path + " " + json);
            }

            String reply = overrides.get(path);
            if (reply == null) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (path.startsWith("/stat/")) {
                    send(ex, 200, "text/html; charset=utf-8", ("<html><body>Statistics " + name + "</body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (name.equals("api_flag") || name.equals("api_img_lineup") || path.startsWith("/img/")) {
                    byte[] png = image(name.equals("api_flag") ? "flag.png" : name.equals("api_img_lineup") ? "lineup.png" : name);
                    send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                    return;
                }
                JSONObject req = json.isEmpty() ? null : new JSONObject(json).optJSONObject("data");
                reply = reply(name, req == null ? new JSONObject() : req).toString().replace("{base}", baseUrl());
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 200, "application/json; charset=utf-8", error("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException never) {
                ex.close();
            }
        }
    }

    private static String formValue(String body, String key) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private byte[] image(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+")) return null;
        if (imgFromFiles) {
            File f = new File(imgDir, name);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        try (InputStream in = DataServer.class.getResourceAsStream(imgDir + "/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private JSONArray reply(String endpoint, JSONObject req) throws JSONException {
        switch (endpoint) {
            case "api_main_v3": return mainList(req);
            case "api_mainlive": return liveList();
            case "api_detail_v2":
            case "api_detaillive": return detail(byK(req));
            case "api_preview_v2": return preview(byK(req));
            case "api_lineup": return lineUp(byK(req), false);
            case "api_matchdetail": return lineUp(matches.get(req.optString("k")), true);
            case "api_typeselection": return typeSelection();
            case "api_special": return specials();
            case "api_playerdetail": return playerDetail(players.get(req.optString("pc")));
            case "api_playercareer": return playerCareer(players.get(req.optString("pc")));
            case "api_teamdetail": return teamDetail(teams.get(req.optString("tc")));
            case "api_message": return message();
            case "api_leaguematch_v2": return leagueMatches(league(req), req.optString("tc"));
            case "api_leaguematch_team": return teamMatches(teams.get(req.optString("tc")));
            case "api_leagueselection_v2": return leagueSelection();
            case "api_leaguetable": return leagueTable(league(req));
            case "api_leaguetopscore": return topScore(league(req));
            default: return error("Unknown request");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Main list, bet types, live list, markets

    private JSONArray mainList(JSONObject req) throws JSONException {
        String tp = req.optString("tp");
        JSONObject group = group(tp.isEmpty() || tp.equals("0") ? "1" : tp);
        List<JSONObject> list = group == null ? new ArrayList<JSONObject>() : listed(group.optString("bt"));

        // ft "" or "a": fv lists leagues to leave out; any other ft: fv lists the only leagues shown.
        String ft = req.optString("ft");
        List<String> codes = new ArrayList<>();
        for (String c : req.optString("fv").split(",")) if (!c.replace("'", "").trim().isEmpty()) codes.add(c.replace("'", "").trim());
        if (!codes.isEmpty()) {
            boolean exclude = ft.isEmpty() || ft.equals("a");
            list.removeIf(m -> codes.contains(m.optString("lc")) == exclude);
        }
        final List<String> leagueOrder = new ArrayList<>(leagues.keySet());
        Comparator<JSONObject> byDate = Comparator.comparing(this::kickOff).thenComparing(m -> m.optString("no"));
        list.sort(req.optString("ord").equals("1")
                ? Comparator.<JSONObject>comparingInt(m -> leagueOrder.indexOf(m.optString("lc"))).thenComparing(byDate) : byDate);

        JSONArray rows = new JSONArray();
        for (JSONObject m : list) {
            JSONObject bt = bettypes.get(group.optString("bt"));
            JSONObject l = leagues.get(m.optString("lc"));
            LocalDateTime k = kickOff(m), close = k.minusMinutes(5);
            rows.put(o("keyid", m.optString("key"), "mno", m.optString("no"), "mcode", m.optString("key"),
                    "mdt", fmt(k, "yyyyMMdd"), "mdate", fmt(k, "EEE, dd MMM yyyy"), "mtime", fmt(k, "HH:mm"),
                    "mdtn", fmt(k, "yyyyMMddHHmm"), "sdt", fmt(close, "dd-MMM-yyyy HH:mm"),
                    "sdtn", Long.parseLong(fmt(close, "yyyyMMddHHmm")),
                    "lnm", l.optString("ln"), "lc", l.optString("lc"), "ly", l.optString("ly"), "lttl", l.optString("lt"),
                    "lflag", l.optString("lf"), "topt", l.optInt("topt"),
                    "hn", name(m.optString("home")), "an", name(m.optString("away")), "mv", venue(m), "urls", m.optString("stat"),
                    "prv", m.has("preview") ? "1" : "", "prvv", previewVersion(m), "lup", m.has("lineup") ? "1" : "",
                    "mul", bt.optString("multiple").equals("1") ? 1 : 0, "lv", m.optInt("lv"),
                    "moret", Math.max(0, markets(m).length() - 1),
                    "mbtc", bt.optString("mbtc"), "mbtn", bt.optString("betname"), "mbtg", group.optString("cd"),
                    "btc", bt.optString("bettype"), "btn", bt.optString("betname"), "lout", group.optString("lout"),
                    "jcon", selections(bt, m)));
        }
        return a(o("rst", "1", "date", now(), "data", rows));
    }

    /** Upcoming matches of the main list that have a market of bet type bt (not live, not played, sales open). */
    private List<JSONObject> listed(String bt) {
        List<String> live = strings(data.optJSONArray("live"));
        LocalDateTime now = LocalDateTime.now(SG);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : matches.values()) {
            JSONObject odds = m.optJSONObject("odds");
            if (odds != null && odds.has(bt) && !m.has("result") && !live.contains(m.optString("key"))
                    && kickOff(m).minusMinutes(5).isAfter(now)) list.add(m);
        }
        return list;
    }

    private JSONObject group(String cd) {
        JSONArray groups = data.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("cd").equals(cd)) return groups.optJSONObject(i);
        }
        return null;
    }

    private JSONArray typeSelection() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray groups = data.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            rows.put(o("cd", g.optString("cd"), "nm", bettypes.get(g.optString("bt")).optString("betname"),
                    "tot", listed(g.optString("bt")).size()));
        }
        return a(o("rst", "1", "data", rows));
    }

    private JSONArray liveList() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (String key : strings(data.optJSONArray("live"))) if (matches.containsKey(key)) list.add(matches.get(key));
        list.sort(Comparator.comparing(this::kickOff));
        JSONArray rows = new JSONArray();
        for (JSONObject m : list) {
            JSONObject l = leagues.get(m.optString("lc"));
            JSONArray odds = m.optJSONObject("odds") == null ? null : m.optJSONObject("odds").optJSONArray("01");
            LocalDateTime k = kickOff(m);
            String hn = name(m.optString("home")), an = name(m.optString("away")), pv = previewVersion(m);
            JSONObject rec = o("keyid", m.optString("key"), "matchno", m.optString("no"),
                    "date", fmt(k, "EEE, dd MMM yyyy"), "time", fmt(k, "hh.mma"), "datenmb", fmt(k, "yyyyMMddHHmm"),
                    "salenmb", fmt(LocalDateTime.now(SG).plusHours(2), "yyyyMMddHHmm"), "team", hn + " vs " + an + " (Live)",
                    "hometeam", hn, "awayteam", an, "homeodds", odd(odds, 0), "drawodds", odd(odds, 1), "awayodds", odd(odds, 2),
                    "league", l.optString("ln"), "lttl", l.optString("lt"), "lflag", l.optString("lf"), "lc", l.optString("lc"), "ly", l.optString("ly"),
                    "multiple", bettypes.get("01").optString("multiple"), "live", "1", "more", "", "stat", m.optString("stat"),
                    "lineup", m.has("lineup") ? "1" : "");
            if (!pv.isEmpty()) rec.put(pv.equals("03") ? "prevv3" : "prevv2", "1");
            rows.put(o("rec", a(rec)));
        }
        return a(o("rst", "1", "date", now(), "ver", "", "data", rows));
    }

    private static String odd(JSONArray odds, int i) {
        return odds == null ? "0" : odds.optString(i, "0");
    }

    private JSONArray detail(JSONObject m) throws JSONException {
        if (m == null) return error("Match not found");
        JSONArray list = markets(m);
        if (list.length() == 0) return error("No markets for this match");
        return a(o("rst", "1", "date", now(), "data", list,
                "main", a(o("keyid", m.optString("key"), "home", name(m.optString("home")), "away", name(m.optString("away")),
                        "stadium", venue(m)))));
    }

    /** The match's markets, in the order of the data file's bet types. */
    private JSONArray markets(JSONObject m) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject odds = m.optJSONObject("odds");
        for (JSONObject bt : bettypes.values()) {
            if (odds == null || !odds.has(bt.optString("mbtc"))) continue;
            list.put(o("layout", bt.optString("layout"), "bettype", bt.optString("bettype"), "betname", bt.optString("betname"),
                    "mbtc", bt.optString("mbtc"), "mbtnm", bt.optString("betname"), "multiple", bt.optString("multiple"),
                    "detail", selections(bt, m)));
        }
        return list;
    }

    /** One market's selections as the client reads them: [[{selection, team, odds, ...}], ...]. */
    private JSONArray selections(JSONObject bt, JSONObject m) throws JSONException {
        JSONArray odds = m.optJSONObject("odds").optJSONArray(bt.optString("mbtc"));
        JSONArray sel = bt.optJSONArray("sel");
        String line = bt.optString("line");
        int first = line.isEmpty() ? 0 : 1;
        JSONArray out = new JSONArray();
        for (int i = first; i < odds.length(); i++) {
            JSONObject e;
            if (sel == null) {
                JSONArray pair = odds.optJSONArray(i);
                String pc = pair.optString(0);
                e = o("selection", String.format(Locale.ROOT, "%02d", i + 1), "player", name(pc),
                        "team", name(playerTeam.containsKey(pc) ? playerTeam.get(pc) : ""), "odds", pair.optString(1));
            } else {
                JSONArray s = sel.optJSONArray(i - first);
                e = o("selection", s.optString(0), "team", s.optString(1).replace("{home}", name(m.optString("home")))
                        .replace("{away}", name(m.optString("away"))), "odds", odds.optString(i));
                if (!line.isEmpty()) {
                    String l = odds.optString(0);
                    e.put("handicap", line.equals("hdp") && i == 2 ? negate(l) : l);
                }
            }
            out.put(a(e));
        }
        return out;
    }

    private static String negate(String line) {
        if (line.startsWith("-")) return "+" + line.substring(1);
        if (line.startsWith("+")) return "-" + line.substring(1);
        return Float.parseFloat(line) == 0f ? line : "-" + line;
    }

    /** The match for k = date number + match number (as the lists sent it, also just before midnight), else for keyid. */
    private JSONObject byK(JSONObject req) {
        String k = req.optString("k");
        for (JSONObject m : matches.values()) {
            LocalDateTime t = kickOff(m);
            if (k.equals(fmt(t, "yyyyMMddHHmm") + m.optString("no")) || k.equals(fmt(t.minusDays(1), "yyyyMMddHHmm") + m.optString("no"))) return m;
        }
        return matches.get(req.optString("keyid"));
    }

    // ---------------------------------------------------------------------------------------------
    // Preview, line-up and match detail

    private JSONArray preview(JSONObject m) throws JSONException {
        if (m == null) return error("Match not found");
        if (!m.has("preview")) return error("Preview not available");
        JSONObject p = new JSONObject(m.optJSONObject("preview").toString());
        p.remove("pv");
        String home = m.optString("home"), away = m.optString("away");
        LocalDateTime k = kickOff(m);
        p.put("home", name(home)).put("away", name(away)).put("homelogo", logo(home)).put("awaylogo", logo(away))
                .put("kodate", fmt(k, "EEE, dd MMM yyyy")).put("kotime", fmt(k, "HH:mm"));
        for (String side : new String[]{"homemissing", "awaymissing"}) {
            JSONArray list = p.optJSONArray(side) == null ? new JSONArray() : p.optJSONArray(side);
            for (int i = 0; i < list.length(); i++) list.optJSONObject(i).put("player", name(list.optJSONObject(i).optString("player")));
            p.put(side, list);
        }
        JSONArray h2h = p.optJSONArray("h2h");
        for (int i = 0; h2h != null && i < h2h.length(); i++) {
            JSONObject r = h2h.optJSONObject(i);
            r.put("home", name(r.optString("home"))).put("away", name(r.optString("away")));
        }
        JSONObject lineup = m.optJSONObject("lineup");
        if (!p.has("homeplayer")) p.put("homeplayer", names(lineup != null ? lineup.optJSONArray("home") : teams.get(home).optJSONArray("squad")));
        if (!p.has("awayplayer")) p.put("awayplayer", names(lineup != null ? lineup.optJSONArray("away") : teams.get(away).optJSONArray("squad")));
        p.put("homefix", fixtures(home, m)).put("awayfix", fixtures(away, m));

        JSONArray table = a(o("team", "Team", "p", "P", "w", "W", "d", "D", "l", "L", "pts", "Pts"));
        List<JSONObject> standings = standings(leagues.get(m.optString("lc")));
        for (int i = 0; i < standings.size(); i++) {
            JSONObject t = standings.get(i), s = t.optJSONObject("standing");
            JSONObject row = o("rank", String.valueOf(i + 1), "team", t.optString("tn"), "p", num(s, "p"), "w", num(s, "w"),
                    "d", num(s, "d"), "l", num(s, "l"), "pts", String.valueOf(points(s)), "gf", num(s, "gf"),
                    "ga", num(s, "ga"), "gd", goalDiff(s), "frm", form(t.optString("tc")));
            if (t.optString("tc").equals(home) || t.optString("tc").equals(away)) row.put("sel", "1");
            table.put(row);
        }
        p.put("table", table);
        return a(o("rst", "1", "data", a(p)));
    }

    private String names(JSONArray codes) {
        StringBuilder sb = new StringBuilder();
        for (String pc : strings(codes)) sb.append(sb.length() == 0 ? "" : "<br>").append(name(pc));
        return sb.toString();
    }

    /** The team's other matches, for the preview's fixture lists (fut "1" = still to play). */
    private JSONArray fixtures(String tc, JSONObject except) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject m : teamMatchList(tc)) {
            if (m == except) continue;
            JSONObject r = m.optJSONObject("result");
            rows.put(o("fut", r == null ? "1" : "0", "league", m.optString("lc"), "date", fmt(kickOff(m), "dd/MM/yy"),
                    "home", name(m.optString("home")), "score", r == null ? "-" : r.optString("score"), "away", name(m.optString("away")),
                    "homerc", redCards(m, 1), "awayrc", redCards(m, 2)));
        }
        return rows;
    }

    private String redCards(JSONObject m, int side) {
        int n = 0;
        JSONArray events = m.optJSONObject("result") == null ? null : m.optJSONObject("result").optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONArray e = events.optJSONArray(i);
            if ((e.optString(2).equals("rc") || e.optString(2).equals("y2c")) && side(e.optString(1), m) == side) n++;
        }
        return n == 0 ? "" : String.valueOf(n);
    }

    /** Line-up (api_lineup) or match detail (api_matchdetail): one reply shape serves both screens. */
    private JSONArray lineUp(JSONObject m, boolean detail) throws JSONException {
        if (m == null) return error("Match not found");
        JSONObject lineup = m.optJSONObject("lineup");
        if (lineup == null && !detail) return error("Line-up not available");
        String home = m.optString("home"), away = m.optString("away");
        LocalDateTime k = kickOff(m);
        JSONObject notes = lineup == null ? null : lineup.optJSONObject("notes");
        JSONArray hp = lineupRows(lineup == null ? null : lineup.optJSONArray("home"), notes, home);
        JSONArray ap = lineupRows(lineup == null ? null : lineup.optJSONArray("away"), notes, away);
        JSONObject r = m.optJSONObject("result");
        hp.optJSONObject(0).put("img", lineup == null ? "" : lineup.optString("img")).put("venue", venue(m))
                .put("mstat", r == null ? 0 : 1).put("mstate", r == null ? "" : r.optString("state", "FT"))
                .put("mscore", r == null ? "" : r.optString("score").replace("-", " - "))
                .put("hts", r == null ? "" : r.optString("ht").replace("-", " - "));

        JSONArray act = new JSONArray(), pen = new JSONArray();
        JSONArray events = r == null ? null : r.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONArray e = events.optJSONArray(i);
            String min = e.optString(0);
            act.put(o("playername", name(e.optString(1)), "playercode", e.optString(1), "actstr", min,
                    "actmin", min.replaceAll("\\D.*", ""), "detailtype", side(e.optString(1), m), "actioncode", e.optString(2)));
        }
        JSONArray pens = r == null ? null : r.optJSONArray("pens");
        for (int i = 0; pens != null && i < pens.length(); i++) {
            JSONArray e = pens.optJSONArray(i);
            pen.put(o("playername", name(e.optString(0)), "playercode", e.optString(0), "detailtype", side(e.optString(0), m),
                    "actioncode", e.optString(1)));
        }
        return a(o("rst", "1",
                "data", a(o("hlogo", logo(home), "alogo", logo(away), "htc", home, "atc", away, "home", name(home),
                        "away", name(away), "kodate", fmt(k, "EEE, dd MMM yyyy"), "kotime", fmt(k, "HH:mm"))),
                "hp", hp, "ap", ap,
                "hs", subRows(lineup == null ? null : lineup.optJSONArray("hsubs")),
                "as", subRows(lineup == null ? null : lineup.optJSONArray("asubs")),
                "act", act, "pen", pen));
    }

    /** Starting players, then the team's coach (a "Coach" shirt row); the coach alone without a line-up. */
    private JSONArray lineupRows(JSONArray codes, JSONObject notes, String tc) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String pc : strings(codes)) {
            JSONObject p = players.get(pc);
            rows.put(o("shirt", p.optString("sno"), "c", p.optString("coo"), "pc", pc, "name", p.optString("pn"),
                    "pn", p.optString("pn"), "sub_out", notes == null ? "" : notes.optString(pc)));
        }
        JSONArray coaches = teams.get(tc).optJSONArray("coaches");
        JSONArray coach = coaches == null || coaches.length() == 0 ? new JSONArray().put("").put(0).put("") : coaches.optJSONArray(0);
        rows.put(o("shirt", "Coach", "c", coach.optString(2), "pc", "C" + tc, "name", coach.optString(0),
                "pn", coach.optString(0), "sub_out", ""));
        return rows;
    }

    private JSONArray subRows(JSONArray codes) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String pc : strings(codes)) {
            JSONObject p = players.get(pc);
            rows.put(o("shirt", p.optString("sno"), "c", p.optString("coo"), "pc", pc, "name", p.optString("pn"), "pn", p.optString("pn")));
        }
        return rows;
    }

    /** 1 when the player belongs to the match's home team, else 2. */
    private int side(String pc, JSONObject m) {
        return m.optString("home").equals(playerTeam.get(pc)) ? 1 : 2;
    }

    // ---------------------------------------------------------------------------------------------
    // Leagues, teams, players

    private JSONObject league(JSONObject req) {
        JSONObject l = leagues.get(req.optString("lc"));
        String ly = req.optString("ly");
        return l == null || (!ly.isEmpty() && !ly.equals(l.optString("ly"))) ? null : l;
    }

    private JSONArray leagueSelection() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject l : leagues.values()) {
            rows.put(o("lc", l.optString("lc"), "ln", l.optString("ln"), "lcoo", l.optString("lcoo"), "ly", l.optString("ly"),
                    "lf", l.optString("lf"), "lt", l.optString("lt"), "topt", l.optInt("topt")));
        }
        return a(o("rst", "1", "data", rows));
    }

    /** The league's teams by points, goal difference and goals scored. */
    private List<JSONObject> standings(JSONObject l) {
        List<JSONObject> list = new ArrayList<>();
        for (String tc : strings(l.optJSONArray("table"))) list.add(teams.get(tc));
        list.sort(Comparator.<JSONObject>comparingInt(t -> -points(t.optJSONObject("standing")))
                .thenComparingInt(t -> -(t.optJSONObject("standing").optInt("gf") - t.optJSONObject("standing").optInt("ga")))
                .thenComparingInt(t -> -t.optJSONObject("standing").optInt("gf")));
        return list;
    }

    private static int points(JSONObject s) {
        return 3 * s.optInt("w") + s.optInt("d");
    }

    private static String goalDiff(JSONObject s) {
        int gd = s.optInt("gf") - s.optInt("ga");
        return gd > 0 ? "+" + gd : String.valueOf(gd);
    }

    private static String num(JSONObject s, String key) {
        return String.valueOf(s.optInt(key));
    }

    private JSONArray leagueTable(JSONObject l) throws JSONException {
        if (l == null) return error("League not found");
        String tableName = l.optString("tablename", "Tables");
        JSONArray legend = l.optJSONArray("legend") == null ? new JSONArray() : l.optJSONArray("legend");
        JSONArray rows = new JSONArray(), leg = new JSONArray();
        List<JSONObject> standings = standings(l);
        for (int i = 0; i < standings.size(); i++) {
            JSONObject t = standings.get(i), s = t.optJSONObject("standing"), zone = new JSONObject();
            for (int z = 0; z < legend.length(); z++) {
                JSONObject e = legend.optJSONObject(z);
                if (i + 1 >= e.optInt("from") && i + 1 <= e.optInt("to")) zone = e;
            }
            rows.put(o("tablename", tableName, "bgc", zone.optString("bgc"), "txtc", zone.optString("txtc"),
                    "ranking", String.valueOf(i + 1), "teamname", t.optString("tn"), "teamcode", t.optString("tc"),
                    "play", num(s, "p"), "logourl", t.optString("logo"), "win", num(s, "w"), "draw", num(s, "d"),
                    "loss", num(s, "l"), "pts", String.valueOf(points(s)), "gf", num(s, "gf"), "ga", num(s, "ga"),
                    "gd", goalDiff(s), "rankd", s.optInt("rankd")));
        }
        for (int z = 0; z < legend.length(); z++) {
            JSONObject e = legend.optJSONObject(z);
            leg.put(o("tbn", tableName, "bgc", e.optString("bgc"), "dsc", e.optString("dsc")));
        }
        return a(o("rst", "1", "leg", leg, "data", rows));
    }

    private JSONArray topScore(JSONObject l) throws JSONException {
        if (l == null) return error("League not found");
        List<JSONObject> list = new ArrayList<>();
        for (String tc : strings(l.optJSONArray("table"))) {
            for (String pc : strings(teams.get(tc).optJSONArray("squad"))) if (players.get(pc).optInt("gl") > 0) list.add(players.get(pc));
        }
        list.sort(Comparator.<JSONObject>comparingInt(p -> -p.optInt("gl")).thenComparing(p -> p.optString("pn")));
        JSONArray rows = new JSONArray();
        for (JSONObject p : list) {
            String tc = playerTeam.get(p.optString("pc"));
            rows.put(o("tn", name(tc), "pn", p.optString("pn"), "gscore", p.optString("gl"), "gpen", p.optString("pen"),
                    "gfirst", p.optString("first"), "coo", p.optString("coo"), "pc", p.optString("pc"), "tl", logo(tc), "tc", tc));
        }
        return a(o("rst", "1", "data", rows));
    }

    private JSONArray leagueMatches(JSONObject l, String tc) throws JSONException {
        if (l == null) return error("League not found");
        JSONArray rows = new JSONArray();
        for (JSONObject m : sortedMatches()) {
            if (m.optString("lc").equals(l.optString("lc")) && (tc.isEmpty() || involves(m, tc))) rows.put(matchRow(m));
        }
        return a(o("rst", "1", "data", rows));
    }

    private JSONArray teamMatches(JSONObject t) throws JSONException {
        if (t == null) return error("Team not found");
        JSONArray rows = new JSONArray();
        for (JSONObject m : teamMatchList(t.optString("tc"))) rows.put(matchRow(m));
        return a(o("rst", "1", "data", rows));
    }

    /** One row for both match lists (league and team); each screen reads its own keys. */
    private JSONObject matchRow(JSONObject m) throws JSONException {
        JSONObject l = leagues.get(m.optString("lc")), r = m.optJSONObject("result");
        String home = m.optString("home"), away = m.optString("away");
        String[] score = r == null ? new String[]{"", ""} : r.optString("score").split("-");
        LocalDateTime k = kickOff(m);
        return o("smatchdate", fmt(k, "EEE, dd MMM yyyy"), "smatchtime", fmt(k, "HH:mm"), "mr", m.optString("round"),
                "cu", r != null || m.has("lineup") ? 1 : 0, "matchcode", m.optString("key"),
                "leaguename", l.optString("ln"), "sln", l.optString("ln"), "ttl", l.optString("ln"),
                "mstat", r == null ? 0 : 1, "homescore", score[0].trim(), "awayscore", score[1].trim(),
                "homelogourl", logo(home), "awaylogourl", logo(away), "hometn", name(home), "awaytn", name(away),
                "hometc", home, "awaytc", away, "matchscore", scoreText(m), "mscore", scoreText(m));
    }

    /** "2 - 1"; a level score settled on penalties gets "P" in front (home won) or behind (away won); "v" before play. */
    private String scoreText(JSONObject m) {
        JSONObject r = m.optJSONObject("result");
        if (r == null) return "v";
        String text = r.optString("score").replace("-", " - ");
        JSONArray pens = r.optJSONArray("pens");
        int diff = 0;
        for (int i = 0; pens != null && i < pens.length(); i++) {
            if (pens.optJSONArray(i).optString(1).equals("psg")) diff += side(pens.optJSONArray(i).optString(0), m) == 1 ? 1 : -1;
        }
        return diff > 0 ? "P " + text : diff < 0 ? text + " P" : text;
    }

    private List<JSONObject> sortedMatches() {
        List<JSONObject> list = new ArrayList<>(matches.values());
        list.sort(Comparator.comparing(this::kickOff).thenComparing(m -> m.optString("no")));
        return list;
    }

    private List<JSONObject> teamMatchList(String tc) {
        List<JSONObject> list = sortedMatches();
        list.removeIf(m -> !involves(m, tc));
        return list;
    }

    private static boolean involves(JSONObject m, String tc) {
        return m.optString("home").equals(tc) || m.optString("away").equals(tc);
    }

    /** The team's last results, newest first, as the preview table's form guide. */
    private JSONArray form(String tc) throws JSONException {
        JSONArray frm = new JSONArray();
        List<JSONObject> list = teamMatchList(tc);
        Collections.reverse(list);
        for (JSONObject m : list) {
            JSONObject r = m.optJSONObject("result");
            if (r == null || frm.length() == 6) continue;
            String[] s = r.optString("score").split("-");
            int diff = Integer.parseInt(s[0].trim()) - Integer.parseInt(s[1].trim());
            if (m.optString("away").equals(tc)) diff = -diff;
            frm.put(o("result", diff > 0 ? "W" : diff < 0 ? "L" : "D",
                    "match", m.optString("home") + " " + r.optString("score") + " " + m.optString("away")));
        }
        return frm;
    }

    private JSONArray teamDetail(JSONObject t) throws JSONException {
        if (t == null) return error("Team not found");
        JSONObject s = t.optJSONObject("standing");
        JSONArray standing = new JSONArray();
        if (s != null && teamLeague.containsKey(t.optString("tc"))) {
            int rank = standings(leagues.get(teamLeague.get(t.optString("tc")))).indexOf(t) + 1;
            standing.put(o("rnk", String.valueOf(rank), "win", num(s, "w"), "draw", num(s, "d"), "loss", num(s, "l"),
                    "pts", String.valueOf(points(s))));
        }
        JSONArray coaches = new JSONArray(), squad = new JSONArray();
        JSONArray c = t.optJSONArray("coaches");
        for (int i = 0; c != null && i < c.length(); i++) {
            coaches.put(o("cn", c.optJSONArray(i).optString(0), "age", c.optJSONArray(i).optInt(1), "ccoo", c.optJSONArray(i).optString(2)));
        }
        List<JSONObject> list = new ArrayList<>();
        for (String pc : strings(t.optJSONArray("squad"))) list.add(players.get(pc));
        list.sort(Comparator.comparingInt(p -> POSITIONS.indexOf(p.optString("pos"))));
        for (JSONObject p : list) {
            squad.put(o("position", p.optString("pos"), "age", p.optString("age"), "pn", p.optString("pn"), "mp", p.optString("mp"),
                    "gl", p.optString("gl"), "pc", p.optString("pc"), "pcoo", p.optString("coo"), "ppp", p.optString("photo")));
        }
        return a(o("rst", "1", "t", standing, "c", coaches, "data", squad));
    }

    private JSONArray playerDetail(JSONObject p) throws JSONException {
        if (p == null) return error("Player not found");
        return a(o("rst", "1", "data", a(o("position", p.optString("pos"), "sno", p.optString("sno"), "age", p.optString("age"),
                "ap", p.optString("ap"), "mp", p.optString("mp"), "gl", p.optString("gl"), "ycard", p.optString("yc"),
                "rcard", p.optString("rc"), "ppp", p.optString("photo")))));
    }

    /** This season's row (from the player's figures), then the earlier seasons of "career". */
    private JSONArray playerCareer(JSONObject p) throws JSONException {
        if (p == null) return error("Player not found");
        JSONArray rows = new JSONArray();
        String tc = playerTeam.get(p.optString("pc"));
        JSONObject l = tc == null ? null : leagues.get(teamLeague.get(tc));
        if (l != null) {
            rows.put(o("cyear", l.optString("ly"), "cname", l.optString("ln"), "tn", name(tc), "ap", p.optString("ap"),
                    "mp", p.optString("mp"), "gl", p.optString("gl"), "ycard", p.optString("yc"), "rcard", p.optString("rc"),
                    "tpp", logo(tc)));
        }
        JSONArray career = p.optJSONArray("career");
        for (int i = 0; career != null && i < career.length(); i++) {
            JSONArray c = career.optJSONArray(i);
            rows.put(o("cyear", c.optString(0), "cname", name(c.optString(1)), "tn", name(c.optString(2)), "ap", c.optString(3),
                    "mp", c.optString(4), "gl", c.optString(5), "ycard", c.optString(6), "rcard", c.optString(7), "tpp", logo(c.optString(2))));
        }
        return a(o("rst", "1", "data", rows));
    }

    // ---------------------------------------------------------------------------------------------
    // Specials and announcement

    private JSONArray specials() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray list = data.optJSONArray("specials");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            JSONArray detail = new JSONArray(), sel = s.optJSONArray("sel");
            for (int j = 0; sel != null && j < sel.length(); j++) {
                detail.put(a(o("selection", String.format(Locale.ROOT, "%02d", j + 1), "team", name(sel.optJSONArray(j).optString(0)),
                        "odds", sel.optJSONArray(j).optString(1))));
            }
            rows.put(o("bettype", s.optString("bettype"), "betname", s.optString("betname"), "matchno", s.optString("no"),
                    "team", name(s.optString("lc")), "closingdate", fmt(kickOff(s), "dd-MMM-yyyy HH.mm"), "detail", detail));
        }
        return a(o("rst", "1", "date", now(), "data", rows));
    }

    private JSONArray message() throws JSONException {
        JSONObject msg = data.optJSONObject("announcement");
        if (msg == null) return error("No announcement");
        return a(o("rst", "1", "mttl", msg.optString("mttl"), "mmsg", msg.optString("mmsg")));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private void index(Map<String, JSONObject> map, String list, String key) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) map.put(items.optJSONObject(i).optString(key), items.optJSONObject(i));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    /** The display name of a team, player or league code; any other text is returned as it is. */
    private String name(String code) {
        if (teams.containsKey(code)) return teams.get(code).optString("tn");
        if (players.containsKey(code)) return players.get(code).optString("pn");
        if (leagues.containsKey(code)) return leagues.get(code).optString("ln");
        return code;
    }

    private String logo(String tc) {
        return teams.containsKey(tc) ? teams.get(tc).optString("logo") : "";
    }

    private String venue(JSONObject m) {
        return teams.get(m.optString("home")).optString("ground");
    }

    private static String previewVersion(JSONObject m) {
        return m.optJSONObject("preview") == null ? "" : m.optJSONObject("preview").optString("pv");
    }

    /** Kick-off (or closing time of a special): today in Singapore plus "day" days, at "time". */
    private LocalDateTime kickOff(JSONObject m) {
        return LocalDate.now(SG).plusDays(m.optInt("day")).atTime(LocalTime.parse(m.optString("time")));
    }

    private static String fmt(LocalDateTime t, String pattern) {
        return t.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    private static String now() {
        return fmt(LocalDateTime.now(SG), "dd-MMM-yyyy HH:mm");
    }

    private static JSONArray error(String message) throws JSONException {
        return a(o("rst", "0", "date", now(), "data", message));
    }

    private static JSONArray a(Object item) {
        return new JSONArray().put(item);
    }

    private static JSONObject o(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }
}
