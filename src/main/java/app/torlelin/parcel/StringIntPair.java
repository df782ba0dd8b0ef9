/*
 * Immutable pair of a string and an int that writes itself into a Parcel as numbered fields, which
 * StringIntPairCreator reads back.
 */
package app.torlelin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class StringIntPair extends ParcelableBase {

    public static final Parcelable.Creator<StringIntPair> CREATOR = new StringIntPairCreator();
    public final String first;
    public final int second;

    public StringIntPair(String first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go between beginHeader and finishHeader; ids 1 and 2 must match the creator's
        // case labels, or the reader skips the value.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, first);
        ParcelWriter.writeInt(parcel, 2, second);
        ParcelWriter.finishHeader(parcel, header);
    }
}
