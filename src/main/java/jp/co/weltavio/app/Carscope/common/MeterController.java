package jp.co.weltavio.app.Carscope.common;

/**
 * メーター画面を開けるかどうかの管理
 *
 * The meters have values to show while the OBD adapter is connected; ObdConnection reports each
 * change, and the registered listener (the idle screen) hears it.
 */
public final class MeterController {

	/** 唯一のインスタンス */
	private static final MeterController INSTANCE = new MeterController();

	/** メーターを開けるか */
	private boolean meterAvailable = false;

	/** 変化の通知先 */
	private OperationListener listener = null;

	/**
	 * 唯一のインスタンスを返す
	 * @return
	 */
	public static MeterController getInstance() {
		return INSTANCE;
	}

	/**
	 * メーターを開けるかを返す
	 * @return
	 */
	public final boolean isMeterAvailable() {
		return this.meterAvailable;
	}

	/**
	 * 通知先を設定する (null で解除)
	 * @param operationListener
	 */
	public final synchronized void setOperationListener(final OperationListener operationListener) {
		this.listener = operationListener;
	}

	/**
	 * 接続状態の変化を設定する
	 * @param available
	 */
	final synchronized void setMeterAvailable(final boolean available) {
		// Only a change is passed on, so repeated reports of the same state stay silent.
		if (this.meterAvailable == available) {
			return;
		}
		this.meterAvailable = available;
		if (this.listener != null) {
			this.listener.onStateChanged(available);
		}
	}
}
