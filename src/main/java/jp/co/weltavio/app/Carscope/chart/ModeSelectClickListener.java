/*
 * On a click while the chart's touchLocked flag is clear, it leaves the chart. When chartMode is 0
 * it first starts the meter screen chosen by the stored last meter id. It then calls touchLock and
 * finishes the chart in every mode, so for other modes the chart simply closes.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.content.Intent;
import android.view.View;

import jp.co.weltavio.app.Carscope.CarscopeCustom;
import jp.co.weltavio.app.Carscope.CarscopeEco;
import jp.co.weltavio.app.Carscope.CarscopeGraph;
import jp.co.weltavio.app.Carscope.CarscopeIntegration;
import jp.co.weltavio.app.Carscope.CarscopeMulti;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * メーター表示ボタンのクリックリスナークラス
 * 
 *
 */
final class ModeSelectClickListener implements View.OnClickListener {
	final CarscopeCarChart chart;
	
	ModeSelectClickListener(final CarscopeCarChart chart) {
		this.chart = chart;
	}
	
	@Override
	public final void onClick(final View v) {
		if (!chart.touchLocked) {
			if (chart.chartMode == 0) {
				int lastMeterId = AppSettings.getInstance().getLastMeterId();

				Class meterClass = CarscopeIntegration.class;
				
				// Ids 1 to 4 pick custom, multi, graph and eco; 0 or any other id, e.g. 7, keeps
				// the integration meter default.
				switch(lastMeterId) {
					// Custom
					case 1:
						meterClass = CarscopeCustom.class;
						break;
						
					// Multi
					case 2:
						meterClass = CarscopeMulti.class;
						break;

					// Graph
					case 3:
						meterClass = CarscopeGraph.class;
						break;
						
					// Eco
					case 4:
						meterClass = CarscopeEco.class;
						break;
				}
				
				Intent integrationIntent = new Intent(chart.getApplicationContext(), meterClass);
				chart.startActivity(integrationIntent);
			}
			chart.touchLock();
			chart.finish();
		}
	}
}
