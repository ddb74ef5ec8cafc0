/*
 * Holds a fixed list of request entries together with an executor and a session state callback,
 * and exposes them through SessionConfigSpec with session type 0 and no capture tag. The list is
 * copied at construction. sessionConfiguration is the only field that can change after
 * construction, through setSessionConfiguration. It takes part in both equals and hashCode.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class CaptureSessionConfig implements SessionConfigSpec {

    public final List requests;
    public WrappedObject sessionConfiguration = null;
    public final SessionStateCallback stateCallback;
    public final CameraExecutor executor;

    public CaptureSessionConfig(ArrayList requestList, CameraExecutor executor, SessionStateCallback stateCallback) {
        // The copy comes first because an unmodifiable view alone would still reflect later
        // changes to the caller's requestList.
        this.requests = Collections.unmodifiableList(new ArrayList(requestList));
        this.stateCallback = stateCallback;
        this.executor = executor;
    }

    @Override
    public final int getSessionType() {
        return 0;
    }

    @Override
    public final List getRequests() {
        return this.requests;
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.stateCallback;
    }

    @Override
    public final void applyRequest(CaptureRequest captureRequest) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptureSessionConfig)) {
            return false;
        }
        CaptureSessionConfig captureSessionConfig = (CaptureSessionConfig) obj;
        List captureConfigs = captureSessionConfig.requests;
        // Checking sizes first keeps the loop below from reading past the end of the shorter list.
        if (!Objects.equals(this.sessionConfiguration, captureSessionConfig.sessionConfiguration) || this.requests.size() != captureConfigs.size()) {
            return false;
        }
        for (int i = 0; i < this.requests.size(); i++) {
            // Entries are compared position by position, so the same entries in a different order
            // make the configs unequal. Each entry of this list is cast to OutputConfigEntry.
            if (!((OutputConfigEntry) this.requests.get(i)).equals(captureConfigs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int requestsHash = this.requests.hashCode() ^ 31;
        WrappedObject wrappedObject = this.sessionConfiguration;
        // Each (x << 5) - x step multiplies by 31. For example, if requests.hashCode() is 0,
        // requestsHash is 31 and 31 * 31 = 961. With a null session configuration the XOR gives
        // 961, and the result is 961 * 31 = 29791.
        int hashCode = (wrappedObject == null ? 0 : wrappedObject.impl.wrapped.hashCode()) ^ ((requestsHash << 5) - requestsHash);
        return (hashCode << 5) - hashCode;
    }

    @Override
    public final Object getCaptureTag() {
        return null;
    }

    @Override
    public final WrappedObject getSessionConfiguration() {
        return this.sessionConfiguration;
    }

    /**
     * Setting this changes hashCode, so it should not be set while this object is a key in a
     * hash-based collection.
     */
    @Override
    public final void setSessionConfiguration(WrappedObject wrappedObject) {
        this.sessionConfiguration = wrappedObject;
    }
}
