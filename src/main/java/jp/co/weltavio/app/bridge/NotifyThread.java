package jp.co.weltavio.app.bridge;

/**
 * リスナーインタフェースのメソッドを呼び出すスレッド
 *
 */
final class NotifyThread extends Thread {

	/** 通知先のObdConnectorインスタンス*/
	final ObdConnector connector;

	/**　通知タイプコード */
	int type;

	/**　通知ステータスコード */
	int code;

	/**
	 * ObdConnectorインタフェースを指定してインスタンスを生成します。
	 * @param connector 呼び出し先のインスタンス
	 * @param type 設定する通知タイプコード
	 * @param code 設定する通知ステータスコード
	 */
	public NotifyThread(ObdConnector connector, int type, int code) {
		super();
		this.connector = connector;
		this.type = type;
		this.code = code;
	}

	/**
	 * Runs the listener off the caller's thread; UI work inside onStatus must be posted to the
	 * main thread.
	 */
	@Override
	public final void run() {
		connector.listener.onStatus(type, code);
	}
}
