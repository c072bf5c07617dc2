/*
 * Stores the Facebook client's session values in the private "facebook-session" preferences, then
 * turns Facebook sharing on in AppSettings. a() reads owner.facebookClient when it runs, so that
 * client must be set first.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltavio.app.Carscope.CarscopeApplication;

/**
 * Saves Facebook session data.
 */
final class FacebookSessionSaver implements a.a.a.m, a.a.a.n {
	final SnsManager owner;
	
    @Override
    public final void a() {
        a.a.a.c fb = owner.facebookClient;
        
        // Facebook Session のキーを保存する
        SharedPreferences.Editor editor = CarscopeApplication.getInstance().getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
    	// The values returned by fb.b() and fb.c() are stored under the "access_token" and
    	// "expires_in" keys.
    	editor.putString("access_token", fb.b());
    	editor.putLong("expires_in", fb.c());
    	// commit writes synchronously, so the keys are saved before the sharing switch is turned
    	// on.
    	editor.commit();
    	
    	// Update the Facebook sharing switch.
    	AppSettings.getInstance().setSnsFacebookEnabled(true);
    }
	
	FacebookSessionSaver(SnsManager manager) {
		this.owner = manager;
	}
}
