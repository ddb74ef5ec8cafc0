/*
 * Stand-in for the Digitap face/liveness kit's DTFaceConfig (ai.digitap.faceclient, not served by any registry): the
 * settings an app hands to DTFaceActivity.start. Only what the app sets: its reference id for the capture, and the
 * camera facings the kit's camera fragment is told to open.
 */
package ai.digitap.faceclient.config;

import java.io.Serializable;

public class DTFaceConfig implements Serializable {
    public enum CameraFacing { FRONT, BACK }

    /** The app's own id for this capture (ActionClickListener sets a fresh UUID). */
    public String clientRefId;
}
