/*
 * Stand-in for the Digitap face/liveness kit's UserLogModel: one capture event the kit may log, and whether it asks to
 * be sent (DTFaceActivity.sendLog).
 */
package ai.digitap.faceclient.model;

public class UserLogModel {
    public final String event;
    private final boolean sendLog;

    public UserLogModel(String event, boolean sendLog) {
        this.event = event;
        this.sendLog = sendLog;
    }

    public boolean isSendLog() {
        return sendLog;
    }

    @Override
    public String toString() {
        return event;
    }
}
