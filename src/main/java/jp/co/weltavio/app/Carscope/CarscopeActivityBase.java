package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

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
		// The no-title request has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (AppSettings.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
