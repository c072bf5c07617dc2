/*
 * Builds the debug settings list. Four check rows have icons that show current state: whether a
 * trouble code is stored, promotion mode, FPS display and the new design. Two plain rows follow,
 * for the log and version display. The list is handed with its click listener to the base class's
 * list view.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.DataHub;

public class CarscopeDebugSetting extends CarscopeSettingBase {
	/**
	 * Raw list filled once in `onCreate`; rows are appended in display order.
	 */
	List items = new ArrayList();

	@Override
	public void onCreate(
		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The trouble code check is on whenever `DataHub` holds a non-empty code. `equals` is
		// called directly on the returned value, so the code must not be null.
		if (!DataHub.getInstance().getTroubleCode().equals("")) {
			this.items.add(new SettingItem(
				R.string.TROUBLE_CODE,
				0,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.TROUBLE_CODE,
				0,
				true,
				R.drawable.btn_check_off,
				null));
		}
		
		// The PROMOTION_MODE check state comes from isPromotionMode; SHOW_FPS and NEW_DESIGN below
		// read isShowFps and isNewDesign.
		if (AppSettings.getInstance().isPromotionMode()) {
			this.items.add(new SettingItem(
				R.string.PROMOTION_MODE,
				0,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.PROMOTION_MODE,
				0,
				true,
				R.drawable.btn_check_off,
				null));
		}

		if (AppSettings.getInstance().isShowFps()) {
			this.items.add(new SettingItem(
				R.string.SHOW_FPS,
				0,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.SHOW_FPS,
				0,
				true,
				R.drawable.btn_check_off,
				null));
		}

		if (AppSettings.getInstance().isNewDesign()) {
			this.items.add(new SettingItem(
				R.string.NEW_DESIGN,
				0,
				true,
				R.drawable.btn_check_on,
				null));
		} else {
			this.items.add(new SettingItem(
				R.string.NEW_DESIGN,
				0,
				true,
				R.drawable.btn_check_off,
				null));
		}

		// Plain entries use 0 for the icon, so they show no check box.
		this.items.add(new SettingItem(
			R.string.DISPLAY_LOG,
			0,
			false,
			0,
			null));

		this.items.add(new SettingItem(
			R.string.DISPLAY_VERSION,
			0,
			false,
			0,
			null));

		setItems(this.items, new DebugItemClickListener(this));
	}
}
