/*
 * Parcelable carrier for a string and an int, written to a parcel in that order; reading back is
 * handled by the shared CREATOR.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePair implements Parcelable{

    public String first;
    public int second;

    /**
     * Whatever this creator reads must consume a string and then an int to match the order used by
     * writeToParcel.
     */
    public static final Creator<ParcelablePair> CREATOR = new IndexedParcelCreator(12);

    public ParcelablePair(){

    }

    public ParcelablePair(String first, int second){
        this.first = first;
        this.second = second;
    }

    @Override
    public final int describeContents() {
        // Zero means no special objects such as file descriptors are flattened.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeInt(second);
    }
}
