/*
 * Displays one stored drive in a full-screen landscape map activity with three tabs: a summary of
 * start and end time, place, speeds and fuel efficiency; three live graphs with a time-range zoom;
 * and a map with a route overlay, start and stop pins and one more graph surface. onCreate builds
 * the tabs, finds every view and binds the graph handlers and listeners. On each window-focus
 * gain, if driveData or driveList is still missing, the activity reads "history_id" from the
 * launching intent, shows a cancelable spinner and starts a DetailLoadThread. refreshDisplay
 * repaints only the tab in selectedTab from package-visible fields such as driveData, pointList,
 * the location texts, elapsedTime and zoomLevel, which the helper listener classes also receive
 * through the activity reference.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.CarscopeHelp;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 走行記録詳細表示　クラス
 */
public class CarscopeRecordDetail extends MapActivity implements TabHost.OnTabChangeListener {
	
	/** タブ名称用文字列 */
	private static final String[] tabNames = new String[]{"TAB1","TAB2","TAB3"};
	
	/** ズームアウトボタン */
	private Button zoomDownButton;
	/** ズームインボタン */
	private Button zoomUpButton;
	/** 表示時間 */
	private CarscopeAdjustTextView timeView;
	/** グラフ表示サーフェス */
	private SurfaceView graphSurface;
	
	/** グラフ描画クラス */
	private GraphRenderer graphOverlay;
	
	/** ロードスレッドオブジェクト */
	Thread loadThread;
	/** タイマー */
	Timer timer;
	/** 履歴ID */
	int historyId = 0;
	/** タブウィジェット */
	TabHost tabHost;
	/** 進捗ダイアログ */
	ProgressDialog loadingDialog;
	/** データロード用スレッド */
	private DetailLoadThread loader;

	/** 走行記録 */
	DriveRecord driveData = null;
	/** 走行記録リスト */
	List driveList = null;
	/** ポイントデータのリスト */
	List pointList = null;
	/** 表示用ハンドラ */
	Handler handler = new Handler();
	/** 選択中のタブID */
	int selectedTab = 0;
	/**　日付表示フォーマット */
	DateFormat dateFormat;
	/** 少数フォーマット */
	NumberFormat decimalFormat = null;
	/** 整数フォーマット */
	private NumberFormat integerFormat = null;
	/** アプリケーション状態保持 */
	protected ItemRegistry appState = ItemRegistry.getInstance();
	
	/** スタート位置の日付 */
	private CarscopeAdjustTextView startDateView = null;
	/** スタート位置の時刻 */
	private CarscopeAdjustTextView startTimeView = null;
	/** スタート位置の地点名 */
	CarscopeAdjustTextView startLocationView = null;
	/** ゴール位置の日付 */
	private CarscopeAdjustTextView endDateView = null;
	/** ゴール位置の時刻 */
	private CarscopeAdjustTextView endTimeView = null;
	/** ゴール位置の地点名 */
	CarscopeAdjustTextView endLocationView = null;
	/** 平均燃費のラベル */
	private CarscopeAdjustTextView fuelAvgLabel = null;
	/** 平均燃費の値ラベル */
	private CarscopeAdjustTextView fuelAvgValue = null;
	/** 最高速度のラベル */
	private CarscopeAdjustTextView speedMaxLabel = null;
	/** 最高速度の値ラベル */
	private CarscopeAdjustTextView speedMaxValue = null;
	/** 平均車速のラベル */
	private CarscopeAdjustTextView speedAvgLabel = null;
	/** 平均車速の値ラベル */
	private CarscopeAdjustTextView speedAvgValue = null;
	
	/** 地点名 (スタート） */
	String startLocationText = "";
	/** 地点名 (ゴール） */
	String endLocationText = "";
	
	/** スクリーンの高さ */
	private int screenHeight;
	
	/** メーター表示用ラベル配列 */
	CarscopeAdjustTextView[] labelViews = new CarscopeAdjustTextView[3];
	/** メーター表示用値ラベル配列 */
	CarscopeAdjustTextView[] valueViews = new CarscopeAdjustTextView[3];
	/** メーター表示用単位ラベル配列 */
	CarscopeAdjustTextView[] unitViews = new CarscopeAdjustTextView[3];
	
	/** 表示時刻[-1min] */
	CarscopeAdjustTextView timeMinusView = null;
	/** 表示時刻[+1min] */
	CarscopeAdjustTextView timePlusView = null;
	
