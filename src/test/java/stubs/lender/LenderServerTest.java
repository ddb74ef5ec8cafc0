package stubs.lender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.junit.After;
import org.junit.Test;

/** Drives the lender stand-in over HTTP the way the app's EncryptionInterceptor does. */
public class LenderServerTest {
    private final LenderServer server = LenderServer.start(0);
    private String token;
    private HttpURLConnection last;

    @After
    public void stop() { server.stop(); }

    @Test
    public void loginThenFirstStepsOverEncryptedCalls() throws Exception {
        assertEquals(server.baseUrl(), System.getProperty("valvalor.lender.url"));
        assertEquals(401, status(call("GET", "customer/state", null)));

        call("POST", "auth/initiate-otp", "{\"phoneNumber\":\"9876543210\",\"callingCode\":\"+91\"}");
        String code = server.codeFor("9876543210", "login");
        String wrong = code.equals("0000") ? "1111" : "0000";
        JsonObject refused = call("POST", "auth/submit-otp", "{\"phone\":\"9876543210\",\"countryCode\":\"+91\",\"otp\":\"" + wrong + "\"}");
        assertEquals(400, last.getResponseCode());
        assertEquals("Invalid OTP", refused.get("responseMessage").getAsString());
        call("POST", "auth/submit-otp", "{\"phone\":\"9876543210\",\"countryCode\":\"+91\",\"otp\":\"" + code + "\"}");
        token = last.getHeaderField("xcc-auth");
        assertNotNull(last.getHeaderField("customerid"));

        assertEquals("create-customer", module(call("GET", "customer/state", null)));
        assertEquals(400, status(call("POST", "customer/create-customer-application", "{}")));
        assertEquals("external-bre0", module(call("POST", "customer/create-customer-application", "{\"latitude\":12.97,\"longitude\":77.59}")));
        JsonObject data = awaitInput(call("POST", "log-app-consent/initial-app-permission", "{\"latitude\":12.97,\"longitude\":77.59}"));
        assertEquals("fetch-pan", data.getAsJsonObject("module").get("name").getAsString());
        assertEquals(400, status(call("POST", "user-kyc/fetch-pan", "{\"pan\":\"ABC1\"}")));
        data = awaitInput(call("POST", "user-kyc/fetch-pan", "{\"pan\":\"ABCPK1234Q\"}"));
        assertEquals("confirm-pan", data.getAsJsonObject("module").get("name").getAsString());
        assertEquals("ABCPK1234Q", data.getAsJsonObject("module").getAsJsonObject("data").get("pan").getAsString());
    }

    /** Waits out PROCESSING for the module's timeout, then reads the state again. */
    private JsonObject awaitInput(JsonObject answer) throws Exception {
        JsonObject data = answer.getAsJsonObject("response").getAsJsonObject("data");
        while (data.get("state").getAsString().equals("PROCESSING")) {
            Thread.sleep(data.getAsJsonObject("module").get("timeout").getAsLong());
            data = call("GET", "customer/state", null).getAsJsonObject("response").getAsJsonObject("data");
        }
        assertEquals("WAITING_FOR_INPUT", data.get("state").getAsString());
        return data;
    }

    private static String module(JsonObject answer) {
        return answer.getAsJsonObject("response").getAsJsonObject("data").getAsJsonObject("module").get("name").getAsString();
    }

    private int status(JsonObject ignored) throws Exception { return last.getResponseCode(); }

    /** Body sealed for the server's public key, answer opened with the app's private key. */
    private JsonObject call(String method, String path, String body) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        PublicKey serverKey = rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.serverPublicKey"))));
        PrivateKey appKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.appPrivateKey"))));
        last = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        last.setRequestMethod(method);
        if (token != null) last.setRequestProperty("xcc-auth", token);
        if (body != null) {
            last.setDoOutput(true);
            last.getOutputStream().write(LenderServer.seal(body, serverKey).toString().getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = last.getResponseCode() < 400;
        String raw = new String((ok ? last.getInputStream() : last.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
        JsonObject sealed = JsonParser.parseString(raw).getAsJsonObject();
        assertTrue(raw, sealed.has("encryptedData") && !sealed.has("responseCode"));
        return JsonParser.parseString(LenderServer.open(sealed, appKey)).getAsJsonObject();
    }
}
