package jp.co.weltavio.app.Carscope.common;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 接続スレッド
 */
final class ConnectThread extends Thread {
	/** 接続システム */
	final ObdConnection owner;

	
	/**
	 * コンストラクタ
	 * @param owner 親クラス
	 */
	ConnectThread(final ObdConnection owner) {
		this.owner = owner;
	}
	
	/**
	 * 処理本体
	 */
	@Override
	public final void run() {
		// Runs once: it either feeds simulated data or issues one connect request, then exits. The
		// driver reports the outcome through onEvent.
		try {
			// 接続済みの場合
			if (this.owner.connected) {
			// 切断済みの場合
			} else {
				// シミュレーション設定を取得
				if (AppSettings.getInstance().isDemoOrPromotionMode()) {
					// シミュレーション用のデータを通知し、接続済みとして扱う
					DataHub.getInstance().onData(7864319);
					// Simulation gets no driver event, so it marks itself connected directly.
					this.owner.ensureConnected();
				// ADKで接続開始指示
				} else {
					// 接続先機器が選択されている場合
					final String address = AppSettings.getInstance().getDeviceAddress();
					// An empty address means no device is selected, and the thread ends without
					// connecting.
					if (address.length() > 0) {
						// プロトコル種別を取得
						final int protocolType = AppSettings.getInstance().getProtocolType();
						// プロトコル種別を設定
						this.owner.driver.sendInt(protocolType);
						// 接続中 (the bridge reports the link, or its failure, as type 1)
						this.owner.state = 1;
						// 接続先アドレスを設定
						// (the service connects the adapter and reports it; onStatus then starts the data exchange)
						this.owner.driver.sendString(address);
						
						FileLogger.writeLog("Connect to " + address +
								". [" + UnitUtils.carModelNames[
	               				UnitUtils.normalizeCarType(protocolType)] + "]");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is recorded with the same code that onEvent treats as a connection
			// error.
			this.owner.errorCode = -201;
		}
	}
}
