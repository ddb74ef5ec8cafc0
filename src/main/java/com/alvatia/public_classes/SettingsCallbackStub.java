/*
 * Receives binder callbacks from location services and hands their payload to a task completion.
 * The kind picks both the interface descriptor given to BinderStub and how onTransact decodes the
 * parcel: kind 0 reads a settings result object, and other kinds read a Status followed by a
 * Location. Only transaction code 1 is decoded.
 */
package com.alvatia.public_classes;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class SettingsCallbackStub extends BinderStub {
    public final int kind;
    public final TaskCompletion callback;

    public SettingsCallbackStub(int kind, TaskCompletion callback) {
        // Kind 1 registers the location status descriptor; every other kind, including 0,
        // registers the settings descriptor.
        super(kind == 1 ? "com.google.android.gms.location.internal.ILocationStatusCallback" : "com.google.android.gms.location.internal.ISettingsCallbacks", 3);
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(Parcel parcel, int i) {
        // Stays false for any transaction code other than 1, leaving that call unhandled.
        boolean handled = false;
        switch(this.kind) {
            case 0:
                if (i == 1) {
                    SettingsRequestData settingsRequestData = (SettingsRequestData)ParcelHelper.readParcelable(parcel, SettingsRequestData.CREATOR);
                    ParcelHelper.checkNoDataLeft(parcel);
                    // Only the payload field of the decoded object is delivered, together with a
                    // fresh ResultSink.
                    TaskResults.deliverResult(settingsRequestData.payload, new ResultSink(), this.callback);
                    handled = true;
                }
                break;
            default:
                if (i == 1) {
                    Status status = (Status)ParcelHelper.readParcelable(parcel, Status.CREATOR);
                    // A Parcel is read in sequence, so the Status must be read before the
                    // Location.
                    Location location = (Location)ParcelHelper.readParcelable(parcel, Location.CREATOR);
                    ParcelHelper.checkNoDataLeft(parcel);
                    TaskResults.deliverResult(status, location, this.callback);
                    handled = true;
                }
                break;
        }

        return handled;
    }
}
