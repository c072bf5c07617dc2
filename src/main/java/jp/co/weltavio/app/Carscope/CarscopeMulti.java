/*
 * Shows a grid of gauges at once and rotates paired readings in and out. refreshData packs the
 * available gauges from ItemRegistry into items2 in a fixed order, with fallbacks, and restarts
 * the rotation clock. startUpdates then draws on even ticks through the renderer built in
 * onCreate. Every five seconds it also flips gauges whose two paired readings DataHub reports as
 * available. onPreRefresh opens settings on its first call and moves to the left screen on the
 * next, and the options menu resets peak values in DataHub.
 */
package jp.co.weltavio.app.Carscope;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.widget.Toast;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;
import jp.co.weltavio.app.Carscope.setting.CarscopeSetting;

/**
 * マルチ表示モード.
 *
 */
public class CarscopeMulti extends CarscopeRealtimeActivityBase {
	/**
	 * Chosen in onCreate from the design setting and registered as the surface callback;
	 * startUpdates calls renderFrame on it, so it must be set before updates begin, and onDestroy
	 * drops it.
	 */
	private SurfaceRenderer surfaceHandler;
	/**
	 * Number of leading items2 slots filled by the latest refreshData; only indexes below it are
	 * read or swapped.
	 */
	int itemCount = 0;
    /**
     * Eighteen slots match the most refreshData can add: it makes eighteen checks, three of which
     * take an item or its fallback, and each check adds at most one entry.
     */
    GaugeRenderer items2[] = new GaugeRenderer[18];
	/**
	 * Time of the last refresh or rotation, in System.currentTimeMillis milliseconds.
	 */
	private long lastSwapTime = 0;
	GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.rgb(17, 17, 17), Color.rgb(0x55,0x55,0x55) } );
	int[] primaryColors;
	int[] alternateColors;
	private boolean settingShown;

	/**
	 * コンストラクタ.
	 */
	public CarscopeMulti(){
		super();
		// Two colour sets for gauge gradients; the rotation code picks between them by slot index.
		primaryColors = UnitUtils.getColorPair(101);
		alternateColors = UnitUtils.getColorPair(102);
	}

	/**
	 * データ初期化.
	 * 
	 * @see jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase#refreshData()
	 */
	@Override
	protected final void refreshData() {
		ItemRegistry.getInstance().refreshAll();
		ItemRegistry.getInstance().initAll();
		// Restarting the clock here means the first rotation comes more than 5000 ms after a
		// refresh, not at once.
		lastSwapTime = System.currentTimeMillis();
		// Resetting the count rebuilds the list from slot 0; slots past the new count keep earlier
		// references but are never read.
		itemCount = 0;
		
		// Items are checked in a fixed registry order and added only if available, so available
		// items pack into consecutive slots; e.g. if item 1 is unavailable, item 2 lands in slot
		// 1.
		GaugeRenderer item = ItemRegistry.getInstance().getItem(0);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(1);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(2);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(3);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(4);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(6);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(8);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(9);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		// Item 29 is taken only when item 10 is unavailable, so this position adds at most one
		// entry.
		item = ItemRegistry.getInstance().getItem(10);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}else{
			item = ItemRegistry.getInstance().getItem(29);
			if (item.isAvailable()){
				items2[itemCount] = item;
				itemCount ++;
			}
		}
		
		item = ItemRegistry.getInstance().getItem(12);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(13);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		// Same fallback pattern: 31 stands in for 15, and further down 19 stands in for 18.
		item = ItemRegistry.getInstance().getItem(15);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}else{
			item = ItemRegistry.getInstance().getItem(31);
			if (item.isAvailable()){
				items2[itemCount] = item;
				itemCount ++;
			}
		}

		item = ItemRegistry.getInstance().getItem(17);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(18);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}else{
			item = ItemRegistry.getInstance().getItem(19);
			if (item.isAvailable()){
				items2[itemCount] = item;
				itemCount ++;
			}
		}

		item = ItemRegistry.getInstance().getItem(20);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(21);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(27);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}

		item = ItemRegistry.getInstance().getItem(28);
		if (item.isAvailable()){
			items2[itemCount] = item;
			itemCount ++;
		}
	}

	/**
	 * 定期更新.
	 * 
	 * 5秒ごとに、切替可能な項目を入れ替える.
	 * @see jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase#startUpdates()
	 */
	@Override
	protected final void startUpdates() {
		// With no available item there is nothing to draw or rotate, so rendering and the swap
		// timer are both skipped and lastSwapTime stays put.
		if (itemCount == 0){
			return;
		}

		// Draws only on calls where tickCount is even, so every other call skips rendering.
		if (tickCount % 2 == 0){
			surfaceHandler.renderFrame();
		}
		
		// Rotation fires once strictly more than 5000 ms have passed; taking a new timestamp
		// restarts the wait, so each pair below toggles at most once per rotation.
		if ( (System.currentTimeMillis() - lastSwapTime) > 5000){
			lastSwapTime = System.currentTimeMillis();

			// Each block toggles one pair only when both of its readings are available. It finds
			// the first slot showing either member, replaces it with the registry item for the
			// other, and stops there. For example, if display type 4 sits in slot 2, slot 2
			// becomes item 5, and on the next rotation it becomes item 4 again.
			if (DataHub.getInstance().isAfCorrect1Available() && DataHub.getInstance().isAfCorrect2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 4){
						items2[i] = ItemRegistry.getInstance().getItem(5);
						// Colour by slot: (i+1)/2 % 2 gives 0,1,1,0,0,1 for i = 0..5, so slots 0,
						// 3 and 4 get primaryColors and slots 1, 2 and 5 get alternateColors;
						// applying it on each swap keeps the incoming item's colours tied to its
						// slot.
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 5){
						items2[i] = ItemRegistry.getInstance().getItem(4);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}
			// Every partner these blocks fetch (5, 7, 11, 14, 16, 30, 32, 33, 34) is absent from
			// the list refreshData builds, so those gauges appear only through rotation.
			if (DataHub.getInstance().isAfLearn1Available() && DataHub.getInstance().isAfLearn2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 6){
						items2[i] = ItemRegistry.getInstance().getItem(7);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 7){
						items2[i] = ItemRegistry.getInstance().getItem(6);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}
			if (DataHub.getInstance().hasThrottle1() && DataHub.getInstance().hasThrottle2()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 10){
						items2[i] = ItemRegistry.getInstance().getItem(11);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 11){
						items2[i] = ItemRegistry.getInstance().getItem(10);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}

			if (DataHub.getInstance().hasThrottleVolt1() && DataHub.getInstance().hasThrottleVolt2()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 29){
						items2[i] = ItemRegistry.getInstance().getItem(30);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 30){
						items2[i] = ItemRegistry.getInstance().getItem(29);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}
			
			if (DataHub.getInstance().isO2Volt1Available() && DataHub.getInstance().isO2Volt2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 13){
						items2[i] = ItemRegistry.getInstance().getItem(14);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 14){
						items2[i] = ItemRegistry.getInstance().getItem(13);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}

			if (DataHub.getInstance().isAirflow1Available() && DataHub.getInstance().isAirflow2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 15){
						items2[i] = ItemRegistry.getInstance().getItem(16);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 16){
						items2[i] = ItemRegistry.getInstance().getItem(15);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}

			if (DataHub.getInstance().isAirFreq1Available() && DataHub.getInstance().isAirFreq2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 31){
						items2[i] = ItemRegistry.getInstance().getItem(32);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 32){
						items2[i] = ItemRegistry.getInstance().getItem(31);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}

			if (DataHub.getInstance().isAccel1Available() && DataHub.getInstance().isAccel2Available()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 18){
						items2[i] = ItemRegistry.getInstance().getItem(33);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 33){
						items2[i] = ItemRegistry.getInstance().getItem(18);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}

			if (DataHub.getInstance().hasAccelVolt1() && DataHub.getInstance().hasAccelVolt2()){
				for (int i=0; i<itemCount; i++){
					if (items2[i].getDisplayType() == 19){
						items2[i] = ItemRegistry.getInstance().getItem(34);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}else if (items2[i].getDisplayType() == 34){
						items2[i] = ItemRegistry.getInstance().getItem(19);
						items2[i].setGradientColors( ((i+1)/2 % 2)==0 ? primaryColors : alternateColors);
						break;
					}
				}
			}
		}
		
	}

	@Override
	protected final int getModeId() {
		return 2;
	}

	/**
	 * Reports peak support as a fixed true; the options menu below offers the matching peak reset.
	 */
	@Override
	protected final boolean isPeakAvailable() {
		return true;
	}

	/**
	 * データ描画クラスの生成.
	 * @see jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase#initData()
	 */
	@Override
	protected final void initData() {
		// Clearing first means a repeated call leaves exactly these two entries instead of
		// stacking more.
		items.clear();
		items.add(new TimedEntry(10000, 2));
		items.add(new TimedEntry(5000, 2));
	}

	@Override
	protected void finalize() {
	}
	
	/**
	 * 設定画面遷移.
	 * 
	 * @see jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase#onPreRefresh()
	 */
	@Override
	protected final void onPreRefresh() {
		// The first call opens the settings screen and records that; the next call starts
		// leftActivity with the left flick animation and finishes this screen, so two calls in a
		// row move left.
		if (settingShown){
			// second spin to left
			startActivity(new Intent(this.getApplicationContext(), leftActivity));
	        this.overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);						
			finish();
		}else{
			startActivity(new Intent(this.getApplicationContext(), CarscopeSetting.class));
			settingShown = true;
		}
	}

	/**
	 * タスク開始.
	 * @see jp.co.weltavio.app.Carscope.CarscopeRealtimeActivityBase#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Neighbouring screens: CarscopeEco on the left, which is also the target of
		// onPreRefresh's second call, and CarscopeGraph on the right.
		this.leftActivity = CarscopeEco.class;
		this.rightActivity = CarscopeGraph.class;
	
		// Cleared on each creation so the settings-then-leave sequence starts over.
		settingShown = false;

		SurfaceView sView = (SurfaceView) this.findViewById(R.id.SurfaceView);

		// The design setting is read only here, so a change applies the next time this activity is
		// created.
		if (AppSettings.getInstance().isNewDesign()){
			surfaceHandler = new GaugeGridRenderer(this);
		}else{
			surfaceHandler = new LegacySurfaceHandler(this);
		}
		// The renderer is handed to the holder as its callback, so both renderer classes must
		// implement SurfaceHolder.Callback.
		sView.getHolder().addCallback(surfaceHandler);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The PEAK_RESET string resource doubles as the item id, and onOptionsItemSelected matches
		// on that same id.
		menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET)
						.setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		surfaceHandler = null;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
			case R.string.PEAK_RESET:
				// Clears peaks in the shared DataHub and shows a long toast; result stays true to
				// mark the item handled.
				DataHub.getInstance().resetPeak();
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.PEAK_RESET_MESSAGE), Toast.LENGTH_LONG).show();
				break;
			default:
				// Any other id goes to the superclass, whose answer is returned unchanged.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
