/*
 * TimerTask whose run starts the CarscopeIntegration activity from the chart's application context
 * and then finishes the chart; as a TimerTask, run executes on the Timer's thread.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;

import java.util.TimerTask;

import jp.co.weltavio.app.Carscope.CarscopeIntegration;

/**
 * インテグレーションメータを起動するクラス
 * 
 *
 */
final class IntegrationLaunchTask extends TimerTask {
	final CarscopeCarChart chart;
	
	IntegrationLaunchTask(final CarscopeCarChart chart) {
		this.chart = chart;
	}
	
	@Override
	public final void run() {
		Intent intent = new Intent(chart.getApplicationContext(), CarscopeIntegration.class);
		chart.startActivity(intent);
		chart.finish();
	}
}
