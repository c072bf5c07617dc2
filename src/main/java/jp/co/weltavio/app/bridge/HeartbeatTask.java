/*
 * Timer task that calls the service's heartbeat on each run while a service is bound. If that
 * remote call fails, it stops the connector's heartbeat timer.
 */
package jp.co.weltavio.app.bridge;

import android.os.RemoteException;

import java.util.TimerTask;

/**
 * 定期的にハートビートする
 */
final class HeartbeatTask extends TimerTask {
	
	/** 呼び出し元のコネクション */
	private final ObdServiceConnection connection;

	HeartbeatTask(ObdServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void run() {
		try {
			if (connection.connector.service != null)
				connection.connector.service.heartbeat();
		} catch (RemoteException e) {
			e.printStackTrace();
			// Cancelling inside run stops later runs, and clearing the field lets later connects
			// and disconnects skip the dead timer.
			connection.connector.heartbeatTimer.cancel();
			connection.connector.heartbeatTimer = null;
		}
	}
	
}
