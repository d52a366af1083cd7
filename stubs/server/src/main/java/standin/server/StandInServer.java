// Stand-in for the maker's backend (the REST API under /device and /telemetry, its two websockets
// and its web pages), for its object storage and for its SMS/mail service (codes are printed).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * The stand-in server: HTTPS and websockets on one port for the app's three host names, with all
 * state in memory, so a fresh server is the backend of a fresh install.
 */
public final class StandInServer implements Closeable {
    static final String[] HOSTS = {"dev.app.example", "service.example", "inner.service.example", "localhost"};
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HeldCertificate certificate; // one per JVM, so a trust store read once stays valid

    final File dataDir;
    final Accounts accounts;
    final Devices devices;
    final Telemetry telemetry;
    final Storage storage;
    private final JsonObject pages;
    private final MockWebServer web = new MockWebServer();
    private final Map<String, okhttp3.Headers> lastHeaders = new java.util.HashMap<>(); // path -> its last request's headers
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in devices");
        t.setDaemon(true);
        return t;
    });

    /** A reply that the app shows: a non-success code and its message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its route, query, JSON body, token and the address it came in on. */
    static final class Req {
        final RecordedRequest raw;
        final HttpUrl url;
        final JsonObject body;
        final String token;
        final String base; // "https://host[:port]", as the app addressed this server

        Req(RecordedRequest raw) {
            this.raw = raw;
            this.url = raw.getRequestUrl();
            String host = raw.getHeader("Host");
            this.base = "https://" + (host == null ? "localhost" : host);
            String t = raw.getHeader("Token");
            this.token = t == null ? "" : t.trim();
            JsonObject b = new JsonObject();
            String text = raw.getBody().clone().readUtf8();
            String type = raw.getHeader("Content-Type");
            if (!text.isBlank() && (type == null || type.contains("json"))) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) b = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(40001, "The request body is not valid JSON");
                }
            }
            this.body = b;
        }

        /** A body field as text ("" when absent or null); numbers give their plain digits. */
        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : (int) Math.round(Double.parseDouble(v));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key, double def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) {
            return body.has(key) && !body.get(key).isJsonNull();
        }

        /** A query parameter, "" when absent. */
        String q(String key) {
            String v = url.queryParameter(key);
            return v == null ? "" : v.trim();
        }

        long ql(String key) {
            try {
                return Long.parseLong(q(key));
            } catch (NumberFormatException e) {
                throw new ApiError(40001, "Bad value for " + key);
            }
        }

        Integer qi(String key) {
            try {
                return q(key).isEmpty() ? null : Integer.valueOf(q(key));
            } catch (NumberFormatException e) {
                throw new ApiError(40001, "Bad value for " + key);
            }
        }
    }

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.accounts = new Accounts(this);
        this.devices = new Devices(this, dataDir);
        this.telemetry = new Telemetry(this);
        this.storage = new Storage();
        this.pages = readData(dataDir, "pages.json").getAsJsonObject();
    }

    /**
     * Starts the server on this machine's loopback address. The trust store (PKCS12, password
     * "changeit") that trusts the server's certificate is written to truststoreFile first.
     */
    public static StandInServer start(int port, File dataDir, File truststoreFile) throws IOException {
        StandInServer s = new StandInServer(dataDir);
        HeldCertificate cert = certificate(truststoreFile);
        s.web.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        s.web.setProtocols(List.of(Protocol.HTTP_1_1));
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        s.web.start(InetAddress.getLoopbackAddress(), port);
        s.ticker.scheduleWithFixedDelay(s::tick, 5, 5, TimeUnit.SECONDS);
        return s;
    }

    /** Starts on the given port with the data in stubs/server/data and the trust store that this JVM is told to use. */
    public static StandInServer start(int port) throws IOException {
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/standin/truststore.p12");
        return start(port, new File("stubs/server/data"), new File(trust));
    }

    public int port() {
        return web.getPort();
    }

    /** The last verification code sent to a phone number or email address. */
    public synchronized String lastCode(String account) {
        return accounts.lastCodes.get(account.trim().toLowerCase());
    }

    /** The QR label payload ({sn, v, key, iv}) of a registered device. */
    public String qrPayload(String sn) {
        return devices.qrPayload(sn);
    }

    /** A header of the last request to a path (e.g. "/device/user/app/info"), as the app sent it; null if none. */
    public synchronized String lastHeader(String path, String name) {
        okhttp3.Headers headers = lastHeaders.get(path);
        return headers == null ? null : headers.get(name);
    }

    /** Ends the review of a dealer account (phone number or email), so it can log in. */
    public synchronized void approve(String account) {
        accounts.approve(account);
    }

    /** Lets dealer accounts log in at once, without a review. */
    public synchronized void approveDealers(boolean approve) {
        accounts.approveDealers = approve;
    }

    @Override
    public void close() throws IOException {
        ticker.shutdownNow();
        web.shutdown();
    }

    private synchronized void tick() {
        try {
            telemetry.tick(System.currentTimeMillis());
            while (web.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // The engine records every request; nothing here reads them back.
            }
        } catch (Throwable e) {
            System.out.println("[stand-in] device tick failed: " + e);
        }
    }

    private synchronized MockResponse dispatch(RecordedRequest raw) {
        String path = raw.getRequestUrl() == null ? "/" : raw.getRequestUrl().encodedPath();
        lastHeaders.put(path, raw.getHeaders());
        try {
            if (path.equals("/oss") || path.startsWith("/oss/")) {
                String key = String.join("/", raw.getRequestUrl().pathSegments()).substring(3);
                return "POST".equals(raw.getMethod()) ? storage.upload(raw) : storage.download(key);
            }
            if (path.startsWith("/h5/")) return page(path.substring(4));
            if (path.startsWith("/static/weather/")) return weatherIcon(path.substring(16));
            if (path.startsWith("/media/")) return media(path.substring(7));
            Req req = new Req(raw);
            Object data = route(raw.getMethod() + " " + path, req);
            if (data instanceof MockResponse) return (MockResponse) data;
            if (data instanceof Accounts.Reply) return json(0, ((Accounts.Reply) data).data, ((Accounts.Reply) data).msg);
            return json(0, data, "success");
        } catch (ApiError e) {
            return json(e.code, null, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            return json(50000, null, "Server error: " + e);
        }
    }

    private Object route(String route, Req r) {
        switch (route) {
            // Accounts, codes and the storage credentials
            case "GET /device/user/dictionaries": return dictionaries(r.base);
            case "POST /device/user/send/code": return accounts.sendCode(r);
            case "POST /device/user/register": return accounts.register(r);
            case "POST /device/user/passwd/login": return accounts.login(r);
            case "PUT /device/user/unbind": return accounts.unbindCheck(r);
            case "PUT /device/user/reset": return accounts.resetPassword(r);
            case "POST /device/user/cancel": return accounts.cancel(r);
            case "GET /device/user/app/info": return accounts.info(r);
            case "PUT /device/user/app/info": return accounts.changeInfo(r);
            case "PUT /device/user/contact/info": return accounts.changeContact(r);
            case "POST /device/user/logout": return accounts.logout(r);
            case "GET /device/user/ossAuthorization": accounts.user(r); return storage.authorize(r.base);
            case "GET /device/user/app/search/userList": return accounts.search(r);
            // Devices
            case "POST /device/save": return devices.save(r);
            case "PUT /device/update": return devices.update(r);
            case "POST /device/user/regular/update/device": return devices.regularUpdate(r);
            case "POST /device/user/dealer/update/device": return devices.dealerUpdate(r);
            case "GET /device/exist": return devices.exist(r);
            case "GET /device/list": return devices.list(r);
            case "GET /device/detail": return devices.detail(r);
            case "POST /device/crypto/scan/decrypt": accounts.user(r); return devices.decrypt(r);
            // Telemetry
            case "GET /telemetry/electricity/statistics": return telemetry.electricity(r);
            case "GET /telemetry/soc/statistics": return telemetry.soc(r);
            case "GET /telemetry/device/status/statistics": return devices.statusCounts(r);
            case "GET /telemetry/energy/statistics": return telemetry.energy(r);
            case "GET /telemetry/device/statistics/daily": return telemetry.daily(r);
            case "GET /telemetry/device/statistics": return telemetry.statisticsSocket(r);
            case "GET /telemetry/device/notify": return telemetry.notifySocket(r);
            // Reference data
            case "GET /device/location/country": return locations(0, "");
            case "GET /device/location/children": return locations(r.ql("geonameId"), r.q("level"));
            case "GET /device/user/unit": return readData(dataDir, "units.json");
            case "GET /device/user/zone": return readData(dataDir, "zones.json");
            case "GET /device/teaching/all": return teachingVideos(r.base);
            default:
                return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json")
                        .setBody(GSON.toJson(envelope(404, null, "No such endpoint: " + route)));
        }
    }

    static MockResponse json(int code, Object data, String msg) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(GSON.toJson(envelope(code, data, msg)));
    }

    private static Map<String, Object> envelope(int code, Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("data", data);
        m.put("msg", msg);
        return m;
    }

    // ---- Reference data and pages -------------------------------------------------------------

    private Map<String, Object> dictionaries(String base) {
        Map<String, Object> android = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : pages.getAsJsonObject("dictionaries").entrySet()) {
            android.put(e.getKey(), base + e.getValue().getAsString());
        }
        return Map.of("ANDROID_CONFIGS", android);
    }

    /** The countries (parent 0) or the first-level (ADM1, the only level kept) divisions of one country. */
    private List<Map<String, Object>> locations(long parent, String level) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (parent != 0 && !level.isEmpty() && !"ADM1".equalsIgnoreCase(level)) return out;
        for (JsonElement e : readData(dataDir, "locations.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (parent == 0) {
                out.add(location(c, c));
            } else if (c.get("geonameId").getAsLong() == parent) {
                for (JsonElement child : c.getAsJsonArray("children")) out.add(location(child.getAsJsonObject(), c));
            }
        }
        return out;
    }

    private static Map<String, Object> location(JsonObject l, JsonObject country) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("geonameId", l.get("geonameId").getAsLong());
        m.put("lat", l.get("lat").getAsDouble());
        m.put("lng", l.get("lng").getAsDouble());
        m.put("name", l.get("name").getAsString());
        m.put("countryName", country.get("name").getAsString());
        m.put("countryCode", country.get("countryCode").getAsString());
        return m;
    }

    private JsonElement teachingVideos(String base) {
        JsonElement videos = readData(dataDir, "teaching.json");
        for (JsonElement v : videos.getAsJsonArray()) {
            String url = v.getAsJsonObject().get("videoUrl").getAsString();
            if (url.startsWith("/")) v.getAsJsonObject().addProperty("videoUrl", base + url);
        }
        return videos;
    }

    private MockResponse page(String name) {
        JsonObject p = pages.getAsJsonObject("pages").getAsJsonObject(name.replace("/", ""));
        if (p == null) return new MockResponse().setResponseCode(404).setBody("No such page");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + p.get("title").getAsString() + "</title></head><body><h1>"
                + p.get("title").getAsString() + "</h1><p>" + p.get("text").getAsString() + "</p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(html);
    }

    /** A 32x32 PNG of one solid disc, yellow for sunny and grey for cloudy weather. */
    private MockResponse weatherIcon(String name) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(name.startsWith("sunny") ? new Color(0xF5B400) : new Color(0x9AA3AD));
        g.fillOval(2, 2, 28, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private MockResponse media(String name) {
        File f = new File(new File(dataDir, "media"), name.replace("/", "").replace("\\", ""));
        if (!f.isFile()) return new MockResponse().setResponseCode(404).setBody("No such file");
        try {
            String type = URLConnection.guessContentTypeFromName(f.getName());
            return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                    .setBody(new Buffer().write(Files.readAllBytes(f.toPath())));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a data file; the files begin with // comments, which the lenient reader skips. */
    static JsonElement readData(File dataDir, String name) {
        try (Reader in = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name + " in " + dataDir, e);
        }
    }

    // ---- TLS ------------------------------------------------------------------------------------

    /**
     * The server's certificate for its host names. It is made once and kept, with its key, in
     * server-identity.p12 beside the trust store, so a trust store that the build wrote before a
     * JVM started (which reads it once) stays valid for every later server.
     */
    static synchronized HeldCertificate certificate(File truststoreFile) throws IOException {
        File identity = new File(truststoreFile.getAbsoluteFile().getParentFile(), "server-identity.p12");
        try {
            if (certificate == null && identity.isFile()) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(identity)) {
                    ks.load(in, PASSWORD);
                }
                X509Certificate cert = (X509Certificate) ks.getCertificate("stand-in");
                PrivateKey key = (PrivateKey) ks.getKey("stand-in", PASSWORD);
                if (cert != null && key != null && cert.getNotAfter().after(new Date())) {
                    certificate = new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
                }
            }
            if (certificate == null) {
                HeldCertificate.Builder b = new HeldCertificate.Builder().commonName("stand-in backend")
                        .duration(3650, TimeUnit.DAYS);
                for (String h : HOSTS) b.addSubjectAlternativeName(h);
                certificate = b.build();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("stand-in", certificate.keyPair().getPrivate(), PASSWORD,
                        new Certificate[]{certificate.certificate()});
                store(ks, identity);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            if (truststoreFile.isFile()) {
                try (InputStream in = new FileInputStream(truststoreFile)) {
                    trust.load(in, PASSWORD);
                }
            }
            if (!truststoreFile.isFile() || !certificate.certificate().equals(trust.getCertificate("stand-in"))) {
                trust.load(null, null);
                trust.setCertificateEntry("stand-in", certificate.certificate());
                store(trust, truststoreFile);
            }
            return certificate;
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot make the certificate or the trust store " + truststoreFile, e);
        }
    }

    private static void store(KeyStore ks, File file) throws IOException, GeneralSecurityException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            ks.store(out, PASSWORD);
        }
    }
}
