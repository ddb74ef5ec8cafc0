package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessengerHolder implements Parcelable {

    /* Public-facing properties */

    /** The Messenger that this object wraps. */
    public final Messenger messenger;

    /* Constructors */

    /** Instantiate a Messenger holder from an IBinder.*/
    public MessengerHolder(IBinder binder){
        messenger = new Messenger(binder);

    }

    /** No special contents to describe. */
    @Override
    public final int describeContents(){
        return 0;
    }

    /** Check if this Holder object wraps the same binder as the given object. */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        try {
            // Equality follows the underlying binder, so two holders around the same binder are
            // equal; any other type reaches the catch and gives false.
            return messenger.getBinder().equals(((MessengerHolder) other).messenger.getBinder());
        }
        // If the input object is not of the correct type, return false.
        catch (ClassCastException cce) {
            return false;
        }

    }

    /** Generates a hash code for this holder. */
    @Override
    public final int hashCode() {
        // The hash comes from the binder, which keeps it consistent with equals.
        return messenger.getBinder().hashCode();
    }

    /** Write the messenger's binder to the Parcel. */
    @Override
    public final void writeToParcel(Parcel parcel, int i){
        // Only the binder is written, so it is the holder's whole parcelled state.
        parcel.writeStrongBinder(messenger.getBinder());
    }

    /* Static properties */

    /** Required static Creator object for Parcelable class. */
    public static final Creator<MessengerHolder> CREATOR = new CreatorFactory(21);

}
