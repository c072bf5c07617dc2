/*
 * Base for the navigation activities. After the subclass's onCreate has built its content, it lays
 * a full-screen MeterPanel on top. On each resume it registers itself as the application's current
 * activity and shows the panel only when the drive state is available and equals 1. While the
 * drive state is 0, key dispatch consumes BACK and MENU presses.
 */
package jp.co.weltavio.app.Carscope;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.android.appmgr.service.ISelleviaCallback;

import jp.co.weltavio.app.Carscope.common.MeterPanel;

public abstract class CarscopeNaviBaseActivity extends Activity
{
  /**
   * Set in onCreate to a NaviHandler bound to this activity, so it is null until onCreate runs.
   */
  Handler handler;
  public MeterPanel overlayView;
  private boolean paused;
  private ISelleviaCallback prs = new SelleviaCallbackHandler(this);

  public CarscopeNaviBaseActivity()
  {
    this.paused = false;
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool;
    // BACK and MENU presses are swallowed while the drive state is 0
    if ((CarscopeApplication.getInstance().getDriveState() == 0) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) || (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU)))
      bool = true;
    else
      bool = super.dispatchKeyEvent(paramKeyEvent);
    // Only ACTION_DOWN is consumed; the matching ACTION_UP still reaches super.dispatchKeyEvent.
    return bool;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.handler = new NaviHandler(this);
  }

  protected void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    // Added over the subclass's content once its onCreate has set it; hidden until drive state 1.
    this.overlayView = new MeterPanel(this);
    addContentView(this.overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  protected void onResume()
  {
    super.onResume();
    CarscopeApplication.getInstance().setCurrentActivity(this);
    if (this.overlayView != null)
    {
      // Hiding the panel first keeps it gone when the drive state is unavailable. Any state other
      // than 1, for example 2, also falls through to GONE.
      this.overlayView.setVisibility(View.GONE);
      if (CarscopeApplication.getInstance().isDriveStateAvailable())
        switch (CarscopeApplication.getInstance().getDriveState())
        {
        case 0:
          this.overlayView.setVisibility(View.GONE);
          break;
        case 1:
          this.overlayView.setVisibility(View.VISIBLE);
          break;
        default:
          this.overlayView.setVisibility(View.GONE);
        }
    }
  }

  protected void onStart()
  {
    super.onStart();
  }

  protected void onStop()
  {
    super.onStop();
  }
}
