/*
 * Binds RemoteService and registers one callback both in process and through a Binder proxy. It
 * checks that IRemoteService gives the same results on both paths.
 */
package com.solbedor.simplevpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	private final IBinder binder = Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent());

	private static void registerAndUnregister(IRemoteService service) throws RemoteException {
		// An empty Stub is a full callback, since the interface declares no methods of its own.
		IRemoteServiceCallback cb = new IRemoteServiceCallback.Stub() {};
		assertTrue(service.registerCallback(cb));
		assertTrue(service.unregisterCallback(cb));
		// A second unregister finds nothing and gives false.
		assertFalse(service.unregisterCallback(cb));
	}

	@Test
	public void registersCallbackInProcessAndThroughProxy() throws RemoteException {
		IRemoteService local = IRemoteService.Stub.asInterface(binder);
		// In the same process, asInterface returns the stub itself, with no proxy.
		assertSame(binder, local);
		registerAndUnregister(local);

		// A binder that hides its local interface, as one from another process does.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Forwarding transact makes every call go through parcels, as across processes.
				return binder.transact(code, data, reply, flags);
			}
		};
		IRemoteService proxy = IRemoteService.Stub.asInterface(remote);
		assertNotSame(remote, proxy);
		registerAndUnregister(proxy);
	}
}
