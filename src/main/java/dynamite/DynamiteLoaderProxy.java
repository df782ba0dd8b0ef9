/*
 * Client-side Binder proxy for a remote loader interface. Each method takes a fresh data parcel
 * from obtainData and writes into it, in a fixed order, the wrapped context, a string and then int
 * or flag values. It sends the parcel with transact under that method's own transaction code and
 * hands the reply to ParcelUtil.readInterface, which turns the reply's strong binder into a
 * WrappedObject and recycles the parcel. The remote side reads the fields in the same order, so
 * reordering the writes breaks the call.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;
import remote.WrappedObject;

public final class DynamiteLoaderProxy extends BaseProxy {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final WrappedObject loadModule(WrappedObject contextWrapper, String str, int i) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        return ParcelUtil.readInterface(transact(2, parcel));
    }

    public final WrappedObject queryModuleVersion(WrappedObject contextWrapper, String str, int i) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        return ParcelUtil.readInterface(transact(4, parcel));
    }

    public final WrappedObject loadModuleWithFlags(WrappedObject contextWrapper, String str, boolean z, long j) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        // The flag is sent as an int, 1 for true and 0 for false, and the long follows it.
        parcel.writeInt(z ? 1 : 0);
        parcel.writeLong(j);
        return ParcelUtil.readInterface(transact(7, parcel));
    }

    public final WrappedObject loadModuleWithContext(WrappedObject contextWrapper, String str, int i, WrappedObject extraWrapper) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelCodec.writeInterface(parcel, contextWrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelCodec.writeInterface(parcel, extraWrapper);
        return ParcelUtil.readInterface(transact(8, parcel));
    }
}
