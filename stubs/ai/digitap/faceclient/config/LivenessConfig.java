/*
 * Stand-in for the Digitap face/liveness kit's LivenessConfig: the liveness settings the kit fetches from its server
 * (ConfigCallback receives them) and hands to its camera fragment as DT_FL_LIVENESS_CONFIG. The stand-in has no such
 * server: DTFaceActivity starts with these defaults, which pick the CameraX preview (camera type 3).
 */
package ai.digitap.faceclient.config;

import java.io.Serializable;

public class LivenessConfig implements Serializable {
    private int cameraType = 3;
    private boolean cameraBackgroundThread;
    private int expiryInSeconds = 300;
    private long expiryTimestamp;
    private String clientSessionId;

    /** 3 with the CameraX flag: CameraX preview; 2: the texture fallback; anything else: Camera2. */
    public int getCameraType() {
        return cameraType;
    }

    public boolean getCameraBackgroundThread() {
        return cameraBackgroundThread;
    }

    public int getExpiryInSeconds() {
        return expiryInSeconds;
    }

    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }
}
