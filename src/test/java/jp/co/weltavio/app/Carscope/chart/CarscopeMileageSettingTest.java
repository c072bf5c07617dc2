/*
 * Drives two settings screens through their list rows and dialogs and checks what they store in
 * the shared Settings singleton and the app's preferences. The mileage part opens the number
 * picker for row 2, confirms 3500, and reads back the stored slot and the row's label. The
 * background part answers the image picker's result through a registered content provider, then
 * reopens the screen to check its tick marks and the switch back to the default.
 */
package jp.co.weltavio.app.Carscope.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.IncrementNumberPicker;
import jp.co.weltavio.app.Carscope.setting.SettingItem;
import jp.co.weltavio.app.Carscope.setting.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeMileageSettingTest {

	/** The device's media store, as far as the picked image goes (stand-in for the test). */
	public static class MediaStand extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers every query with the same single row, whatever the URI or projection. The
		 * background screen resolves the picked content URI through it, and the _data column is
		 * the image path that the assertions below expect.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
			cursor.addRow(new Object[] { 7, "/sdcard/DCIM/car.jpg" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void mileageRowsAndBackgroundImageAreStored() {
		// Reloads the stored preferences so the singletons start from this test's storage, which
		// is why the untouched mileage slot reads 0 below.
		AppSettings.getInstance().reloadPreferences();

		// A mileage row's picker stores the distance in that row's slot.
		CarscopeMileageSetting mileage = Robolectric.buildActivity(CarscopeMileageSetting.class).setup().get();
		((ListView) mileage.findViewById(R.id.ListView)).performItemClick(null, 2, 2);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((IncrementNumberPicker) picker.findViewById(R.id.timePicker)).setValue(3500);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's confirmation leads to work posted on the main looper, so the looper is
		// idled before the stored slot and the label are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3500, Settings.getInstance().getMileage(2));
		// Slot 1 stays 0, so the value went only into the clicked row's slot.
		assertEquals(0, Settings.getInstance().getMileage(1));
		assertEquals("3500" + mileage.distanceUnit, ((SettingItem) mileage.menuItems.get(2)).valueText);

		// Own image: the picker's answer stores type 1 and the image's path.
		Robolectric.setupContentProvider(MediaStand.class, "media");
		CarscopeSelectBackGroundImage background = Robolectric.buildActivity(CarscopeSelectBackGroundImage.class).setup().get();
		((ListView) background.findViewById(R.id.ListView)).performItemClick(null, 1, 1);
		Intent pick = shadowOf(background).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned content URI names the "media" authority registered above, so the screen's
		// lookup reaches MediaStand's single row.
		shadowOf(background).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, Settings.getInstance().getBackgroundType());
		assertEquals("/sdcard/DCIM/car.jpg", RuntimeEnvironment.getApplication().getSharedPreferences("Carscope", 0)
				.getString("PrefKeyBackgroundImagePath", null));
		// Handling the picker's result also finishes the screen.
		assertTrue(background.isFinishing());

		// Opened again it ticks the own image; the default row switches back.
		background = Robolectric.buildActivity(CarscopeSelectBackGroundImage.class).setup().get();
		// A fresh screen reads the stored type 1 and marks the own-image row.
		assertEquals(R.drawable.btn_check_on, background.userItem.iconResId);
		((ListView) background.findViewById(R.id.ListView)).performItemClick(null, 0, 0);
		assertEquals(0, Settings.getInstance().getBackgroundType());
		assertEquals(R.drawable.btn_check_off, background.userItem.iconResId);
	}
}
