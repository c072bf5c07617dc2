/*
 * Shows one stored drive record on a two-tab screen. The information tab shows start and end date,
 * time and location, plus maximum speed, average speed and fuel efficiency in metric or imperial
 * units, chosen by AppSettings. The graph tab shows three SurfaceViews, each driven by a
 * GraphTouchHandler, with zoom buttons and an hh:mm:ss mmm time indicator. onCreate binds every
 * view, and the methods that use those views rely on that having happened. Loading is deferred to
 * onWindowFocusChanged: while driveRecord or dataList is null and no LoadDataThread exists yet, it
 * reads "history_id" from the intent, shows a progress dialog and starts the thread. selectedTab,
 * zoomLevel and elapsedMillis are the shared state that refreshDisplay renders.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 走行データ詳細表示画面アクティビティクラスです(タブUI対応版)。
 */
public class CarscopeRecordDetail2 extends Activity implements
			OnTabChangeListener {

	/**
	 * タブのTAG 文字列の配列
	 */
	private static final String[] tabIds = new String[] { "TAB1", "TAB2" };

	/**
	 * 表示する走行履歴のID
	 */
	int historyId = 0;
	
	/**
	 * Summary of the drive being shown; while it or dataList is null, gaining window focus starts
	 * a load, and refreshDisplay leaves the information tab untouched.
	 */
	DriveRecord driveRecord = null;
	
	/**
	 * Sensor samples for the record; cleared and dropped in onDestroy.
	 */
	List<SensorData> dataList = null;

	/**
	 * Raw list cleared and dropped in onDestroy together with dataList.
	 */
	List graphList = null;

	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper and runs
	 * posted work there.
	 */
	Handler handler = new Handler();

	/**
	 * タブUI
	 */
	TabHost tabHost;
	
	/**
	 * タブのID
	 */
	int selectedTab = 0;

    /**
     * スピードのフォーマット
     */
	private NumberFormat speedFormat = null;

	/**
	 * 時間のフォーマット
	 */
	private NumberFormat timeFormat = null;
	
	/**
	 * 日付のフォーマット
	 */
	private DateFormat dateFormat;
    
	protected ItemRegistry settingsStore = ItemRegistry.getInstance();
	
	/*
	 * 表示コントロール群
	 */
	private CarscopeAdjustTextView startDateView = null;
	private CarscopeAdjustTextView startTimeView = null;
	/**
	 * Package-private, unlike the other summary views; refreshDisplay fills it from startLocation.
	 */
	CarscopeAdjustTextView startLocationView = null;
	private CarscopeAdjustTextView endDateView = null;
	private CarscopeAdjustTextView endTimeView = null;
	CarscopeAdjustTextView endLocationView = null;
	private CarscopeAdjustTextView fuelAvgLabelView = null;
	private CarscopeAdjustTextView fuelAvgValueView = null;
	private CarscopeAdjustTextView speedMaxLabelView = null;
	private CarscopeAdjustTextView speedMaxValueView = null;
	private CarscopeAdjustTextView speedAvgLabelView = null;
	private CarscopeAdjustTextView speedAvgValueView = null;

	/**
	 * Empty by default, so the location views show blank text until these fields are assigned.
	 */
	String startLocation = "";
	String endLocation = "";

	/**
	 * Three slots each, filled in onCreate from the ids ending in 0, 1 and 2; applyTextScales
	 * needs all of them to be non-null.
	 */
	CarscopeAdjustTextView[] labelViews = new CarscopeAdjustTextView[3];
	CarscopeAdjustTextView[] valueViews = new CarscopeAdjustTextView[3];
	CarscopeAdjustTextView[] unitViews = new CarscopeAdjustTextView[3];
	
	/**
	 * Labelled "-1min" and "+1min" in onCreate.
	 */
	CarscopeAdjustTextView timeMinusView = null;
	CarscopeAdjustTextView timePlusView = null;
	
	/**
	 * グラフ表示用サーフェスビュー
	 */
	SurfaceView[] graphViews = new SurfaceView[3];

	/**
	 * サーフェスビューを制御するレンダラ
	 */
	GraphTouchHandler[] graphRenderers = new GraphTouchHandler[3];
	
	/**
	 * グラフの拡大率段階
	 */
	int zoomLevel = 2;

	/**
	 * タイマ
	 */
	Timer timer;
	
	/**
	 * Built anew on each load start; a FinishOnCancelListener is attached because the dialog can
	 * be cancelled.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * グラフ表示モードの時のインジケータ
	 */
	private CarscopeAdjustTextView timeView;

	/**
	 * ズームアウトボタン
	 */
	private Button zoomDownButton;

	/**
	 * ズームインボタン
	 */
	private Button zoomUpButton;

	/**
	 * Rendered by updateTimeText; an int, so it holds under about 24.8 days of milliseconds.
	 */
	int elapsedMillis = 0;
	
	/**
	 * 画面の縦方向の解像度
	 */
	private int displayHeight;

	boolean meterDialogShown = false;

	int pendingMeter = 0;

	/**
     * テキストビューのサイズを設定する共通処理
     */
	private void applyTextScales() {
		// Must run only after onCreate has found every view, since any missing view makes this
		// throw NullPointerException; location lines get the smallest scale (0.25) against 0.8 for
		// dates and times.
		startDateView.setTextScale(0.8f);
		startTimeView.setTextScale(0.8f);
		startLocationView.setTextScale(0.25f);
		endDateView.setTextScale(0.8f);
		endTimeView.setTextScale(0.8f);
		endLocationView.setTextScale(0.25f);
		fuelAvgLabelView.setTextScale(0.4f);
		fuelAvgValueView.setTextScale(0.4f);
		speedMaxLabelView.setTextScale(0.4f);
		speedMaxValueView.setTextScale(0.4f);
		speedAvgLabelView.setTextScale(0.4f);
		speedAvgValueView.setTextScale(0.4f);
		
		for (int i = 0; i < 3; i++) {
			labelViews[i].setTextScale(0.7f);
			valueViews[i].setTextScale(0.7f);
			unitViews[i].setTextScale(0.7f);
			timeView.setTextScale(0.4f);
		}
		timeMinusView.setTextScale(0.3f);
		timePlusView.setTextScale(0.3f);

	}
        
    /**
     * 表示内容をリフレッシュする処理
     */
    final void refreshDisplay() {

    	// Tab 0 fills the summary texts; tab 1 only updates the zoom buttons and time text and
    	// does not redraw the graphs.
    	if (selectedTab == 0) {

    			if (driveRecord != null) {
    				// These locals shadow the dateFormat and timeFormat fields, so the shared
    				// NumberFormat timeFormat is not touched on this path.
    				SimpleDateFormat dateFormat = new SimpleDateFormat(getResources()
    						.getString(R.string.DATE_FORMAT));
    				SimpleDateFormat timeFormat = new SimpleDateFormat(getResources()
    						.getString(R.string.TIME_FORMAT));

    				Calendar calendar = Calendar.getInstance();
    				// Start and end times are epoch milliseconds; one Calendar is reused for both.
    				calendar.setTimeInMillis(driveRecord.getStartTime());
    				startDateView.setText(dateFormat.format(calendar.getTime()));
    				startTimeView.setText(timeFormat.format(calendar.getTime()));

    				calendar.setTimeInMillis(driveRecord.getEndTime());
    				endDateView.setText(dateFormat.format(calendar.getTime()));
    				endTimeView.setText(timeFormat.format(calendar.getTime()));

					startLocationView.setText(startLocation);
					endLocationView.setText(endLocation);
		
                if (driveRecord != null) {
                	// 単位設定で表示の切替
                	String speedMaxText;
                	String speedAvgText;
                	String fuelAvgText;
                	
                	// Unit type 0 selects km/h and km/l; any other value selects mph and mpg.
                	if (AppSettings.getInstance().getUnitType() == 0) {
                		// kmh/km/l
						speedMaxText = Integer.toString(driveRecord
								.getMaxSpeed())
								+ "km/h";
						// speedFormat keeps exactly one fraction digit, e.g. an average of 42.36
						// shows as "42.4km/h".
						speedAvgText = speedFormat.format(driveRecord
								.getAverageSpeed())
								+ "km/h";
						// The stored efficiency is divided by 1000, e.g. 15234 gives 15.234 and is
						// shown as "15.2km/l".
						fuelAvgText = speedFormat.format(driveRecord
								.getFuelEfficiency() / 1000.0f)
								+ "km/l";
                	} else {
                		// UK Unit
                		speedMaxText = Integer.toString((int)UnitUtils.kmToMiles((float) driveRecord
								.getMaxSpeed())) + "mph";
						speedAvgText = speedFormat.format(UnitUtils.kmToMiles((float) driveRecord
								.getAverageSpeed())) + "mph";
						// The efficiency is scaled to km/l first, then converted, so
						// UnitUtils.kmplToMpg always receives km/l.
						fuelAvgText = speedFormat.format(UnitUtils.kmplToMpg(driveRecord
								.getFuelEfficiency() / 1000.0f)) + "mpg";
                	}
				speedMaxValueView
						.setText(speedMaxText);
				speedAvgValueView
						.setText(speedAvgText);
				fuelAvgValueView.setText(fuelAvgText);

				}
			} // if
		} else if (selectedTab == 1) {

			updateZoomButtons();
			updateTimeText();
		}
	}

    /**
     * Colours the selected tab's label light blue (128,128,255) and the other grey; each indicator
     * child must contain a TextViewLabel view, or the lookup returns null and setTextColor throws.
     */
    private void updateTabColors() {
		int color = Color.rgb(128, 128, 255);
    	if (selectedTab == 0) {
    		TextView label = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel);
    		label.setTextColor(color);
    		
    		label = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel);
    		label.setTextColor(Color.GRAY);
    		
    	} else if (selectedTab == 1) {
    		TextView label = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel);
    		label.setTextColor(Color.GRAY);

    		label = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel);
    		label.setTextColor(color);
    	}
    	
    }
    

    /**
     * Viewをクリーンアップする共通処理
     */
    public static final void cleanupView(View view) {
        
    	// A null view is ignored; otherwise image and background drawables are cleared, and then
    	// each child of a ViewGroup is visited recursively, depth first.
    	if (view != null) {

    		// 利用したBitmapをunbindする
        	if (view instanceof ImageButton) {
        		((ImageButton)view).setImageDrawable(null);
        	} else if (view instanceof ImageView) {
                ((ImageView)view).setImageDrawable(null);
        	}
        	view.setBackgroundDrawable(null);
        	
			if (view instanceof ViewGroup) {
				
				// 再帰してすべての子Viewに対して行う
				ViewGroup vg = (ViewGroup) view;
				int childCount = vg.getChildCount();
				for (int i = 0; i < childCount; i++) {
					cleanupView(vg.getChildAt(i));
				}
			}
        }


    }
     
    /**
     * タイムインジケータの表示をアップデートします。
     */
    final void updateTimeText() {
    	
		if (timeView != null) {

			// E.g. 3723456 ms gives hours 1, minutes 123456/60000 = 2, seconds 3456/1000 = 3 and
			// millis 456, shown as "01:02:03 456".
			int hours = elapsedMillis / (60 * 60 * 1000);
			int minutes = (elapsedMillis % (60 * 60 * 1000)) / (60 * 1000);
			int seconds = (elapsedMillis % (1000 * 60)) / 1000;
			int millis = elapsedMillis % 1000;
			
			// timeFormat is left at three digits by the end of each call, so two digits are set
			// again here on every call; with a two-digit maximum, high-order digits are dropped,
			// so 100 hours show as "00".
			timeFormat.setMinimumIntegerDigits(2);
			timeFormat.setMaximumIntegerDigits(2);
			StringWriter sw = new StringWriter();
			
			// 時間は hh:mm:ss mmm で表示する
			sw.append(timeFormat.format(hours) + ":" + timeFormat.format(minutes) + ":" + timeFormat.format(seconds) + " ");
			timeFormat.setMinimumIntegerDigits(3);
			timeFormat.setMaximumIntegerDigits(3);
			sw.append(timeFormat.format(millis));
			timeView.setText(sw.toString());
		}
    }

    /**
     * ズームボタンを活性化させる
     */
    final void updateZoomButtons() {

		// Treats 0 and 4 as the ends of the range: at 0 only the zoom-down button is enabled, at 4
		// only zoom-up, and from 1 to 3 both; the default of 2 is the middle.
		if (zoomLevel == 0) {
			zoomDownButton.setEnabled(true);
			zoomUpButton.setEnabled(false);
		} else if (zoomLevel == 4) {
			zoomDownButton.setEnabled(false);
			zoomUpButton.setEnabled(true);
		} else {
			zoomDownButton.setEnabled(true);
			zoomUpButton.setEnabled(true);
		}
    }

    /**
     * すべてのグラフを再描画する
     */
    static void redrawGraphs(CarscopeRecordDetail2 detail) {
    	// Null slots are skipped because onDestroy nulls every renderer.
    	for (GraphTouchHandler renderer : detail.graphRenderers) {
    		if (renderer != null) {
    			renderer.refresh();
    		}
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail2);
		
		// The TabHost must use the id android.R.id.tabhost, and setup() has to run before any
		// addTab.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// TabHost を論理的に分けて、それぞれのビューを定義する。
		tabHost.setup();
		
		// 画面の解像度を取得する。
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        this.displayHeight = d.getHeight();


		// ステータスビューのタブ
		TabIndicator infoTab = new TabIndicator(getApplicationContext(),
				R.string.INFORMATION, 0.26f, android.R.drawable.ic_menu_info_details);
		
		TabIndicator graphTab = new TabIndicator(getApplicationContext(),
				R.string.GRAPH, 0.26f, android.R.drawable.ic_menu_sort_by_size);
		
		dateFormat = new SimpleDateFormat(getResources()
				.getString(R.string.DATE_FORMAT) + " " + getResources()
				.getString(R.string.TIME_FORMAT));
	
		// The tags come from tabIds because onTabChanged tells the tabs apart by comparing these
		// strings.
		TabHost.TabSpec spec = tabHost.newTabSpec(tabIds[0]);

		spec.setIndicator(infoTab);
		spec.setContent(R.id.tab1);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(tabIds[1]);
		spec.setIndicator(graphTab);
		spec.setContent(R.id.tab2);
		tabHost.addTab(spec);
		
		// Registered after both tabs are added, so the first-tab selection made by addTab does not
		// reach onTabChanged.
		tabHost.setOnTabChangedListener(this);
		
		
		speedFormat = NumberFormat.getInstance();
		speedFormat.setMinimumFractionDigits(1);
		speedFormat.setMaximumFractionDigits(1);

		// Two integer digits pad hours, minutes and seconds, e.g. 5 becomes "05".
		timeFormat = NumberFormat.getInstance();
		timeFormat.setMinimumIntegerDigits(2);
		timeFormat.setMaximumIntegerDigits(2);
		
		startDateView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartDate);
		startTimeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartTime);
		startLocationView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartLocation);
		endDateView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndDate);
		endTimeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndTime);
		endLocationView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndLocation);
		fuelAvgLabelView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgLabel);
		fuelAvgValueView = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgValue);
		speedMaxLabelView = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxLabel);
		speedMaxValueView = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxValue) ;
        speedAvgLabelView = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgLabel);
		speedAvgValueView = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgValue);

		labelViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel0);
		labelViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel1);
		labelViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel2);
		valueViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue0);
		valueViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue1);
		valueViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue2);
		unitViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit0);
		unitViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit1);
		unitViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit2);

		graphViews[0] = (SurfaceView) findViewById(R.id.SurfaceViewGraph0);
		graphViews[1] = (SurfaceView) findViewById(R.id.SurfaceViewGraph1);
		graphViews[2] = (SurfaceView) findViewById(R.id.SurfaceViewGraph2);

		// Media-overlay ordering lets these surfaces draw above other SurfaceViews; onTabChanged
		// applies it again when the graph tab is shown.
		graphViews[0].setZOrderMediaOverlay(true);
		graphViews[1].setZOrderMediaOverlay(true);
		graphViews[2].setZOrderMediaOverlay(true);

		timeMinusView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimeMinus);
		timePlusView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimePlus);
		timeMinusView.setText("-1min");
		timePlusView.setText("+1min");

		// Each renderer is bound to its own surface; both int arguments equal the slot index.
		graphRenderers[0] = new GraphTouchHandler(this, graphViews[0], 0,
				0);
		graphRenderers[1] = new GraphTouchHandler(this, graphViews[1], 1,
				1);
		graphRenderers[2] = new GraphTouchHandler(this, graphViews[2], 2,
				2);
		
		zoomDownButton = (Button) findViewById(R.id.ButtonZoomDown);
		zoomUpButton= (Button) findViewById(R.id.ButtonZoomUp);
		
		// The listeners receive this activity.
		zoomDownButton.setOnClickListener(new ZoomOutClickListener(this));
		zoomUpButton.setOnClickListener(new ZoomInClickListener(this));
		timeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTime);
		
		// Runs last because it needs every view looked up above.
		applyTextScales();
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		// References are dropped so the record and sample lists can be collected once the activity
		// is gone.
		driveRecord = null; // Bindクリア
		// 各リスト開放
		if (dataList != null) {
			dataList.clear();
			dataList = null; // Bindクリア
		}

		if (graphList != null) {
			graphList.clear();
			graphList = null; // Bindクリア
		}

		// Cancelling stops any scheduled timer tasks from running after destruction.
		if (timer != null) {
			timer.cancel();
			timer = null; // Bindクリア
		}
		
		// The tabs and listener are cleared before the view tree is cleaned, so no tab callback
		// reaches the dismantled activity.
		if (tabHost != null) {
			tabHost.clearAllTabs();
			tabHost.setOnTabChangedListener(null);
			tabHost = null; // Bindクリア
		}
			
		// Clears drawables across the whole layout tree from LayoutRoot down.
		cleanupView (findViewById (R.id.LayoutRoot));
		loadTask = null; // Bindクリア
		for (int i = 0; i < graphRenderers.length; i++) {
			graphRenderers[i] = null; // Bindクリア
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onStart; the restored tab is applied when onWindowFocusChanged calls
		// setCurrentTab.
		selectedTab = savedInstanceState.getInt("SELECTED_TAB", 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("SELECTED_TAB", selectedTab);
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// Fullscreen is requested again on every start.
		getWindow()
				.addFlags(
						android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The screen is kept on only in promotion mode; onStop clears the flag.
		if (AppSettings.getInstance().isPromotionMode()) {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The screen is always landscape; the reverse setting chooses which way it is flipped.
		if (AppSettings.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The shared DataHub is released on every stop, not only on destroy.
		DataHub dataHub = DataHub.getInstance();
		dataHub.release();

		getWindow().clearFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    
	@Override
	public void onTabChanged(String tabName) {

		// Re-selecting the current tab does nothing; leaving the graph tab hides the surfaces
		// explicitly, since SurfaceViews draw in their own layer.
		if (tabName.equals(tabIds[0])) {

			if (selectedTab != 0) {
				graphViews[0].setVisibility(View.INVISIBLE);
				graphViews[1].setVisibility(View.INVISIBLE);
				graphViews[2].setVisibility(View.INVISIBLE);

				// selectedTab must change before refreshDisplay and updateTabColors, because both
				// branch on it.
				selectedTab = 0;
				refreshDisplay();
				updateTabColors();
			}

		} else if (tabName.equals(tabIds[1])) {

			if (selectedTab != 1) {
				graphViews[0].setVisibility(View.VISIBLE);
				graphViews[1].setVisibility(View.VISIBLE);
				graphViews[2].setVisibility(View.VISIBLE);
				// Media-overlay ordering is set again each time the surfaces are shown.
				graphViews[0].setZOrderMediaOverlay(true);
				graphViews[1].setZOrderMediaOverlay(true);
				graphViews[2].setZOrderMediaOverlay(true);
				selectedTab = 1;
				refreshDisplay();
				updateTabColors();
			}
		}
	}

	/**
	 * Non-null once a load has started, which blocks a second start; in this class it is cleared
	 * only in onDestroy.
	 */
	private LoadDataThread loadTask;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {

			// 表示内容をリフレッシュ
			refreshDisplay();
			// When selectedTab already matches, the resulting onTabChanged call hits its guard and
			// does nothing.
			tabHost.setCurrentTab(selectedTab);
			updateTabColors();

			// ここで改めてデータの読み込みし直す
			if (driveRecord == null || dataList == null) {

				// タスクの再作成
				if (loadTask != null) {
					// A load is already running, so no second thread or dialog is created.
					return;
				}
				
				Intent intent = getIntent();
				// -1 is the default used when the intent carries no "history_id".
				historyId = intent.getIntExtra("history_id", -1);
				
				if (historyId == -1) {

					// Toastでの表示
					Toast.makeText(getApplicationContext(),
							getResources().getText(R.string.NO_DRIVE_DATA),
							Toast.LENGTH_LONG).show();
					// Without a record id there is nothing to show, so the activity closes after
					// the toast.
					finish();

				} else {
					//エラーが発生しない場合はローディング
					progressDialog = new ProgressDialog(CarscopeRecordDetail2.this);
					progressDialog.setMessage(getResources().getText(R.string.DATA_LOADING));
					progressDialog.setIndeterminate(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
					progressDialog.show();
					
					// The thread receives this activity and the application context and is started
					// immediately, while the dialog is showing.
					loadTask = new LoadDataThread(this, getApplicationContext());
					loadTask.start();
				}
			}
		}
	}
}
