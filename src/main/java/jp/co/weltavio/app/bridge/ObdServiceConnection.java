/*
 * Receives Android's bind callbacks and drives the connector's state. On connect it wraps the
 * binder and rejects the connection if more than one service instance is reported. It then stops
 * the connect timeout, registers the status callback and checks the installed package version.
 * Only then does it mark the connector connected, notify type 0 with code 0 and start heartbeats.
 * On disconnect it resets the state, and if a service is held it unregisters, stops heartbeats and
 * drops the reference.
 */
package jp.co.weltavio.app.bridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Timer;

import jp.co.weltavio.app.remote.BluetoothCommunicationServiceStub;

/**
 * ObBridgeサービスとの接続状態を受け取るコネクション
 */
final class ObdServiceConnection implements ServiceConnection {

	/** ObdConnectorのインスタンス */
	final ObdConnector connector;

	/**
	 * ObdConnectorインタフェースを指定してインスタンスを生成します。
	 * @param connector　呼び出し先のインスタンス
	 */
	ObdServiceConnection(ObdConnector connector) {
		this.connector = connector;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {

		connector.service = BluetoothCommunicationServiceStub.asInterface(service);

		// ObBridgeサービスの数が２つ以上の場合は、エラーとする
		try {
			// A RemoteException from the count query is only logged, so the connection carries on
			// as if one service were present.
			if (connector.service.getServiceCount() > 1) {
				if (connector.connectTimer != null) {
					connector.connectTimer.cancel();
				}
				connector.state = ObdConnector.STATE_NONE;
				connector.dispatch(0, -103);
				return;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// 接続タイムアウトのタイマーを停止
		if (connector.connectTimer != null) {
			connector.connectTimer.cancel();
		}

		if (connector.service == null) {
			connector.state = ObdConnector.STATE_NONE;
			connector.dispatch(0, -103);
			return;
		}

		// インターフェースを経由してサービス側にコールバックを登録
		try {
			connector.service.registerCallback(connector.callback);
		} catch (RemoteException e) {
			e.printStackTrace();
			connector.state = ObdConnector.STATE_NONE;
			connector.dispatch(0, -104);
			return;
		}
		
		// ObBridgeサービスのバージョンチェックをおこなう 
		PackageInfo packageInfo;
		try {
			PackageManager packageManager = connector.context.getPackageManager();
			packageInfo = packageManager.getPackageInfo("jp.co.weltavio.app.ObBridge", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			connector.state = ObdConnector.STATE_NONE;
			connector.dispatch(0, -104);
			return;
		}
		
		// A versionCode below 13 reports -102; for example 12 is rejected and 13 passes.
		if (packageInfo.versionCode < 13) {
			connector.state = ObdConnector.STATE_NONE;
			connector.dispatch(0, -102);
			return;
		}
		
		// ObBridgeサービスへの接続が完了したことを上位アプリケーションに通知
		connector.state = ObdConnector.STATE_CONNECTED;
		// The listener runs on its own NotifyThread, so it may run while the heartbeat is still
		// being set up.
		connector.dispatch(0, 0);
		
		// ハートビートの開始。
		if (connector.heartbeatTimer != null) {
			// An earlier heartbeat timer is cancelled first, so a repeated connect does not keep
			// two running.
			connector.heartbeatTimer.cancel();
			connector.heartbeatTimer = null;
		}
		connector.heartbeatTimer = new Timer(true);
		// The first heartbeat runs at once (delay 0), then every heartbeatPeriodMs, which is 1000
		// ms by default.
		connector.heartbeatTimer.schedule(new HeartbeatTask(this), 0, connector.heartbeatPeriodMs);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		connector.state = ObdConnector.STATE_NONE;
		if (connector.service != null) {
			try {
				connector.service.unregisterCallback(connector.callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (connector.heartbeatTimer != null) {
				connector.heartbeatTimer.cancel();
				connector.heartbeatTimer = null;
			}
			connector.service = null;
		}
	}
}
