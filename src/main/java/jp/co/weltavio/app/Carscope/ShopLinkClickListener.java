/*
 * Opens a fixed web page with an ACTION_VIEW intent started from the activity, so the system
 * chooses an app to show it; the dialog and the button index play no part.
 */
package jp.co.weltavio.app.Carscope;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ShopLinkClickListener implements DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    ShopLinkClickListener(CarscopeRealtimeActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://www.parts-vendor.example/shop/index.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
