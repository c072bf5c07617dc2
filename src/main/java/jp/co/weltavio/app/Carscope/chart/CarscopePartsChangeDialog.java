/*
 * Edits the last maintenance record for one part, picked by the "ExtraKeyChangeParts" code (0
 * engine oil up to 10 car inspection). onCreate binds the layout views, loads the stored distance
 * and date for that part from the AppSettings singleton, sets both new dates to now and calls
 * updateView. updateView fills the labels, the date field and the value field for the current
 * useKm mode. It then attaches fresh touch and button listeners, each given this activity. Only
 * the tire codes 4 and 5 also load an air pressure and check date and keep the two mode buttons
 * visible.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * メンテナンス日時のセット
 * 
 *
 */
public class CarscopePartsChangeDialog extends Activity  {

	/** Last change distance */
	int lastValue;
	
	/** Last air pressure for tires. */
	int secondaryValue;
	
	/** Last change date or car inspection date in milliseconds. */
	private long lastChangeMillis;

	/** Last air pressure check date in milliseconds for tires. */
	private long lastCheckMillis;
	
	/** The parts to change. */
	int partType = 0;
	
	/**
	 * Raised by markNeedsRefresh and cleared whenever the window gets focus back, so it is true
	 * only between those two events.
	 */
	boolean needsRefresh = false;
	
	/** If true, the change date and distance in km are edited. If false, the check date and air pressure in kPa. */
	boolean useKm = true;
	
	/**
	 * Date shown in dateEdit in km mode; onCreate sets it to the current time before the first
	 * updateView, which formats it.
	 */
	Date changeDate;
	/**
	 * Date shown in dateEdit in kPa mode; also set to the current time in onCreate.
	 */
	Date checkDate;

	/** Enable date mode */
	private Button changeDateButton;
	
	/** Enable air pressure mode */
	private Button airButton;
	
	private TextView prevChangeDateView;
	private TextView lastChangeDateView;
	private TextView changeDateView;
	private TextView descriptionView;
	
	EditText dateEdit;
	/**
	 * Shows the mode's value with its unit, e.g. "1200 km"; hidden for the car inspection code 10.
	 */
	EditText distanceEdit;
	
