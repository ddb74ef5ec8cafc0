package sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for the SDK's server (Sign3 intelligence API), which cannot be had: a small local
 * replacement. It accepts only the client id and secret it is started with (HTTP Basic), speaks
 * the SDK's body encryption (form fields "key" = Base64 AES key and "token" = Base64(12-byte IV +
 * AES-GCM ciphertext); answers encrypted under a fresh key sent in the TENANT-ID header) and
 * answers getConfig, fetchScore, sendIngestion, sendBehavioural, sendAppIntegrityToken and
 * sendAppLog from what it received; fetchScore scores the device from the verdicts among the
 * signals sent. On start it listens on a free port of 127.0.0.1 and sets
 * valvalor.sdk.url, stub.sign3.clientId and stub.sign3.clientSecret.
 */
public final class Sign3Server {
    /** The remote config this server hands out (its version tells it from the SDK's default). */
    public static final int CONFIG_VERSION = 7;
    /** The client's Google Cloud project, which its config names and Play Integrity tokens must be made for. */
    public static final long CLOUD_PROJECT_NUMBER = 482613957201L;

    private final HttpServer server;
    private final String clientId;
    private volatile String clientSecret;
    private volatile int configVersion = CONFIG_VERSION;
    private volatile boolean workManagerEnabled = true;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** Requests by endpoint, decrypted. */
    public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    /** Ingested signals by device id. */
    private final Map<String, JsonObject> ingestions = new ConcurrentHashMap<>();
    public final AtomicInteger refused = new AtomicInteger();

