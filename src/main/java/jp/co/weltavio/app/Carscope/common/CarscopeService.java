package jp.co.weltavio.app.Carscope.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import jp.co.weltavio.app.Carscope.CarscopeDummyActivity;
import jp.co.weltavio.app.Carscope.R;

/**
 * 通知を表示してフォアグラウンドで動作するサービス
 */
public class CarscopeService extends Service {

	/** 1 秒ごとに ServiceNotifier を実行するタイマー */
	private Timer timer = null;

	/** 通知の組み立て (タイトル・アイコン・PendingIntent は共通) */
	Notification.Builder builder = null;
	/** 通知するメッセージ */
	Notification notification = null;
	/** 通知メッセージが選択されたときに起動する PendingIntent */
	PendingIntent pendingIntent = null;
	/** Notification Manager */
	NotificationManager notificationManager = null;

	/** ステータス */
	int status = 0;

	/** {@inheritDoc} */
	@Override
	public IBinder onBind(final Intent intent) {
		// Runs on every bind. It shows the notification built in onCreate and makes the service
		// foreground under the APP_NAME id.
		startForeground(R.string.APP_NAME, notification);
		// 前回の timer を停止
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A daemon timer, so it does not keep the process alive. ServiceNotifier runs at once and
		// then every 1000 ms.
		timer = new Timer(true);
		timer.schedule(new ServiceNotifier(this), 0, 1000L);
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate() {
		super.onCreate();

		// 通知に使用するアイコン・文字列・時間
		builder = new Notification.Builder(this, "status").setSmallIcon(R.drawable.carscope_icon).setWhen(System
				.currentTimeMillis()).setContentTitle(getString(R.string.APP_NAME)).setOngoing(true);
		// Notification ManagerをgetSystemService()で取得
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel("status", getString(R.string.APP_NAME), NotificationManager.IMPORTANCE_LOW));
		Intent mIntent = new Intent(this, CarscopeDummyActivity.class);
		mIntent.setAction(Intent.ACTION_VIEW);

		// PendingIntent 作成
		pendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);

		// 通知内容を設定
		notification = builder.setContentText(getString(R.string.DISCONNECTED)).setContentIntent(
				pendingIntent).build();
		// 実行中の通知として表示
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// Starts at 0 along with the DISCONNECTED text set above.
		status = 0;
		// OBD接続の初期化 (ObBridge へ bind; the start-up checks read its status)
		ObdConnection.getInstance().start(this);
		// 未処理例外を bug.txt に記録 (the service lives as long as the app, so this runs once)
		new CrashLogger();
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		// onCreate で bind した ObBridge を解放
		ObdConnection.getInstance().disconnect();
	}

	/** {@inheritDoc} */
	@Override
	public boolean onUnbind(final Intent i) {
		// タイマー停止
		if (timer != null) {
			// Undoes onBind in reverse order: the timer, then the notification, then the
			// foreground state.
			timer.cancel();
			timer = null;
		}
		// Notification を消去
		notificationManager.cancelAll();
		// フォアグラウンド解除
		stopForeground(true);
		return super.onUnbind(i);
	}
}
