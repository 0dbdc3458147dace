/*
 * Defines a Binder interface for registering and unregistering callback objects with a service,
 * possibly across processes. Stub is the service side: it unpacks each incoming transaction, calls
 * the matching abstract method and writes a boolean reply. Proxy is the client side and packs the
 * same calls into Parcels. Both sides must write and read fields in the same order and agree on
 * DESCRIPTOR and the transaction codes.
 */
package com.solbedor.simplevpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
	/**
	 * Registers or unregisters a callback with the remote service.
	 */
	boolean registerCallback(IRemoteServiceCallback cb) throws RemoteException;
	boolean unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;
	
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IRemoteService {
		/**
		 * Interface token that Proxy writes and onTransact checks; both ends must use the same
		 * string.
		 */
		private static final String DESCRIPTOR = "com.solbedor.simplevpn.IRemoteService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRemoteService interface, generating a proxy if needed.
		 */
		public static IRemoteService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// When the caller is in the same process, the binder is the Stub itself, so calls go
			// straight to it with no parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteService))) {
				return ((IRemoteService)iin);
			}
			return new IRemoteService.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_registerCallback:
			{
				// Rejects the call if the token that Proxy wrote first does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				IRemoteServiceCallback cb = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.registerCallback(cb);
				// Written before the result, so Proxy's readException finds no error and then
				// reads the int.
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}
			case TRANSACTION_unregisterCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				IRemoteServiceCallback cb = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.unregisterCallback(cb);
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/** Simple class for internally brokering IPC calls. */
		private static class Proxy implements IRemoteService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean registerCallback(IRemoteServiceCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing here.
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					// Flag 0 makes this a blocking call that waits for the reply.
					mRemote.transact(IRemoteService.Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					// Rethrows any exception the service side reported, before the result is read.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Parcels come from a pool and are recycled in finally, even when the
					// transaction throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					mRemote.transact(IRemoteService.Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		// Transaction codes
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; changing either value breaks any caller
		 * built with the other numbering.
		 */
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}
}
