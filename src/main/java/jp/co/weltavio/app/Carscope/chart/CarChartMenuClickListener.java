/*
 * On a click, unless the chart's touchLocked flag is set, starts the CarscopeCarChartMenu activity
 * from the application context and then calls the chart's touchLock.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.view.View;

/**
 * メニューボタンリスナー
 * 
 *
 */
final class CarChartMenuClickListener implements View.OnClickListener {
	final CarscopeCarChart chart;
	
	CarChartMenuClickListener(final CarscopeCarChart chart) {
		this.chart = chart;
	}
	
	@Override
	public final void onClick(final View v) {
		if (!chart.touchLocked) {
			Intent intent = new Intent(chart.getApplicationContext(), CarscopeCarChartMenu.class);
			chart.startActivity(intent);
			chart.touchLock();
		}
	}
}
