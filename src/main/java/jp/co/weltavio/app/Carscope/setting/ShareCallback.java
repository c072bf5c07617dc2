/*
 * Implements the a.a.a.e callbacks for sharing. Each path calls a static method of a.a.a.l, and
 * the two error paths also show the error's message as a long toast on the application context.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.CarscopeApplication;

/**
 * Dialog callback that shows error messages as toasts.
 */
final class ShareCallback implements a.a.a.e {
	final SnsManager owner;
	
    @Override
    public final void a() {
        a.a.a.l.b();
    }

    @Override
    public final void a(a.a.a.b_2 errorBase) {
    	errorBase.getMessage();
		a.a.a.l.b();
		
		Toast.makeText(CarscopeApplication.getInstance(), errorBase.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void a(a.a.a.f errorBase) {
    	errorBase.getMessage();
		a.a.a.l.b();
		
		Toast.makeText(CarscopeApplication.getInstance(), errorBase.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * The Bundle callback calls l.a() rather than l.b() and shows no toast.
     */
    @Override
    public final void a(Bundle values) {
        a.a.a.l.a();
    }

    ShareCallback(SnsManager manager) {
    	this.owner = manager;
    }
}
