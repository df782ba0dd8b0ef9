/*
 * Binder proxy for the V2 loader interface, built the same way as DynamiteLoaderProxy: both
 * methods write the wrapped context, a string, an int and a second wrapped object into a parcel
 * from obtainData, call transact, and read a WrappedObject back through ParcelUtil.readInterface.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;
import remote.WrappedObject;

public final class DynamiteLoaderV2Proxy extends BaseProxy {
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final WrappedObject loadModuleV2(WrappedObject contextWrapper, String str, int i, WrappedObject extraWrapper) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelCodec.writeInterface(parcel, extraWrapper);
        return ParcelUtil.readInterface(transact(2, parcel));
    }

    public final WrappedObject queryModuleVersionV2(WrappedObject contextWrapper, String str, int i, WrappedObject extraWrapper) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelCodec.writeInterface(parcel, extraWrapper);
        // The payload layout is the same as in loadModuleV2, and only the transaction code
        // differs: 3 here, 2 there.
        return ParcelUtil.readInterface(transact(3, parcel));
    }
}
