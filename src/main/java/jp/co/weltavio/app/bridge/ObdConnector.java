package jp.co.weltavio.app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import java.util.Timer;

import jp.co.weltavio.app.remote.IBluetoothCommunicationService;
import jp.co.weltavio.app.remote.IStatusCallback;

/**
 *	ObBridgeサービスに接続するためのコネクタクラスです。<br>
 * 
 *	<pre>
 *	使用方法:
 * 
 *		(1) コネクションリスナーを設定して、インスタンスを生成する<br>
 * 				ObdConnector connector = new ObdConnector(this, new ConnectionListener());<br><br>
 * 		(2) ObBridgeサービスに接続する<br>
 * 				connector.connect();<br><br>
 * 
 * 		＜HistoryActivity、ConfigureActivityでの記述例＞<br>
 *		private ObdConnector connector = null;<br>
 *		private ProgressDialog progress = null;<br>
 * 		<br>
 *		@Override<br>
 *		protected void onCreate(Bundle savedInstanceState) {<br>
 *			super.onCreate(savedInstanceState);<br>
 *			:<br>
 *			:<br>
 *			connector = new ObdConnector(this, new ConnectionListener() {<br>
 *	
 *					public void onStatus(final int type, int code) {<br>
 *						if (type == 0) {<br>
 *							// Promptなどで表示したい場合<br>
 *							progress.dismiss(); <br>
 *							<br>
 *							if (code == -101) {<br>
 *								AlertDialog.Builder error = new AlertDialog.Builder(HistoryActivity.this); <br>
 *								error.setMessage("ObBridgeサービスが端末にインストールされていません").setNeutralButton("OK", null).show(); <br>
 *							} else if (code == -102) { <br>
 *								AlertDialog.Builder error = new AlertDialog.Builder(HistoryActivity.this); <br>
 *								error.setMessage("インストールされたObBridgeサービスのバージョンが最新ではありません").setNeutralButton("OK", null).show();<br>
 *							} else if (code == -103) {<br>
 *								AlertDialog.Builder error = new AlertDialog.Builder(HistoryActivity.this); <br>
 *								error.setMessage("ObBridgeサービスへの接続に失敗").setNeutralButton("OK", null).show();<br>
 *							} else if (code == -104) {<br>
 *								AlertDialog.Builder error = new AlertDialog.Builder(HistoryActivity.this); <br>
 *								error.setMessage("ObBridgeサービスへの接続がタイムアウト").setNeutralButton("OK", null).show();<br>
 *							} else {<br>
 *								Toast.makeText(HistoryActivity.this, "ObBridgeサービスの接続に成功", Toast.LENGTH_SHORT).show();<br>
 *							}<br>
 *						}<br>
 *					}<br>
 *				}<br>
 *			);<br>
 *			<br>
 *			// ObBridgeサービスに接続<br>
 *			connector.connect();<br>
 *			<br>
 *		}<br>
 *		<br>
 *		@Override<br>
 *		protected void onDestroy() {<br>
 *			:<br>
 *			:<br>
 *			// ObBridgeサービスとの接続を切断<br>
 *			connector.disconnect();<br>
 *			<br>
 *			super.onDestroy();<br>
 *		}<br>
 *	</pre>
 *	
 */

public final class ObdConnector {
	/** ObBridgeサービスへの接続タイムアウト（ミリ秒） */
	private static final int		CONNECT_TIMEOUT_MS = 10000;
	
	/** ObBridgeサービスの接続状態 */
	static final int		STATE_NONE				=  0;	// 未接続
	static final int		STATE_CONNECTING		=  1;	// 接続中
	static final int		STATE_CONNECTED			=  2;	// 接続済

	/** ODB2デバイスの接続状態（0: 接続されている） */
	private static final int		MODE_NONE	=  0;

	// 直前に通知されたODB2デバイスの接続状態（type=1のコード）
	private int		mode = -1;
	
	/** sendStrings()で自動起動に登録した名前を保持するプリファレンス */
	private static final String PREFS_AUTO_START = "ObBridgeAutoStart";

	/** ObBridgeサービスの状態 */
	int						state=STATE_NONE;

	/** アプリケーション実行環境のコンテキストを参照 */
	Context				context=null;

