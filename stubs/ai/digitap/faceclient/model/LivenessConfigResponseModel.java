/*
 * Stand-in for the Digitap face/liveness kit's LivenessConfigResponseModel: the body of the kit server's liveness
 * config answer (ConfigCallback reads its result). The stand-in's DTFaceActivity asks no server.
 */
package ai.digitap.faceclient.model;

import java.util.Map;

public class LivenessConfigResponseModel {
    private Map<String, Object> result;

    public Map<String, Object> getResult() {
        return result;
    }
}
