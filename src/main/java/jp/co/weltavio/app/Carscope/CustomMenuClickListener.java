/*
 * Handles the customize menu. Row 0 opens a single-choice dialog of seven meter styles, with the
 * saved style preselected; any other row opens a list of the four meters' titles. Both dialogs
 * send their taps, buttons and cancels to helper listeners. These share this object's custom
 * reference to update lastIndex, save the style or clear dialogOpen.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class CustomMenuClickListener implements DialogInterface.OnClickListener {
	final CarscopeCustom custom;

	CustomMenuClickListener(CarscopeCustom c) {
		custom = c;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			// メータースタイル
			List<CharSequence> items = new ArrayList<CharSequence>();
			// The order of this list matters: each name's position is the style index that
			// CustomConfirmListener passes to setMeterStyle, so the first entry is style 0.
			items.add(custom.getResources().getString(R.string.SMART_METER));
			items.add(custom.getResources().getString(R.string.DB_RS_WHITE));
			items.add(custom.getResources().getString(R.string.DB_RS_BLACK));
			items.add(custom.getResources().getString(R.string.DB_CHRONO_WHITE));
			items.add(custom.getResources().getString(R.string.DB_CHRONO_BLACK));
			items.add(custom.getResources().getString(R.string.DIRECT_BRIGHT_WHITE));
			items.add(custom.getResources().getString(R.string.DIRECT_BRIGHT_BLACK));
			// Seeding lastIndex with the saved style means pressing OK without tapping a row keeps
			// the current style.
			custom.lastIndex = AppSettings.getInstance().getMeterStyle();
			new AlertDialog.Builder(custom).setTitle("").setSingleChoiceItems(items.toArray(new CharSequence[0]), custom.lastIndex,
					new CustomChoiceListener(this)).setPositiveButton(custom.getResources().getString(android.R.string.ok),
					new CustomConfirmListener(this)).setNegativeButton(custom.getResources().getString(android.R.string.cancel),
					new CustomNegativeListener(this)).setOnCancelListener(new CustomChoiceCancelListener(this)).show();
		} else {
			// メータースタイル以外
			CharSequence[] items = new CharSequence[4];
			items[0] = custom.meters[0].getTitle();
			items[1] = custom.meters[1].getTitle();
			items[2] = custom.meters[2].getTitle();
			items[3] = custom.meters[3].getTitle();
			new AlertDialog.Builder(custom).setTitle("").setItems(items, new CustomItemClickListener(this))
					.setOnCancelListener(new CustomItemCancelListener(this)).show();
		}
	}
}
