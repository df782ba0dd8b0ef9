/*
 * Rebuilds a StringPair from a Parcel written by StringPair.writeToParcel. It reads the object
 * header to learn where the object ends, then reads field headers in a loop until that position
 * and dispatches each field by id.
 */
package app.torlelin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // If a field is absent, the string for it stays null.
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch ((char) header) {
                case 1:
                    first = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    second = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still parses.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that the read position ended at the object's recorded end.
        ParcelReader.validateObjectEnd(parcel, end);
        return new StringPair(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }
}
