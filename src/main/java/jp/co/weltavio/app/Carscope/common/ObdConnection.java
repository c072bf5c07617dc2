package jp.co.weltavio.app.Carscope.common;

import android.content.Context;

import jp.co.weltavio.app.bridge.ConnectionListener;
import jp.co.weltavio.app.bridge.ObdConnector;

/**
 * OBD接続管理
 */
public final class ObdConnection implements ConnectionListener {
	
	/** 唯一のインスタンス */
	private static final ObdConnection INSTANCE = new ObdConnection();

	/** 接続スレッド */
	private ConnectThread thread = null;

	/** ADK接続中か */
	boolean connected = false;

	/** 接続状態 */
	int state = 0;
	/** 最後に記録された状態 */
	private int lastStatus = -104;
	/** エラー状態 */
	int errorCode = 0;
	/** 再接続待ち状態 */
	private boolean reconnectPending = false;

	/** 利用可能状態か */
	private boolean ready = false;

	/** OBDアダプターとの接続を扱うクラス */
	ObdConnector driver = null;

	
	/**
	 * 唯一のインスタンスを返す
	 * @return
	 */
	public static ObdConnection getInstance() {
		return INSTANCE;
	}
	
	// パラメータの取得
	public final int getParameter(int type) {
		// Needs start() first, since driver is null before it.
		return driver.query(type);
	}
	