	/** グラフ表示サーフェス配列 */
	SurfaceView[] graphSurfaces = new SurfaceView[3];
	/** グラフ再描画ハンドラ配列 */
	GraphTouchHandler2[] graphRenderers = new GraphTouchHandler2[3];
	
	/** グラフ時間範囲ウィンドウ */
	int zoomLevel = 2;
	
	/** 経過時間 */
	int elapsedTime = 0;
	
	/** メーター選択ダイアログ表示フラグ */
	boolean meterDialogShown = false;
	/** 選択中のメーター */
	int pendingMeter = 0;
	
	/** マップ表示 */
	private MapView mapView = null;
	
	/** マップコントローラ */
	MapController mapController = null;
	
	/** 燃費履歴 */
	private CarscopeAdjustTextView fuelHistoryLabel = null; 
	
	/** 所要時間タイトル */
	private CarscopeAdjustTextView timeLabel = null;
	/** 所要時間 */
	CarscopeAdjustTextView timeValue = null;
	/** タイトル(走行速度） */
	private CarscopeAdjustTextView speedLabel = null;
	/** 走行速度 */
	CarscopeAdjustTextView speedValue = null;
	/** 走行距離タイトル */
	private CarscopeAdjustTextView distanceLabel = null;
	/** 走行距離 */
	CarscopeAdjustTextView distanceValue = null;
	
	/** ルート表示オーバーレイ */
	RouteOverlay routeOverlay = null;
	
	/** 最後に選択した履歴 */
	int lastAnimatedPoint = -1;
	
