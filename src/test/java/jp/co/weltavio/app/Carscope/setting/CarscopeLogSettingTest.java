/*
 * Checks the log settings screen: turning logging on depends on external storage, a new interval
 * ends the drive being logged and starts the next one, and deleting the log clears the stored
 * drives and the integration count. The hub, settings and SNS manager are singletons, so the After
 * method disconnects and finalizes them and no drive stays open into the next test. The hub is
 * restarted and connected before the interval change, so that a drive is being logged when the
 * change is applied.
 */
package jp.co.weltavio.app.Carscope.setting;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static jp.co.weltavio.app.Carscope.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarscopeLogSettingTest {
	final AppSettings settings = AppSettings.getInstance();
	final DataHub hub = DataHub.getInstance();

	@After
	public void stopHub() {
		hub.onDisconnected();
		hub.finalize();
		SnsManager.getInstance().finalize();
	}

	CarscopeLogSetting open() {
		return Robolectric.buildActivity(CarscopeLogSetting.class).setup().get();
	}

	@Test
	public void rowsSwitchLoggingSetTheIntervalAndDeleteTheLog() {
		// Reloads the preferences so values from earlier tests don't carry over.
		settings.reloadPreferences();
		// With storage removed, turning logging on is refused with a toast and the row stays
		// unchecked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CarscopeLogSetting screen = open();
		assertFalse(checked(screen, R.string.LOG_ENABLE));
		tap(screen, R.string.LOG_ENABLE);
		assertEquals(screen.getString(R.string.NO_EXTERNAL_MEMORY), ShadowToast.getTextOfLatestToast());
		assertFalse(checked(screen, R.string.LOG_ENABLE));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A screen opened with storage mounted shows logging as on.
		screen = open();
		assertTrue(checked(screen, R.string.LOG_ENABLE));
		tap(screen, R.string.LOG_ENABLE);
		assertFalse(settings.isLogAllowed() || checked(screen, R.string.LOG_ENABLE));
		tap(screen, R.string.LOG_ENABLE);
		assertTrue(settings.isLogAllowed() && checked(screen, R.string.LOG_ENABLE));

		// A drive is being logged: the new interval ends it and starts the next one.
		hub.finalize();
		hub.start(RuntimeEnvironment.getApplication());
		hub.onConnected();
		tap(screen, R.string.LOG_INTERVAL);
		// Choice 3 is stored as interval 3 and shown as 1 s.
		choose(3);
		press(BUTTON_POSITIVE);
		assertEquals(3, settings.getLogInterval());
		assertEquals("1 s", value(screen, R.string.LOG_INTERVAL));
		// The change is confirmed through a warning, and OK on it leaves exactly one drive record.
		assertEquals(screen.getString(R.string.LOG_INTERVAL_ALERT), shadowOf(dialog()).getMessage());
		press(BUTTON_POSITIVE);
		assertEquals(1, hub.getDriveRecords().size());

		// The count is raised first so that its reset to 0 by the delete is visible.
		settings.incrementIntegrationNumber();
		tap(screen, R.string.LOG_DELETE);
		press(BUTTON_POSITIVE);
		assertEquals(0, hub.getDriveRecords().size());
		assertEquals(0, settings.getIntegrationNumber());
		assertEquals(screen.getString(R.string.LOG_DELETE_DONE), ShadowToast.getTextOfLatestToast());
	}
}
