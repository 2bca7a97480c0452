package com.iflytek.inputmethod.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks of a speech recognition session, from SpeechService to its client (binder interface in
 * the form the aidl tool generates).
 */
public interface ISpeechListener extends IInterface {
    void onBeginOfSpeech() throws RemoteException;

    void onEndOfSpeech() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onResult(SpeechResult result) throws RemoteException;

    void onVolumeChanged(int volume) throws RemoteException;

    abstract class Stub extends Binder implements ISpeechListener {
        private static final String DESCRIPTOR = "com.iflytek.inputmethod.speech.aidl.ISpeechListener";
        static final int TRANSACTION_onBeginOfSpeech = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEndOfSpeech = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onVolumeChanged = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpeechListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISpeechListener) {
                return (ISpeechListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onBeginOfSpeech:
                data.enforceInterface(DESCRIPTOR);
                onBeginOfSpeech();
                reply.writeNoException();
                return true;
            case TRANSACTION_onEndOfSpeech:
                data.enforceInterface(DESCRIPTOR);
                onEndOfSpeech();
                reply.writeNoException();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_onResult:
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readInt() != 0 ? SpeechResult.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case TRANSACTION_onVolumeChanged:
                data.enforceInterface(DESCRIPTOR);
                onVolumeChanged(data.readInt());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISpeechListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Integer arg, SpeechResult result, boolean hasResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg);
                    }
                    if (hasResult) {
                        if (result != null) {
                            data.writeInt(1);
                            result.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBeginOfSpeech() throws RemoteException {
                call(TRANSACTION_onBeginOfSpeech, null, null, false);
            }

            @Override
            public void onEndOfSpeech() throws RemoteException {
                call(TRANSACTION_onEndOfSpeech, null, null, false);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                call(TRANSACTION_onError, errorCode, null, false);
            }

            @Override
            public void onResult(SpeechResult result) throws RemoteException {
                call(TRANSACTION_onResult, null, result, true);
            }

            @Override
            public void onVolumeChanged(int volume) throws RemoteException {
                call(TRANSACTION_onVolumeChanged, volume, null, false);
            }
        }
    }
}
