/*
 * Stands for Google Play's Integrity service (a service of the Play Store app, which the JVM host lacks): an
 * IntegrityManager that answers the classic token request at once with a token made from the request it got, the
 * app's package name, the request's nonce and cloud project number and the time, as Base64url JSON. Play's token is
 * encrypted for the cloud project; this one is readable, and the SDK server replacement (stubs/sdk/Sign3Server) reads
 * it back to check it. The tests hand it to the app through the Robolectric shadow
 * src/test/java/stubs/play/ShadowIntegrityManagerFactory.java (registered in robolectric.properties).
 */
package stubs.play;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class PlayIntegrityStandIn {
    private PlayIntegrityStandIn() {}

    public static IntegrityManager manager(Context context) {
        String packageName = context.getPackageName();
        return request -> {
            JsonObject claims = new JsonObject();
            claims.addProperty("packageName", packageName);
            claims.addProperty("nonce", request.nonce());
            claims.addProperty("cloudProjectNumber", request.cloudProjectNumber());
            claims.addProperty("timestampMillis", System.currentTimeMillis());
            String token = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new IntegrityTokenResponse() {
                @Override
                public String token() {
                    return token;
                }

                @Override
                public Task<Integer> showDialog(Activity activity, int code) {
                    throw new UnsupportedOperationException("the app shows no Play Integrity dialog");
                }
            });
        };
    }
}
