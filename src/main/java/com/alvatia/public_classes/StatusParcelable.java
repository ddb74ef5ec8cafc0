/*
 * Parcelable carrying a status config, enabled and visible flags, a version number and two int
 * arrays. writeToParcel writes them as numbered fields 1 to 6 inside an object header, and CREATOR
 * is the Parcelable creator for the reading side.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelable extends ParcelableBase {

    public static final Parcelable.Creator<StatusParcelable> CREATOR = new ParcelCreator(14);

    public StatusParcelable(StatusConfig status, boolean enabled, boolean visible, int[] resourceIds, int version, int[] extras) {
        this.status = status;
        this.enabled = enabled;
        this.visible = visible;
        this.resourceIds = resourceIds;
        this.version = version;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position must be passed to finishObjectHeader after the last field is
        // written.
        int header = BlobConverter.beginObjectHeader(parcel, 20293);
        BlobConverter.writeParcelable(parcel, 1, this.status, flags);
        // Each scalar field gets a header with its number and a size of 4 bytes; booleans go out
        // as the ints 1 or 0.
        BlobConverter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        BlobConverter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        BlobConverter.writeIntArray(parcel, 4, this.resourceIds);
        BlobConverter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.version);
        BlobConverter.writeIntArray(parcel, 6, this.extras);
        BlobConverter.finishObjectHeader(parcel, header);
    }

    public final StatusConfig status;
    public final boolean enabled;
    public final boolean visible;
    public final int[] resourceIds;
    public final int version;
    public final int[] extras;
}
