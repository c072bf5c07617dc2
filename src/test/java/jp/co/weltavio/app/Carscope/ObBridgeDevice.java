package jp.co.weltavio.app.Carscope;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's part in the tests, as StartApp plays it: the ObBridge package installed with the
 * stand-in as the service its bind action reaches.
 */
public final class ObBridgeDevice {
	public static final String PACKAGE = "jp.co.weltavio.app.ObBridge";

	private ObBridgeDevice() {
	}

	public static ObBridgeBinder install(int versionCode) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.setLongVersionCode(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName service = new ComponentName(PACKAGE, ObBridgeBinder.class.getName());
		pm.addServiceIfNotPresent(service).exported = true;
		pm.addIntentFilterForService(service, new IntentFilter(PACKAGE + ".IBluetoothCommunicationService"));
		ObBridgeBinder bridge = new ObBridgeBinder();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PACKAGE + ".IBluetoothCommunicationService").setPackage(PACKAGE), service, bridge);
		return bridge;
	}

	/** Runs the main looper until the condition holds: the bridge reports on threads of its own. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
