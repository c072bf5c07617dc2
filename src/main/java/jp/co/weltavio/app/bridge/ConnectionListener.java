package jp.co.weltavio.app.bridge;

/**
 *	ObBridgeサービス接続の状態変化通知リスナーのインタフェースです。
 *
 */
public interface ConnectionListener {
	/**
	 * サービスやODB2デバイスの接続状態や監視状態の変化が通知されます。
	 * 
	 * @param type 通知タイプ<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>0</td><td>ObBridgeサービス接続状態の変化を通知</td></tr>
	 * 		<tr><td>1</td><td>ODB2デバイスの接続状態の変化を通知</td></tr>
	 * 		<tr><td>2</td><td>bufferに好きなデータ(String)を設定して送信できる状態になったことを通知</td></tr>
	 * 		<tr><td>3</td><td>ODB2デバイスの接続状態と情報取得についてエラーがあった場合に通知</td></tr>
	 * 		<tr><td>4</td><td>bufferに変更があったことを通知</td></tr>
	 * 		</table>
	 * @param code ステータスコード<br><br>
	 * 		type別にステータスが以下のように変化<br><br>
	 * 		type=0時（ObBridgeサービス接続状態）<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>0</td><td>ObBridgeサービスへの接続が完了</td></tr>
	 * 		<tr><td>-101</td><td>ObBridgeサービスが端末にインストールされていない</td></tr>
	 * 		<tr><td>-102</td><td>インストールされているObBridgeサービスのバージョンが古い</td></tr>
	 * 		<tr><td>-103</td><td>ObBridgeサービスへの接続に失敗</td></tr>
	 * 		<tr><td>-104</td><td>ObBridgeサービスへの接続がタイムアウト</td></tr>
	 * 		</table>
	 * 		type=1時（ODB2デバイス接続状態）<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>0</td><td>ODB2デバイスが接続されている</td></tr>
	 * 		<tr><td>-1</td><td>ODB2デバイスが接続されていない</td></tr>
	 * 		</table>
	 * 		type=2時<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>0</td><td>bufferに好きなデータを設定して送信可能</td></tr>
	 * 		</table>
	 * 		type=3時<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>-201</td><td>bindError エラー</td></tr>
	 * 		<tr><td>-202</td><td>Bluetoothデバイスが検出されない、ペアリングされているが存在しない等</td></tr>
	 * 		<tr><td>-203</td><td>データバスが感知されない</td></tr>
	 * 		<tr><td>-204</td><td>接続リトライエラー</td></tr>
	 * 		<tr><td>-205</td><td>ライブラリの状態エラー</td></tr>
	 * 		</table>
	 * 		type=4時（buffer変更時）<br><br>
	 * 		<table cellspacing="3">
	 * 		<tr><td>0</td><td>bufferに変更があったことを通知</td></tr>
	 * 		</table>
	 */
	void onStatus(int type, int code);
}
