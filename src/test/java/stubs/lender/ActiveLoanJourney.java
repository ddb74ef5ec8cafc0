package stubs.lender;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/** Drives a new customer over HTTP through every step of the lender stand-in's journey to a disbursed, ACTIVE loan. */
public final class ActiveLoanJourney {
    private final LenderServer server;
    private final String phone;
    private String token;

    private ActiveLoanJourney(LenderServer server, String phone) { this.server = server; this.phone = phone; }

    /** Signs the customer in, takes the journey to an ACTIVE loan and returns the xcc-auth token. */
    public static String activeLoan(LenderServer server, String phone) throws Exception {
        ActiveLoanJourney j = new ActiveLoanJourney(server, phone);
        j.post("auth/initiate-otp", "{\"phoneNumber\":\"" + phone + "\",\"callingCode\":\"+91\"}");
        HttpURLConnection login = j.open("POST", "auth/submit-otp",
                "{\"phone\":\"" + phone + "\",\"countryCode\":\"+91\",\"otp\":\"" + server.codeFor(phone, "login") + "\"}");
        j.token = login.getHeaderField("xcc-auth");
        String here = "{\"latitude\":12.97,\"longitude\":77.59}";
        j.post("customer/create-customer-application", here);
        j.post("log-app-consent/initial-app-permission", here);
        j.await("fetch-pan");
        j.post("user-kyc/fetch-pan", "{\"pan\":\"ABCPK1234Q\"}");
        j.await("confirm-pan");
        j.post("user-kyc/confirm-pan", "{\"pan\":\"ABCPK1234Q\",\"status\":\"CONFIRMED\"}");
        String aadhaar = null;
        for (int d = 0; aadhaar == null; d++) if (LenderJourney.verhoeff("23456789012" + d)) aadhaar = "23456789012" + d;
        j.post("", "{\"aadhaar\":\"" + aadhaar + "\",\"captcha\":\"" + server.codeFor(phone, "captcha") + "\"}");
        j.post("user-kyc/authenticate-okyc", "{\"otp\":\"" + server.codeFor(phone, "aadhaar-otp") + "\"}");
        j.await("aadhaar-details-display");
        JsonObject selfie = j.post("", "{\"aadhaar\":\"" + aadhaar + "\",\"status\":\"CONFIRMED\"}");
        String photo = module(selfie).getAsJsonObject("data").get("photo").getAsString();
        double score = j.post("user-kyc/face-match/score", "{\"image\":\"" + photo + "\"}")
                .getAsJsonObject("response").get("faceMatchScore").getAsDouble();
        j.post("user-kyc/capture-selfie", "{\"faceMatchScore\":" + (int) (score * 100) + "}");
        j.post("user-kyc/personal-details", "{\"customer\":{},\"application\":{}}");
        JsonObject aa = j.post("user-account-aggregator/selected-institute-aa-verification", "{\"instituteId\":\"101\"}");
        String aaUrl = module(aa).getAsJsonObject("data").get("url").getAsString();
        HttpURLConnection decide = (HttpURLConnection) new URL(server.baseUrl() + "web/decide?kind=aa&ok=true&"
                + aaUrl.substring(aaUrl.indexOf("session="))).openConnection();
        decide.setInstanceFollowRedirects(false);
        decide.getResponseCode();
        j.post("user-account-aggregator/aa-redirect-callback", "{\"isSuccessful\":true}");
        j.await("loan-offer-display");
        j.post("loan-offer/acceptance", "{\"loanOfferAccepted\":{\"selectedLoanOffer\":{\"productCode\":\"PL-3M\","
                + "\"selectedLoanAmount\":5000,\"tenure\":{\"months\":3}}}}");
        j.post("user-kyc/capture-bank-details", "{\"accountDetails\":{\"bankName\":\"State Bank of India\","
                + "\"ifscCode\":\"SBIN0001234\",\"accountNumber\":\"123456789012\"}}");
        j.await("documents-upload");
        j.post("loan-document/generate-doc-signing-otp", "{}");
        j.post("loan-document/submit-doc-signing-otp", "{\"otp\":\"" + server.codeFor(phone, "esign")
                + "\",\"userSigningDetails\":{\"ipAddress\":\"10.0.0.1\"}}");
        j.await("ACTIVE");
        return j.token;
    }

    private static JsonObject module(JsonObject answer) {
        return answer.getAsJsonObject("response").getAsJsonObject("data").getAsJsonObject("module");
    }

    /** Re-reads the state (waiting out each module's timeout) until the named module is reached. */
    private void await(String name) throws Exception {
        for (int i = 0; i < 20; i++) {
            JsonObject module = module(post("customer/state", null));
            if (module.get("name").getAsString().equals(name)) return;
            Thread.sleep(Math.min(module.get("timeout").getAsLong(), 1500));
        }
        throw new AssertionError("journey did not reach " + name);
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = open(body == null ? "GET" : "POST", path, body);
        if (c.getResponseCode() >= 400) throw new AssertionError(path + " answered " + c.getResponseCode());
        JsonObject sealed = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        PrivateKey appKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.appPrivateKey"))));
        return JsonParser.parseString(LenderServer.open(sealed, appKey)).getAsJsonObject();
    }

    /** Plain JSON bodies: the stand-in takes them as the interceptor's fallback does. */
    private HttpURLConnection open(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("xcc-auth", token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
