/*
 * Stand-in for the Digitap face/liveness kit's DTException: the error a capture ends with, with the error codes the
 * kit's camera code reports.
 */
package ai.digitap.faceclient.exception;

public class DTException extends Exception {
    public enum DigiTapSdkErrorCode { CAMERA_NOT_FOUND, CAMERA_LAUNCH_FAILED, CAPTURE_FAILED }

    public final DigiTapSdkErrorCode errorCode;

    public DTException(DigiTapSdkErrorCode errorCode) {
        this(errorCode, errorCode.name());
    }

    public DTException(DigiTapSdkErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
