package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * Base of the full-screen screens that are no meter: sets the subclass's layout and the shared
 * window setup.
 */
public abstract class CarscopeActivityBase extends Activity {

	/** 画面の幅 (px) */
	protected int screenWidth;

	/** メーター項目 */
	public ItemRegistry model;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
		requestWindowFeature(1);
		if (getLayoutId() != 0) { // 0: the screen shows dialogs only
			setContentView(getLayoutId());
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		this.model = ItemRegistry.getInstance();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initializeAppSettings();
	}

	/**
	 * Applies the window settings: full screen, landscape or reverse landscape as set.
	 */
	final void initializeAppSettings() {
		// 1024 is FLAG_FULLSCREEN. Orientation 8 is reverse landscape and 0 is landscape.
		getWindow().addFlags(1024);
		if (AppSettings.getInstance().isScreenReverse()) {
			setRequestedOrientation(8);
		} else {
			setRequestedOrientation(0);
		}
	}
}
