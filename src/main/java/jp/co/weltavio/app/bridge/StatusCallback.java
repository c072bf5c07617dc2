/*
 * Service-side status receiver that passes each type and code unchanged to the connector's
 * dispatch. Dispatch drops repeated device states, maps error codes and notifies the listener.
 */
package jp.co.weltavio.app.bridge;

import jp.co.weltavio.app.remote.StatusCallbackStub;

/**
 * サービスから呼び出されるステータスの状態変化リスナー
 *
 */
final class StatusCallback extends StatusCallbackStub {

	/** 通知先のObdConnectorインスタンス*/
	final ObdConnector connector;

	/**
	 * ObdConnectorインタフェースを指定してインスタンスを生成します。
	 * @param connector 呼び出し先のインスタンス
	 */
	StatusCallback(ObdConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public final void onStatusChanged(int type, int code) {
		connector.dispatch(type, code);
	}
}
