/*
 * Parcelable carrier for a worker id plus its WorkerParameters, wrapped in WorkerParametersParcel;
 * writing puts the id first, then the wrapped parameters, and reading restores them in that order.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkerParameters;

public final class WorkerParcel implements Parcelable {
    public static final Parcelable.Creator<WorkerParcel> CREATOR = new TypedParcelCreator(3);
    public final String workerId;
    public final WorkerParametersParcel parcelEntry;

    public WorkerParcel(String str, WorkerParameters workerParameters) {
        this.workerId = str;
        this.parcelEntry = new WorkerParametersParcel(workerParameters);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes: the id string first, then the parameters;
     * swapping them would misread the parcel.
     */
    public WorkerParcel(Parcel parcel) {
        this.workerId = parcel.readString();
        this.parcelEntry = new WorkerParametersParcel(parcel);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.workerId);
        this.parcelEntry.writeToParcel(parcel, i);
    }
}
