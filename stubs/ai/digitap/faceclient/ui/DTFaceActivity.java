/*
 * Stand-in for the Digitap face/liveness kit's DTFaceActivity (not served by any registry). Like the kit, it hosts the
 * kit's camera fragment (the project's copy, com.alvatia.public_classes.LivenessCameraFragment) and hands the image
 * that fragment captures (through CameraX; on the host, from stubs/camera/CameraStandIn) back to the caller's callback.
 * The kit first fetches its liveness settings from Digitap's server; the stand-in asks no server and starts the
 * capture with LivenessConfig's defaults. Logs the kit would upload go to logcat.
 */
package ai.digitap.faceclient.ui;

import ai.digitap.faceclient.config.DTFaceConfig;
import ai.digitap.faceclient.config.LivenessConfig;
import ai.digitap.faceclient.exception.DTException;
import ai.digitap.faceclient.model.UserLogModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvalor.R;

public class DTFaceActivity extends AppCompatActivity {
    public static final String TAG = "DTFaceActivity";
    private static final String CAMERA_FRAGMENT = "com.alvatia.public_classes.LivenessCameraFragment";

    /** What the caller of start() is told when the capture ends. */
    public interface ResultCallback {
        void onFaceCaptured(Uri image, Uri faceImage);

        void onFaceCaptureFailed(DTException error);
    }

    private static DTFaceConfig pendingConfig;
    private static ResultCallback pendingCallback;

    public LivenessConfig livenessConfig = new LivenessConfig();
    public UserLogModel logObject;
    private DTFaceConfig config;
    private ResultCallback callback;

    public static void start(Activity activity, DTFaceConfig config, ResultCallback callback) {
        pendingConfig = config;
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, DTFaceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = pendingConfig;
        callback = pendingCallback;
        setContentView(R.layout.activity_dt_face);
        if (savedInstanceState == null) {
            livenessConfig.setClientSessionId(config.clientRefId);
            livenessConfig.setExpiryTimestamp(System.currentTimeMillis() + livenessConfig.getExpiryInSeconds() * 1000L);
            startFaceCapture();
        }
    }

    /** Shows the kit's camera fragment with the current liveness settings. */
    public void startFaceCapture() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("DT_FL_LIVENESS_CONFIG", livenessConfig);
        arguments.putString("DT_CAMERA_FACING", DTFaceConfig.CameraFacing.FRONT.name());
        arguments.putBoolean("DT_AUTO_CAPTURE", true);
        arguments.putBoolean("DT_CAMERAX", true);
        arguments.putBoolean("DT_LOG_ENABLED", false);
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CAMERA_FRAGMENT);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.dt_face_container, fragment).commit();
    }

    public void sendLog(UserLogModel log) {
        Log.i(TAG, String.valueOf(log));
    }

    /** The capture succeeded: the full image and the face crop (the full image again when no face box was known). */
    public void onImageURIUpdate(Uri image, Uri faceImage) {
        runOnUiThread(() -> {
            if (callback != null) {
                callback.onFaceCaptured(image, faceImage);
            }
            finish();
        });
    }

    /** Ends the capture: with the error when there is one, else with the image. */
    public void sendBackResult(DTException error, Uri image) {
        runOnUiThread(() -> {
            if (callback != null) {
                if (error != null) {
                    callback.onFaceCaptureFailed(error);
                } else {
                    callback.onFaceCaptured(image, image);
                }
            }
            finish();
        });
    }
}
