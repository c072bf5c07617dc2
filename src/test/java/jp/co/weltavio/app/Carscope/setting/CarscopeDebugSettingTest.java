/*
 * Checks the debug settings screen. Each toggle row flips its setting and shows a check, the log
 * row opens the log viewer, and the version row lists the app's version and an installed bridge
 * app's version before OK finishes the screen. The settings, hub and connection are process-wide
 * singletons, so the After method turns every mode back off and stops the connection for the next
 * test. The bridge app is a package registered with Robolectric's package manager, which gives the
 * version dialog a fixed code and name to print.
 */
package jp.co.weltavio.app.Carscope.setting;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static jp.co.weltavio.app.Carscope.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import jp.co.weltavio.app.Carscope.CarscopeLogViewActivity;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarscopeDebugSettingTest {
	/**
	 * This is the same singleton the screen writes through, so its getters show what the rows
	 * stored.
	 */
	final AppSettings settings = AppSettings.getInstance();

	@After
	public void debugModesOff() {
		// An empty trouble code and onData(0) undo the hub values this test changed.
		DataHub.getInstance().setTroubleCode("");
		settings.setShowFps(false);
		settings.setNewDesign(false);
		settings.setPromotionMode(false);
		ObdConnection.getInstance().stop();
		DataHub.getInstance().onData(0);
	}

	@Test
	public void rowsSwitchTheDebugModesAndShowTheVersions() {
		// The app's service has started the connection before any screen.
		ObdConnection.getInstance().start(RuntimeEnvironment.getApplication());
		// A package under the bridge's name, with version 1.3 and code 13, for the version dialog
		// to find.
		PackageInfo bridge = new PackageInfo();
		bridge.packageName = "jp.co.weltavio.app.ObBridge";
		bridge.versionName = "1.3";
		bridge.setLongVersionCode(13);
		bridge.applicationInfo = new ApplicationInfo();
		bridge.applicationInfo.packageName = bridge.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bridge);

		CarscopeDebugSetting screen = Robolectric.buildActivity(CarscopeDebugSetting.class).setup().get();
		tap(screen, R.string.TROUBLE_CODE);
		tap(screen, R.string.SHOW_FPS);
		tap(screen, R.string.NEW_DESIGN);
		tap(screen, R.string.PROMOTION_MODE);
		// The trouble code row sets a fixed code in the hub, and a second tap clears it back to
		// empty.
		assertEquals("XXXXX", DataHub.getInstance().getTroubleCode());
		assertTrue(checked(screen, R.string.TROUBLE_CODE));
		assertTrue(settings.isShowFps() && checked(screen, R.string.SHOW_FPS));
		assertTrue(settings.isNewDesign() && checked(screen, R.string.NEW_DESIGN));
		assertTrue(settings.isPromotionMode() && checked(screen, R.string.PROMOTION_MODE));
		// A second tap turns a mode off again in both the setting and the check.
		tap(screen, R.string.PROMOTION_MODE);
		assertFalse(settings.isPromotionMode() || checked(screen, R.string.PROMOTION_MODE));
		tap(screen, R.string.TROUBLE_CODE);
		assertEquals("", DataHub.getInstance().getTroubleCode());

		// The log row starts the log view activity.
		tap(screen, R.string.DISPLAY_LOG);
		assertEquals(CarscopeLogViewActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		tap(screen, R.string.DISPLAY_VERSION);
		String versions = shadowOf(dialog()).getMessage().toString();
		// The message starts with the app's own version lines and ends with the bridge's code and
		// name, each on its own indented line.
		assertTrue(versions, versions.startsWith("Carscope version\n VersionCode : "));
		assertTrue(versions, versions.endsWith("ObBridge version\n VersionCode : 13\n VersionName : 1.3\n"));
		press(BUTTON_POSITIVE);
		// OK on the version dialog also finishes the screen.
		assertTrue(screen.isFinishing());
	}
}