	/**
	 * OBDアダプターからイベントを受け取る
	 * @param type   イベント種別
	 * @param status 状態
	 */
	@Override
	public final void onStatus(final int type, final int status) {
		
		switch (type) {
		case 0: {
			this.lastStatus = status;
			break;
		}
		// 接続状態の変化
		case 1: {
			// The bridge reports the device as 0 (connected) or -1 (not connected).
			this.state = (status == 0) ? 2 : 0;
			// The states are 0 disconnected, 1 connecting, 2 connected and 3 disconnecting.
			// connected stays true while disconnecting.
			switch (this.state) {
			// 接続済み / 切断中
			case 2:
			case 3:
				this.connected = true;
				// onConnected fires only on 2, so the move from 2 to 3 does not fire it again.
				if (this.state == 2) {
					// 接続開始 (the adapter is linked; the bridge refuses start() before)
					this.driver.start();
					DataHub.getInstance().onConnected();
					FileLogger.writeLog("Connected.");
					MeterController.getInstance().setMeterAvailable(true);
				}
				break;
			// 接続中
			case 1:
				this.connected = false;
				// Reaching connecting ends the pending reconnect, so getState stops overriding the
				// state.
				this.reconnectPending = false;
				break;
			// 切断
			case 0:
				DataHub.getInstance().onDisconnected();
				// Joining before clearing ensures a new ConnectThread is never started while the
				// old one still runs.
				if (this.thread != null) {
					try {
						this.thread.join();
						this.thread = null;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				this.connected = false;
				FileLogger.writeLog("Disconnected.");
				MeterController.getInstance().setMeterAvailable(false);
				// A reconnect() requested while the link was up restarts here, once the disconnect
				// has completed.
				if (this.reconnectPending) {
					// The bridge reports no connecting state, so the pending reconnect ends here.
					this.reconnectPending = false;
					startThread();
				}
				break;
			default:
				break;
			}
			break;
		}
		case 2: {
			// Ready to exchange data: PID 0 asks the adapter for its supported-item mask.
			DataHub.getInstance().onData(this.driver.query(0));
			break;
		}
		// エラー
		case 3: {
			this.errorCode = status;
			// A failed attempt ends the connecting state (the bridge repeats no "not linked" report).
			if (this.state == 1) {
				this.state = 0;
			}
			switch (this.errorCode) {
			case -204:
				FileLogger.writeLog("Fatal error.");
				break;
			case -202:
				FileLogger.writeLog("Protocol error.");
				break;
			case -201:
				FileLogger.writeLog("Connection error.");
				break;
			case -205:
				FileLogger.writeLog("State error.");
				break;
			case -203:
				FileLogger.writeLog("No response.");
				break;
			default:
				break;
			}
			break;
		}
		case 4: {
			// Only status 0 sets ready. startThread clears it again.
			if (status == 0) {
				this.ready = true;
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * ADKを初期化
	 * @param context サービスインスタンス
	 */
	public final void start(Context context) {
		// Replaces the driver and resets all state. connect, startThread and the getters all
		// depend on driver being set here.
		this.driver = new ObdConnector(context, this);
		
		this.thread = null;
		this.connected = false;
		this.state = 0;
		this.lastStatus = -104;
		this.errorCode = 0;
		this.reconnectPending = false;
		this.ready = false;
		this.driver.connect();
	}
	
	/**
	 * 接続
	 * @param addr Bluetooth機器のアドレス
	 * @param protocol プロトコル種別指定
	 * @param dataTarget データ対象機器指定
	 */
	public final void connect(final String addr, final String protocol, final String dataTarget) {
		this.driver.sendStrings(addr, protocol, dataTarget);
	}
	
	/**
	 * 接続状態を返す(再接続待ちの場合は接続中)
	 * @return 接続状態
	 */
	public final int getState() {
		if (this.reconnectPending) {
			return 1;
		}
		return this.state;
	}
	
	/**
	 * エラーコードを返す
	 * @return
	 */
	public final int getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * データ受信可能かを返す
	 * @return
	 */
	public final boolean isReady() {
		return this.ready;
	}
	
	/**
	 * ADKとの接続を切る
	 */
	public final void disconnect() {
		if (this.driver != null) {
			this.driver.disconnect();
		}
	}
	
	/**
	 * アダプター状態を返す
	 * @return アダプターの状態
	 */
	public final int getLastStatus() {
		return this.lastStatus;
	}
	
	/**
	 * スレッドの開始
	 */
	public final void startThread() {
		this.ready = false;
		this.errorCode = 0;
		// A new ConnectThread is created only when the field is null. The paths that end a thread
		// null it after join.
		if (this.thread == null) {
			this.thread = new ConnectThread(this);
		}
		if (!this.thread.isAlive()) {
			this.thread.start();
		}
	}
	
	/**
	 * OBDアダプターとの接続が切れたときの再接続処理
	 */
	public final void reconnect() {
		// 切断前の再接続処理(切断完了後に再接続)
		if (this.state != 0) {
			// While the link is up, only a disconnect is requested. The state 0 event then
			// restarts the thread.
			this.connected = false;
			this.reconnectPending = true;
			this.driver.stop();
			
		// 切断後の再接続処理
		} else {
			this.connected = false;
			
			// Already disconnected, so no state event will come. The teardown that onEvent would
			// do runs here directly.
			DataHub.getInstance().onDisconnected();
			
			if (this.thread != null) {
				try {
					this.thread.join();
					this.thread = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			startThread();
		}
	}
	
	/**
	 * 終了処理
	 */
	public final void stop() {
		this.connected = false;
		DataHub.getInstance().onDisconnected();
		
		// driver must be set, so calling stop before start throws.
		this.driver.stop();
		if (this.thread != null) {
			try {
				this.thread.join();
				this.thread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 接続済みかを返す
	 * @return
	 */
	public final boolean isConnected() {
		return this.connected;
	}
	
	/**
	 * デバイス名を返す
	 * @return
	 */
	public final String getDeviceName() {
		return this.driver.getInfo();
	}
	
	/**
	 * 接続済みにする
	 */
	public final void ensureConnected() {
		// Used when no driver event reports a connection. The guard keeps onConnected to a single
		// call.
		if (this.connected == false) {
			DataHub.getInstance().onConnected();
			this.connected = true;
			MeterController.getInstance().setMeterAvailable(true);
		}
	}
	
	/**
	 * Bluetoothアドレスを取得する
	 * @return
	 */
	public final String getAddress() {
		return this.driver.getAddress();
	}
}
