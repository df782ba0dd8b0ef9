/*
 * Binder interface that passes a result code and an optional Bundle between processes under the
 * descriptor android.support.v4.os.IResultReceiver. Stub is the receiving side: its constructor
 * attaches itself as the local interface, and onTransact unpacks incoming calls into
 * onReceiveResult. Proxy wraps a remote binder and only exposes it through asBinder.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    public static abstract class Stub extends Binder implements IResultReceiver {
        public static final int NONE = 0;

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case FIRST_CALL_TRANSACTION:
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle resultData;
                    // A nonzero int marks that a Bundle follows in the parcel; zero means none was
                    // written, and the subclass receives null.
                    if (0 != data.readInt()) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    // The subclass receives the result.
                    onReceiveResult(resultCode, resultData);
                    return true;
                // Answers descriptor queries with the same string the constructor registers.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    // Other codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements IResultReceiver {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

        }
        @Override
        public final IBinder asBinder() {
            return this;
        }

        protected abstract void onReceiveResult(int resultCode, Bundle resultData);

        public Stub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

    }
}
