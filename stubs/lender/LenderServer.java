/*
 * Stand-in for the lender's API server (base URLs api.prod.lender.example / api.prod.auth.lender.example), which can't
 * be had here: the endpoints of com.alvatia.public_classes.ApiService plus the SSL-config and app-version calls, the
 * web pages the app opens (account aggregator, DigiLocker, video KYC, in-app links), the public-IP look-ups (ipify,
 * checkip: the caller's address as this server sees it), and the body encryption that
 * EncryptionInterceptor / CryptoUtils expect. The customers and their journeys live in LenderJourney.
 *
 * Encryption: the first one started in a JVM makes an RSA key pair for itself and one for the app (later ones keep
 * them, as the app reads its keys once) and sets the system properties
 * stub.lender.serverPublicKey (X.509, Base64) and stub.lender.appPrivateKey (PKCS#8, Base64) that the JNI stand-in
 * hands to NativeKeyProvider. A request body {encryptedData, encryptedIv, encryptedKey} is opened with the server's
 * private key (the app wraps the AES key with the server's public key); every response on a path other than
 * public-static-content/screens (and the web pages) is sealed for the app: AES-256-GCM, key wrapped with RSA-OAEP
 * SHA-256 under the app's public key. Plain request bodies are taken too (the interceptor's own fallback).
 *
 * Start alone: java -cp target/classes:<gson jar> stubs.lender.LenderServer [port]  (prints its port, the -D settings an
 * app in another JVM needs, and every code it issues: login, captcha, Aadhaar, CKYC and e-sign).
 */
package stubs.lender;

