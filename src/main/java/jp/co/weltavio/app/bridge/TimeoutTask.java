/*
 * Runs when the connect timer expires, resetting the connector to not connected and notifying type
 * 0, code -104.
 */
package jp.co.weltavio.app.bridge;

import java.util.TimerTask;

/**
 * 接続タイムアウト
 *
 */
final class TimeoutTask extends TimerTask {

	final ObdConnector connector;
	
	TimeoutTask(ObdConnector connector) {
		this.connector = connector;
	}
	
	@Override
	public final void run() {
		connector.state = ObdConnector.STATE_NONE;
		connector.dispatch(0, -104);
	}
}