	/**
	 * Fills the screen from partType, useKm and the loaded values; it can be called again after
	 * useKm changes, because each call replaces the labels, texts and listeners it set before.
	 */
	final void updateView() {
		// Only the tire codes relabel for the two modes, the active mode's button getting
		// rgb(0x80, 0x80, 0xFF) and the other gray; code 10 renames the date label, and other
		// codes keep the layout's labels.
		switch (partType) {
			// フロントタイヤ
			case 4:
				if (useKm) {
					prevChangeDateView.setText(getString(R.string.LAST_CHANGE_DATE));
					changeDateView.setText(getString(R.string.CHANGE_DATE));
					descriptionView.setText(getString(R.string.CHANGE_DISTANCE));
					changeDateButton.setTextColor(Color.rgb(0x80, 0x80, 0xFF));
					airButton.setTextColor(Color.GRAY);
				} else {
					prevChangeDateView.setText(getString(R.string.LAST_CHECK_DATE));
					changeDateView.setText(getString(R.string.CHECK_DATE));
					descriptionView.setText(getString(R.string.AIR_PRESSURE));
					changeDateButton.setTextColor(Color.GRAY);
					airButton.setTextColor(Color.rgb(0x80, 0x80, 0xFF));
				}
				break;
				
			// リアタイヤ
			case 5:
				if (useKm) {
					prevChangeDateView.setText(getString(R.string.LAST_CHANGE_DATE));
					changeDateView.setText(getString(R.string.CHANGE_DATE));
					descriptionView.setText(getString(R.string.CHANGE_DISTANCE));
					changeDateButton.setTextColor(Color.rgb(0x80, 0x80, 0xFF));
					airButton.setTextColor(Color.GRAY);
				} else {
					prevChangeDateView.setText(getString(R.string.LAST_CHECK_DATE));
					changeDateView.setText(getString(R.string.CHECK_DATE));
					descriptionView.setText(getString(R.string.AIR_PRESSURE));
					changeDateButton.setTextColor(Color.GRAY);
					airButton.setTextColor(Color.rgb(0x80, 0x80, 0xFF));
				}
				break;
			// 車検日
			case 10:
				changeDateView.setText(getString(R.string.CAR_INSPECTION_DAY));
				break;
				
			// Default - don't change
		}
		
		// Check bounds.
		if (lastValue < 0) {
			// Only lastValue is clamped, e.g. a stored -1 is shown and handed to the number
			// listener as 0 km.
			lastValue = 0;
		}
		
		String unit;
		int step;
		int max;
		// The km mode steps by 50 up to 500000 (5 * 100000) and the kPa mode by 10 up to 1000 (10
		// * 100); both values go to NumberFieldTouchListener below.
		if (useKm) {
			unit = "km";
			step = 50;
			max = 5 * 100000;
		} else {
			unit = "kPa";
			step = 10;
			max = 10 * 100;
		}
		
		// Built from the DATE_FORMAT resource on each call; the same instance formats the fields
		// and is given to DateFieldTouchListener.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
		long changeMillis;
		if (useKm) {
			changeMillis = lastChangeMillis;
			dateEdit.setText(dateFormat.format(changeDate));
		}
		else {
			changeMillis = lastCheckMillis;
			dateEdit.setText(dateFormat.format(checkDate));
		}
		// A negative stored time stands for no record and is shown as "-" instead of being
		// formatted.
		if (changeMillis < 0) {
			lastChangeDateView.setText("-");
		} else {
			lastChangeDateView.setText(dateFormat.format(new Date(changeMillis)));
		}
		// setOnTouchListener keeps one listener per view, so the one from an earlier call is
		// replaced.
		dateEdit.setOnTouchListener(new DateFieldTouchListener(this, dateFormat));
		
		final int distValue;
		if (useKm) {
			distValue = lastValue;
		} else {
			distValue = secondaryValue;
		}
		distanceEdit.setText(distValue + " " + unit);
		// The listener is built with the value, step, max and unit of the current mode, so a mode
		// change needs another updateView for the field to use the other set.
		distanceEdit.setOnTouchListener(new NumberFieldTouchListener(this, distValue, step, max, unit));
		
		// The save and cancel buttons get new listeners on every call as well.
		Button button = (Button) findViewById(R.id.ButtonChange);
		button.setOnClickListener(new SaveAndFinishClickListener(this));
		button = (Button) findViewById(R.id.ButtonCancel);
		button.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Sets the flag that is cleared again when the window regains focus.
	 */
	void markNeedsRefresh() {
		needsRefresh = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();

		setContentView(R.layout.parts_change);
		
		// A missing extra defaults to 0, engine oil.
		partType = intent.getIntExtra("ExtraKeyChangeParts", 0);

		changeDateButton = (Button) findViewById(R.id.ButtonChangeDate);
		airButton = (Button) findViewById(R.id.ButtonAir);
		prevChangeDateView = (TextView) findViewById(R.id.TextViewPrevChangeDate);
		lastChangeDateView = (TextView) findViewById(R.id.TextViewLastChangeDate);
		changeDateView = (TextView) findViewById(R.id.TextViewChangeDate);
		descriptionView = (TextView) findViewById(R.id.TextViewDescription);
		
		dateEdit = (EditText) findViewById(R.id.EditTextDate);
		distanceEdit = (EditText) findViewById(R.id.EditTextDistance);
		
		
		String title = "";
		// Non-tire codes hide both mode buttons, leaving useKm at true; code 2 and unknown codes
		// match no case, so the title stays empty and the values keep their defaults.
		switch (partType) {

			// エンジンオイル
			case 0:
				title = getString(R.string.ENGINE_OIL);
				lastValue = AppSettings.getInstance().getEngineOilChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getEngineOilChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// エアクリーナー
			case 1:
				title = getString(R.string.AIR_CLEANER);
				lastValue = AppSettings.getInstance().getAirCleanerChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getAirCleanerChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// オイルフィルター
			case 3:
				title = getString(R.string.OIL_FILTER);
				lastValue = AppSettings.getInstance().getOilFilterChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getOilFilterChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// フロントタイヤ
			case 4:
				title = getString(R.string.FRONT_TIRE);
				lastValue = AppSettings.getInstance().getFrontTireChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getFrontTireChangeDate();
				secondaryValue = AppSettings.getInstance().getFrontTireAirPressure();
				lastCheckMillis = AppSettings.getInstance().getFrontTireCheckDate();
				break;
				
			// リアタイヤ
			case 5:
				title = getString(R.string.REAR_TIRE);
				lastValue = AppSettings.getInstance().getRearTireChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getRearTireChangeDate();
				secondaryValue = AppSettings.getInstance().getRearTireAirPressure();
				lastCheckMillis = AppSettings.getInstance().getRearTireCheckDate();
				break;
				
			// フロントブレーキパッド
			case 6:
				title = getString(R.string.FRONT_BRAKE_PAD);
				lastValue = AppSettings.getInstance().getFrontBrakePadChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getFrontBrakePadChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// リアブレーキパッド
			case 7:
				title = getString(R.string.REAR_BRAKE_PAD);
				lastValue = AppSettings.getInstance().getRearBrakePadChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getRearBrakePadChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// スパークプラグ
			case 8:
				title = getString(R.string.SPARK_PLUG);
				lastValue = AppSettings.getInstance().getSparkPlugChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getSparkPlugChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// バッテリー
			case 9:
				title = getString(R.string.BATTERY);
				lastValue = AppSettings.getInstance().getBatteryChangeDistance();
				lastChangeMillis = AppSettings.getInstance().getBatteryChangeDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
				
			// 車検日
			case 10:
				title = getString(R.string.CAR_INSPECTION_DATE);
				// For the inspection date only the date row stays visible; lastValue is never
				// loaded and stays 0.
				prevChangeDateView.setVisibility(View.GONE);
				lastChangeDateView.setVisibility(View.GONE);
				descriptionView.setVisibility(View.GONE);
				distanceEdit.setVisibility(View.GONE);
				lastChangeMillis = AppSettings.getInstance().getCarInspectionDate();
				changeDateButton.setVisibility(View.INVISIBLE);
				airButton.setVisibility(View.INVISIBLE);
				break;
		}
		
		TextView titleView = (TextView) findViewById(R.id.TextViewTitle);
		titleView.setText(title);

		// Both dates must be set before updateView formats them.
		Calendar calendar = Calendar.getInstance();
		changeDate = calendar.getTime();
		checkDate = calendar.getTime();
		
		updateView();
		// These listeners are attached after the first updateView and receive this activity.
		changeDateButton.setOnClickListener(new EnableDateModeClickListener(this));
		airButton.setOnClickListener(new DisableDateModeClickListener(this));
	}

	/**
	 * Sets landscape or reverse landscape orientation.
	 */
	@Override
	protected void onStart() {
		super.onStart();

        // Read on every start, so a changed screen-reverse setting applies the next time the
        // screen becomes visible.
        if (AppSettings.getInstance().isScreenReverse()) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);        
        }
	}
	
	/**
	 * Clears the flag when the window regains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			needsRefresh = false;			
		}
	}
}