import com.google.gson.Gson;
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
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class LenderServer {

    static final Gson GSON = new Gson();
    /** Calls answered without an xcc-auth token. */
    static final Set<String> OPEN_PATHS = Set.of("auth/initiate-otp", "auth/submit-otp", "public-static-content/screens",
            "ssl-config", "app-version");
    /** Paths whose bodies travel in plain text both ways (the reading of the app's EncryptionRules). */
    static final Set<String> PLAIN_PATHS = Set.of("public-static-content/screens");
    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT);

    private final HttpServer http;
    private final KeyPair serverKeys;
    private final KeyPair appKeys;
    final LenderJourney journeys;
    final String baseUrl;
    /** App-version answer; the setters let a caller (or a test) announce an update or an outage. */
    volatile String minForceVersion = "1.0.0";
    volatile String minSoftVersion = "1.0.0";
    volatile String serverDownMessage = null;
    volatile boolean blocked;

    private LenderServer(int port) throws Exception {
        serverKeys = keyPair("stub.lender.serverPublicKey", "stub.lender.serverPrivateKey");
        appKeys = keyPair("stub.lender.appPublicKey", "stub.lender.appPrivateKey");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lender-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        journeys = new LenderJourney(baseUrl);
        System.setProperty("valvalor.lender.url", baseUrl);
        System.setProperty("valvalor.lender.auth.url", baseUrl);
        System.setProperty("valvalor.ip.ipify.url", baseUrl + "ip/ipify/");
        System.setProperty("valvalor.ip.checkip.url", baseUrl + "ip/checkip/");
    }

    /**
     * The key pair under these two properties, made (and set) by the first replacement started in this JVM: the app
     * reads its keys once, as a real build's are fixed, so every later replacement in the JVM keeps the same ones.
     */
    private static KeyPair keyPair(String publicProperty, String privateProperty) throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty(publicProperty) == null || System.getProperty(privateProperty) == null) {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(2048);
                KeyPair made = rsa.generateKeyPair();
                System.setProperty(publicProperty, b64(made.getPublic().getEncoded()));
                System.setProperty(privateProperty, b64(made.getPrivate().getEncoded()));
            }
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            Base64.Decoder d = Base64.getDecoder();
            return new KeyPair(rsa.generatePublic(new X509EncodedKeySpec(d.decode(System.getProperty(publicProperty)))),
                    rsa.generatePrivate(new PKCS8EncodedKeySpec(d.decode(System.getProperty(privateProperty)))));
        }
    }

    /** Starts on the given port (0 = a free one) and sets the base-URL and key properties. */
    public static LenderServer start(int port) {
        try {
            return new LenderServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("lender stand-in did not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return baseUrl; }

    public void stop() { http.stop(0); }

    /** The last code issued for a mobile number: kind login, aadhaar-otp, captcha, ckyc or esign; sign3-session: the SDK request id the personal details came with. */
    public String codeFor(String mobile, String kind) { return journeys.codeFor(mobile, kind); }

    /** Keeps an account on record for a signed-in customer, as an earlier loan would have. */
    public void keepAccount(String mobile, String bankName, String number, String ifsc) { journeys.keepAccount(mobile, bankName, number, ifsc); }

    /** Loans closed before, kept on record for a signed-in customer (a long-standing customer's history). */
    public void keepClosedLoans(String mobile, int count) { journeys.keepClosedLoans(mobile, count); }

    /** The payment gateway's notice that the pay-in for an access key was paid: an EMI, or the loan closed. */
    public void settle(String accessKey) { journeys.settle(accessKey); }

    /** A back-office decision: the customer's account is marked for closure, with the message the app shows. */
    public void markForClosure(String mobile, String message) { journeys.markForClosure(mobile, message); }

    /** Ages the customer's journey past its 72 hours, as time would (it expires on the next state read). */
    public void expireJourney(String mobile) { journeys.expireJourney(mobile); }

    /** While set, customer/state reports the workflow server as interrupted (ATTR_SERVER_INTERRUPTED). */
    public void setInterrupted(boolean interrupted) { journeys.interrupted = interrupted; }

    public void setMinimumVersions(String force, String soft) { minForceVersion = force; minSoftVersion = soft; }

    /** A non-null message makes app-version report the server as down. */
    public void setServerDown(String message) { serverDownMessage = message; }

    /** A back-office block of this device: while set, every API call is refused with 403. */
    public void setBlocked(boolean blocked) { this.blocked = blocked; }

    public static void main(String[] args) throws InterruptedException {
        LenderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("lender stand-in listening on port " + server.port() + " (" + server.baseUrl + ")");
        // an app in another JVM needs the same keys and URL
        for (String p : new String[]{"valvalor.lender.url", "valvalor.lender.auth.url", "valvalor.ip.ipify.url", "valvalor.ip.checkip.url",
                "stub.lender.serverPublicKey", "stub.lender.appPrivateKey"}) {
            System.out.println("-D" + p + "=" + System.getProperty(p));
        }
        Thread.currentThread().join();
    }

    // ---------------- HTTP ----------------

    private void handle(HttpExchange ex) throws IOException {
        String path = pathOf(ex.getRequestURI().getRawPath());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String requestId = ex.getRequestHeaders().getFirst("request-id");
        boolean plain = PLAIN_PATHS.contains(path) || path.startsWith("web/") || path.equals("successfull_digilocker_kyc");
        int status = 200;
        JsonObject answer;
        Map<String, String> headers = new HashMap<>();
        try {
            if (path.startsWith("ip/")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                if (path.startsWith("ip/ipify")) send(ex, 200, "application/json", GSON.toJson(LenderJourney.o("ip", ip)).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/plain", (ip + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("web/") || path.equals("successfull_digilocker_kyc") || path.equals("vkyc")) {
                page(ex, path, query);
                return;
            }
            if (blocked) throw new Refusal(403, "Forbidden: this device is blocked");
            JsonObject body = readBody(ex);
            String token = ex.getRequestHeaders().getFirst("xcc-auth");
            LenderJourney.Customer customer = null;
            if (!OPEN_PATHS.contains(path)) {
                customer = journeys.byToken(token);
                if (customer == null) throw new Refusal(401, "Unauthorized: sign in again");
            }
            answer = route(ex.getRequestMethod(), path, query, body, customer, headers);
        } catch (Refusal r) {
            if (path.startsWith("web/")) {
                send(ex, r.status, "text/plain; charset=utf-8", r.getMessage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            status = r.status;
            answer = LenderJourney.o("responseCode", r.status, "responseMessage", r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = LenderJourney.o("responseCode", 500, "responseMessage", "Internal error: " + e);
        }
        if (!answer.has("requestId")) answer.addProperty("requestId", requestId != null ? requestId : UUID.randomUUID().toString());
        String text = GSON.toJson(answer);
        if (!plain) text = GSON.toJson(seal(text, appKeys.getPublic()));
        headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String method, String path, Map<String, String> q, JsonObject b,
                             LenderJourney.Customer c, Map<String, String> headers) {
        LenderJourney j = journeys;
        if (method.equals("GET")) {
            switch (path) {
                case "public-static-content/screens": return j.screens();
                case "ssl-config": return sslConfig();
                case "app-version": return appVersion();
                case "customer/state": return j.state(c);
                case "ckyc/get-otp": return j.ckycOtp(c);
                case "banks": return j.banks();
                case "customer/bank-accounts": return j.bankAccounts(c);
                case "static-content/get-data/PERSONAL_DETAILS": return j.personalDetailsContent();
                case "static-content/get-data/IN_APP_WEB_URLS": return j.inAppUrls();
                case "static-content/get-data/AFFILIATE_MARK_LOAN_APPS": return j.affiliateApps();
                case "customer/verify-email": return j.verifyEmail(c, q.get("email"));
                case "loan/get-disbursal-details": return j.disbursal(c);
                case "loan/get-loan-details": return j.loanDetails(c);
                case "customer/profile": return j.profile(c);
                default:
                    if (path.startsWith("loan/history/")) return j.loanHistoryItem(c, path.substring(13));
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "auth/initiate-otp": return j.initiateOtp(b);
                case "auth/submit-otp": return j.submitOtp(b, headers);
                case "customer/create-customer-workflow": return j.restart(c);
                case "customer/create-customer-application": return j.apply(c, b);
                case "log-app-consent/initial-app-permission": return j.permissions(c, b);
                case "user-kyc/fetch-pan": return j.fetchPan(c, b);
                case "user-kyc/confirm-pan": return j.confirmPan(c, b);
                case "customer/move-back-from/confirm-pan": return j.moveBack(c, "confirm-pan");
                case "customer/move-back-from/authenticate-okyc": return j.moveBack(c, "authenticate-okyc");
                case "ckyc/submit-otp": return j.ckycSubmit(c, b);
                // the two @POST("") calls: FetchAadharRequest carries a captcha, ConfirmAadhaarwithOTPRequest a status
                case "": return b.has("captcha") ? j.fetchAadhaar(c, b) : j.confirmAadhaar(c, b);
                case "user-kyc/refresh-captcha": return j.refreshCaptcha(c);
                case "user-kyc/authenticate-okyc": return j.authenticateOkyc(c, b);
                case "user-kyc/digilocker-redirect-confirmation": return j.digilockerDone(c, "true".equals(q.get("isSuccessful")));
                case "user-kyc/face-match/score": return j.faceMatch(c, b);
                case "user-kyc/capture-selfie": return j.captureSelfie(c, b);
                case "user-kyc/personal-details": return j.personalDetails(c, b);
                case "user-account-aggregator/selected-institute-aa-verification": return j.selectInstitute(c, b);
                case "user-account-aggregator/aa-redirect-callback": return j.aaCallback(c, b);
                case "user-kyc/vkyc-redirect-confirmation": return j.vkycDone(c, "true".equals(q.get("isSuccessful")));
                case "loan-offer/acceptance": return j.acceptOffer(c, b);
                case "user-kyc/capture-bank-details": return j.captureBank(c, b);
                case "loan-document/view/KEY_FACT_STATEMENT": return j.document(c, "KEY_FACT_STATEMENT");
                case "loan-document/view/SANCTION_LETTER": return j.document(c, "SANCTION_LETTER");
                case "loan-document/view/LOAN_AGREEMENT": return j.document(c, "LOAN_AGREEMENT");
                case "loan-document/generate-doc-signing-otp": return j.esignOtp(c);
                case "loan-document/submit-doc-signing-otp": return j.esign(c, b);
                case "loan/history": return j.loanHistory(c, b);
                case "payin/v2/initiate": return j.payIn(c, b);
                default:
                    if (path.startsWith("customer/work-flow-module-error/")) return j.moduleError(c, path.substring(32));
            }
        }
        throw new Refusal(404, "No such endpoint: " + method + " " + path);
    }

    private JsonObject sslConfig() {
        // The pins are the SPKI hashes of the server's own key (leaf) and of the app-side key pair (intermediate).
        return LenderJourney.o("success", true, "message", "OK", "config_data", LenderJourney.o(
                "ssl_pin_leaf", pin(serverKeys.getPublic()), "ssl_pin_intermediate", pin(appKeys.getPublic()),
                "is_play_integrity_required", false));
    }

    private JsonObject appVersion() {
        String down = serverDownMessage;
        return LenderJourney.o("responseCode", 0, "minimumForceUpdateAllowedAndroidAppVersion", minForceVersion,
                "minimumSoftUpdateAllowedAndroidAppVersion", minSoftVersion, "serverDown", down != null,
                "serverDownMessage", down, "downloadNowRedirectionLink", baseUrl + "web/download");
    }

    /** Outside pages: each leads to the return URL the app's WebView watches for. */
    private void page(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String session = q.getOrDefault("session", "");
        String html;
        switch (path) {
            case "web/aa": case "web/digilocker": case "web/video-kyc": {
                String kind = path.substring(4);
                html = "<h3>" + kind + " consent</h3><p>Session " + esc(session) + "</p>"
                        + "<a id='approve' href='" + baseUrl + "web/decide?kind=" + kind + "&session=" + esc(session) + "&ok=true'>Approve</a> "
                        + "<a id='reject' href='" + baseUrl + "web/decide?kind=" + kind + "&session=" + esc(session) + "&ok=false'>Reject</a>";
                break;
            }
            case "web/decide": {
                String kind = q.getOrDefault("kind", "");
                boolean ok = "true".equals(q.get("ok"));
                journeys.decide(kind, session, ok);
                String to = switch (kind) {
                    case "aa" -> "https://lender.example/return?status=" + ok;
                    case "digilocker" -> baseUrl + "successfull_digilocker_kyc?status=" + (ok ? "success" : "cancel");
                    default -> "valvalor://vkyc?status=" + (ok ? "success" : "cancel");
                };
                ex.getResponseHeaders().add("Location", to);
                send(ex, 302, "text/html", new byte[0]);
                return;
            }
            case "web/loan-document":
                send(ex, 200, "application/pdf", journeys.loanDocument(q.get("loan"), q.getOrDefault("type", "")));
                return;
            case "web/logo":
                send(ex, 200, "image/png", journeys.logo(q.getOrDefault("bank", "")));
                return;
            default:
                html = "<h3>" + esc(path) + "</h3><p>" + esc(q.toString()) + "</p>";
        }
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            throw new Refusal(400, "Malformed JSON body");
        }
        if (!e.isJsonObject()) throw new Refusal(400, "A JSON object is expected");
        JsonObject o = e.getAsJsonObject();
        if (o.has("encryptedData") && o.has("encryptedIv") && o.has("encryptedKey")) {
            try {
                return JsonParser.parseString(open(o, serverKeys.getPrivate())).getAsJsonObject();
            } catch (Exception bad) {
                throw new Refusal(400, "Could not decrypt the request");
            }
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The URL path without its leading slash (what the app's EncryptionRules.pathOf gives). */
    static String pathOf(String rawPath) {
        String p = rawPath == null ? "" : rawPath;
        while (p.startsWith("/")) p = p.substring(1);
        return URLDecoder.decode(p, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;"); }

    // ---------------- hybrid encryption (the server's half of CryptoUtils) ----------------

    /** AES-256-GCM over the text, the AES key wrapped with RSA-OAEP SHA-256 under {@code to}. */
    public static JsonObject seal(String plain, PublicKey to) {
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(256, new SecureRandom());
            SecretKey aes = kg.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(128, iv));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, to, OAEP);
            return LenderJourney.o("encryptedData", b64(gcm.doFinal(plain.getBytes(StandardCharsets.UTF_8))),
                    "encryptedIv", b64(iv), "encryptedKey", b64(rsa.doFinal(aes.getEncoded())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a {encryptedData, encryptedIv, encryptedKey} object with the private key of its addressee. */
    public static String open(JsonObject dto, PrivateKey with) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, with, OAEP);
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(dto.get("encryptedKey").getAsString()));
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Base64.getDecoder().decode(dto.get("encryptedIv").getAsString())));
        return new String(gcm.doFinal(Base64.getDecoder().decode(dto.get("encryptedData").getAsString())), StandardCharsets.UTF_8);
    }

    private static String pin(PublicKey key) {
        try {
            return "sha256/" + b64(MessageDigest.getInstance("SHA-256").digest(key.getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] bytes) { return Base64.getEncoder().encodeToString(bytes); }

    /** A refused call: HTTP status plus the message the app shows. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