    private Sign3Server(String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The default client id and secret (the app's JNI stand-in hands them to the SDK). */
    public static final String CLIENT_ID = "valvalor-client";
    public static final String CLIENT_SECRET = "valvalor-secret";

    private static Sign3Server running;

    /**
     * The server with the default credentials; one per process, since the SDK keeps the first
     * server address and credentials it was given.
     */
    public static synchronized Sign3Server start() throws IOException {
        if (running == null) running = start(CLIENT_ID, CLIENT_SECRET);
        return running;
    }

    public static Sign3Server start(String clientId, String clientSecret) throws IOException {
        Sign3Server s = new Sign3Server(clientId, clientSecret);
        System.setProperty("valvalor.sdk.url", s.url());
        System.setProperty("stub.sign3.clientId", clientId);
        System.setProperty("stub.sign3.clientSecret", clientSecret);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Changes the secret the server accepts, as when the client's secret is revoked. */
    public void setClientSecret(String secret) {
        clientSecret = secret;
    }

    /** The client's back office publishes another config version: score answers announce it, getConfig hands it out. */
    public void publishConfig(int version) {
        configVersion = version;
    }

    /** The client's back office turns the SDK's periodic work on or off (the config's switch); clients see it when they next fetch the config. */
    public void setWorkManagerEnabled(boolean enabled) {
        workManagerEnabled = enabled;
    }

    public void stop() {
        server.stop(0);
    }

    /** The behavioural chunks received for one capture id, in arrival order. */
    public List<JsonObject> behaviouralChunks(String captureId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject chunk : received.getOrDefault("sendBehavioural", List.of())) {
            JsonObject capture = chunk.getAsJsonObject("c").getAsJsonObject("e");
            if (captureId.equals(string(capture, "a"))) out.add(chunk);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (clientId + ":" + clientSecret).getBytes(StandardCharsets.ISO_8859_1));
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                refused.incrementAndGet();
                send(ex, 401, "Unauthorized", null);
                return;
            }
            String[] path = ex.getRequestURI().getPath().split("/");
            String endpoint = path[path.length - 1];
            JsonObject request = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] key = Base64.getDecoder().decode(form.get("key"));
                request = JsonParser.parseString(decrypt(form.get("token"), key)).getAsJsonObject();
            }
            received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(request);
            String answer = answer(endpoint, request, ex.getRequestHeaders().getFirst("package"));
            if (answer == null) {
                send(ex, 404, "Not Found", null);
                return;
            }
            byte[] key = new byte[32];
            random.nextBytes(key);
            send(ex, 200, encrypt(answer, key), Base64.getEncoder().encodeToString(key));
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e.getMessage()), null);
        }
    }

    private String answer(String endpoint, JsonObject request, String appPackage) throws Exception {
        switch (endpoint) {
            case "getConfig": {
                JsonObject config = new JsonObject();
                config.addProperty("version", configVersion);
                JsonObject ci = new JsonObject();
                ci.addProperty("enabled", true);
                ci.addProperty("cronIntervalInSecs", 1800);
                ci.addProperty("appResumeEnabled", true);
                config.add("continuousIntegrationConfig", ci);
                // Behaviour capture on for touches, typing, focus, pastes and sensors, one-second ticks.
                JsonObject behaviour = new JsonObject();
                behaviour.addProperty("enabled", true);
                for (String channel : new String[] {"touch", "keystroke", "focus", "inputTracking", "sensor"}) {
                    behaviour.addProperty(channel, true);
                }
                behaviour.addProperty("tickSeconds", 1);
                config.add("behaviouralConfig", behaviour);
                config.addProperty("ttl", 1296000000L);
                // Signals are collected anew for every score request.
                config.addProperty("fetchSignals", true);
                config.addProperty("isWorkManagerEnabled", workManagerEnabled);
                config.addProperty("googleCloudId", CLOUD_PROJECT_NUMBER);
                return gson.toJson(config);
            }
            case "sendIngestion": {
                String deviceId = deviceId(request, appPackage);
                ingestions.put(deviceId, request);
                JsonObject out = new JsonObject();
                out.addProperty("a", deviceId);
                return gson.toJson(out);
            }
            case "fetchScore": {
                String deviceId = deviceId(request, appPackage);
                JsonObject signals = signals(request);
                JsonObject out = new JsonObject();
                JsonArray reasons = new JsonArray();
                int score = 0;
                for (Object[] risk : RISKS) {
                    boolean flagged = signals.has((String) risk[0]) && !signals.get((String) risk[0]).isJsonNull()
                            && signals.get((String) risk[0]).getAsBoolean();
                    out.addProperty((String) risk[1], flagged);
                    if (flagged) {
                        score += (Integer) risk[2];
                        reasons.add((String) risk[1]);
                    }
                }
                JsonObject rootData = signals.getAsJsonObject("q");
                out.addProperty("harmfulAppDetected", rootData != null && "FOUND".equals(string(rootData, "e")));
                out.add("simInfo", simInfo(request));
                JsonObject session = request.getAsJsonObject("clientParams");
                out.addProperty("sessionId", session == null ? null : string(session, "c"));
                out.addProperty("requestId", string(request, "requestId"));
                out.addProperty("deviceId", deviceId);
                out.addProperty("newDevice", !ingestions.containsKey(deviceId));
                out.addProperty("deviceRiskScore", Math.min(100, score));
                out.addProperty("sessionRiskScore", Math.min(100, score));
                out.add("riskReasonCodes", reasons);
                out.addProperty("stableVersion", configVersion);
                // A client on another config version than the published one is told to fetch it.
                out.addProperty("updateConfig", !request.has("version") || request.get("version").getAsInt() != configVersion);
                out.addProperty("behaviouralEnabled", false);
                out.addProperty("cookie", deviceId);
                out.addProperty("updateCookie", true);
                ingestions.putIfAbsent(deviceId, request);
                return gson.toJson(out);
            }
            case "sendBehavioural":
            case "sendAppLog": {
                JsonObject out = new JsonObject();
                out.addProperty("stored", received.get(endpoint).size());
                return gson.toJson(out);
            }
            case "sendAppIntegrityToken": {
                // The token is the Play Integrity stand-in's (stubs/play): it must have been made for the nonce sent
                // beside it, this app and the cloud project the config names. The verdict gives its request details.
                JsonObject token = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(string(request, "a")),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if (!java.util.Objects.equals(string(request, "b"), string(token, "nonce"))
                        || !java.util.Objects.equals(appPackage, string(token, "packageName"))
                        || token.get("cloudProjectNumber").getAsLong() != CLOUD_PROJECT_NUMBER) {
                    throw new IllegalArgumentException("integrity token refused");
                }
                JsonObject details = new JsonObject();
                details.addProperty("b", appPackage);
                details.add("c", token.get("timestampMillis"));
                JsonObject out = new JsonObject();
                out.add("d", details);
                return gson.toJson(out);
            }
            default:
                return null;
        }
    }

    /**
     * The device's own verdicts in the signals (DeviceParams "a"): key, the response field it
     * answers and its weight in the risk score.
     */
    private static final Object[][] RISKS = {
            {"l", "rooted", 40}, {"r", "hooking", 40}, {"s", "appTampering", 30}, {"c", "emulator", 30},
            {"u", "cloned", 20}, {"m", "geoSpoofed", 20}, {"e", "remoteAppProviders", 20},
            {"ab", "mirroredScreen", 20}, {"f", "vpn", 10}, {"d", "proxy", 10}, {"k", "developerOptionsEnabled", 10}
    };

    private static JsonObject signals(JsonObject request) {
        JsonObject params = request.getAsJsonObject("deviceParams");
        JsonObject signals = params == null ? null : params.getAsJsonObject("a");
        return signals == null ? new JsonObject() : signals;
    }

    /** The SIMs sent (DeviceParams "c"."f") as the response's AllSimInfo. */
    private static JsonObject simInfo(JsonObject request) {
        JsonArray ids = new JsonArray();
        JsonObject params = request.getAsJsonObject("deviceParams");
        JsonObject network = params == null ? null : params.getAsJsonObject("c");
        JsonArray sims = network == null ? null : network.getAsJsonArray("f");
        if (sims != null) for (JsonElement e : sims) {
            JsonObject sim = e.getAsJsonObject();
            JsonObject details = new JsonObject();
            details.add("carrierName", sim.get("d"));
            details.add("id", sim.get("a"));
            details.add("simSlotIndex", sim.get("b"));
            details.add("eSim", sim.get("g"));
            ids.add(details);
        }
        JsonObject out = new JsonObject();
        out.add("simIds", ids);
        out.addProperty("totalSimUsed", ids.size());
        return out;
    }

    /** A device id derived from the app and the device's identifiers (DeviceParams "b"). */
    private String deviceId(JsonObject request, String appPackage) throws Exception {
        JsonObject params = request.getAsJsonObject("deviceParams");
        JsonElement ids = params == null ? null : params.get("b");
        String basis = appPackage + "|" + (ids == null ? "" : gson.toJson(ids));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(basis.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 22);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private String encrypt(String text, byte[] key) throws Exception {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String decrypt(String data, byte[] key) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body, String tenantId) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (tenantId != null) ex.getResponseHeaders().set("TENANT-ID", tenantId);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts the server alone: args client id and secret (default CLIENT_ID / CLIENT_SECRET). */
    public static void main(String[] args) throws IOException {
        Sign3Server s = start(args.length > 0 ? args[0] : CLIENT_ID, args.length > 1 ? args[1] : CLIENT_SECRET);
        System.out.println("SDK server replacement at " + s.url());
    }
}
