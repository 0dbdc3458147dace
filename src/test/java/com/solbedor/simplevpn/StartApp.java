package com.solbedor.simplevpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the launcher activity that the manifest names is
 * created and resumed, then it binds the manifest's service and registers a callback with it.
 * Not a test: the default test run leaves it out; `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Launched " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\"");

		// Robolectric has no system server to start a bound service: it is created here and its
		// binder handed to bindService, as Android would.
		ComponentName name = new ComponentName(app,
				pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services[0].name);
		Intent bind = new Intent().setComponent(name);
		Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), bind)
				.create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(bind));

		activity.bindService(bind, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName component, IBinder binder) {
				try {
					boolean registered = IRemoteService.Stub.asInterface(binder)
							.registerCallback(new IRemoteServiceCallback.Stub() {});
					System.out.println("Bound " + component.getClassName() + ", registerCallback: " + registered);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName component) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
