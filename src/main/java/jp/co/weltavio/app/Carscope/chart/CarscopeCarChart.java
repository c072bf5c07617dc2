package jp.co.weltavio.app.Carscope.chart;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;

import java.util.Calendar;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.CarscopeActivityBase;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 車両メンテナンスチャート画面
 * 
 * 各部品の状態を車の画像の色で示し、交換時期を過ぎた項目を通知する。
 */
public class CarscopeCarChart extends CarscopeActivityBase {

	/** Part status: 0 fine (green), 1 due within a month (yellow), 2 due (red). */
	static final int STATUS_OK = 0;
	static final int STATUS_NEAR = 1;
	static final int STATUS_DUE = 2;

	/** How long the promotion tour shows the chart before the integration meter (ms). */
	private static final int TOUR_DELAY = 10000;

	/** The five part statuses drawn by ChartSurfaceCallback. */
	int engineOilStatus = STATUS_OK;
	int airCleanerStatus = STATUS_OK;
	int oilFilterStatus = STATUS_OK;
	int frontTireStatus = STATUS_OK;
	int rearTireStatus = STATUS_OK;

	/** Top colour of the background gradient; it follows the worst status of every checked item. */
	int chartColor = Color.rgb(0x20, 0x50, 0x80);

	/** 0: opened at start-up, the meter button opens the last meter. 1: promotion tour, a timer moves on. */
	int chartMode = 0;

	/** Set once a button has started something; cleared when the chart comes back to the front. */
	boolean touchLocked = false;

	private ChartSurfaceCallback surfaceCallback;

	private Timer tourTimer;

	@Override
	protected final int getLayoutId() {
		return R.layout.car_chart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		chartMode = AppSettings.getInstance().isPromotionMode() ? 1 : 0;

		surfaceCallback = new ChartSurfaceCallback(this, (SurfaceView) findViewById(R.id.SurfaceView));
		findViewById(R.id.ButtonMenu).setOnClickListener(new CarChartMenuClickListener(this));
		findViewById(R.id.ButtonMeter).setOnClickListener(new ModeSelectClickListener(this));

		updateStatus();

		if (chartMode == 1) {
			// プロモーション: 一定時間後にインテグレーションメーターへ
			tourTimer = new Timer();
			tourTimer.schedule(new IntegrationLaunchTask(this), TOUR_DELAY);
		} else if (savedInstanceState == null) {
			// Reminders are raised once per opening, not on every return from the menu.
			showReminders();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		touchLocked = false;
		// A part changed in the menu shows its new status on return.
		updateStatus();
		surfaceCallback.drawChart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tourTimer != null) {
			tourTimer.cancel();
			tourTimer = null;
		}
	}

	/**
	 * BACK asks before closing the chart.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
					.setPositiveButton(getResources().getString(android.R.string.yes), new FinishOnClickListener(this))
					.setNegativeButton(getResources().getString(android.R.string.no), new CancelDialogClickListener(this))
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drops further button taps until the chart is back in front.
	 */
	void touchLock() {
		touchLocked = true;
	}

	/**
	 * Time of the given time plus a number of months; Calendar keeps month ends (Jan 31 + 1 month
	 * is the last day of February).
	 */
	static long monthsLater(long millis, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTimeInMillis();
	}

	/**
	 * Status of a part last changed (or checked) at changeMillis with a cycle of cycleMonths: red
	 * once the cycle has passed, yellow in its last month. No record (a negative date) counts as
	 * fine.
	 */
	static int partStatus(long changeMillis, int cycleMonths, long now) {
		if (changeMillis < 0) {
			return STATUS_OK;
		}
		if (now >= monthsLater(changeMillis, cycleMonths)) {
			return STATUS_DUE;
		}
		if (now >= monthsLater(changeMillis, cycleMonths - 1)) {
			return STATUS_NEAR;
		}
		return STATUS_OK;
	}

	/**
	 * Check type of the inspection reminder (CarscopeChartCheckDialog): 0 once the inspection day
	 * has come, 1..5 for the latest of the 6, 12, 18, 24 and 30 months before it that has been
	 * reached, -1 before that or with no date.
	 */
	static int inspectionMark(long inspectionMillis, long now) {
		if (inspectionMillis < 0) {
			return -1;
		}
		for (int mark = 0; mark <= 5; mark++) {
			if (now >= monthsLater(inspectionMillis, -6 * mark)) {
				return mark;
			}
		}
		return -1;
	}

