package jp.co.weltavio.app.Carscope;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import jp.co.weltavio.app.Carscope.common.CarscopeService;

/**
 * アプリケーションクラス
 */
public class CarscopeApplication extends Application {

	/** 唯一のインスタンス (onCreate で設定) */
	private static CarscopeApplication instance;

	/** ナビの走行状態 (0: 走行中, 1: 停車中, -1: 未受信) */
	private int driveState = -1;

	/** 走行状態を受信済みかどうか */
	private boolean driveStateAvailable = false;

	/** 前面にある画面 */
	private CarscopeNaviBaseActivity currentActivity;

	public static CarscopeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Binding the service shows its connection-status notification for as long as the app runs.
		bindService(new Intent(this, CarscopeService.class), new AppServiceConnection(this), Context.BIND_AUTO_CREATE);
	}

	public final int getDriveState() {
		return this.driveState;
	}

	public final boolean isDriveStateAvailable() {
		return this.driveStateAvailable;
	}

	/**
	 * Set from the navi platform's callback.
	 */
	public final void setDriveState(final int state) {
		this.driveState = state;
		this.driveStateAvailable = true;
	}

	public final void setCurrentActivity(final CarscopeNaviBaseActivity activity) {
		this.currentActivity = activity;
	}
}
