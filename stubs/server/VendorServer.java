// Stand-in for the servers the app talks to and that can't be had here: the vendor's member API
// (api.*:8081 /member, /ronaldo-member, /ronaldo-dc), its download server (update files and firmware, port 80),
// its help pages (download.*:8181 /docs/...) and the current-weather service (api.openweathermap.org, port 80).
// Written from the app's callers. State lives in memory, loaded from the plain files beside this one; every
// answer is computed from the request and that state. Start: java stubs/server/VendorServer.java
// (stubs/server/hosts, given as -Djdk.net.hosts.file, points the code's host names at 127.0.0.1).
public class VendorServer {
    static final java.util.List<com.sun.net.httpserver.HttpServer> servers = new java.util.ArrayList<>();
    static final java.util.Map<String, java.util.Map<String, Object>> accounts = new java.util.LinkedHashMap<>();
    static final java.util.Map<String, String> tokens = new java.util.HashMap<>(); // tid -> username
    static final java.util.Map<String, byte[]> headImages = new java.util.HashMap<>(); // uid -> image
    static final java.util.Map<String, double[]> positions = new java.util.HashMap<>(); // phone_id -> lat, lon
    static final java.util.Set<String> weatherKeys = new java.util.HashSet<>();
    static final java.util.List<String[]> places = new java.util.ArrayList<>();
    static final java.util.Properties versions = new java.util.Properties();
    static java.nio.file.Path dir;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("VendorServer on 127.0.0.1:80, :8081, :8181, data in " + dir);
    }

    /** Loads the data files (state starts afresh) and listens on 127.0.0.1 at 80, 8081 and 8181. */
    public static synchronized void start() throws java.io.IOException {
        stop();
        dir = dataDir();
        accounts.clear(); tokens.clear(); headImages.clear(); positions.clear(); weatherKeys.clear(); places.clear();
        for (String[] f : rows("accounts.txt")) {
            java.util.Map<String, Object> a = new java.util.LinkedHashMap<>();
            String[] keys = {"username", "password", "memberid", "uid", "name", "gender", "height", "weight", "stride", "birth"};
            for (int i = 0; i < keys.length; i++) a.put(keys[i], i >= 5 && i <= 8 ? (Object) Double.valueOf(f[i]) : f[i]);
            accounts.put(f[0], a);
        }
        places.addAll(rows("places.txt"));
        versions.clear();
        try (java.io.Reader r = java.nio.file.Files.newBufferedReader(dir.resolve("server.properties"))) { versions.load(r); }
        for (int port : new int[]{80, 8081, 8181}) {
            com.sun.net.httpserver.HttpServer s = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", VendorServer::handle);
            s.start();
            servers.add(s);
        }
    }

    /** Not synchronized: HttpServer.stop waits for the request being handled, which holds the lock. */
    public static void stop() {
        for (com.sun.net.httpserver.HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    /** The app build autoupdater/update.json offers (after start()). */
    public static synchronized void setLatestAppVersion(int versionCode, String versionName) {
        versions.setProperty("app.versionCode", String.valueOf(versionCode));
        versions.setProperty("app.versionName", versionName);
    }

    /** The firmware fwupdater/update.json offers: "V" and 3 digits, or the whole 12-character code (after start()). */
    public static synchronized void setLatestFirmware(String version) {
        versions.setProperty("firmware.version", version.length() == 12 ? version.substring(8) : version);
    }

    static java.nio.file.Path dataDir() {
        try {
            java.nio.file.Path p = java.nio.file.Paths.get(VendorServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (p.toString().endsWith(".java")) return p.getParent(); // single-file launch
        } catch (Exception ignored) {
        }
        return java.nio.file.Paths.get("stubs", "server"); // in-process: the project's directory
    }

    static java.util.List<String[]> rows(String file) throws java.io.IOException {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(dir.resolve(file)))
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s+"));
        return rows;
    }

    static synchronized void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object answer;
        try {
            if (path.equals("/member") || path.equals("/ronaldo-member") || path.equals("/ronaldo-dc")) {
                answer = member(new String(in, java.nio.charset.StandardCharsets.UTF_8));
            } else if (path.equals("/data/2.5/weather")) {
                java.util.Map<String, String> q = new java.util.HashMap<>();
                String query = ex.getRequestURI().getRawQuery();
                for (String kv : (query == null ? "" : query).split("&"))
                    if (kv.contains("=")) q.put(kv.substring(0, kv.indexOf('=')), java.net.URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
                // Only keys handed out by this stub's gps_upload pass, unlike the real
                // OpenWeatherMap service, which checks keys issued to its own accounts.
                if (!weatherKeys.contains(q.get("appid"))) {
                    status = 401;
                    answer = map("cod", 401, "message", "Invalid API key");
                } else answer = weather(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
            } else if (path.matches("/apps/smartband/BizzaroSport/autoupdater/[^/]+/update.json")) {
                answer = map("versionCode", Integer.valueOf(versions.getProperty("app.versionCode")),
                        "versionName", versions.getProperty("app.versionName"),
                        "url", "http://download.vendor.example/apps/smartband/BizzaroSport/autoupdater/" + versions.getProperty("app.file"));
            } else if (path.matches("/apps/smartband/BizzaroSport/fwupdater/[^/]+/[^/]+/update.json")) {
                String base = path.substring(0, path.lastIndexOf('/'));
                answer = map("updateInfo", map("versionCode", base.substring(base.lastIndexOf('/') + 1) + versions.getProperty("firmware.version"),
                        "fwUrl", "http://download.vendor.example" + base + "/" + versions.getProperty("firmware.file")));
            } else {
                java.nio.file.Path file = null;
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (path.startsWith("/headimg/")) {
                    byte[] img = headImages.get(name.replaceFirst("\\.[^.]*$", ""));
                    if (img != null) { send(ex, 200, "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), img); return; }
                } else if (path.startsWith("/apps/smartband/BizzaroSport/")) {
                    file = dir.resolve("files").resolve(name);
                } else if (path.startsWith("/docs/") && name.matches("an_\\w*_\\w+1")) { // an_<model>_<language>1
                    String model = name.split("_")[1], lang = name.substring(name.lastIndexOf('_') + 1, name.length() - 1);
                    for (String page : new String[]{model + "_" + lang, lang, "en"})
                        if (file == null || !java.nio.file.Files.isRegularFile(file)) file = dir.resolve("help").resolve(page + ".html");
                    type = "text/html; charset=utf-8";
                }
                if (file != null && !name.isEmpty() && java.nio.file.Files.isRegularFile(file)) {
                    send(ex, 200, type.startsWith("text/html") ? type : "application/octet-stream", java.nio.file.Files.readAllBytes(file));
                } else send(ex, 404, "text/plain", "not found".getBytes());
                return;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = map("error_code", "400");
        }
        send(ex, status, type, toJson(answer).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static void send(com.sun.net.httpserver.HttpExchange ex, int status, String type, byte[] data) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (java.io.OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    @SuppressWarnings("unchecked")
    static Object member(String request) throws java.io.IOException {
        java.util.Map<String, Object> req = (java.util.Map<String, Object>) new Json(request).value();
        java.util.Map<String, Object> body = (java.util.Map<String, Object>) req.getOrDefault("body", new java.util.HashMap<>());
        String cmd = String.valueOf(req.get("action_cmd"));
        if (cmd.equals("login") || cmd.equals("getback_password")) {
            java.util.Map<String, Object> a = accounts.get(java.net.URLDecoder.decode(String.valueOf(body.get("username")), "UTF-8"));
            if (a == null) return map("error_code", "404");
            if (cmd.equals("getback_password")) return map("error_code", "200"); // the new password goes out by mail
            if (!a.get("password").equals(body.get("password"))) return map("error_code", "401");
            String tid = java.util.UUID.randomUUID().toString().replace("-", "");
            tokens.put(tid, (String) a.get("username"));
            return map("error_code", "200", "body", map("tid", tid, "memberid", a.get("memberid"), "uid", a.get("uid")));
        }
        if (cmd.equals("gps_upload")) { // the weather key goes to any phone that reports its position
            positions.put(String.valueOf(body.get("phone_id")), new double[]{Double.parseDouble((String) body.get("lat")), Double.parseDouble((String) body.get("long"))});
            String key = java.util.UUID.randomUUID().toString().replace("-", "");
            weatherKeys.add(key);
            return map("error_code", "200", "body", map("weather_key", key));
        }
        java.util.Map<String, Object> a = accounts.get(tokens.get(String.valueOf(body.get("tid"))));
        if (a == null) return map("error_code", "401");
        switch (cmd) {
            case "member_info":
                java.util.Map<String, Object> user = new java.util.LinkedHashMap<>();
                for (String k : new String[]{"name", "gender", "height", "weight", "stride", "birth"}) user.put(k, a.get(k));
                if (headImages.containsKey(a.get("uid")))
                    user.put("headimg", "http://api.vendor.example:8081/headimg/" + a.get("uid") + "." + a.get("headimg_format"));
                return map("error_code", "200", "body", map("memberid", a.get("memberid"), "uid", a.get("uid"), "userinfo", java.util.List.of(user)));
            case "user_update":
                for (String k : new String[]{"name", "gender", "height", "weight", "stride", "birth"})
                    if (body.get(k) != null) a.put(k, body.get(k));
                return map("error_code", "200");
            case "user_headimg_upload":
                headImages.put((String) a.get("uid"), java.util.Base64.getMimeDecoder().decode((String) body.get("img")));
                a.put("headimg_format", body.getOrDefault("format", "jpg"));
                return map("error_code", "200");
            case "change_password":
                if (!a.get("password").equals(body.get("old_password"))) return map("error_code", "499");
                a.put("password", body.get("new_password"));
                return map("error_code", "200");
            case "logout":
                tokens.remove(String.valueOf(body.get("tid")));
                return map("error_code", "200");
            default:
                return map("error_code", "400");
        }
    }

    /** The observation of the nearest place in places.txt (name lat lon weather-id temp temp-min temp-max). */
    static Object weather(double lat, double lon) {
        String[] best = null;
        double bestCos = -2, la = Math.toRadians(lat);
        for (String[] p : places) { // the largest cosine of the central angle is the nearest place
            double pla = Math.toRadians(Double.parseDouble(p[1])), dlon = Math.toRadians(Double.parseDouble(p[2]) - lon);
            double cos = Math.sin(la) * Math.sin(pla) + Math.cos(la) * Math.cos(pla) * Math.cos(dlon);
            if (cos > bestCos) { bestCos = cos; best = p; }
        }
        // Fixed readings copied from places.txt, unlike the real service, which answers with live
        // observations and many more fields (coord, wind, clouds, sys, cod and others); any units
        // or lang parameter is ignored here, so temperatures come back exactly as stored, where
        // the real service gives Kelvin unless units asks otherwise.
        return map("dt", System.currentTimeMillis() / 1000, "name", best[0], "weather", java.util.List.of(map("id", Integer.valueOf(best[3]))),
                "main", map("temp", Double.valueOf(best[4]), "temp_min", Double.valueOf(best[5]), "temp_max", Double.valueOf(best[6])));
    }

    static java.util.Map<String, Object> map(Object... kv) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String toJson(Object o) {
        if (o == null) return "null";
        if (o instanceof java.util.Map) {
            StringBuilder b = new StringBuilder("{");
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet())
                b.append(b.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            return b.append('}').toString();
        }
        if (o instanceof java.util.List) {
            StringBuilder b = new StringBuilder("[");
            for (Object v : (java.util.List<?>) o) b.append(b.length() > 1 ? "," : "").append(toJson(v));
            return b.append(']').toString();
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    /** A small JSON reader: objects as maps, arrays as lists, numbers as Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            char c = s.charAt(i++);
            if (c == '{') {
                java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
                if (skip('}')) return m;
                do { String k = (String) value(); expect(':'); m.put(k, value()); } while (skip(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                java.util.List<Object> l = new java.util.ArrayList<>();
                if (skip(']')) return l;
                do l.add(value()); while (skip(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
                return b.toString();
            }
            int start = i - 1;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word) : Double.valueOf(word);
        }

        boolean skip(char c) {
            while (Character.isWhitespace(s.charAt(i))) i++;
            if (s.charAt(i) != c) return false;
            i++;
            return true;
        }

        void expect(char c) {
            if (!skip(c)) throw new IllegalArgumentException("expected " + c + " at " + i);
        }
    }
}
