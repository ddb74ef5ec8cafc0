/*
 * Stand-in for the Digitap face/liveness kit's DescModel: the texts the camera screen shows for each detection state.
 * The kit lets the caller's arguments replace them; the stand-in reads them from the app's resources
 * (res/values/strings_kits.xml).
 */
package ai.digitap.faceclient.model;

import android.content.Context;
import android.os.Bundle;

import com.valvalor.R;

public class DescModel {
    private final String faceLiveDesc;
    private final String faceNonLiveDesc;
    private final String moveCameraClosureDesc;
    private final String moveCameraAwayDesc;
    private final String multipleFacesDesc;

    private DescModel(Context context) {
        faceLiveDesc = context.getString(R.string.dt_face_live_desc);
        faceNonLiveDesc = context.getString(R.string.dt_face_non_live_desc);
        moveCameraClosureDesc = context.getString(R.string.dt_move_camera_closer_desc);
        moveCameraAwayDesc = context.getString(R.string.dt_move_camera_away_desc);
        multipleFacesDesc = context.getString(R.string.dt_multiple_faces_desc);
    }

    public static DescModel parseThis(Context context, Bundle arguments) {
        return new DescModel(context);
    }

    public String getFaceLiveDesc() {
        return faceLiveDesc;
    }

    public String getFaceNonLiveDesc() {
        return faceNonLiveDesc;
    }

    public String getMoveCameraClosureDesc() {
        return moveCameraClosureDesc;
    }

    public String getMoveCameraAwayDesc() {
        return moveCameraAwayDesc;
    }

    public String getMultipleFacesDesc() {
        return multipleFacesDesc;
    }
}
