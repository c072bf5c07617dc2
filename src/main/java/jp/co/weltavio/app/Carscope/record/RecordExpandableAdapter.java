/*
 * Supplies rows to the grouped record list: each RecordGroup in the groups list is a header row
 * and each HistoryItem in its children a child row. Row text comes from those objects, with
 * distance and fuel units chosen by AppSettings and text sizes scaled from the parent view's
 * height. getGroupView also re-expands any group whose expanded flag is set. That flag is written
 * by RecordGroupExpandListener and RecordGroupCollapseListener, so a group's open or closed state
 * is reapplied each time its header is drawn.
 */
package jp.co.weltavio.app.Carscope.record;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class RecordExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Raw List whose elements are cast to RecordGroup on every access, and whose children are cast
	 * to HistoryItem.
	 */
	private List groups;
	private LayoutInflater inflater;
	/**
	 * Kept so getGroupView can call expandGroup for groups flagged as expanded.
	 */
	private ExpandableListView listView;

	public RecordExpandableAdapter(Context context, List groups, ExpandableListView listView) {
		getClass().getName();
		this.groups = groups;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((RecordGroup) this.groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions: the child id is childPosition and the group id is
		// groupPosition, so the same child id recurs in every group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row;
		// A convertView is reused only when its view id equals the record_child layout id;
		// otherwise a fresh row is inflated with no parent.
		if ((convertView != null) && (convertView.getId() == R.layout.record_child)) {
			row = convertView;
		} else {
			// 新しくviewを作成
			row = this.inflater.inflate(R.layout.record_child, null);
		}

		HistoryItem item = (HistoryItem) getChild(groupPosition, childPosition);

		// A null child leaves the row as inflated or recycled, without new text.
		if (item != null) {
			// 走行履歴アイテムが見つかったとき
			TextView number;
			TextView driveTime;
			TextView past, dist, avg;
			TextView pastText, distText, avgText;
			TextView next;

			// 各種TextViewをセット
			number = (TextView) row.findViewById(R.id.TextViewNumber);
			driveTime = (TextView) row.findViewById(R.id.TextViewDriveTime);
			past = (TextView) row.findViewById(R.id.TextViewPastTime);
			dist = (TextView) row.findViewById(R.id.TextViewDistance);
			avg = (TextView) row.findViewById(R.id.TextViewFuelAvg);
			pastText = (TextView) row.findViewById(R.id.TextViewPastTimeLabel);
			distText = (TextView) row.findViewById(R.id.TextViewDistanceLabel);
			avgText = (TextView) row.findViewById(R.id.TextViewFuelAvgLabel);
			next = (TextView) row.findViewById(R.id.TextViewNext);

			// 各種データをセット
			number.setText(Integer.toString(item.number));
			driveTime.setText(item.driveTime);
			past.setText(item.pastTime);
			// Unit type 0 appends km and km/l; any other value appends mi and mpg. The distance
			// and fuel strings are shown as stored, with no conversion here.
			if (AppSettings.getInstance().getUnitType() == 0) {
				dist.setText(item.distance + "km");
				avg.setText(item.fuelAvg + "km/l");
			} else {
				dist.setText(item.distance + "mi");
				avg.setText(item.fuelAvg + "mpg");
			}
			// 各種ラベルの大きさ設定
			number.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.06f);
			// Text sizes are fractions of the parent's height in pixels; with a 1000 px parent the
			// number and drive time are 60 px, the values and their labels 35 px and TextViewNext
			// 80 px.
			driveTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.06f);
			past.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			dist.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			avg.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			pastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			distText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			avgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			next.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.08f);
		}

		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of that group's children list, so an empty group shows a
		// header only.
		return ((RecordGroup) this.groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// An empty groups list gives a list with no rows.
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		getClass().getName();
		View row;
		// The same reuse rule applies to headers, compared against the record_group layout id.
		if ((convertView != null)
				&& (convertView.getId() == R.layout.record_group)) {
			row = convertView;
		} else {
			// 新しくviewを作成
			row = this.inflater.inflate(R.layout.record_group, null);
		}

		RecordGroup group = (RecordGroup) getGroup(groupPosition);

		if (group != null) {
			TextView date;
			TextView pastTime;
			TextView dist;
			TextView avg;
			TextView pastTimeText;
			TextView distText;
			TextView avgText;

			// 各種TextViewをセット
			date = (TextView) row
					.findViewById(R.id.TextViewDate);
			date.setText(group.date);
			pastTime = (TextView) row.findViewById(R.id.TextViewPastTime);
			dist = (TextView) row
					.findViewById(R.id.TextViewDistance);
			avg = (TextView) row
					.findViewById(R.id.TextViewFuelAvg);
			pastTimeText = (TextView) row.findViewById(R.id.TextViewPastTimeLabel);
			distText = (TextView) row.findViewById(R.id.TextViewDistanceLabel);
			avgText = (TextView) row
					.findViewById(R.id.TextViewFuelAvgLabel);

			// 各種データをセット
			pastTime.setText(group.pastTime);
			// Same unit rule as the child rows: 0 means km and km/l, anything else mi and mpg.
			if (AppSettings.getInstance().getUnitType() == 0) {
				dist.setText(group.distance + "km");
				avg.setText(group.fuelAvg + "km/l");
			} else {
				dist.setText(group.distance + "mi");
				avg.setText(group.fuelAvg + "mpg");
			}

			// 各種ラベルの大きさ設定
			date.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.08f);
			// The date is sized at 8% of the parent's height and the other header text at 3.5%;
			// e.g. an 800 px parent gives a 64 px date and 28 px values.
			pastTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			dist.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			avg.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			pastTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			distText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
			avgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getHeight() * 0.035f);
		}

		// Expanding here restores a group the user left open, each time its header is drawn.
		if (group.expanded) {
			listView.expandGroup(groupPosition);
		}

		return row;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for RecordChildClickListener to receive child clicks.
		return true;
	}
}
