/*
 * Immutable pair of two strings that writes itself into a Parcel as numbered fields, which
 * StringPairCreator reads back.
 */
package app.torlelin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class StringPair extends ParcelableBase {

    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go between beginHeader and finishHeader; ids 1 and 2 must match the creator's
        // case labels, or the reader skips the value.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, first);
        ParcelWriter.writeString(parcel, 2, second);
        ParcelWriter.finishHeader(parcel, header);
    }
}
