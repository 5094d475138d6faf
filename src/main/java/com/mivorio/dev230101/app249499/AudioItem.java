package com.mivorio.dev230101.app249499;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app plays no audio: the item that an AudioService broadcast carries.
 */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
