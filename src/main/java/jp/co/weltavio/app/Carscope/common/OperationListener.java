package jp.co.weltavio.app.Carscope.common;

/**
 * メーター画面を開けるかどうかの変化を受け取るリスナー
 */
public interface OperationListener {
	/**
	 * @param available true: メーターを開ける (OBD アダプター接続中)
	 */
	void onStateChanged(boolean available);
}
