/*
 * Starts the app's singleton subsystems once and stops them once. init brings up the gauge images,
 * the SNS manager, the data hub, the connection thread, the gauge item registry and pending bug
 * reports, in that order. finalize releases them in reverse order.
 */
package jp.co.weltavio.app.Carscope.common;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.SnsManager;

/**
 * アプリのライフサイクル管理
 */
public final class AppLifecycle {
	
	/** 唯一のインスタンス */
	private static final AppLifecycle INSTANCE = new AppLifecycle();

	/** 初期化済みフラグ */
	private boolean initialized = false;

	/**
	 * 唯一のインスタンスを返す
	 * @return
	 */
	public static AppLifecycle getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 初期化
	 */
	public final void init() {
		// Repeated calls do nothing until finalize clears the flag.
		if (initialized) {
			return;
		}
		
		// 画像リソースの初期化
		GaugeBitmaps.getInstance().initAll();

		SnsManager.getInstance().init();
		
		// The data hub is started before the connection thread, because that thread pushes data
		// into it.
		DataHub.getInstance().start(CarscopeApplication.getInstance());
		
		// 接続スレッド起動
		ObdConnection.getInstance().startThread();
		
		ItemRegistry.getInstance().initAll();
		
		BugReporter.getInstance().startPendingReport();
		
		initialized = true;
	}

	/**
	 * 終了時に呼ばれる
	 */
	@Override
	public final void finalize() {
		if (!initialized) {
			return;
		}
		
		BugReporter.getInstance().finalize();
		
		ItemRegistry.getInstance().finalize();
		
		// OBDコネクタを終了、接続スレッド停止
		ObdConnection.getInstance().stop();
		
		DataHub.getInstance().finalize();
		
		SnsManager.getInstance().finalize();
		
		// 画像を開放
		GaugeBitmaps.getInstance().finalize();
		
		initialized = false;
	}
}
