/*
 * Handles taps in the debug setting list by switching on the tapped row's label resource. Four
 * rows are check toggles. Each flips its icon between btn_check_on and btn_check_off, writes the
 * matching flag to AppSettings or DataHub, and notifies the adapter so the icon redraws. The icon
 * itself is the state read on the next tap. The version row collects package info into a
 * non-cancelable alert, and the log row opens CarscopeLogViewActivity.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import jp.co.weltavio.app.Carscope.CarscopeLogViewActivity;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;

final class DebugItemClickListener implements AdapterView.OnItemClickListener {
	final CarscopeDebugSetting debugSetting;

	DebugItemClickListener(CarscopeDebugSetting carscopeDebugSetting)
	{
		debugSetting = carscopeDebugSetting;
	}

	/*
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		PackageInfo pkginfo;
		// position indexes debugSetting.items directly, so that list must stay in the same order
		// as the adapter's rows.
		SettingItem item = (SettingItem)debugSetting.items.get(position);
		// A row whose label matches no case is ignored.
		switch (item.labelResId) {
		case R.string.SHOW_FPS:
			// Any icon other than btn_check_on counts as off, so the tap turns the option on.
			if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppSettings.getInstance().setShowFps(false);
			} else {
				item.iconResId = R.drawable.btn_check_on;
				AppSettings.getInstance().setShowFps(true);
			}
			debugSetting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.NEW_DESIGN:
			if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppSettings.getInstance().setNewDesign(false);
			} else {
				item.iconResId = R.drawable.btn_check_on;
				AppSettings.getInstance().setNewDesign(true);
			}
			debugSetting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.TROUBLE_CODE:
			if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				// Turning off sets an empty trouble code; turning on sets a fixed non-empty one.
				DataHub.getInstance().setTroubleCode("");
			} else {
				item.iconResId = R.drawable.btn_check_on;
				DataHub.getInstance().setTroubleCode("XXXXX");
			}
			debugSetting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.PROMOTION_MODE:
			if (item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppSettings.getInstance().setPromotionMode(false);
				// Off stops the OBD connection; on reconnects so the connection restarts with
				// promotion mode set.
				ObdConnection.getInstance().stop();
			} else {
				item.iconResId = R.drawable.btn_check_on;
				AppSettings.getInstance().setPromotionMode(true);
				ObdConnection.getInstance().reconnect();
			}
			debugSetting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.DISPLAY_VERSION:
			StringBuffer buffer = new StringBuffer();
			buffer.append("Carscope version\n");
			try {
				// Each package lookup is handled on its own: a missing one appends "not installed"
				// and the other is still reported.
				pkginfo = debugSetting.getPackageManager().getPackageInfo(
						"jp.co.weltavio.app.Carscope", PackageManager.GET_META_DATA);
				buffer.append(" VersionCode : " + pkginfo.versionCode
						+ "\n VersionName : " + pkginfo.versionName +  "\n");
			} catch (PackageManager.NameNotFoundException e1) {
				buffer.append(" not installed" + "\n");
				e1.printStackTrace();
			}
			
			buffer.append("\nObBridge version\n");
			try {
				pkginfo = debugSetting.getPackageManager().getPackageInfo(
						"jp.co.weltavio.app.ObBridge", PackageManager.GET_META_DATA);
				buffer.append(" VersionCode : " + pkginfo.versionCode
						+ "\n VersionName : " + pkginfo.versionName +  "\n");
			} catch (PackageManager.NameNotFoundException e) {
				buffer.append(" not installed" + "\n");
				e.printStackTrace();
			}
			// Back cannot dismiss this alert; only its OK button, handled by FinishDialogListener,
			// closes it.
			new AlertDialog.Builder(debugSetting).setMessage(buffer.toString())
				.setCancelable(false).setPositiveButton(
						debugSetting.getResources().getString(android.R.string.ok),
						new FinishDialogListener(this)).show();
			break;
		case R.string.DISPLAY_LOG:
			// Started from the activity itself, so no new-task flag is needed even though the
			// intent uses the application context.
			debugSetting.startActivity(new Intent(debugSetting.getApplicationContext(), CarscopeLogViewActivity.class));
			break;
		}
	};
}
