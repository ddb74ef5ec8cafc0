/*
 * Stand-in for the Digitap face/liveness kit's FaceDet (its on-device face detector). It finds faces in the frame it is
 * given with the platform's android.media.FaceDetector and reports the state: none, several, too far, too close, or
 * one face at a usable distance (judged by the eye distance against the frame width).
 */
package ai.digitap.faceclient.facedetection;

import android.graphics.Bitmap;
import android.media.FaceDetector;

public class FaceDet {
    private static final int MAX_FACES = 2;
    private static final float MIN_EYES_SHARE = 0.12f;
    private static final float MAX_EYES_SHARE = 0.35f;

    private FaceDetector detector;
    private int detectorWidth;
    private int detectorHeight;

    public synchronized FaceDetectionState detect(Bitmap frame) {
        // The platform detector takes RGB_565 frames of even width.
        int width = frame.getWidth() & ~1;
        Bitmap rgb = Bitmap.createBitmap(frame, 0, 0, width, frame.getHeight()).copy(Bitmap.Config.RGB_565, false);
        if (detector == null || detectorWidth != width || detectorHeight != rgb.getHeight()) {
            detector = new FaceDetector(width, rgb.getHeight(), MAX_FACES);
            detectorWidth = width;
            detectorHeight = rgb.getHeight();
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found = detector.findFaces(rgb, faces);
        rgb.recycle();
        if (found == 0) {
            return FaceDetectionState.FACE_NOT_DETECTED;
        }
        if (found > 1) {
            return FaceDetectionState.MULTIPLE_FACES;
        }
        float eyesShare = faces[0].eyesDistance() / width;
        if (eyesShare < MIN_EYES_SHARE) {
            return FaceDetectionState.FACE_TOO_FAR;
        }
        if (eyesShare > MAX_EYES_SHARE) {
            return FaceDetectionState.FACE_TOO_CLOSE;
        }
        return FaceDetectionState.FACE_DETECTED;
    }

    public synchronized void release() {
        detector = null;
    }
}
