/*
 * Holds the application object and receives Android's service connect and disconnect callbacks.
 * Neither callback body contains any statements, so binding or unbinding changes no state here.
 */
package jp.co.weltavio.app.Carscope;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * アプリケーション(サービス)初期接続コネクション
 */
final class AppServiceConnection implements ServiceConnection {
	
	final CarscopeApplication application;
	
	AppServiceConnection(final CarscopeApplication application) {
		this.application = application;
	}
	
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		
	}
}
