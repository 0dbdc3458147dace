/*
 * Gives every binding client the same binder, whose two calls add or remove a callback in one
 * shared RemoteCallbackList.
 */
package com.solbedor.simplevpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

/**
 * The app's service: clients bind to it and register callbacks through IRemoteService.
 */
public class RemoteService extends Service {

	private final RemoteCallbackList<IRemoteServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();

	private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {
		@Override
		public boolean registerCallback(IRemoteServiceCallback cb) {
			// A null callback gives false; any other gets the list's own answer.
			return cb != null && mCallbacks.register(cb);
		}

		@Override
		public boolean unregisterCallback(IRemoteServiceCallback cb) {
			// This is also false when the callback is not in the list.
			return cb != null && mCallbacks.unregister(cb);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
