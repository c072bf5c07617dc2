/*
 * Timer task that mirrors the connection state in the service's notification. It rebuilds and
 * reposts the notification only when the state differs from the one last shown.
 */
package jp.co.weltavio.app.Carscope.common;

import java.util.TimerTask;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 通知領域へのメッセージ追加
 */
final class ServiceNotifier extends TimerTask {
	/** 親インスタンス */
	final CarscopeService service;

	/**
	 * コンストラクタ
	 * @param service 親クラスのインスタンス
	 */
	ServiceNotifier(final CarscopeService service) {
		this.service = service;
	}
	
	/** 定期通知タスク */
	@Override
	public final void run() {
		// getState reports 1 while a reconnect is pending, so that period shows as connecting.
		final int status = ObdConnection.getInstance().getState();
		// ステータスが変化している場合は、ステータスバーを更新
		if (service.status != status) {
			String statusStr = "";
			service.status = status;
			
			switch (service.status) {
			// 切断
			case 0:
				statusStr = service.getString(R.string.DISCONNECTED);
				break;
			// 切断中
			case 3:
				statusStr = service.getString(R.string.DISCONNECTING);
				break;
			// 接続中
			case 1:
				statusStr = service.getString(R.string.CONNECTING);
				break;
			// 接続済み
			case 2: {
				statusStr = service.getString(R.string.CONNECTED) + " [" +
					UnitUtils.carModelNames[
					    UnitUtils.normalizeCarType(
					        AppSettings.getInstance().getProtocolType())] + "]";
				break;
			}
			// Any other state leaves the text empty, and the notification is posted with empty
			// text.
			default:
				break;
			}
			
			service.notification = service.builder.setContentText(
					statusStr).build();
            // Posting under the same id replaces the previous notification instead of adding
            // another one.
            service.notificationManager.notify(R.string.APP_NAME, service.notification);
		}
	}
}
