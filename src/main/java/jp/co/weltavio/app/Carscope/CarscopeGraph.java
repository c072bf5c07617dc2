/*
 * A three-slot graph screen. Each slot's item index is saved in SharedPreferences under
 * "graph_no0" to "graph_no2". refreshData reads the three keys and falls back to
 * restoreDefaultGraphs when a key is missing or names an item that is no longer available.
 * showGraphPicker lists only available items and hands the OK choice to GraphApplyListener. The
 * options menu lists the three slot titles, so the user can pick a slot to change. Swipes lead
 * left to CarscopeMulti and right to CarscopeCustom, and a long press is passed to the renderer.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeGraph extends CarscopeRealtimeActivityBase {
   int graphMeterSize;
   /**
    * Three slots; each array index matches the suffix of its preference key.
    */
   jp.co.weltavio.app.Carscope.gauge.GaugeRenderer[] graphMeters;
   private SurfaceRenderer graphCallback;
   /**
    * Position, within the filtered list, of the entry the picker preselects.
    */
   int selectedIndex2;

   public CarscopeGraph() {
      this.graphMeterSize = 0;
      this.graphMeters = new jp.co.weltavio.app.Carscope.gauge.GaugeRenderer[3];
   }

   // Fills the graph slots with the first available items.
   private void restoreDefaultGraphs() {
      int maxSlots = 3;
      int slotIndex = 0;

      // If no item is available at all, firstItem stays 0 and all three slots show item 0.
      // Example: if only items 2 and 5 are available, slot 0 is saved as 2, slot 1 as 5, and slot
      // 2 shows item 2 without being saved.
      int firstItem = 0;
      // Stops at three slots or at the end of the registry. If fewer items are available, the
      // remaining slots show the first item found, unsaved, so the defaults are restored again later.
      for(int i = 0; i < ItemRegistry.getCount() && slotIndex < maxSlots; ++i) {
         jp.co.weltavio.app.Carscope.gauge.GaugeRenderer item = this.model.getItem(i);
         if(item.isAvailable()) {
            if(slotIndex == 0) {
               firstItem = i;
            }
            // Saves the slot and also sets it in memory.
            this.saveGraphSelection(slotIndex, i);
            ++slotIndex;
         }
      }

      for(; slotIndex < maxSlots; ++slotIndex) {
         this.graphMeters[slotIndex] = this.model.getItem(firstItem);
      }
   }

   protected final void showGraphPicker(int slotIndex) {
      List<CharSequence> displayNames = new ArrayList<CharSequence>();
      ArrayList<jp.co.weltavio.app.Carscope.gauge.GaugeRenderer> filteredMeters = new ArrayList<jp.co.weltavio.app.Carscope.gauge.GaugeRenderer>();
      // Reset first, so the first entry is preselected when the slot's current item is not in the
      // filtered list.
      this.selectedIndex2 = 0;

      for(int i = 0; i < ItemRegistry.getCount(); ++i) {
         jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meter = this.model.getItem(i);
         if(meter.isAvailable()) {
            filteredMeters.add(meter);
            // Matches when the slot's display type equals the registry index being scanned.
            if(i == this.graphMeters[slotIndex].getDisplayType()) {
               this.selectedIndex2 = filteredMeters.size() - 1;
            }
         }
      }

      for(jp.co.weltavio.app.Carscope.gauge.GaugeRenderer o : filteredMeters) {
         displayNames.add(o.getTitle());
      }

      (new AlertDialog.Builder(this)).setTitle("").setSingleChoiceItems(displayNames.toArray(new CharSequence[0]), this.selectedIndex2, new GraphChoiceListener(this)).setPositiveButton(this.getResources().getString(android.R.string.ok), new GraphApplyListener(this, filteredMeters, slotIndex)).setNegativeButton(this.getResources().getString(android.R.string.cancel), new GraphDialogClickListener(this)).setOnCancelListener(new GraphDialogCancelListener(this)).show();
      // Drawing pauses while the picker is open.
      this.dialogOpen = true;
   }

   protected final void saveGraphSelection(int slotIndex, int meterType) {
      // For example, slot 1 uses the key "graph_no1".
      String prefKey = "graph_no" + slotIndex;
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putInt(prefKey, meterType);
      // commit writes synchronously, so the choice is stored before the slot is updated.
      editor.commit();
      this.graphMeters[slotIndex] = this.model.getItem(meterType);
   }

   @Override
   protected final void refreshData() {
      this.model.refreshAll();
      this.model.initAll();

      for(int i = 0; i < 3; ++i) {
         String prefKey = "graph_no" + i;
         // -1 means this slot was never saved. Slots assigned before it are then overwritten,
         // because restoreDefaultGraphs sets all three.
         int meterType = this.preferences.getInt(prefKey, -1);
         if(meterType == -1) {
            this.restoreDefaultGraphs();
            break;
         }

         jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meter = this.model.getItem(meterType);
         // A stored item that is no longer available, once the car's items are known, triggers the
         // same full reset.
         if(!meter.isAvailable() && this.itemsReported()) {
            this.restoreDefaultGraphs();
            break;
         }

         this.graphMeters[i] = meter;
      }

   }

   @Override
   protected final void startUpdates() {
      // Depends on graphCallback, which onCreate sets and onDestroy clears.
      this.graphCallback.renderFrame();
   }

   @Override
   protected final int getModeId() {
      // Mode id 3 for this screen, against 0 and 4 in the other realtime screens.
      return 3;
   }

   @Override
   protected final void initData() {
      this.items.clear();
      // A single timed entry, 10000 with argument 2.
      this.items.add(new TimedEntry(10000, 2));
   }

   @Override
   protected void finalize() {
   }

   @Override
   protected final void onPreRefresh() {
      // CarscopeGraph.this.leftActivity is the same field as this.leftActivity: CarscopeMulti, set
      // in onCreate.
      this.startActivity(new Intent(this.getApplicationContext(), CarscopeGraph.this.leftActivity));
      this.overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.leftActivity = CarscopeMulti.class;
      // Both neighbours are set after super.onCreate, so they hold nothing until it returns.
      this.rightActivity = CarscopeCustom.class;
      SurfaceView myView = (SurfaceView)this.findViewById(R.id.SurfaceView);
      if(AppSettings.getInstance().isNewDesign()) {
         this.graphCallback = new GaugeBackgroundRenderer(this, (byte)0);
      } else {
         this.graphCallback = new TimeAxisRenderer(this);
      }

      myView.getHolder().addCallback(this.graphCallback);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The resource id doubles as the menu item id, which the switch in onOptionsItemSelected
      // matches.
      menu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA).setIcon(android.R.drawable.ic_menu_compass);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.graphCallback = null;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      float x = e.getX();
      float y = e.getY();
      // Forwards the long-press coordinates to the renderer's onTouchUp.
      this.graphCallback.onTouchUp(x, y);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;
      switch(item.getItemId()) {
      case R.string.METER_DATA:
         this.getResources();
         // Titles of the three current slots, in slot order 0, 1, 2.
         CharSequence[] items = new CharSequence[]{this.graphMeters[0].getTitle(), this.graphMeters[1].getTitle(), this.graphMeters[2].getTitle()};
         (new AlertDialog.Builder(this)).setTitle("").setItems(items, new GraphItemClickListener(this)).setOnCancelListener(new GraphCancelListener(this)).show();
         // Drawing pauses while this list is open, as it does for the picker.
         this.dialogOpen = true;
         break;
      case R.string.PEAK_RESET:
         DataHub.getInstance().resetPeak();
         Toast.makeText(this.getApplicationContext(), this.getResources().getText(R.string.PEAK_RESET_MESSAGE), Toast.LENGTH_LONG).show();
         break;
      default:
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }
}
