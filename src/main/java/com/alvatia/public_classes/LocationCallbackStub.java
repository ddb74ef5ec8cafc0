package com.alvatia.public_classes;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Base stub implementation for the LocationCallback interface
 */
public final class LocationCallbackStub extends InterfaceStub implements LocationCallbackInterface{

    /* Static properties */

    public static final int version = 0;

    /* Public-facing properties */

    /** The callback holder that this object wraps. */
    public final CallbackHolder callback;

    /* Constructors */

    public LocationCallbackStub(final CallbackHolder callback) {
        // Binds this stub to the ILocationCallback interface descriptor.
        super("com.google.android.gms.location.ILocationCallback", 3);
        this.callback = callback;
    }

    /** Handles asynchronous requests from a remote service */
    @Override
    public final boolean onTransact(Parcel parcel, int code) {

        CallbackHolder holder = this.callback;

        // Code 1 carries a LocationResult, 2 a LocationAvailability and 3 no payload; any other
        // code returns false as unhandled.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                notifyResultEmpty();
                return true;
            }

            LocationAvailability availability = (LocationAvailability) ParcelReader.readParcelable(parcel, LocationAvailability.CREATOR);
            // The parcel is fully consumed before the callback is queued.
            ParcelReader.finish(parcel);
            holder.getExecutor().execute(new AvailabilityCallback(17, availability));
            return true;

        }

        LocationResult result = (LocationResult) ParcelReader.readParcelable(parcel, LocationResult.CREATOR);
        ParcelReader.finish(parcel);
        // Work is handed to the holder's executor rather than run inline here.
        holder.getExecutor().execute(new ResultCallback(4, result));
        return true;
    }

    /** Create a ConfigCallback for this stub and execute it on the callback's executor. */
    public final void notifyResultEmpty() {
        // Reached for code 3, which reads nothing from the parcel.
        callback.getExecutor().execute(new ConfigCallback(6, this));
    }
}
