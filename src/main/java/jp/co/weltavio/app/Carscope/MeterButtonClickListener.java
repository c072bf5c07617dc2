package jp.co.weltavio.app.Carscope;

import android.content.Intent;
import android.view.View;

/**
 * The idle screen's meter button: opens the last meter through the quick start (launch type 1),
 * whose meters close again when the connection drops.
 */
final class MeterButtonClickListener implements View.OnClickListener {
  final CarscopeNoOperationActivity activity;

  MeterButtonClickListener(CarscopeNoOperationActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    Intent intent = new Intent(this.activity, CarscopeStartCheck.class);
    intent.putExtra("KeyLaunchType", 1);
    this.activity.startActivity(intent);
  }
}
