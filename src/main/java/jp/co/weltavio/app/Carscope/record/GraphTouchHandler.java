/*
 * Drives one graph slot on the record detail screen. The handler is registered on a SurfaceView as
 * both its surface callback and its touch listener. Touches go through a GestureDetector unless
 * the meter dialog is open. A scroll moves the shared elapsedMillis and redraws every graph. A
 * long press opens a single-choice dialog of the items this drive recorded, and its listeners swap
 * the chosen item into this slot. On each surface change the handler stores the width used for
 * scrolling and redraws. In promotion mode it also restarts the owner's shared timer so tab 2
 * opens after 10 seconds.
 */
package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class GraphTouchHandler implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener {
	private GaugeRenderer graph;
	private GestureDetector gestureDetector;
	private SurfaceHolder holder;
	/**
	 * Width from the latest surfaceChanged. onScroll uses it to turn pixels into milliseconds, and
	 * it stays 0 until the first surfaceChanged.
	 */
	private int viewWidth;
	/**
	 * This slot's position in the owner's graphViews, labelViews, valueViews and unitViews arrays.
	 * ChoiceConfirmListener compares it to skip this slot during a swap.
	 */
	int index;
	/**
	 * Item shown in this slot. It is passed to settingsStore.getItem and compared against
	 * getDisplayType.
	 */
	int selectedIndex;
	/**
	 * Row checked when the choice dialog opens.
	 */
	private int matchedIndex;
	final CarscopeRecordDetail2 owner;

	public GraphTouchHandler(CarscopeRecordDetail2 owner, SurfaceView surface, int index, int selectedIndex) {
		this.owner = owner;
		graph = null;
		holder = surface.getHolder();
		// A translucent surface format, with this handler registered as the callback, so
		// surfaceChanged can redraw whenever the size changes.
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
		surface.setOnTouchListener(this);
		// The detector calls back into this class's OnGestureListener methods; onTouch is what
		// feeds it events.
		gestureDetector = new GestureDetector(this);
		this.index = index;
		// Called last because selectIndex reads index and the owner's view arrays.
		selectIndex(selectedIndex);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void selectIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Replaces the renderer and binds it to this slot's views and the drive record.
		// ChoiceConfirmListener calls this on both slots of a swap.
		graph = owner.settingsStore.getItem(this.selectedIndex);
		graph.attach(owner.graphViews[index], owner.labelViews[index], owner.valueViews[index], owner.unitViews[index], owner.driveRecord);
	}
	public final void refresh() {
		// Draws from the owner's shared elapsedMillis and zoomLevel, so every slot shows the same
		// time window.
		graph.drawHistoryChart(owner.elapsedMillis, owner.zoomLevel, owner.dataList, owner.driveRecord);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public final void onLongPress(MotionEvent e) {

		// items and list run in parallel: items.get(i) is the title for list.get(i).
		// ChoiceConfirmListener turns the chosen row back into a renderer through list.
		List<CharSequence> items = new ArrayList<CharSequence>();
		List<GaugeRenderer> list = new ArrayList<GaugeRenderer>();
		// Reset on each press, so if the current item is not offered, the first row is checked.
		matchedIndex = 0;
		// offer only the items recorded in this drive
		if (owner.driveRecord.isSpeedSupported()) {
			list.add(owner.settingsStore.getItem(0));
		}
		if (owner.driveRecord.isRevSupported()) {
			list.add(owner.settingsStore.getItem(1));
		}
		if (owner.driveRecord.isWaterSupported()) {
			list.add(owner.settingsStore.getItem(2));
		}
		if (owner.driveRecord.isIgnSupported()) {
			list.add(owner.settingsStore.getItem(3));
		}
		if (owner.driveRecord.isCorrect1Supported()) {
			list.add(owner.settingsStore.getItem(4));
		}
		if (owner.driveRecord.isCorrect2Supported()) {
			list.add(owner.settingsStore.getItem(5));
		}
		if (owner.driveRecord.isLearn1Supported()) {
			list.add(owner.settingsStore.getItem(6));
		}
		if (owner.driveRecord.isLearn2Supported()) {
			list.add(owner.settingsStore.getItem(7));
		}
		if (owner.driveRecord.isAirSupported()) {
			list.add(owner.settingsStore.getItem(8));
		}
		if (owner.driveRecord.isInTempSupported()) {
			list.add(owner.settingsStore.getItem(9));
		}
		if (owner.driveRecord.isThrottle1Supported()) {
			list.add(owner.settingsStore.getItem(10));
		}
		if (owner.driveRecord.isThrottle2Supported()) {
			list.add(owner.settingsStore.getItem(11));
		}
		if (owner.driveRecord.isInManiSupported()) {
			list.add(owner.settingsStore.getItem(12));
		}
		if (owner.driveRecord.isO2Volt1Supported()) {
			list.add(owner.settingsStore.getItem(13));
		}
		if (owner.driveRecord.isO2Volt2Supported()) {
			list.add(owner.settingsStore.getItem(14));
		}
		if (owner.driveRecord.isAirflow1Supported()) {
			list.add(owner.settingsStore.getItem(15));
		}
		if (owner.driveRecord.isAirflow2Supported()) {
			list.add(owner.settingsStore.getItem(16));
		}
		if (owner.driveRecord.isInjectorSupported()) {
			list.add(owner.settingsStore.getItem(17));
		}
		if (owner.driveRecord.isAccelSupported()) {
			list.add(owner.settingsStore.getItem(18));
		}
		if (owner.driveRecord.isAccelVoltSupported()) {
			list.add(owner.settingsStore.getItem(19));
		}
		if (owner.driveRecord.isEgOilTempSupported()) {
			list.add(owner.settingsStore.getItem(20));
		}
		if (owner.driveRecord.isTmOilTempSupported()) {
			list.add(owner.settingsStore.getItem(21));
		}
		if (owner.driveRecord.isGearPosSupported()) {
			list.add(owner.settingsStore.getItem(22));
		}
		if (owner.driveRecord.isFuelSupported()) {
			list.add(owner.settingsStore.getItem(23));
		}
		// Finds the row whose display type equals this slot's item. The break keeps the first
		// match.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDisplayType() == selectedIndex) {
				matchedIndex = i;
				break;
			}
		}
		// Paired channels get a numbered title only when both channels were recorded. For example,
		// with Correct1 and Correct2 both present, item 4 reads AF_CORRECT1; with only one
		// present, it reads AF_CORRECT. Any other item keeps its own title.
		for (GaugeRenderer gr : list) {
			String title = gr.getTitle();
			if (gr.getDisplayType() == 4) {
				title = owner.driveRecord.isCorrect1Supported() && owner.driveRecord.isCorrect2Supported() ?
						owner.getResources().getString(R.string.AF_CORRECT1) :
						owner.getResources().getString(R.string.AF_CORRECT);
			} else if (gr.getDisplayType() == 5) {
				title = owner.driveRecord.isCorrect1Supported() && owner.driveRecord.isCorrect2Supported() ?
						owner.getResources().getString(R.string.AF_CORRECT2) :
						owner.getResources().getString(R.string.AF_CORRECT);
			} else if (gr.getDisplayType() == 6) {
				title = owner.driveRecord.isLearn1Supported() && owner.driveRecord.isLearn2Supported() ?
						owner.getResources().getString(R.string.AF_LEARN1) :
						owner.getResources().getString(R.string.AF_LEARN);
			} else if (gr.getDisplayType() == 7) {
				title = owner.driveRecord.isLearn1Supported() && owner.driveRecord.isLearn2Supported() ?
						owner.getResources().getString(R.string.AF_LEARN2) :
						owner.getResources().getString(R.string.AF_LEARN);
			} else if (gr.getDisplayType() == 10) {
				title = owner.driveRecord.isThrottle1Supported() && owner.driveRecord.isThrottle2Supported() ?
						owner.getResources().getString(R.string.THROTTLE1) :
						owner.getResources().getString(R.string.THROTTLE);
			} else if (gr.getDisplayType() == 11) {
				title = owner.driveRecord.isThrottle1Supported() && owner.driveRecord.isThrottle2Supported() ?
						owner.getResources().getString(R.string.THROTTLE2) :
						owner.getResources().getString(R.string.THROTTLE);
			} else if (gr.getDisplayType() == 13) {
				title = owner.driveRecord.isO2Volt1Supported() && owner.driveRecord.isO2Volt2Supported() ?
						owner.getResources().getString(R.string.O2_VOLT1) :
						owner.getResources().getString(R.string.O2_VOLT);
			} else if (gr.getDisplayType() == 14) {
				title = owner.driveRecord.isO2Volt1Supported() && owner.driveRecord.isO2Volt2Supported() ?
						owner.getResources().getString(R.string.O2_VOLT2) :
						owner.getResources().getString(R.string.O2_VOLT);
			} else if (gr.getDisplayType() == 15) {
				title = owner.driveRecord.isAirflow1Supported() && owner.driveRecord.isAirflow2Supported() ?
						owner.getResources().getString(R.string.AIRFLOW1) :
						owner.getResources().getString(R.string.AIRFLOW);
			} else if (gr.getDisplayType() == 16) {
				title = owner.driveRecord.isAirflow1Supported() && owner.driveRecord.isAirflow2Supported() ?
						owner.getResources().getString(R.string.AIRFLOW2) :
						owner.getResources().getString(R.string.AIRFLOW);
			}
			items.add(title);
		}

		// The dialog wiring: a row tap stores pendingMeter, OK applies the swap, and Cancel or a
		// dialog cancel only clear the flag.
		new AlertDialog.Builder(owner)
		.setTitle("")
		.setSingleChoiceItems(items.toArray(new CharSequence[0]), matchedIndex,
				new ChoiceSelectListener(this))
				.setPositiveButton(owner.getResources().getString(android.R.string.ok),
						new ChoiceConfirmListener(this, list))
						.setNegativeButton(owner.getResources().getString(android.R.string.cancel),
								new ChoiceCancelListener(this))
								.setOnCancelListener(new ChoiceDismissListener(this))
								.show();
		// While this flag is true, onTouch ignores gestures. The OK, Cancel and cancel listeners
		// reset it.
		owner.meterDialogShown = true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		int timespan;
		// Each zoom level maps to the time span that half the view width covers: 10 s, 30 s, 1
		// min, 5 min and 10 min for levels 0 to 4. These match the ZoomIn and ZoomOut labels.
		switch(owner.zoomLevel) {
		case 0:
			timespan = 10 * 1000;
			break;
		case 1:
			timespan = 30 * 1000;
			break;
		case 2:
			timespan = 60 * 1000;
			break;
		case 3:
			timespan = 5 * 60 * 1000;
			break;
		case 4:
			timespan = 10 * 60 * 1000;
			break;
		default:
			// An unknown zoom level consumes the scroll without moving time or redrawing.
			return true;
		}
		if (owner.dataList != null && owner.dataList.size() > 0) {
			// half the view width scrolls one time span
			owner.elapsedMillis = (int) ((float)timespan / ((float) (viewWidth) / 2f) * distanceX + owner.elapsedMillis);
			// Clamps the time to the range from 0 to the last sample's elapsed time.
			if (owner.elapsedMillis < 0) {
				owner.elapsedMillis = 0;
			}
			if (owner.elapsedMillis > owner.dataList.get(owner.dataList.size() - 1).getElapsedTime()) {
				owner.elapsedMillis = owner.dataList.get(owner.dataList.size() - 1).getElapsedTime();
			}
		}
		// The time text and graphs are refreshed even when there are no samples.
		owner.updateTimeText();
		CarscopeRecordDetail2.redrawGraphs(owner);
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return true;
	}


	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		// Events are consumed whether or not the detector handles them, and they are dropped while
		// the meter dialog is open.
		if (!owner.meterDialogShown) {
			if (gestureDetector.onTouchEvent(e)) {
			}
		}
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Stored before refresh so later scrolls use the current width.
		viewWidth = width;
		refresh();
		// All handlers share owner.timer, so the latest surface change cancels earlier
		// timers and only one switch to tab 2 fires.
		if (AppSettings.getInstance().isPromotionMode()) {
			if (owner.timer != null) {
				owner.timer.cancel();
			}
			owner.timer = new Timer();
			owner.timer.schedule(new AutoTabTimerTask(this), 10000);
		}
	}
	@Override
	public final void surfaceCreated(SurfaceHolder arg0) {
	}
	@Override
	public final void surfaceDestroyed(SurfaceHolder arg0) {
	}
}
