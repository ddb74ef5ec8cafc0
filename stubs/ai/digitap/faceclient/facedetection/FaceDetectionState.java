/*
 * Stand-in for the Digitap face/liveness kit's FaceDetectionState: what the detector made of one camera frame.
 */
package ai.digitap.faceclient.facedetection;

public enum FaceDetectionState { FACE_DETECTED, FACE_NOT_DETECTED, FACE_TOO_FAR, FACE_TOO_CLOSE, MULTIPLE_FACES }
