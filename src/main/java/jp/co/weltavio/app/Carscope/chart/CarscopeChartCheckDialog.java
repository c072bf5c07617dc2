/*
 * Shows one maintenance notice chosen by the "ExtraKeyChartCheckType" intent extra, a code from 0
 * to 16 covering car inspection reminders and part change or air pressure notices. onCreate picks
 * the message text for the code and wires the single button to onClick. onClick reads the "never"
 * checkbox and, when it is ticked, sets the matching notified flag in the AppSettings singleton
 * before finishing. Back and menu key presses are swallowed, so those keys do not close it. The
 * landscape orientation follows the screen-reverse setting.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * メンテナンス日時のチェックダイアログクラス
 * 
 *
 */
public class CarscopeChartCheckDialog extends Activity  implements View.OnClickListener {

	/**
	 * Notice code read from the intent in onCreate; both switches use the same 0 to 16 numbering,
	 * so a new notice needs a case in each of them.
	 */
	private int checkType;
	
    /**
     * Returns true, consuming the event, only for the DOWN event of the menu and back keys; their
     * UP events and every other key go to the default handling.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
        	if(event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        		return true;
        	}else {
        		return super.dispatchKeyEvent(event);
        	} 
        } else {
        	return super.dispatchKeyEvent(event);
        }
    }

	/**
	 * Runs when the OK button is pressed; the checkbox only decides whether a flag is stored, and
	 * every listed case closes the dialog whether or not the box was ticked.
	 */
	@Override
	public void onClick(View view) {
    	Button button = (Button) view;
    	// Looked up on each click from the chart_dialog layout that onCreate set as content.
    	CheckBox checkNever = (CheckBox) findViewById(R.id.CheckBoxNever);
    	button.getText().toString();
    	getResources();
    	
    	boolean never = checkNever.isChecked();
    	// A checkType outside 0 to 16 matches no case, so no flag is set and finish is not called.
    	switch(checkType) {
    	// 車検日経過通知
    	case 0:
    		// The flag is only ever set to true here; an unticked box leaves a flag stored earlier
    		// as it was.
    		if(never)
    			AppSettings.getInstance().setCarInspectionNotified(true);
			finish();
			break;
    	// 車検日 6ヶ月前通知
    	case 1:
    		if(never)
    			AppSettings.getInstance().setCarInspection6MonthsNotified(true);				
			finish();
			break;
    	// 車検日 12ヶ月前
    	case 2:
    		if(never)
    			AppSettings.getInstance().setCarInspection12MonthsNotified(true);			
			finish();
			break;
    	// 車検日 18ヶ月前
    	case 3:
    		if(never)
    			AppSettings.getInstance().setCarInspection18MonthsNotified(true);					
			finish();
			break;
    	// 車検日 24ヶ月前
    	case 4:
    		if(never)
    			AppSettings.getInstance().setCarInspection24MonthsNotified(true);			
			finish();
			break;
    	// 車検日 30ヶ月前
    	case 5:
    		if(never)
    			AppSettings.getInstance().setCarInspection30MonthsNotified(true);				
			finish();
			break;
    	
    	// エンジンオイル交換通知
    	case 6:
    		if(never)
    			AppSettings.getInstance().setEngineOilChangeNotified(true);					
			finish();
			break;
    	// エアクリーナ交換通知
    	case 7:
    		if(never)
    			AppSettings.getInstance().setAirCleanerChangeNotified(true);				
			finish();
			break;
    	
    	// オイルフィルター交換通知
    	case 8:
    		if(never)
    			AppSettings.getInstance().setOilFilterChangeNotified(true);					
			finish();
			break;
    	// フロントタイヤ交換通知
    	case 9:
    		if(never)
    			AppSettings.getInstance().setFrontTireChangeNotified(true);				
			finish();
			break;
    	// リアタイヤ交換通知
    	case 10:
    		if(never)
    			AppSettings.getInstance().setRearTireChangeNotified(true);				
			finish();
			break;
		// フロントタイヤ空気圧通知
    	case 11:
    		if(never)
    			AppSettings.getInstance().setFrontTireAirNotified(true);		
			finish();
			break;
		// リアタイヤ空気圧通知
    	case 12:
    		if(never)
    			AppSettings.getInstance().setRearTireAirNotified(true);				
			finish();
    		break;
    	
    	// フロントブレーキパット交換通知
    	case 13:
    		if(never)
    			AppSettings.getInstance().setFrontBrakePadChangeNotified(true);					
			finish();
			break;
    	// リアブレーキを交換通知
    	case 14:
    		if(never)
    			AppSettings.getInstance().setRearBrakePadChangeNotified(true);				
			finish();
			break;
    	// スパークプラグ交換通知
    	case 15:
    		if(never)
    			AppSettings.getInstance().setSparkPlugChangeNotified(true);			
			finish();
			break;
    	// バッテリー交換通知
    	case 16:
    		if(never)
    			AppSettings.getInstance().setBatteryChangeNotified(true);
			finish();
			break;
    	}
	}

