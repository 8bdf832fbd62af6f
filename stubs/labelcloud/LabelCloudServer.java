// Stand-in for the label cloud server the app posts to: a loopback HTTP server (JDK com.sun.net.httpserver)
// that answers the app's `?service=App.Class.Action` calls in the {ret, msg, data:{err_code, err_msg, ...}}
// envelope, checks the client's sign and token, and keeps its state in memory (files in a temp dir); font files
// come from a second small loopback file server that answers byte ranges, as download clients expect.
package labelcloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class LabelCloudServer {

    /** The key and secret the app's sign code uses. */
    static final String APP_KEY = "YOUR_APP_KEY";
    /** The product services' own key, which the product screens send. */
    static final String PRODUCT_APP_KEY = "YOUR_PRODUCT_APP_KEY";
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,9})-(\\d{0,9})");
    private static final Pattern SOLID_PNG = Pattern.compile("solid-([0-9A-Fa-f]{6})-(\\d{1,4})x(\\d{1,4})\\.png");

    private final HttpServer server;
    /**
     * Fonts come from a plain socket file server: it words its headers as file servers do
     * ("Content-Length", "Content-Range"; com.sun.net.httpserver sends "Content-length", which the
     * JVM's HttpURLConnection, unlike Android's, keys case-sensitively) and answers Range requests.
     */
    private final ServerSocket fontServer;
    private final ExecutorService executor;
    private final Path dir;
    private final CloudService service;

    private LabelCloudServer(int port) throws IOException {
        dir = Files.createTempDirectory("labelcloud");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "labelcloud");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        fontServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::serveFonts);
        service = new CloudService(baseUrl(), "http://127.0.0.1:" + fontServer.getLocalPort() + "/", dir);
        server.start();
        log("listening on " + baseUrl() + " (files in " + dir + ")");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static LabelCloudServer start(int port) {
        try {
            return new LabelCloudServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("label cloud stand-in failed to start", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        try {
            fontServer.close();
        } catch (IOException ignored) {
            // closing ends serveFonts
        }
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // the temp dir is left behind
        }
    }

    /** The last code "texted" (App.Country.Code) or "mailed" (App.Country.Mailcode) to this number or address. */
    public String lastCode(String mobileOrMail) {
        return service.lastCode(mobileOrMail);
    }

    /** Offers a newer app: App.Ve.Version answers this version code with the URL (returned) of a small APK-like file. */
    public String offerVersion(int versionCode) {
        return service.offerVersion(versionCode);
    }

    static void log(String line) {
        System.out.println("[labelcloud] " + line);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, query);
                return;
            }
            if (path.endsWith("printer/api/template/query")) {
                Map<String, String> params = parseJson(body);
                envelope(ex, 200, "", () -> service.queryTemplates(params));
                return;
            }
            String name = query.get("service");
            if (name == null || name.isEmpty()) {
                envelope(ex, 404, "service not found", null);
                return;
            }
            String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String type = rawType.toLowerCase();
            Map<String, String> params;
            Map<String, Upload> files = new HashMap<>();
            if (type.startsWith("application/json")) {
                params = parseJson(body);
            } else if (type.startsWith("multipart/form-data")) {
                params = parseMultipart(body, rawType, files);
            } else {
                params = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            if (!name.startsWith("Web.")) {
                Map<String, String> signed = new HashMap<>(params);
                String sign = signed.remove("sign");
                signed.put("service", name);
                String key = params.get("app_key");
                boolean keyOk = APP_KEY.equals(key) || name.startsWith("App.Product.") && PRODUCT_APP_KEY.equals(key);
                if (!keyOk || sign == null || !sign.equals(sign(signed))) {
                    envelope(ex, 400, "illegal request: wrong app_key or sign", null);
                    return;
                }
            }
            if (!service.knows(name)) {
                envelope(ex, 404, "service not found: " + name, null);
                return;
            }
            envelope(ex, 200, "", () -> service.call(name, params, files));
        } catch (RuntimeException e) {
            log("error: " + e);
            envelope(ex, 500, "server error: " + e.getMessage(), null);
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.equals("/sns/oauth2/access_token")) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(service.wxToken(query)).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/sns/userinfo")) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(service.wxUserInfo(query)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/")) {
            String file = path.substring("/files/".length());
            Matcher m = SOLID_PNG.matcher(file);
            Path stored = dir.resolve(file).normalize();
            if (m.matches()) {
                send(ex, 200, "image/png", solidPng(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1), 16)));
            } else if (stored.startsWith(dir) && Files.isRegularFile(stored)) {
                String t = Files.probeContentType(stored);
                send(ex, 200, t == null ? "application/octet-stream" : t, Files.readAllBytes(stored));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/product/")) {
            send(ex, 200, "text/html; charset=utf-8", service.productPage(path.substring("/product/".length())).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/shop/")) {
            send(ex, 200, "text/html; charset=utf-8", service.shopPage(path.substring("/shop/".length())).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Label cloud stand-in</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET/HEAD /fonts/NAME, the whole file (200) or the part "Range: bytes=FROM-[TO]" asks for (206). */
    private void serveFonts() {
        while (!fontServer.isClosed()) {
            try (Socket socket = fontServer.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = String.valueOf(in.readLine()).split(" ");
                String range = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                        range = line.substring(6).trim();
                    }
                }
                Path font = request.length > 1 && request[1].startsWith("/fonts/") ? findFont(request[1].substring("/fonts/".length())) : null;
                byte[] bytes = font == null ? "font not found".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(font);
                String status = font == null ? "404 Not Found\r\nContent-Type: text/plain" : "200 OK\r\nContent-Type: font/ttf";
                Matcher m = RANGE.matcher(String.valueOf(range));
                if (font != null && m.matches()) {
                    int from = Integer.parseInt(m.group(1));
                    int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
                    if (from <= to) {
                        status = "206 Partial Content\r\nContent-Type: font/ttf\r\nContent-Range: bytes " + from + "-" + to + "/" + bytes.length;
                        bytes = java.util.Arrays.copyOfRange(bytes, from, to + 1);
                    }
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(request[0])) {
                    out.write(bytes);
                }
            } catch (IOException | RuntimeException e) {
                if (!fontServer.isClosed()) {
                    log("font server: " + e);
                }
            }
        }
    }

    private void envelope(HttpExchange ex, int ret, String msg, java.util.function.Supplier<Map<String, Object>> call) throws IOException {
        Map<String, Object> data;
        if (call == null) {
            data = CloudService.m("err_code", String.valueOf(ret), "err_msg", msg);
        } else {
            try {
                data = call.get();
            } catch (CloudService.Fail f) {
                data = CloudService.m("err_code", f.code, "err_msg", f.getMessage());
            }
            if (data.get("err_code") == null) {
                Map<String, Object> ok = CloudService.m("err_code", "0", "err_msg", "");
                ok.putAll(data);
                data = ok;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ret", ret);
        out.put("msg", msg);
        out.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** md5(values in key order + secret), lower-case hex; a null value counts as "null". */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(params.get(key));
        }
        sb.append(SIGN_SECRET);
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // a field sent twice counts with its first value, the one the client's sign covers
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> parseJson(byte[] body) {
        Map<String, Object> raw = GSON.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            raw.forEach((k, v) -> map.put(k, v instanceof Double && ((Double) v) == Math.rint((Double) v)
                    ? String.valueOf(((Double) v).longValue()) : v == null ? null : v instanceof String ? (String) v : GSON.toJson(v)));
        }
        return map;
    }

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static Map<String, String> parseMultipart(byte[] body, String contentType, Map<String, Upload> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return fields;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), new Upload(file.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A font file the machine has (served for download; none is shipped). */
    private static Path findFont(String fileName) throws IOException {
        if (!fileName.matches("[A-Za-z0-9._-]+")) {
            return null;
        }
        for (String root : new String[]{"/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts"}) {
            Path r = Path.of(root);
            if (Files.isDirectory(r)) {
                try (Stream<Path> s = Files.walk(r)) {
                    Path hit = s.filter(p -> p.getFileName().toString().equals(fileName)).findFirst().orElse(null);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return null;
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] solidPng(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
