package stubs.play;

import android.content.Context;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands the app the Play Integrity stand-in (stubs/play) in place of the Play Store's service, absent on the host; listed in robolectric.properties. */
@Implements(IntegrityManagerFactory.class)
public class ShadowIntegrityManagerFactory {
    @Implementation
    protected static IntegrityManager create(Context context) {
        return PlayIntegrityStandIn.manager(context);
    }
}
