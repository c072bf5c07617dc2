/*
 * Full-screen, untitled activity whose meter button is visible only when MeterController reports a
 * meter. It registers itself as the controller's operation listener from onCreate until onDestroy.
 * Each state change the controller reports is posted to a handler as a runnable that shows or
 * hides the meter.
 */
package jp.co.weltavio.app.Carscope;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.co.weltavio.app.Carscope.common.CarscopeAdjustButton;
import jp.co.weltavio.app.Carscope.common.MeterController;
import jp.co.weltavio.app.Carscope.common.OperationListener;

public class CarscopeNoOperationActivity extends CarscopeNaviBaseActivity
  implements OperationListener
{
  /**
   * The no-argument Handler binds to the Looper of the constructing thread, the main thread for an
   * activity. Posts from onStateChanged therefore run there, whatever thread calls it.
   */
  private Handler handler2 = new Handler();

  @Override
  public final void onStateChanged(boolean paramBoolean)
  {
    if (paramBoolean)
      this.handler2.post(new ShowMeterRunnable(this));
    else
      this.handler2.post(new HideMeterRunnable(this));
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // requestWindowFeature must come before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.noop_layout2);
    CarscopeAdjustButton localCarscopeAdjustButton = (CarscopeAdjustButton)findViewById(R.id.ButtonMeter);
    localCarscopeAdjustButton.setOnClickListener(new MeterButtonClickListener(this));
    if (MeterController.getInstance().isMeterAvailable())
      localCarscopeAdjustButton.setVisibility(View.VISIBLE);
    else
      localCarscopeAdjustButton.setVisibility(View.INVISIBLE);
    MeterController.getInstance().setOperationListener(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Clears the registration so the controller stops calling into a destroyed activity.
    MeterController.getInstance().setOperationListener(null);
  }
}