	/** ObBridgeサービスへの接続タイムアウト用タイマー */
	Timer					connectTimer = null;

	/** ObBridgeサービスへの接続タイムアウト（ミリ秒） */
	private int				connectTimeoutMs = CONNECT_TIMEOUT_MS;
	
	/** ObBridgeサービスへの定期的なハートビート用タイマー */
	Timer					heartbeatTimer = null;

	/** ハートビート送信の実行間隔（ミリ秒） */
	int						heartbeatPeriodMs = 1000;

	/** ObBridgeサービスとのインタフェースクラス */
	IBluetoothCommunicationService				service = null;

	/** 上位アプリケーションのリスナーを保持 */
	ConnectionListener		listener;

	/** ObBridgeサービスからの状態変化通知を受けるコールバック */
	IStatusCallback callback = new StatusCallback(this);
	
	/**
	 * ObBridgeサービスとの接続状態を受け取るコネクション
	 */
	private ServiceConnection	connection = new ObdServiceConnection(this);
	
	/**
	 * 接続結果を通知するためのインタフェースの設定をおこないます。
	 * @param context アプリケーション実行環境のコンテキスト
	 * @param value 接続状態の変化を受け取るリスナー
	 */
	public ObdConnector(Context context, ConnectionListener value) {
		listener = value;
		this.context = context;
	}

	/**
	 * Filters and remaps a status, then hands it to a new NotifyThread, so the listener never runs
	 * on the caller's thread. For type 1, a code equal to the previous one is dropped. Unknown
	 * types are discarded.
	 */
	final void dispatch(int type, int code) {
		// ODB2デバイスの接続状態の通知は、前回と同じ場合は除外する
		switch (type) {
		case 0:
		case 2:
		case 4:
			break;
		case 1:
			// mode starts at -1 (no device reported yet), so the first report of 0 is forwarded;
			// after that only a change, e.g. 0 to -1, is forwarded.
			if (mode != code)
				mode = code;
			else
				return;
			break;
		case 3:
			// サービスから通知されたエラーコードをリスナー向けのエラーコードに置き換える
			if (code == -405)
				code = -202;
			else if (code == -406 || code == -407 || code == -408 || code == -500)
				code = -204;
			else if (code == -401)
				code = -201;
			else if (code == -409)
				code = -203;
			break;
		default:
			return;
		}
		// Each notification gets its own thread, so the order in which the listener sees them is
		// not guaranteed.
		new NotifyThread(this, type, code).start();
	}
		
	/**
	 * ObBridgeサービスに接続を要求します。他アプリのObBridgeサービスがインストールされていない場合は失敗します。
	 * 接続が成功すると、start()とstop()、および、read(), sendString(), sendInt()等が使用できます。
	 * また、connect()呼び出し時にタイムアウトタイマー（標準10秒）が動作するので、接続の応答が遅延すると接続は失敗します。
	 * 接続処理中または接続済みの状態で呼び出すと、type=3, code=-205が通知されます。
	 */
	public final void connect() {

		// Only STATE_NONE may start a connection. State becomes CONNECTING before any check, so a
		// second call meanwhile gets type 3, -205.
		switch(state) {
			case STATE_NONE:
				state = STATE_CONNECTING;
				
				// ObBridgeサービスがインストールされているかチェック
				PackageManager packageManager = context.getPackageManager();
				try {
					// Every failure path resets state to STATE_NONE so connect() can be called
					// again.
					packageManager.getApplicationInfo("jp.co.weltavio.app.ObBridge", 0);
				} catch (PackageManager.NameNotFoundException e) {
					state = STATE_NONE;
					dispatch(0, -101);
					return;
				}

				// bindService()を実行
				Intent intent = new Intent("jp.co.weltavio.app.ObBridge.IBluetoothCommunicationService");
				// Implicit service intents are refused since Android 5.0, so the package is named.
				intent.setPackage("jp.co.weltavio.app.ObBridge");

				long time = System.currentTimeMillis();
				boolean success;
				// Retries bindService in a busy loop and blocks the caller. If it keeps returning
				// false for more than 2000 ms, type 0, -104 is sent.
				while (true) {
					success = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
					if (success == false && System.currentTimeMillis() > time + 2000) {
						// ２秒以内に接続できなかった
						state = STATE_NONE;
						dispatch(0, -104);
						return;
					} else if (success == true)
						break;
				}

				// Cancels any earlier timer so only one timeout is pending.
				if (connectTimer != null) {
					connectTimer.cancel();
					connectTimer = null;
				}
				// Daemon timer; TimeoutTask fires after connectTimeoutMs (10000 ms) unless
				// onServiceConnected cancels it first.
				connectTimer = new Timer(true);
				connectTimer.schedule(new TimeoutTask(this), connectTimeoutMs);
				return;
			default:
				dispatch(3, -205);
				return;
		}
	}