	/**
	 * Reads the notice code, loads the chart_dialog layout, labels the single button with the
	 * platform OK string and fills the message; setContentView must come before the findViewById
	 * calls, or they find no views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.chart_dialog);
        
		Intent intent = getIntent();
		
		// A missing extra defaults to 0, the car inspection overdue notice.
		checkType = intent.getIntExtra("ExtraKeyChartCheckType", 0);

		final Resources resources = getResources();
		
		TextView messageView = (TextView) findViewById(R.id.TextViewMessage);
		Button button = (Button) findViewById(R.id.Button1);
		
		button.setText(resources.getString(android.R.string.ok));
		button.setOnClickListener(this);
		
		// Same numbering as onClick, e.g. code 9 shows FRONT_TIRE_NOTIFY and, with the box ticked
		// on OK, sets the front tire change flag; an unknown code leaves the message view with the
		// layout's own text.
		switch (checkType) {
		// 車検日経過通知
		case 0:
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_NOTIFY));
			break;
		// 車検日 6ヶ月前通知
		case 1:			
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_6MONTHS_NOTIFY));
			break;
		// 車検日 12ヶ月前
		case 2:			
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_12MONTHS_NOTIFY));
			break;
		// 車検日 18ヶ月前
		case 3:			
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_18MONTHS_NOTIFY));
			break;
		// 車検日 24ヶ月前
		case 4:			
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_24MONTHS_NOTIFY));
			break;
		// 車検日 30ヶ月前
		case 5:			
			messageView.setText(resources.getString(R.string.CAR_INSPECTION_30MONTHS_NOTIFY));
			break;
		
		// エンジンオイル交換通知
		case 6:			
			messageView.setText(resources.getString(R.string.ENGINE_OIL_NOTIFY));
			break;
		// エアクリーナ交換通知
		case 7:			
			messageView.setText(resources.getString(R.string.AIR_CLEANER_NOTIFY));
			break;
		
		// オイルフィルター交換通知
		case 8:			
			messageView.setText(resources.getString(R.string.OIL_FILTER_NOTIFY));
			break;
		// フロントタイヤ交換通知
		case 9:			
			messageView.setText(resources.getString(R.string.FRONT_TIRE_NOTIFY));
			break;
		// リアタイヤ交換通知
		case 10:			
			messageView.setText(resources.getString(R.string.REAR_TIRE_NOTIFY));
			break;
		// フロントタイヤ空気圧通知
		case 11:			
			messageView.setText(resources.getString(R.string.FRONT_AIR_NOTIFY));
			break;
		// リアタイヤ空気圧通知
		case 12:			
			messageView.setText(resources.getString(R.string.REAR_AIR_NOTIFY));
			break;
		
		// フロントブレーキパット交換通知
		case 13:			
			messageView.setText(resources.getString(R.string.FRPMT_BRAKE_PAD_NOTIFY));
			break;
		// リアブレーキを交換通知
		case 14:			
			messageView.setText(resources.getString(R.string.REAR_BRAKE_PAD_NOTIFY));
			break;
		// スパークプラグ交換通知
		case 15:			
			messageView.setText(resources.getString(R.string.SPARK_PLUG_NOTIFY));
			break;
		// バッテリー交換通知
		case 16:			
			messageView.setText(resources.getString(R.string.BATTERY_NOTIFY));
			break;
		}
	}

	/**
	 * Re-applied on every start, so a changed screen-reverse setting takes effect the next time
	 * the dialog becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();

        if (AppSettings.getInstance().isScreenReverse()) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);        
        }
	}
}
