/*
 * Reads the strong binder in a reply parcel as a WrappedObject and then recycles the parcel, so
 * callers must not touch that parcel afterward.
 */
package dynamite;

import android.os.Parcel;

import remote.WrappedObject;

public final class ParcelUtil {
    public static WrappedObject readInterface(Parcel parcel) {
        WrappedObject result = WrappedObject.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
}
