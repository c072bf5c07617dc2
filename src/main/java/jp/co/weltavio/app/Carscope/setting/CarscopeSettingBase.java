/*
 * Base activity for the setting screens. It supplies the `setting_list` layout, finds the title
 * and list views in `onCreate`, and lets subclasses install rows with `setItems`, which wraps them
 * in a `SettingItemAdapter`. Subclasses must call `super.onCreate` before `setTitleText` or
 * `setItems`, because the views are found there. `onDestroy` detaches and clears the adapter, so
 * `setItems` must have been called by then.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.weltavio.app.Carscope.CarscopeActivityBase;
import jp.co.weltavio.app.Carscope.R;

public class CarscopeSettingBase extends CarscopeActivityBase {
	protected ListView listView;
	private TextView titleView;
	private SettingItemAdapter adapter;

	@Override
	protected final int getLayoutId() {
		return R.layout.setting_list;
	}

	/**
	 * A null title collapses the title view to zero height. Otherwise the title is drawn white
	 * with a black shadow whose radius and x offset are 0.5% of `screenWidth`: 3.6 px on a 720 px
	 * screen, with a fixed 1 px y offset.
	 */
	protected final void setTitleText(String text) {
		if (text == null)
			this.titleView.setHeight(0);
		else {
			this.titleView.setText(text);
			this.titleView.setTextColor(Color.WHITE);
			float shadowSize = this.screenWidth * 0.005F;
			this.titleView.setShadowLayer(
				shadowSize,
				shadowSize,
				1.0F,
				Color.BLACK);
		}
	}

	protected final void setItems(
		List items,
		AdapterView.OnItemClickListener listener) {
		// The activity is passed twice, once in each of two constructor parameters.
		this.adapter = new SettingItemAdapter(
			this,
			this,
			items);
		this.listView.setAdapter(this.adapter);

		// The listener receives clicks by row position, so it depends on the order in which the
		// subclass added the rows.
		this.listView.setOnItemClickListener(listener);
	}

	public final SettingItemAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * Redraws the list after rows have been changed in place; the row list itself is not replaced.
	 */
	public final void refreshList() {
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(
		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleView = ((TextView) findViewById(R.id.TextViewTitle));
		this.listView = ((ListView) findViewById(R.id.ListView));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is detached from the list before it is cleared and dropped.
		this.listView.setAdapter(null);
		this.adapter.clear();
		this.adapter = null;
	}
}
