package stubs.lender;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Test support: takes a new customer through the lender replacement's journey over its encrypted
 * API (as the app's EncryptionInterceptor talks to it) until a given workflow module is open, so
 * a screen's test can start at its own step.
 */
public final class JourneyDriver {
    private final LenderServer server;
    public final String phone;
    public String token;

    public JourneyDriver(LenderServer server, String phone) {
        this.server = server;
        this.phone = phone;
    }

    /** Signs in and walks the steps in journey order until {@code module} waits for input. */
    public JourneyDriver driveTo(String module) throws Exception {
        call("POST", "auth/initiate-otp", "{\"phoneNumber\":\"" + phone + "\",\"callingCode\":\"+91\"}");
        call("POST", "auth/submit-otp", "{\"phone\":\"" + phone + "\",\"countryCode\":\"+91\",\"otp\":\"" + server.codeFor(phone, "login") + "\"}");
        String aadhaar = aadhaar();
        String loc = "{\"latitude\":12.97,\"longitude\":77.59}";
        while (true) {
            JsonObject data = awaitInput();
            String at = data.getAsJsonObject("module").get("name").getAsString();
            JsonObject md = data.getAsJsonObject("module").getAsJsonObject("data");
            if (at.equals(module)) return this;
            switch (at) {
                case "create-customer": call("POST", "customer/create-customer-application", loc); break;
                case "external-bre0": call("POST", "log-app-consent/initial-app-permission", loc); break;
                case "fetch-pan": call("POST", "user-kyc/fetch-pan", "{\"pan\":\"ABCPK1234Q\"}"); break;
                case "confirm-pan": call("POST", "user-kyc/confirm-pan", "{\"pan\":\"ABCPK1234Q\",\"status\":\"CONFIRMED\"}"); break;
                case "init-okyc": call("POST", "", "{\"aadhaar\":\"" + aadhaar + "\",\"captcha\":\"" + server.codeFor(phone, "captcha") + "\"}"); break;
                case "authenticate-okyc": call("POST", "user-kyc/authenticate-okyc", "{\"otp\":\"" + server.codeFor(phone, "aadhaar-otp") + "\"}"); break;
                case "aadhaar-details-display": call("POST", "", "{\"aadhaar\":\"" + aadhaar + "\",\"status\":\"CONFIRMED\"}"); break;
                case "selfie": {
                    JsonObject score = call("POST", "user-kyc/face-match/score", "{\"image\":\"" + md.get("photo").getAsString() + "\"}");
                    int percent = (int) (score.getAsJsonObject("response").get("faceMatchScore").getAsDouble() * 100);
                    call("POST", "user-kyc/capture-selfie", "{\"faceMatchScore\":" + percent + "}");
                    break;
                }
                case "personal-details":
                    call("GET", "customer/verify-email?email=asha@example.com", null);
                    call("POST", "user-kyc/personal-details", "{\"customer\":{\"email\":\"asha@example.com\",\"monthlyIncome\":\"15,000 - 30,000\"},\"application\":{\"loanPurpose\":\"Medical\"}}");
                    break;
                case "aa-institution-id": call("POST", "user-account-aggregator/selected-institute-aa-verification", "{\"instituteId\":101}"); break;
                case "aa-redirect-url":
                    approve(md.get("url").getAsString());
                    call("POST", "user-account-aggregator/aa-redirect-callback", "{\"isSuccessful\":true}");
                    break;
                case "loan-offer-display":
                    call("POST", "loan-offer/acceptance", "{\"loanOfferAccepted\":{\"selectedLoanOffer\":{\"productCode\":\"PL-3M\","
                            + "\"selectedLoanAmount\":10000,\"tenure\":{\"months\":3}}}}");
                    break;
                case "capture-bank-details":
                    call("POST", "user-kyc/capture-bank-details", "{\"accountDetails\":{\"bankName\":\"State Bank of India\","
                            + "\"ifscCode\":\"SBIN0001234\",\"accountNumber\":\"123456789012\",\"bankAccountType\":\"SAVINGS\"}}");
                    break;
                default: throw new IllegalStateException("no way on from " + at);
            }
        }
    }

    /** The customer's state once it is no longer PROCESSING. */
    public JsonObject awaitInput() throws Exception {
        while (true) {
            JsonObject data = call("GET", "customer/state", null).getAsJsonObject("response").getAsJsonObject("data");
            if (!data.get("state").getAsString().equals("PROCESSING")) return data;
            Thread.sleep(Math.min(500, data.getAsJsonObject("module").get("timeout").getAsLong()));
        }
    }

    /** Follows the outside page's Approve link; answers the return URL it redirects to. */
    public String approve(String pageUrl) throws Exception {
        String page = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        int at = page.indexOf("id='approve' href='") + 19;
        HttpURLConnection c = (HttpURLConnection) new URL(page.substring(at, page.indexOf('\'', at)).replace("&amp;", "&")).openConnection();
        c.setInstanceFollowRedirects(false);
        c.getResponseCode();
        return c.getHeaderField("Location");
    }

    /** Body sealed for the server's public key, answer opened with the app's private key. */
    public JsonObject call(String method, String path, String body) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        PublicKey serverKey = rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.serverPublicKey"))));
        PrivateKey appKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.appPrivateKey"))));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("xcc-auth", token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(LenderServer.seal(body, serverKey).toString().getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = c.getResponseCode() < 400;
        String raw = new String((ok ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
        if (c.getHeaderField("xcc-auth") != null) token = c.getHeaderField("xcc-auth");
        JsonObject answer = JsonParser.parseString(LenderServer.open(JsonParser.parseString(raw).getAsJsonObject(), appKey)).getAsJsonObject();
        if (!ok) throw new IllegalStateException(path + ": " + answer);
        return answer;
    }

    private static String aadhaar() {
        for (int d = 0; ; d++) {
            String a = "23456789012" + d;
            if (LenderJourney.verhoeff(a)) return a;
        }
    }
}