	/** ロード実行中フラグ */ 
	boolean loading = false;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail);
        
		tabHost 	= (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost taken from a layout, rather than from a TabActivity, needs setup() before any
		// addTab call.
		tabHost.setup();

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Kept for refreshDisplay, which sizes the map pins to a fifth of this height.
		screenHeight = disp.getHeight();
		
		// Each indicator is given a label string, a 0.26 scale and an icon; updateTabColors later
		// looks up the TextViewLabel view inside each indicator to recolour it.
		TabIndicator tabInfo 	= new TabIndicator(getApplicationContext(), R.string.INFORMATION, 0.26f, android.R.drawable.ic_menu_info_details);
		TabIndicator tabGraph 	= new TabIndicator(getApplicationContext(), R.string.GRAPH, 0.26f, android.R.drawable.ic_menu_sort_by_size);
		TabIndicator tabEco 		= new TabIndicator(getApplicationContext(), R.string.ECO, 0.26f, R.drawable.eco);
		
		// Date and time patterns are joined with a single space into one formatter; refreshDisplay
		// builds its own separate date and time formatters instead.
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT) + " " + getResources().getString(R.string.TIME_FORMAT));

        // Setup tab1
        {
            // Tabs are added in order, so their indices 0, 1 and 2 match the selectedTab values,
            // and their tags from tabNames are what onTabChanged compares against.
            TabHost.TabSpec spec = tabHost.newTabSpec(tabNames[0]);
            spec.setIndicator(tabInfo);
            spec.setContent(R.id.tab1);
            tabHost.addTab(spec);
        }
        
        // Setup tab2
        {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabNames[1]);
            spec.setIndicator(tabGraph);
            spec.setContent(R.id.tab2);
            tabHost.addTab(spec);
        }
        
        // Setup tab3
        {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabNames[2]);
            spec.setIndicator(tabEco);
            spec.setContent(R.id.tab3);
            tabHost.addTab(spec);
        }

        tabHost.setOnTabChangedListener(this);
        
        decimalFormat = NumberFormat.getInstance();
        // One fixed fraction digit, in the default locale: 42.36 is shown as "42.4" and 7 as
        // "7.0".
        decimalFormat.setMinimumFractionDigits(1);
        decimalFormat.setMaximumFractionDigits(1);
        
        integerFormat = NumberFormat.getInstance();
        // Two fixed integer digits, so 5 becomes "05". updateTimeText switches this same instance
        // to three digits and back, so anyone else using it must set the width first.
        integerFormat.setMinimumIntegerDigits(2);
        integerFormat.setMaximumIntegerDigits(2);
        
        // ===== Initialize views on tab1 =====
        startDateView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartDate);
        startTimeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartTime);
        startLocationView = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartLocation);
        
        endDateView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndDate);
        endTimeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndTime);
        endLocationView = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndLocation);
        
        fuelAvgLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgLabel);
        fuelAvgValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgValue);
        
        speedMaxLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxLabel);
        speedMaxValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxValue);
        
        speedAvgLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgLabel);
        speedAvgValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgValue);
        
        // ===== Initialize views on tab2 =====
        labelViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel0);
        labelViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel1);
        labelViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel2);
        
        valueViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue0);
        valueViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue1);
        valueViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue2);
        
        unitViews[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit0);
        unitViews[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit1);
        unitViews[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit2);
        
        graphSurfaces[0] = (SurfaceView) findViewById(R.id.SurfaceViewGraph0);
        graphSurfaces[1] = (SurfaceView) findViewById(R.id.SurfaceViewGraph1);
        graphSurfaces[2] = (SurfaceView) findViewById(R.id.SurfaceViewGraph2);
        
        // Each graph surface is placed above other regular surfaces in the window, while staying
        // behind the window itself, so the surrounding text views still draw over it.
        graphSurfaces[0].setZOrderMediaOverlay(true);
        graphSurfaces[1].setZOrderMediaOverlay(true);
        graphSurfaces[2].setZOrderMediaOverlay(true);
        
        // 時間表示　[-MIN]/[+MIN]
        timeMinusView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimeMinus);
        timePlusView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimePlus);
        
        // These captions are fixed strings, set here rather than in the layout.
        timeMinusView.setText("-1min");
        timePlusView.setText("+1min");

        // グラフ表示
        {
        	// One handler per graph slot, each bound to its own surface. redrawGraphs and the
        	// meter menu both walk this array by index 0 to 2.
        	graphRenderers[0] = new GraphTouchHandler2(this, graphSurfaces[0], 0, 0);
        	graphRenderers[1] = new GraphTouchHandler2(this, graphSurfaces[1], 1, 1);
        	graphRenderers[2] = new GraphTouchHandler2(this, graphSurfaces[2], 2, 2);
       }

        zoomDownButton = (Button) findViewById(R.id.ButtonZoomDown);
        zoomUpButton = (Button) findViewById(R.id.ButtonZoomUp);

        // The down button gets the next-range listener and the up button the previous-range
        // listener; updateZoomButtons disables whichever one would leave the range 0 to 4.
        zoomDownButton.setOnClickListener(new TimeRangeNextListener(this));
        zoomUpButton.setOnClickListener(new TimeRangePrevListener(this));
        
        timeView = (CarscopeAdjustTextView) findViewById(R.id.TextViewTime);

        // ===== Initialize views on tab3 =====
        graphSurface = (SurfaceView) findViewById(R.id.GraphSurface);
		graphSurface.setZOrderMediaOverlay(true);
        // This renderer draws onto the single graph surface of the eco tab.
        graphOverlay = new GraphRenderer(this, graphSurface);

        // マップ表示用
        mapView = (MapView) findViewById(R.id.map);
        // refreshDisplay uses this controller to set the zoom level and centre the map on the
        // start point.
        mapController = mapView.getController();
        
        fuelHistoryLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelHistoryLabel);
        
        timeLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimeLabel);
        timeValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimeValue);
        speedLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedLabel);
        speedValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedValue);
        distanceLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewDistanceLabel);
        distanceValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewDistanceValue);
        
        routeOverlay = new RouteOverlay();
        // The route overlay is added once, here; the pin overlays are appended later, on top of
        // it, by refreshDisplay.
        mapView.getOverlays().add(routeOverlay);
        
        // This must run after every view lookup above, because it calls setTextScale on each of
        // those fields.
        applyTextScales();
    }
    
    /**
     * 各テキストビューのスケール設定
     */
    private void applyTextScales() {
    	// タブ1
        startDateView.setTextScale(0.8f);
        // Scale factors are relative sizes per view. The two location views use the smallest
        // value, 0.25, and the label and value pairs share 0.4.
        startTimeView.setTextScale(0.8f);
        startLocationView.setTextScale(0.25f);
        
        endDateView.setTextScale(0.8f);
        endTimeView.setTextScale(0.8f);
        endLocationView.setTextScale(0.25f);
        
        fuelAvgLabel.setTextScale(0.4f);
        fuelAvgValue.setTextScale(0.4f);
        
        speedMaxLabel.setTextScale(0.4f);
        speedMaxValue.setTextScale(0.4f);
        
        speedAvgLabel.setTextScale(0.4f);
        speedAvgValue.setTextScale(0.4f);
        
        // タブ2
        for(int n = 0; n < 3; n++) {
        	// The three meter rows on the graph tab share one scale, so the label, value and unit
        	// in each row line up.
        	labelViews[n].setTextScale(0.7f);
        	valueViews[n].setTextScale(0.7f);
        	unitViews[n].setTextScale(0.7f);
        	
        	timeView.setTextScale(0.4f);
        }
        
        timeMinusView.setTextScale(0.3f);
        timePlusView.setTextScale(0.3f);
       
        // タブ3
        fuelHistoryLabel.setTextScale(0.6f);
        
        // On the eco tab each value is drawn slightly larger than its title, 0.5 against 0.4.
        timeLabel.setTextScale(0.4f);
        timeValue.setTextScale(0.5f);
        
        speedLabel.setTextScale(0.4f);
        speedValue.setTextScale(0.5f);
        
        distanceLabel.setTextScale(0.4f);
        distanceValue.setTextScale(0.5f);
        
    }
    
    /**
     * データ再表示
     */
	final void refreshDisplay() {
		// Only the visible tab is repainted. On tab 0 nothing changes until driveData is set, so a
		// call made before loading finishes leaves the views as they were.
		if(selectedTab == 0) {
	        if(driveData != null) {
	        	// The date and time are formatted separately because they go into different views.
	        	SimpleDateFormat dateFmt = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
	        	SimpleDateFormat timeFmt = new SimpleDateFormat(getResources().getString(R.string.TIME_FORMAT));
	        	
	        	Calendar cal = Calendar.getInstance();
	        	// A single Calendar is reused: it is set first to the start time in milliseconds,
	        	// then to the end time.
	        	cal.setTimeInMillis(driveData.getStartTime());
	            startDateView.setText(dateFmt.format(cal.getTime()));
	            startTimeView.setText(timeFmt.format(cal.getTime()));
	            
	            cal.setTimeInMillis(driveData.getEndTime());
	            endDateView.setText(dateFmt.format(cal.getTime()));
	            endTimeView.setText(timeFmt.format(cal.getTime()));
	            
	            startLocationView.setText(startLocationText);
	            endLocationView.setText(endLocationText);
	            
           	if(driveData != null) {
           		String maxString, avgString, fuelString;
           		
           		// 単位設定 0 = km
           		if (AppSettings.getInstance().getUnitType() == 0) {
           			// Max speed is an integer and is printed as-is. Fuel efficiency is divided by
           			// 1000 before formatting, so a stored 12345 becomes 12.345 and is shown as
           			// "12.3km/l".
           			maxString = Integer.toString(driveData.getMaxSpeed()) + "km/h";
           			avgString = decimalFormat.format(driveData.getAverageSpeed()) + "km/h";
           			fuelString = decimalFormat.format(driveData.getFuelEfficiency() / 1000f) + "km/l";
           		}
           		else {
           			// In the imperial branch the max speed is converted and then truncated by the
           			// int cast, with no rounding; fuel uses the same division by 1000 before the
           			// km/l to mpg conversion.
           			maxString = Integer.toString((int)UnitUtils.kmToMiles((float)driveData.getMaxSpeed())) + "mph";
           			avgString = decimalFormat.format(UnitUtils.kmToMiles((float)driveData.getAverageSpeed())) + "mph";
           			fuelString = decimalFormat.format(UnitUtils.kmplToMpg(driveData.getFuelEfficiency() / 1000f)) + "mpg";
           		}
           		
           		speedMaxValue.setText(maxString);
           		speedAvgValue.setText(avgString);
           		fuelAvgValue.setText(fuelString);
           	}
	        }
		}
		else if(selectedTab == 1) {
			// グラフ表示の更新
			updateZoomButtons();
			updateTimeText();
		}
		else if(selectedTab == 2) {
			// Scale the pin so its height is 20% of the screen. For example, screenHeight 480 and
			// a minimum height of 60 give a scale of 1.6, so a 40×60 pin becomes 64×96.
			Drawable startPin = getResources().getDrawable(R.drawable.pin_start);
			
			float scale = (float)screenHeight * 0.20f / (float)startPin.getMinimumHeight();
			
			int newW = (int)((float)startPin.getMinimumWidth() * scale);
			int newH = (int)((float)startPin.getMinimumHeight() * scale);
			
			// Bounds running from (-w/2, -h) to (w/2, 0) put the pin's bottom centre exactly on
			// its geo point. The stop pin reuses the size worked out for the start pin.
			startPin.setBounds(-newW/2, -newH, newW/2, 0);
	        LocationOverlay startOverlay = new LocationOverlay(startPin);
	        
	        Drawable stopPin = getResources().getDrawable(R.drawable.pin_stop);
	        stopPin.setBounds(-newW/2, -newH, newW/2, 0);
	        LocationOverlay stopOverlay = new LocationOverlay(stopPin);

	        // Every pass through this branch appends two more overlays to the map; the overlay
	        // list is emptied only in onDestroy.
	        mapView.getOverlays().add(startOverlay);
	        mapView.getOverlays().add(stopOverlay);
	        
			// Pin positions, zoom and centre are set only once pointList exists; before that the
			// pins are added without a location.
			if(pointList != null) {
				// 走行軌跡の初期サイズ、位置表示
				GeoPoint startPoint = new GeoPoint(driveData.getStartLatitude(), driveData.getStartLongitude());
				GeoPoint stopPoint = new GeoPoint(driveData.getEndLatitude(), driveData.getEndLongitude());
	
		        startOverlay.setLocation(startPoint);
		        stopOverlay.setLocation(stopPoint);
		        
		        // Fixed street-level zoom of 16, centred on the start of the drive.
		        mapController.setZoom(16);
		        mapController.setCenter(startPoint);
			}
		}
	}
	
	/**
	 * タブの色設定
	 */
	private void updateTabColors() {
		// The highlight colour is a light blue, 0x8080FF. The three branches differ only in which
		// tab index receives it, and a selectedTab outside 0 to 2 leaves the colours unchanged.
		int selectedColor = Color.rgb(0x80, 0x80, 0xFF);
		int unselectedColor = Color.GRAY;
		
		if (selectedTab == 0) {
			((TextView)(tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel))).setTextColor(selectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
		}
		else if (selectedTab == 1) {
			((TextView)(tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel))).setTextColor(selectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
		}
		else if (selectedTab == 2) {
			((TextView)(tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel))).setTextColor(unselectedColor);
			((TextView)(tabHost.getTabWidget().getChildAt(2).findViewById(R.id.TextViewLabel))).setTextColor(selectedColor);
		}
	}
    
    /**
     * ツリー内のViewの描画用Bitmapをクリア
     * @param view
     */
    public static final void cleanupView(final View view) {
        // Walks the view tree depth first, dropping image and background drawables so that the
        // views no longer hold their bitmaps. A null view ends that branch.
        if (view == null) {
            return;
        }

        // ImageButton is checked before ImageView, but both branches clear the image drawable in
        // the same way.
        if (view instanceof ImageButton) {
            ImageButton iButton = (ImageButton)view;
            iButton.setImageDrawable(null);
        }
        else if (view instanceof ImageView) {
            ImageView iView = (ImageView)view;
            iView.setImageDrawable(null);
        }
        
        // The background is cleared for every view, not just the image views.
        view.setBackgroundDrawable(null);
        
        if (view instanceof ViewGroup) {
            final ViewGroup vGroup = (ViewGroup)view;
            for (int i = 0, size = vGroup.getChildCount(); i < size; i++) {
                final View child = vGroup.getChildAt(i);
                // Recursion handles any nesting depth of ViewGroups.
                cleanupView(child);
            }
        }
    }
    
    /**
     * 時刻表示
     */
    final void updateTimeText() {
    	if(timeView != null) {
    		int hour, minute, second, millis;
    		
    		// Split elapsedTime, given in milliseconds. For example, 3723456 gives hour 1, minute
    		// 2, second 3 and millis 456, shown as "01:02:03 456". With the two-digit maximum, 100
    		// hours or more loses its leading digits.
    		hour = elapsedTime / 3600000;
    		minute = (elapsedTime % 3600000) / 60000;
    		second = (elapsedTime % 60000) / 1000;
    		millis = elapsedTime % 1000;
    		
    		// Reset to two digits, because the previous call left the shared formatter at three.
    		integerFormat.setMinimumIntegerDigits(2);
    		integerFormat.setMaximumIntegerDigits(2);
    		
    		StringWriter sb = new StringWriter();
    		sb.append(integerFormat.format(hour) + ":");
    		sb.append(integerFormat.format(minute) + ":");
    		sb.append(integerFormat.format(second) + " ");
    		
    		integerFormat.setMinimumIntegerDigits(3);
    		// Milliseconds are padded to three digits, so 7 is shown as "007".
    		integerFormat.setMaximumIntegerDigits(3);
    		
    		sb.append(integerFormat.format(millis));
    		
    		timeView.setText(sb.toString());
    	}
    }

    /**
     * ズームボタン(+/-)の表示・非表示
     */
    final void updateZoomButtons() {
    	// zoomLevel runs from 0 to 4 and starts at 2. At each end, the button that would move
    	// further out of range is disabled.
    	if(zoomLevel == 0) {
    		zoomDownButton.setEnabled(true);
    		zoomUpButton.setEnabled(false);
    	}
    	else if(zoomLevel == 4) {
    		zoomDownButton.setEnabled(false);
    		zoomUpButton.setEnabled(true);
    	}
    	else {
    		zoomDownButton.setEnabled(true);
    		zoomUpButton.setEnabled(true);
    	}
    }
    
    /**
     * 全グラフの再描画
     */
    static void redrawGraphs(CarscopeRecordDetail detail) {
    	// Takes the activity as a parameter because the method is static. Null slots, such as
    	// those left by onDestroy, are skipped.
    	for (GraphTouchHandler2 renderer : detail.graphRenderers) {
    		if (renderer != null) {
    			renderer.refreshGraph();
    		}
    	}
    }
    
	/**
	 * MapActivity requires this method; returning false reports that no route information is
	 * shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource ids double as menu item ids, which is why onOptionsItemSelected and
        // onPrepareOptionsMenu switch on R.string constants.
        MenuItem meterItem = menu.add(MENU_GROUP, R.string.METER_DATA, 0, R.string.METER_DATA);
        meterItem.setIcon(android.R.drawable.ic_menu_compass);
        
        MenuItem help = menu.add(MENU_GROUP, R.string.HELP, 0, R.string.HELP);
        help.setIcon(android.R.drawable.ic_menu_help);

        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case R.string.METER_DATA:
        	getResources();
        	// The dialog lists the current graph names in slot order 0 to 2; the chosen row goes
        	// to OptionSelectListener and a cancel goes to DialogCancelListener.
        	CharSequence[] itemLabel = {
        			graphRenderers[0].graph.getName(),
        			graphRenderers[1].graph.getName(),
        			graphRenderers[2].graph.getName()
        	};
        	
            new AlertDialog.Builder(this)
            .setTitle("")
            .setItems(itemLabel, new OptionSelectListener(this))
            .setOnCancelListener(new DialogCancelListener(this))            	
		    .show();
            
            // Set once the dialog is shown, marking that the meter choice is open.
            meterDialogShown = true;
            
            return true;
            
        case R.string.HELP:
            // Help opens a separate CarscopeHelp activity.
            Intent intent = new Intent(getApplicationContext(), CarscopeHelp.class);
            startActivity(intent);
            return true;

        default: break;
        }

        return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs before the options menu is displayed, so the meter choice is offered only
		// while the graph tab is active.
		if(selectedTab == 1) {
			menu.findItem(R.string.METER_DATA).setVisible(true);
		}
		else {
			menu.findItem(R.string.METER_DATA).setVisible(false);
		}
		
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// The key matches onSaveInstanceState, and the default is 0. The restored index is applied
		// to the TabHost on the next focus gain, through setCurrentTab in onWindowFocusChanged.
		selectedTab = bundle.getInt("SELECTED_TAB", 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("SELECTED_TAB", selectedTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The loading flag is cleared first, then the method waits for loadThread, if it is set,
		// before the data lists are cleared below.
		loading = false;
		
		if(loadThread != null) {
			try {
				loadThread.join();
				loadThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.driveData = null;

		if(driveList != null) {
			// Each list is emptied and then dropped, and lastAnimatedPoint is reset to -1, meaning
			// no point is selected.
			driveList.clear();
			driveList = null;
		}
		
		if(pointList != null) {
			pointList.clear();
			pointList = null;
		}
		
		lastAnimatedPoint = -1;
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (tabHost != null) {
			// Tabs are removed and the listener is detached, so no onTabChanged call reaches the
			// views that cleanupView strips next.
			tabHost.clearAllTabs();
			tabHost.setOnTabChangedListener(null);
			tabHost = null;
		}
		
        // Strips drawables from the whole layout, starting at its root view.
        cleanupView(findViewById(R.id.LayoutRoot));
		
		loader = null;
		
		for(int n = 0; n < graphRenderers.length; n++) {
			graphRenderers[n] = null;
		}
		
		graphOverlay = null;
		
		routeOverlay = null;
		// This clears the route overlay together with every pin overlay that refreshDisplay
		// appended.
		mapView.getOverlays().clear();
		mapView = null;
		mapController = null;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Fullscreen is set on every start; the screen is kept on only in promotion mode.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (AppSettings.getInstance().isPromotionMode()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (AppSettings.getInstance().isScreenReverse()) {
			// Orientation follows the setting: reverse landscape when the screen is flipped,
			// normal landscape otherwise.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}

	protected void onStop() {
    	super.onStop();

		// Releases DataHub, and undoes the keep-screen-on flag that onStart may have set.
		DataHub.getInstance().release();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	
	public void onTabChanged(String tabName) {
		// Each branch acts only when the tab really changes. It hides the other tabs' surfaces,
		// shows and re-raises its own, and updates selectedTab before refreshDisplay and
		// updateTabColors, since both of those branch on it.
		if(tabName.equals(tabNames[0])) { // Information
			if(selectedTab != 0) {
				graphSurfaces[0].setVisibility(View.INVISIBLE);
				graphSurfaces[1].setVisibility(View.INVISIBLE);
				graphSurfaces[2].setVisibility(View.INVISIBLE);
				graphSurface.setVisibility(View.INVISIBLE);
				selectedTab = 0;
				
				refreshDisplay();
				updateTabColors();
			}
		}
		else if(tabName.equals(tabNames[1])) { // Graph
			if(selectedTab != 1) {
				graphSurfaces[0].setVisibility(View.VISIBLE);
				graphSurfaces[1].setVisibility(View.VISIBLE);
				graphSurfaces[2].setVisibility(View.VISIBLE);
				graphSurfaces[0].setZOrderMediaOverlay(true);
				graphSurfaces[1].setZOrderMediaOverlay(true);
				graphSurfaces[2].setZOrderMediaOverlay(true);
				graphSurface.setVisibility(View.INVISIBLE);
				selectedTab = 1;
				
				refreshDisplay();
				updateTabColors();
			}
		}
		else if(tabName.equals(tabNames[2])) { // Eco
			if(selectedTab != 2) {
				graphSurfaces[0].setVisibility(View.INVISIBLE);
				graphSurfaces[1].setVisibility(View.INVISIBLE);
				graphSurfaces[2].setVisibility(View.INVISIBLE);
				graphSurface.setVisibility(View.VISIBLE);
				graphSurface.setZOrderMediaOverlay(true);
				selectedTab = 2;
				
				refreshDisplay();
				updateTabColors();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// On every focus gain the current tab is repainted and reapplied. A load starts only when
		// data is still missing and no loader exists yet, so later focus gains do not start a
		// second thread.
		if (hasFocus) {
			refreshDisplay();
			
			// ステートを設定
			tabHost.setCurrentTab(selectedTab);
			updateTabColors();
			
			if(driveData == null || driveList == null) {
				if(loader == null) {
					Intent intent = getIntent();
					// A missing extra yields -1, which shows the no-data message and closes the
					// activity.
					historyId = intent.getIntExtra("history_id", -1);
					
					if(historyId == -1) {
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.NO_DRIVE_DATA), Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					loadingDialog = new ProgressDialog(this);
					loadingDialog.setMessage(getResources().getText(R.string.DATA_LOADING));
					loadingDialog.setIndeterminate(false);
					loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// The user can cancel the spinner; DetailCancelListener receives the activity
					// to handle that cancel.
					loadingDialog.setCancelable(true);
					loadingDialog.setOnCancelListener(new DetailCancelListener(this));
					loadingDialog.show();
					
					// The loader gets both the activity and the application context;
					// refreshDisplay reads whatever fields are set once it has run.
					loader = new DetailLoadThread(this, getApplicationContext());
					loader.start();
				}
			}
		}
	}

	/**
	 * Group id 0 is shared by both menu items.
	 */
	private static final int MENU_GROUP = 0;
}