	/**
	 * Computes the five part statuses and the chart colour from the stored dates and cycles.
	 */
	final void updateStatus() {
		AppSettings settings = AppSettings.getInstance();
		long now = System.currentTimeMillis();

		engineOilStatus = partStatus(settings.getEngineOilChangeDate(), settings.getChangeEngineOilWarn(), now);
		airCleanerStatus = partStatus(settings.getAirCleanerChangeDate(), settings.getChangeAirCleanerWarn(), now);
		oilFilterStatus = partStatus(settings.getOilFilterChangeDate(), settings.getChangeOilFilterWarn(), now);
		// A tire is as bad as the worse of its change and its pressure check.
		frontTireStatus = Math.max(partStatus(settings.getFrontTireChangeDate(), settings.getChangeTireWarn(), now),
				partStatus(settings.getFrontTireCheckDate(), settings.getChangeTireWarnAlt(), now));
		rearTireStatus = Math.max(partStatus(settings.getRearTireChangeDate(), settings.getChangeTireWarn(), now),
				partStatus(settings.getRearTireCheckDate(), settings.getChangeTireWarnAlt(), now));

		// The parts without a slice of their own and the inspection tint the background.
		int worst = Math.max(Math.max(engineOilStatus, airCleanerStatus), Math.max(oilFilterStatus, Math.max(frontTireStatus, rearTireStatus)));
		worst = Math.max(worst, partStatus(settings.getFrontBrakePadChangeDate(), settings.getChangeBrakePadWarn(), now));
		worst = Math.max(worst, partStatus(settings.getRearBrakePadChangeDate(), settings.getChangeBrakePadWarn(), now));
		worst = Math.max(worst, partStatus(settings.getSparkPlugChangeDate(), settings.getChangeSparkPlugWarn(), now));
		worst = Math.max(worst, partStatus(settings.getBatteryChangeDate(), settings.getChangeBatteryWarn(), now));
		int mark = inspectionMark(settings.getCarInspectionDate(), now);
		if (mark == 0) {
			worst = STATUS_DUE;
		} else if (mark == 1) {
			worst = Math.max(worst, STATUS_NEAR);
		}

		switch (worst) {
		case STATUS_DUE:
			chartColor = Color.rgb(0x90, 0x20, 0x20);
			break;
		case STATUS_NEAR:
			chartColor = Color.rgb(0x90, 0x80, 0x20);
			break;
		default:
			chartColor = Color.rgb(0x20, 0x50, 0x80);
			break;
		}
	}

	/**
	 * Raises CarscopeChartCheckDialog for every due item whose "notified" flag is not set. The
	 * check types are the ones the dialog knows (0-16).
	 */
	private void showReminders() {
		AppSettings settings = AppSettings.getInstance();
		long now = System.currentTimeMillis();

		// 車検日
		int mark = inspectionMark(settings.getCarInspectionDate(), now);
		boolean[] inspectionNotified = {
				settings.isCarInspectionNotified(),
				settings.isCarInspection6MonthsNotified(),
				settings.isCarInspection12MonthsNotified(),
				settings.isCarInspection18MonthsNotified(),
				settings.isCarInspection24MonthsNotified(),
				settings.isCarInspection30MonthsNotified() };
		if (mark >= 0 && !inspectionNotified[mark]) {
			showReminder(mark);
		}

		if (!settings.isEngineOilChangeNotified()
				&& partStatus(settings.getEngineOilChangeDate(), settings.getChangeEngineOilWarn(), now) == STATUS_DUE) {
			showReminder(6);
		}
		if (!settings.isAirCleanerChangeNotified()
				&& partStatus(settings.getAirCleanerChangeDate(), settings.getChangeAirCleanerWarn(), now) == STATUS_DUE) {
			showReminder(7);
		}
		if (!settings.isOilFilterChangeNotified()
				&& partStatus(settings.getOilFilterChangeDate(), settings.getChangeOilFilterWarn(), now) == STATUS_DUE) {
			showReminder(8);
		}
		if (!settings.isFrontTireChangeNotified()
				&& partStatus(settings.getFrontTireChangeDate(), settings.getChangeTireWarn(), now) == STATUS_DUE) {
			showReminder(9);
		}
		if (!settings.isRearTireChangeNotified()
				&& partStatus(settings.getRearTireChangeDate(), settings.getChangeTireWarn(), now) == STATUS_DUE) {
			showReminder(10);
		}
		if (!settings.isFrontTireAirNotified()
				&& partStatus(settings.getFrontTireCheckDate(), settings.getChangeTireWarnAlt(), now) == STATUS_DUE) {
			showReminder(11);
		}
		if (!settings.isRearTireAirNotified()
				&& partStatus(settings.getRearTireCheckDate(), settings.getChangeTireWarnAlt(), now) == STATUS_DUE) {
			showReminder(12);
		}
		if (!settings.isFrontBrakePadChangeNotified()
				&& partStatus(settings.getFrontBrakePadChangeDate(), settings.getChangeBrakePadWarn(), now) == STATUS_DUE) {
			showReminder(13);
		}
		if (!settings.isRearBrakePadChangeNotified()
				&& partStatus(settings.getRearBrakePadChangeDate(), settings.getChangeBrakePadWarn(), now) == STATUS_DUE) {
			showReminder(14);
		}
		if (!settings.isSparkPlugChangeNotified()
				&& partStatus(settings.getSparkPlugChangeDate(), settings.getChangeSparkPlugWarn(), now) == STATUS_DUE) {
			showReminder(15);
		}
		if (!settings.isBatteryChangeNotified()
				&& partStatus(settings.getBatteryChangeDate(), settings.getChangeBatteryWarn(), now) == STATUS_DUE) {
			showReminder(16);
		}
	}

	private void showReminder(int checkType) {
		Intent intent = new Intent(getApplicationContext(), CarscopeChartCheckDialog.class);
		intent.putExtra("ExtraKeyChartCheckType", checkType);
		startActivity(intent);
	}
}
