/*
 * The integration realtime screen: mode id 0, with peaks enabled. onCreate picks one of two
 * renderers by the new-design setting and sets CarscopeCustom as the left neighbour. A long press
 * passes its coordinates to the renderer's onTouchUp, clearing data calls it with (0, 0), and the
 * options menu resets the peaks held in DataHub.
 */
package jp.co.weltavio.app.Carscope;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeIntegration extends CarscopeRealtimeActivityBase {
   /**
    * These constants come in start and end pairs for bars and warnings. Alpha 153 and 178 make
    * them partly transparent.
    */
   static final int barColorStart = Color.argb(153, 51, 51, 255);
   static final int backgroundColor = Color.rgb(25, 25, 25);
   static final int barColorEnd = Color.argb(178, 178, 178, 255);
   static final int warnColorEnd = Color.argb(178, 255, 178, 178);
   static final int titleColor = Color.rgb(204, 204, 255);
   static final int warnColorStart = Color.argb(153, 255, 51, 51);
   private SurfaceRenderer surfaceCallback;

   @Override
   protected final void refreshData() {
      this.model.refreshAll();
      this.model.initAll();
   }

   @Override
   protected final void startUpdates() {
      // Depends on surfaceCallback, which onCreate sets and onDestroy clears.
      this.surfaceCallback.renderFrame();
   }

   @Override
   protected final int getModeId() {
      return 0;
   }

   @Override
   protected final boolean isPeakAvailable() {
      // Returns true here, so this mode reports that peaks are available.
      return true;
   }

   @Override
   protected final void initData() {
      this.items.clear();
      // Nine timed entries in a fixed order: durations of 10000 or 5000, with a second argument of
      // 0, 1 or 2.
      this.items.add(new TimedEntry(10000, 0));
      this.items.add(new TimedEntry(10000, 0));
      this.items.add(new TimedEntry(5000, 1));
      this.items.add(new TimedEntry(5000, 1));
      this.items.add(new TimedEntry(5000, 0));
      this.items.add(new TimedEntry(5000, 1));
      this.items.add(new TimedEntry(5000, 1));
      this.items.add(new TimedEntry(5000, 0));
      this.items.add(new TimedEntry(5000, 2));
   }

   @Override
   protected void finalize() {
   }

   @Override
   protected final void onPreRefresh() {
      // Uses leftActivity, which onCreate sets to CarscopeCustom.
      this.startActivity(new Intent(this.getApplicationContext(), this.leftActivity));
      this.overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
      this.finish();
   }

   @Override
   protected final void onClearData() {
      // Clearing data reuses the touch handler with the fixed point (0, 0).
      this.surfaceCallback.onTouchUp(0.0F, 0.0F);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SurfaceView myView = (SurfaceView)this.findViewById(R.id.SurfaceView);
      if(AppSettings.getInstance().isNewDesign()) {
         this.surfaceCallback = new CarscopeRealtimeRenderer(this, (byte)0);
      } else {
         this.surfaceCallback = new GaugeRenderer(this);
      }

      myView.getHolder().addCallback(this.surfaceCallback);
      // Set after the renderer is registered, so it is null while super.onCreate runs.
      this.leftActivity = CarscopeCustom.class;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Adds the peak-reset entry; its id is the string resource, which the switch below matches.
      menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET).setIcon(android.R.drawable.ic_menu_revert);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.surfaceCallback = null;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      float x = e.getX();
      float y = e.getY();
      this.surfaceCallback.onTouchUp(x, y);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;
      switch(item.getItemId()) {
      case R.string.PEAK_RESET:
         // Resets the peaks held in the DataHub singleton, then confirms with a long toast.
         DataHub.getInstance().resetPeak();
         Toast.makeText(this.getApplicationContext(), this.getResources().getText(R.string.PEAK_RESET_MESSAGE), Toast.LENGTH_LONG).show();
         break;
      default:
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }
}
