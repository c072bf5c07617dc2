/*
 * Supplies the rows of the flat record list: each HistoryItem becomes one record_item row showing
 * its number, drive time, elapsed time, distance and fuel average. Units follow AppSettings, and
 * text sizes scale with the parent's height. The rows match RecordExpandableAdapter's child rows
 * except that value and label text use 4% of the height instead of 3.5%.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class RecordItemAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	public RecordItemAdapter(Context context, List recordItems) {
		// Resource id 0 is passed because getView inflates record_item itself and never uses
		// ArrayAdapter's default row creation.
		super(context, 0, recordItems);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// A convertView is reused only when its view id equals the record_item layout id;
		// otherwise a new row is inflated with no parent.
		if ((convertView != null)
				&& (convertView.getId() == R.layout.record_item)) {
			row = convertView;
		} else {
			// 新しくviewを作成
			row = this.inflater.inflate(R.layout.record_item, null);
		}

		// Elements are cast to HistoryItem; a null item leaves the row without new text.
		HistoryItem item = (HistoryItem) getItem(position);

		if (item != null) {
			// 走行履歴アイテムが見つかったとき
			TextView number;
			TextView driveTime;
			TextView past, dist, avg;
			TextView next;
			TextView pastText, distText, avgText;

			// 各種TextViewをセット
			number = (TextView) row.findViewById(R.id.TextViewNumber);
			driveTime = (TextView) row.findViewById(R.id.TextViewDriveTime);
			past = (TextView) row.findViewById(R.id.TextViewPastTime);
			dist = (TextView) row.findViewById(R.id.TextViewDistance);
			avg = (TextView) row.findViewById(R.id.TextViewFuelAvg);
			next = (TextView) row.findViewById(R.id.TextViewNext);
			pastText = (TextView) row.findViewById(R.id.TextViewPastTimeLabel);
			distText = (TextView) row.findViewById(R.id.TextViewDistanceLabel);
			avgText = (TextView) row.findViewById(R.id.TextViewFuelAvgLabel);

			// 各種データをセット
			number.setText(Integer.toString(item.number));
			driveTime.setText(item.driveTime);
			past.setText(item.pastTime);
			// Unit type 0 appends km and km/l; any other value appends mi and mpg, with no numeric
			// conversion.
			if (AppSettings.getInstance().getUnitType() == 0) {
				dist.setText((item.distance + "km"));
				avg.setText((item.fuelAvg + "km/l"));
			} else {
				dist.setText((item.distance + "mi"));
				avg.setText((item.fuelAvg + "mpg"));
			}

			// 各種ラベルの大きさ設定
			number.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.06f);
			// With a 500 px parent, the number and drive time are 30 px, the values and labels 20
			// px and TextViewNext 40 px.
			driveTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.06f);
			past.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			dist.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			avg.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			pastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			distText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			avgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.04f);
			next.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.08f);
		}

		return row;
	}
}
