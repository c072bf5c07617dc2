/*
 * Drives one graph slot on a recorded-drive detail screen by binding the renderer for
 * `selectedIndex` to the `index`-th set of the detail's surfaces and text views. The graph is
 * drawn at the detail's shared `elapsedTime` and `zoomLevel`. Touches go through a
 * `GestureDetector` only while no chooser dialog is open. A horizontal scroll moves the shared
 * `elapsedTime` and redraws every graph. A long press opens a single-choice dialog of the series
 * the recorded data supports. The surface width arrives through `surfaceChanged` and scales the
 * scroll distance into milliseconds.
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
import jp.co.weltavio.app.Carscope.common.SensorData;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public final class GraphTouchHandler2
	implements
		GestureDetector.OnGestureListener,
		SurfaceHolder.Callback,
		View.OnTouchListener {
	/**
	 * Slot number used to pick this handler's entries from the detail's parallel arrays
	 * `graphSurfaces`, `labelViews`, `valueViews` and `unitViews`.
	 */
	int index;
	final CarscopeRecordDetail detail;
	private SurfaceHolder holder;
	private GestureDetector gestureDetector;
	private int viewWidth;
	/**
	 * Position in the chooser list that is preselected; reset to 0 each time the chooser is built.
	 */
	private int choiceIndex;
	GaugeRenderer graph;
	/**
	 * Key passed to `appState.getItem` and compared with each renderer's `getDisplayType()` when
	 * the chooser preselects the current series.
	 */
	int selectedIndex;

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Registers itself as both the surface callback and the view's touch listener, then binds a
	 * renderer. Because `setSelectedIndex` runs last, `graph` is non-null once construction
	 * returns.
	 */
	public GraphTouchHandler2(
		CarscopeRecordDetail detail,
		SurfaceView view,
		int index,
		int selectedIndex) {
		this.detail = detail;
		this.graph = null;
		this.holder = view.getHolder();
		this.holder.setFormat(PixelFormat.TRANSPARENT);
		this.holder.addCallback(this);
		view.setOnTouchListener(this);
		this.gestureDetector = new GestureDetector(this);
		this.index = index;
		setSelectedIndex(selectedIndex);
	}

	/**
	 * Looks up the renderer for the new key and attaches it to this slot's surface and views
	 * together with the drive data. It does not draw; drawing happens in `refreshGraph`.
	 */
	public final void setSelectedIndex(
		int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.graph = this.detail.appState.getItem(this.selectedIndex);
		this.graph.attach(
			this.detail.graphSurfaces[this.index],
			this.detail.labelViews[this.index],
			this.detail.valueViews[this.index],
			this.detail.unitViews[this.index],
			this.detail.driveData);
	}

	/**
	 * Redraws the history chart at the detail's current position and zoom, so scrolling or a zoom
	 * change on the detail shows up only after this runs.
	 */
	public final void refreshGraph() {
		this.graph.drawHistoryChart(
			this.detail.elapsedTime,
			this.detail.zoomLevel,
			this.detail.driveList,
			this.detail.driveData);
	}

	/**
	 * Collects one renderer per sensor the recorded data supports, in fixed item order 0 to 23, so
	 * list positions match `drawableGauges` positions. It then shows them in a single-choice
	 * dialog.
	 */
	protected final void showSeriesChooser() {
		List<CharSequence> seriesList = new ArrayList();
		List<GaugeRenderer> drawableGauges = new ArrayList();
		this.choiceIndex = 0;
		if (this.detail.driveData.isSpeedSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				0));
		}
		if (this.detail.driveData.isRevSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				1));
		}
		if (this.detail.driveData.isWaterSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				2));
		}
		if (this.detail.driveData.isIgnSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				3));
		}
		if (this.detail.driveData.isCorrect1Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				4));
		}
		if (this.detail.driveData.isCorrect2Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				5));
		}
		if (this.detail.driveData.isLearn1Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				6));
		}
		if (this.detail.driveData.isLearn2Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				7));
		}
		if (this.detail.driveData.isAirSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				8));
		}
		if (this.detail.driveData.isInTempSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				9));
		}
		if (this.detail.driveData.isThrottle1Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				10));
		}
		if (this.detail.driveData.isThrottle2Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				11));
		}
		if (this.detail.driveData.isInManiSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				12));
		}
		if (this.detail.driveData.isO2Volt1Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				13));
		}
		if (this.detail.driveData.isO2Volt2Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				14));
		}
		if (this.detail.driveData.isAirflow1Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				15));
		}
		if (this.detail.driveData.isAirflow2Supported()) {
			drawableGauges.add(this.detail.appState.getItem(
				16));
		}
		if (this.detail.driveData.isInjectorSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				17));
		}
		if (this.detail.driveData.isAccelSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				18));
		}
		if (this.detail.driveData.isAccelVoltSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				19));
		}
		if (this.detail.driveData.isEgOilTempSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				20));
		}
		if (this.detail.driveData.isTmOilTempSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				21));
		}
		if (this.detail.driveData.isGearPosSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				22));
		}
		if (this.detail.driveData.isFuelSupported()) {
			drawableGauges.add(this.detail.appState.getItem(
				23));
		}

		// Preselects the entry showing the current series. If the current series is not supported
		// by this recording, `choiceIndex` stays 0 and the first listed entry is checked.
		for (int i = 0; i < drawableGauges.size(); i++) {
			if (drawableGauges.get(i).getDisplayType() == this.selectedIndex) {
				this.choiceIndex = i;
				break;
			}
		}
		
		// Paired sensors get numbered titles when both of the pair are present
		for (
			GaugeRenderer gauge :
				drawableGauges) {
			String title = gauge.getTitle();
			// For example, when only `Correct2` is supported, type 5 is listed as `AF_CORRECT`;
			// with both supported, types 4 and 5 become `AF_CORRECT1` and `AF_CORRECT2`.
			if (gauge.getDisplayType() == 4) {
				if (this.detail.driveData.isCorrect1Supported() && this.detail.driveData.isCorrect2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AF_CORRECT1);
				} else {
					title = this.detail.getResources().getString(
						R.string.AF_CORRECT);
				}
			} else if (gauge.getDisplayType() == 5) {
				if (this.detail.driveData.isCorrect1Supported() && this.detail.driveData.isCorrect2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AF_CORRECT2);
				} else {
					title = this.detail.getResources().getString(
						R.string.AF_CORRECT);
				}
			} else if (gauge.getDisplayType() == 6) {
				if (this.detail.driveData.isLearn1Supported() && this.detail.driveData.isLearn2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AF_LEARN1);
				} else {
					title = this.detail.getResources().getString(
						R.string.AF_LEARN);
				}
			} else if (gauge.getDisplayType() == 7) {
				if (this.detail.driveData.isLearn1Supported() && this.detail.driveData.isLearn2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AF_LEARN2);
				} else {
					title = this.detail.getResources().getString(
						R.string.AF_LEARN);
				}
			} else if (gauge.getDisplayType() == 10) {
				if (this.detail.driveData.isThrottle1Supported() && this.detail.driveData.isThrottle2Supported()) {
					title = this.detail.getResources().getString(
						R.string.THROTTLE1);
				} else {
					title = this.detail.getResources().getString(
						R.string.THROTTLE);
				}
			} else if (gauge.getDisplayType() == 11) {
				if (this.detail.driveData.isThrottle1Supported() && this.detail.driveData.isThrottle2Supported()) {
					title = this.detail.getResources().getString(
						R.string.THROTTLE2);
				} else {
					title = this.detail.getResources().getString(
						R.string.THROTTLE);
				}
			} else if (gauge.getDisplayType() == 13) {
				if (this.detail.driveData.isO2Volt1Supported() && this.detail.driveData.isO2Volt2Supported()) {
					title = this.detail.getResources().getString(
						R.string.O2_VOLT1);
				} else {
					title = this.detail.getResources().getString(
						R.string.O2_VOLT);
				}
			} else if (gauge.getDisplayType() == 14) {
				if (this.detail.driveData.isO2Volt1Supported() && this.detail.driveData.isO2Volt2Supported()) {
					title = this.detail.getResources().getString(
						R.string.O2_VOLT2);
				} else {
					title = this.detail.getResources().getString(
						R.string.O2_VOLT);
				}
			} else if (gauge.getDisplayType() == 15) {
				if (this.detail.driveData.isAirflow1Supported() && this.detail.driveData.isAirflow2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AIRFLOW1);
				} else {
					title = this.detail.getResources().getString(
						R.string.AIRFLOW);
				}
			} else if (gauge.getDisplayType() == 16) {
				if (this.detail.driveData.isAirflow1Supported() && this.detail.driveData.isAirflow2Supported()) {
					title = this.detail.getResources().getString(
						R.string.AIRFLOW2);
				} else {
					title = this.detail.getResources().getString(
						R.string.AIRFLOW);
				}
			}

			seriesList.add(title);
		}

		CharSequence[] seriesNames = seriesList.toArray(new CharSequence[0]);

		// The confirm listener receives `drawableGauges` so that a checked position can be mapped
		// back to a renderer. The dialog title is empty.
		new AlertDialog.Builder(this.detail)
			.setTitle("")
			.setSingleChoiceItems(seriesNames, this.choiceIndex, new SelectItemListener(this))
			.setPositiveButton(
				this.detail.getResources().getString(android.R.string.ok),
				new ConfirmItemClickListener(this, drawableGauges))
			.setNegativeButton(
				this.detail.getResources().getString(android.R.string.cancel),
				new CancelClickListener(this))
			.setOnCancelListener(new CancelListener(this))
			.show();
		// While this flag is set, `onTouch` stops feeding events to the gesture detector, so
		// scrolls and long presses cannot act behind the open dialog.
		this.detail.meterDialogShown = true;
	}

	@Override
	public final void onShowPress(
		MotionEvent e) {
	}

	@Override
	public final boolean onDown(
		MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(
		MotionEvent e1,
		MotionEvent e2,
		float velocityX,
		float velocityY) {
		return false;
	}

	/**
	 * A long press is the only gesture that opens the series chooser.
	 */
	@Override
	public final void onLongPress(
		MotionEvent e) {
		showSeriesChooser();
	}

	@Override
	public final boolean onSingleTapUp(
		MotionEvent e) {
		return true;
	}

	/**
	 * Converts horizontal finger movement into a change of the shared playback time. Zoom levels 0
	 * to 4 map to windows of 10 s, 30 s, 60 s, 5 min and 10 min. Any other zoom level consumes the
	 * scroll without moving.
	 */
	@Override
	public final boolean onScroll(
		MotionEvent e1,
		MotionEvent e2,
		float distanceX,
		float distanceY) {
		int msecWidth = 0;
		switch (this.detail.zoomLevel)
		{
		case 0:
			msecWidth = 10000;
			break;
		case 1:
			msecWidth = 30000;
			break;
		case 2:
			msecWidth = 60000;
			break;
		case 3:
			msecWidth = 300000;
			break;
		case 4:
			msecWidth = 600000;
			break;
		default:
			return true;
		}

		// Worked example: at zoom 1 (30000 ms) on a 600 px surface, one pixel is worth 30000 / 300
		// = 100 ms, so a `distanceX` of 12 adds 1200 ms. The result is clamped to between 0 and
		// the last sample's elapsed time.
		if ((this.detail.driveList != null) && (this.detail.driveList.size() > 0)) {
			// Half the view width spans the visible time window
			this.detail.elapsedTime = (int) (this.detail.elapsedTime + msecWidth / (this.viewWidth / 2.0F) * distanceX);
			if (this.detail.elapsedTime < 0) {
				this.detail.elapsedTime = 0;
			}
			if (this.detail.elapsedTime > ((SensorData) this.detail.driveList.get(this.detail.driveList.size() - 1)).getElapsedTime()) {
				this.detail.elapsedTime =
					((SensorData) this.detail.driveList.get(this.detail.driveList.size() - 1)).getElapsedTime();
			}
		}
		// The time text and all graphs are redrawn even when there is no drive list and the time
		// did not change.
		this.detail.updateTimeText();
		CarscopeRecordDetail.redrawGraphs(this.detail);
		return true;
	}

	/**
	 * Always returns true, so the view consumes every touch, including those that arrive while the
	 * chooser dialog is open.
	 */
	@Override
	public final boolean onTouch(
		View v,
		MotionEvent event) {
		if (!this.detail.meterDialogShown) {
			if (this.gestureDetector.onTouchEvent(event))
				;
		}
		return true;
	}

	@Override
	public final void surfaceCreated(
		SurfaceHolder holder) {
	}

	/**
	 * Stores the width that `onScroll` uses for scaling, then draws the graph at its current
	 * position.
	 */
	@Override
	public final void surfaceChanged(
		SurfaceHolder holder,
		int format,
		int width,
		int height) {
		this.viewWidth = width;
		refreshGraph();
		// In promotion mode, any pending detail timer is cancelled and replaced, so only one
		// `DelayedTabTask` is pending. It runs once, 10 s after the latest surface change.
		if (AppSettings.getInstance().isPromotionMode()) {
			if (this.detail.timer != null) {
				this.detail.timer.cancel();
			}
			this.detail.timer = new Timer();
			this.detail.timer.schedule(new DelayedTabTask(this),
				10000L);
		}
	}

	@Override
	public final void surfaceDestroyed(
		SurfaceHolder holder) {
	}
}
