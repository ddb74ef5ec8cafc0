/*
 * Stand-in for the Digitap face/liveness kit's FaceDetectionListener: told the state of each frame the detector saw
 * (LivenessCameraFragment implements it).
 */
package ai.digitap.faceclient.facedetection;

import ai.digitap.faceclient.model.UserLogModel;

public interface FaceDetectionListener {
    void setFaceDetectionState(FaceDetectionState faceDetectionState, UserLogModel userLogModel);
}
