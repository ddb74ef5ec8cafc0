/*
 * Runs a face-liveness capture screen. onCreateView reads the config, prompt texts and flags from
 * the arguments and lays out manual or auto-capture UI. It also starts detector setup and a
 * biometric sensor task on one-shot executors, checks that the requested camera exists, and starts
 * the preview controller. Detector results arrive through setFaceDetectionState, which records
 * logs and posts prompts to the UI thread. onResume and onPause pair camera bind and unbind,
 * rotation-sensor registration and a brightness override, and onDestroyView frees what was
 * acquired. capturePhoto hands the bitmap and face bounds to a background task.
 */
package com.alvatia.public_classes;

import ai.digitap.faceclient.config.DTFaceConfig;
import ai.digitap.faceclient.config.LivenessConfig;
import ai.digitap.faceclient.exception.DTException;
import ai.digitap.faceclient.facedetection.FaceDet;
import ai.digitap.faceclient.facedetection.FaceDetectionListener;
import ai.digitap.faceclient.facedetection.FaceDetectionState;
import ai.digitap.faceclient.model.DescModel;
import ai.digitap.faceclient.model.UserLogModel;
import ai.digitap.faceclient.ui.DTFaceActivity;
import ai.digitap.faceclient.utils.DTSensorBiometrics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.valvalor.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LivenessCameraFragment extends Fragment implements /* Not in the build: needs LivenessCallback (exists nowhere) -- LivenessCallback, */ FaceDetectionListener {
    /**
     * Holds the window brightness read in onResume just before the 0.8 override, so that onPause
     * can write it back.
     */
    public float savedBrightness = 0.0f;
    /**
     * Created only in auto-capture mode, which is why onPause cancels it only when it is non-null.
     */
    public ResendCountDownTimer countDownTimer;
    public CameraPreviewBase cameraController;
    public boolean cameraXEnabled;
    public LivenessConfig livenessConfig;
    public boolean autoCapture;
    public DescModel descModel;
    public ImageView captureButton;
    /**
     * capturePhoto does nothing while this is null or recycled, and onDestroyView recycles it.
     */
    public Bitmap capturedBitmap;
    public TextureView cameraTextureView;
    public PreviewView previewView;
    public RelativeLayout cameraLayout;
    public TextView captureDesc;
    public TextView autoCaptureTimer;
    public ProgressBar progressBar;
    public CardView outsideOverlay;
    public RelativeLayout circleLayout;
    public DTFaceConfig.CameraFacing cameraFacing;
    public boolean logEnabled;
    public FaceDetectionHelper faceDetectionHelper;
    public boolean capturing = false;
    /**
     * Becomes true only after startCamera returns, so bind, unbind and release are skipped when
     * onCreateView exits before starting the camera.
     */
    public boolean cameraStarted = false;
    public DTSensorBiometrics sensorListener;
    // Device models that always use the texture-based fallback camera
    public final List excludedModels = Arrays.asList("comio x1", "nexus", "lg");
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Passed to the camera controller so that camera events come back to this fragment.
     */
    public final CameraEventHandler cameraCallback = new CameraEventHandler(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        if (this.getArguments() != null) {
            this.livenessConfig = (LivenessConfig)this.getArguments().getSerializable("DT_FL_LIVENESS_CONFIG");
        }

        if (this.getContext() != null) {
            // descModel supplies every prompt string used below and in setFaceDetectionState.
            this.descModel = DescModel.parseThis(this.getContext(), this.getArguments());
        }

        // valueOf throws IllegalArgumentException unless the string exactly names a CameraFacing
        // constant.
        this.cameraFacing = DTFaceConfig.CameraFacing.valueOf(this.getArguments().getString("DT_CAMERA_FACING"));
        this.autoCapture = this.getArguments().getBoolean("DT_AUTO_CAPTURE");
        this.cameraXEnabled = this.getArguments().getBoolean("DT_CAMERAX");
        this.logEnabled = this.getArguments().getBoolean("DT_LOG_ENABLED");
        this.sensorListener = new DTSensorBiometrics(this.getContext());
        DTSensorBiometrics monitor = this.sensorListener;
        // The sensor object is locked only while BiometricsTask with 0 is submitted, not while it
        // runs. Calling shutdown in finally still lets that queued task finish, then ends the
        // thread. onDestroyView repeats this pattern with 1.
        synchronized(monitor) {
            ExecutorService registrationService = Executors.newSingleThreadExecutor();
            if(registrationService != null) {
                try {
                    registrationService.execute(new BiometricsTask(monitor, 0));
                } catch (Exception ignored) {
                } finally {
                    if(!registrationService.isShutdown()) {
                        registrationService.shutdown();
                    }
                }
            }
        }

        this.cameraLayout = (RelativeLayout)rootView.findViewById(R.id.camera_layout);
        this.captureButton = (ImageView)rootView.findViewById(R.id.capture_button);
        this.outsideOverlay = (CardView)rootView.findViewById(R.id.overlay_outside_view);
        this.captureDesc = (TextView)rootView.findViewById(R.id.capture_desc);
        // The button starts disabled, with the non-live prompt shown.
        this.captureButton.setEnabled(false);
        this.captureDesc.setText(this.descModel.getFaceNonLiveDesc());
        this.cameraTextureView = (TextureView)rootView.findViewById(R.id.camera_view);
        this.previewView = (PreviewView)rootView.findViewById(R.id.camerax_view);
        this.circleLayout = (RelativeLayout)rootView.findViewById(R.id.circle_layout);
        this.autoCaptureTimer = (TextView)rootView.findViewById(R.id.auto_capture_timer_value);

        try {
            // Auto-capture hides the button, places the face circle below the prompt, removes the
            // prompt's ABOVE anchor and creates the countdown. If any step throws, including a
            // layout-param cast, the manual button is shown instead and the countdown may stay
            // null.
            if(this.autoCapture) {
                this.captureButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams)this.circleLayout.getLayoutParams();
                RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams)this.captureDesc.getLayoutParams();
                circleParams.addRule(RelativeLayout.BELOW, R.id.capture_desc);
                descParams.removeRule(RelativeLayout.ABOVE);
                this.circleLayout.setLayoutParams(circleParams);
                this.captureDesc.setLayoutParams(descParams);
                this.countDownTimer = new ResendCountDownTimer(this);
            } else {
                this.captureButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            this.captureButton.setVisibility(View.VISIBLE);
        }

        if(this.getActivity() != null) {
            // The progress bar belongs to the activity's layout, not this fragment's view. It
            // stays hidden until capturePhoto shows it.
            this.progressBar = (ProgressBar)this.getActivity().findViewById(R.id.progress_bar);
        }

        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        if(this.cameraLayout != null) {
            this.cameraLayout.setVisibility(View.VISIBLE);
        }

        this.captureButton.setOnClickListener(new CaptureClickListener(5, this));
        FaceDetectionHelper helper = new FaceDetectionHelper();
        this.faceDetectionHelper = helper;
        this.getContext();
        // The helper gets its config and this fragment as listener before DispatchRunnable is
        // submitted, so detector results can reach setFaceDetectionState. Shutting the executor
        // down right after submitting still lets the task run, and exceptions from execute are
        // ignored.
        helper.livenessConfig = this.livenessConfig;
        helper.listener = this;
        ExecutorService detectorService = Executors.newSingleThreadExecutor();
        try {
            detectorService.execute(new DispatchRunnable(20, helper));
        } catch (Throwable ignored) {
        }
        detectorService.shutdown();

        if(this.getContext() != null) {
            PackageManager packageManager = this.getContext().getPackageManager();
            // Reports CAMERA_NOT_FOUND unless the requested facing has hardware: FRONT needs the
            // front-camera feature and BACK needs the camera feature. Example: FRONT on a device
            // without a front camera makes both clauses true, so the error is sent and the view
            // returned with cameraStarted still false. A facing other than FRONT or BACK takes the
            // same path. The check is skipped when there is no context.
            if((this.cameraFacing != DTFaceConfig.CameraFacing.FRONT || !packageManager.hasSystemFeature("android.hardware.camera.front"))
                    && (this.cameraFacing != DTFaceConfig.CameraFacing.BACK || !packageManager.hasSystemFeature("android.hardware.camera"))) {
                // A non-null host activity that is not a DTFaceActivity throws ClassCastException
                // here.
                DTFaceActivity activity = (DTFaceActivity)this.getActivity();
                if(activity != null) {
                    activity.sendBackResult(new DTException(DTException.DigiTapSdkErrorCode.CAMERA_NOT_FOUND), null);
                }
                return rootView;
            }
        }

        // Only camera type 3 together with the CameraX flag selects the PreviewView-based
        // controller; any other combination shows the TextureView.
        if(this.livenessConfig.getCameraType() == 3 && this.cameraXEnabled) {
            this.previewView.setVisibility(View.VISIBLE);
            this.cameraController = new CameraPreviewController(this.getContext(), this.cameraCallback, this.previewView, this.cameraFacing);
        } else {
            this.cameraTextureView.setVisibility(View.VISIBLE);
            /* Not in the build: needs Camera2TextureController, CameraTextureController (exist nowhere) -- the Camera2 and texture-view camera fallbacks
            if(this.livenessConfig.getCameraType() != 2 && !this.excludedModels.contains(Build.MODEL.toLowerCase())) {
                this.cameraController = new Camera2TextureController(this.getActivity(), this.cameraCallback, this.cameraTextureView, this.cameraFacing, this.livenessConfig.getCameraBackgroundThread());
            } else {
                this.cameraController = new CameraTextureController(this.getActivity(), this.cameraCallback, this.cameraTextureView, this.cameraFacing);
            }
            */
        }

        this.cameraController.startCamera();
        this.cameraStarted = true;
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if(this.cameraTextureView != null) {
            // Detaching the surface listener stops texture callbacks from reaching this fragment
            // once its view is gone.
            this.cameraTextureView.setSurfaceTextureListener(null);
        }

        // Recycling frees the pixel memory, and the isRecycled check in capturePhoto then makes
        // later captures return early.
        if(this.capturedBitmap != null && !this.capturedBitmap.isRecycled()) {
            this.capturedBitmap.recycle();
        }

        if(this.cameraStarted) {
            this.cameraController.releaseCamera();
        }

        if(this.faceDetectionHelper != null) {
            // Errors from releasing the detector are swallowed so the rest of teardown still runs.
            try {
                FaceDet faceDet = this.faceDetectionHelper.faceDet;
                if(faceDet != null) {
                    faceDet.release();
                }
            } catch (Throwable ignored) {
            }
        }

        if(this.executor != null) {
            this.executor.shutdown();
        }

        if(this.sensorListener != null) {
            // Mirrors the submission in onCreateView but passes 1, using the same lock and
            // one-shot executor pattern.
            DTSensorBiometrics monitor = this.sensorListener;
            synchronized(monitor) {
                ExecutorService registrationService = Executors.newSingleThreadExecutor();
                if(registrationService != null) {
                    try {
                        registrationService.execute(new BiometricsTask(monitor, 1));
                    } catch (Exception ignored) {
                    } finally {
                        if(!registrationService.isShutdown()) {
                            registrationService.shutdown();
                        }
                    }
                }
            }
        }

        // super is called last, after this fragment's own resources have been released.
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Unbinds the camera before the rest of the pause steps; onResume binds it again.
        if(this.cameraStarted) {
            this.cameraController.unbindCamera();
        }

        if(this.sensorListener != null) {
            DTSensorBiometrics monitor = this.sensorListener;
            synchronized(monitor) {
                // Removes the rotation-vector registration made in onResume, under the same lock
                // used to register it.
                monitor.sensorManager.unregisterListener(monitor);
            }
        }

        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        try {
            if(this.getActivity() != null) {
                Window window = this.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Restores the value saved in onResume; for example, a saved -1 (no override)
                // hands control back to the system brightness setting. Errors here are ignored.
                attributes.screenBrightness = this.savedBrightness;
                window.setAttributes(attributes);
            }
        } catch (Exception ignored) {
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        // super runs first, then the camera is rebound only if it was started.
        super.onResume();
        if(this.cameraStarted) {
            this.cameraController.bindCamera();
        }

        try {
            if(this.getActivity() != null) {
                Window window = this.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The current value is saved before forcing 0.8 on the 0 to 1 scale, so onPause
                // can undo the override.
                this.savedBrightness = attributes.screenBrightness;
                attributes.screenBrightness = 0.8F;
                window.setAttributes(attributes);
            }
        } catch (Exception ignored) {
        }

        if(this.sensorListener != null) {
            DTSensorBiometrics monitor = this.sensorListener;
            synchronized(monitor) {
                SensorManager sensorManager = monitor.sensorManager;
                // Listens to the default rotation-vector sensor at the UI delay rate until onPause
                // unregisters it.
                sensorManager.registerListener(monitor, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Starts processing the current bitmap: it blocks the button, closes the camera, swaps the
     * camera UI for the progress bar, and submits a TaskRunnable on a new one-shot executor with a
     * ConfigCallback bound to this fragment.
     */
    public final void capturePhoto() {
        try {
            // A missing or recycled bitmap makes the call a silent no-op, and the camera keeps
            // running.
            if(this.capturedBitmap == null || this.capturedBitmap.isRecycled()) {
                return;
            }

            try {
                // Disabling the button first stops a second tap from starting another capture; a
                // failure here does not stop the capture.
                this.captureButton.setEnabled(false);
            } catch (Exception ignored) {
            }

            // The camera is closed and its layout hidden before processing, so the preview stops
            // while the progress bar shows.
            this.cameraController.closeCamera();
            if(this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }

            this.cameraLayout.setVisibility(View.GONE);

            try {
                Timeouts processor = Timeouts.getInstance();
                Context context = this.getContext();
                Bitmap bitmap = this.capturedBitmap;
                Rect faceBounds = this.faceDetectionHelper.faceBounds;
                ConfigCallback callback = new ConfigCallback(2, this);
                ExecutorService service = Executors.newSingleThreadExecutor();
                if(service != null) {
                    // The executor is passed into the task along with the processor, bounds,
                    // bitmap, context and callback, and it is not shut down here.
                    service.execute(new TaskRunnable(processor, faceBounds, bitmap, context, callback, service));
                }
            } catch (Exception e) {
                // Submission failures are reported with a prefixed message; for example, an
                // exception with no message gives "Capture Failed, capturePhoto : " with nothing
                // after the colon.
                String message = "";
                if(e.getLocalizedMessage() != null) {
                    message = e.getLocalizedMessage();
                }

                message = (new StringBuilder()).append("capturePhoto : ").append(message).toString();
                DTException.DigiTapSdkErrorCode errorCode = DTException.DigiTapSdkErrorCode.CAPTURE_FAILED;
                DTFaceActivity activity = (DTFaceActivity)this.getActivity();
                if(activity != null) {
                    activity.sendBackResult(new DTException(errorCode, "Capture Failed, " + message), null);
                }
            }
        } catch (Throwable e) {
            // The outer catch takes any Throwable, including Errors raised while closing the
            // camera or changing views, and reports it in the same CAPTURE_FAILED form.
            String message = "";
            if(e.getLocalizedMessage() != null) {
                message = e.getLocalizedMessage();
            }

            message = (new StringBuilder()).append("capturePhoto : ").append(message).toString();
            DTException.DigiTapSdkErrorCode errorCode = DTException.DigiTapSdkErrorCode.CAPTURE_FAILED;
            DTFaceActivity activity = (DTFaceActivity)this.getActivity();
            if(activity != null) {
                activity.sendBackResult(new DTException(errorCode, "Capture Failed, " + message), null);
            }
        }
    }

    @Override
    public final void setFaceDetectionState(FaceDetectionState faceDetectionState, UserLogModel userLogModel) {
        // The latest log model is stored on the activity whenever both exist. It is sent only when
        // logging was enabled in the arguments and the model asks to be sent.
        DTFaceActivity activity = (DTFaceActivity)this.getActivity();
        if(activity != null && userLogModel != null) {
            activity.logObject = userLogModel;
            if(this.logEnabled && userLogModel.isSendLog()) {
                activity.sendLog(userLogModel);
            }
        }

        // Each handled state posts a FaceStatusRunnable with its own prompt to the UI thread, and
        // only FACE_DETECTED passes true. Without an activity the update is dropped, and any other
        // state changes nothing.
        switch(faceDetectionState) {
            case FACE_DETECTED: {
                Context context = this.getContext();
                String faceLiveDesc = this.descModel.getFaceLiveDesc();
                if(this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new FaceStatusRunnable(0, this, faceLiveDesc, context, true));
                }
                break;
            }
            case FACE_NOT_DETECTED: {
                Context context = this.getContext();
                String faceNonLiveDesc = this.descModel.getFaceNonLiveDesc();
                if(this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new FaceStatusRunnable(0, this, faceNonLiveDesc, context, false));
                }
                break;
            }
            case FACE_TOO_FAR: {
                Context context = this.getContext();
                String moveCameraClosureDesc = this.descModel.getMoveCameraClosureDesc();
                if(this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new FaceStatusRunnable(0, this, moveCameraClosureDesc, context, false));
                }
                break;
            }
            case FACE_TOO_CLOSE: {
                Context context = this.getContext();
                String moveCameraAwayDesc = this.descModel.getMoveCameraAwayDesc();
                if(this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new FaceStatusRunnable(0, this, moveCameraAwayDesc, context, false));
                }
                break;
            }
            case MULTIPLE_FACES: {
                Context context = this.getContext();
                String multipleFacesDesc = this.descModel.getMultipleFacesDesc();
                if(this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new FaceStatusRunnable(0, this, multipleFacesDesc, context, false));
                }
                break;
            }
            default:
                break;
        }
    }
}