	/**
	 * ObBridgeサービスとのchannel接続を解除します。
	 */
	public final void disconnect() {
		// The callback is unregistered while the service reference is still held, then the
		// reference is cleared.
		if (service != null) {
			try {
				service.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			service = null;
		}
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		state = STATE_NONE;
		// unbindService throws if nothing is bound; the exception is swallowed so disconnect() can
		// be called in any state.
		try {
			context.unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ObBridgeサービスに処理の開始を要求します。ODB2デバイスが接続されている場合のみ要求します。
	 */
	public final void start() {
		// Requires STATE_CONNECTED and a last reported device code of 0; otherwise type 3, -205. A
		// missing service or failed remote call gives -204.
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			dispatch(3, -205);
			return;
		case STATE_CONNECTED:
			switch (mode) {
			case MODE_NONE:
				if (service == null) {
					dispatch(3, -204);
					return;
				}
				try {
					service.start();
				} catch (RemoteException e) {
					e.printStackTrace();
					dispatch(3, -204);
				}
				return;
			default:
				dispatch(3, -205);
				return;
			}
		default:
			dispatch(3, -205);
			return;
		}
	}
	
	/**
	 * start()メソッドで開始した処理の停止を要求します。
	 */
	public final void stop() {
		// When not connected, returns without any notification.
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			return;
		case STATE_CONNECTED:
			if (service != null) {
				try {
					service.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			return;
		}
	}
	
	/**
	 * ObBridgeサービスを経由してbuffer(内部バッファ)にPIDの値もしくは取得したデータを返します。
	 * @return buffer。取得できない場合はnull
	 */
	public final String read() {
		// Returns null when not connected, when there is no service, or when the remote call
		// fails.
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			String str = null;
			try {
				str = service.read();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return str;
		}
		
		return null;
	}
	
	/**
	 * ObBridgeサービスを経由して接続しているODB2デバイスの機能情報を、テキストで返します。
	 * @return ODB2デバイスの機能情報（テキスト形式）
	 */
	public final String getInfo() {
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			try {
				return service.getInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * ObBridgeサービスを経由してPIDを転送します。
	 * @param pid PID
	 * @return 応答 
	 */
	public final int query(int pid) {
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			// Turns a single-bit pid into its 1-based bit index: pid 8 (bit 3) gives 4. With
			// several bits set, e.g. 6, no i matches and 0 is sent. With pid 0, every i matches
			// and 32 is sent.
			int query = 0;
			for (int i = 0; i < 32; i++) {
				int temp = 1 << i;
				if ((temp & pid) == pid)
					query = i + 1;
			}
			
			try {
				return service.query(query);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// Also returned when not connected or when the remote call fails.
		return 0;
	}
	
	/**
	 * Silently dropped unless connected with a service.
	 */
	public final void sendInt(int i) {
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			try {
				service.sendInt(i);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public final void sendString(String str) {
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			try {
				service.sendString(str);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void sendStrings(String strings1, String strings2, String onceString) {
		switch(state) {
		case STATE_NONE:
		case STATE_CONNECTING:
			break;
		case STATE_CONNECTED:
			if (service == null)
				break;
			try {
				service.sendStrings(strings1, strings2, onceString);
				// The service offers no way to read the registration back, so the name is kept here.
				context.getSharedPreferences(PREFS_AUTO_START, Context.MODE_PRIVATE).edit().putString("name", strings1).commit();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sendStrings()で自動起動に登録した名前（1番目の文字列）を返します。
	 * @return 登録した名前。未登録または解除済みの場合は空文字列
	 */
	public final String getAddress() {
		return context.getSharedPreferences(PREFS_AUTO_START, Context.MODE_PRIVATE).getString("name", "");
	}
}
