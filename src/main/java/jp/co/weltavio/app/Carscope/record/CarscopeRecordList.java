package jp.co.weltavio.app.Carscope.record;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;

import jp.co.weltavio.app.Carscope.CarscopeActivityBase;
import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.common.CarscopeAdjustTextView;
import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.DriveRecord;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * 走行履歴一覧画面。
 * The drives of one month, grouped by day; picking a number shows the month's drives as flat rows
 * from that number. A drive opens the choice of details or CSV export, a long press deletes it.
 */
public class CarscopeRecordList extends CarscopeActivityBase {
	/** 番号入力ボタン */
	private static final int[] NUMBER_BUTTON_IDS = {
		R.id.ButtonNumber0, R.id.ButtonNumber1, R.id.ButtonNumber2, R.id.ButtonNumber3, R.id.ButtonNumber4,
		R.id.ButtonNumber5, R.id.ButtonNumber6, R.id.ButtonNumber7, R.id.ButtonNumber8, R.id.ButtonNumber9
	};

	/** 番号入力ボタンのリスト (HighlightDrawable takes its size from the first one) */
	static List labelViews = new ArrayList();

	/** DataHubから取得した全走行履歴 (DriveRecord, newest first; null when none) */
	List driveRecords;
	/** 表示月の走行履歴 (HistoryItem, numbered from 1 in list order) */
	List<HistoryItem> displayItems = new ArrayList<HistoryItem>();
	/** 表示月の日毎のグループ (RecordGroup) */
	List groups = new ArrayList();

	/** 表示年月 (month 0-based, as Calendar) */
	int displayYear;
	int displayMonth;
	/** 選択番号 (0: none, the list is grouped by day) */
	int selectedNumber = 0;

	/** 選択可能な番号ボタンの背景 */
	HighlightDrawable highlightDrawable = new HighlightDrawable(1);
	private final HighlightDrawable emptyDrawable = new HighlightDrawable(0);
	private final HighlightDrawable selectedDrawable = new HighlightDrawable(3);

	ExpandableListView groupListView;
	private ListView itemListView;
	private View noDataView;
	private RecordExpandableAdapter groupAdapter;
	private RecordItemAdapter itemAdapter;
	private CarscopeAdjustTextView monthView;
	private Button prevButton;
	private Button nextButton;
	/** プロモーションモードの画面遷移タイマ */
	private Timer timer;
	private NumberFormat decimalFormat;

	@Override
	protected int getLayoutId() {
		return R.layout.record_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMinimumFractionDigits(1);
		decimalFormat.setMaximumFractionDigits(1);

		monthView = (CarscopeAdjustTextView) findViewById(R.id.TextViewMonth);
		monthView.setTextScale(0.6f);
		prevButton = (Button) findViewById(R.id.ButtonPrevMonth);
		prevButton.setOnClickListener(new PreviousMonthListener(this));
		nextButton = (Button) findViewById(R.id.ButtonNextMonth);
		nextButton.setOnClickListener(new NextMonthListener(this));

		labelViews = new ArrayList();
		for (int id : NUMBER_BUTTON_IDS) {
			CarscopeAdjustTextView numberButton = (CarscopeAdjustTextView) findViewById(id);
			numberButton.setTextScale(0.6f);
			numberButton.setOnClickListener(new NumberInputClickListener(this, numberButton));
			labelViews.add(numberButton);
		}

		groupListView = (ExpandableListView) findViewById(R.id.ExpandableListViewRecord);
		groupAdapter = new RecordExpandableAdapter(this, groups, groupListView);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnChildClickListener(new RecordChildClickListener(this));
		groupListView.setOnItemLongClickListener(new ExpandableRecordLongClickListener(this));
		groupListView.setOnGroupExpandListener(new RecordGroupExpandListener(this));
		groupListView.setOnGroupCollapseListener(new RecordGroupCollapseListener(this));

		itemListView = (ListView) findViewById(R.id.ListViewRecord);
		itemAdapter = new RecordItemAdapter(this, displayItems);
		itemListView.setAdapter(itemAdapter);
		itemListView.setOnItemClickListener(new RecordItemClickListener(this));
		itemListView.setOnItemLongClickListener(new RecordLongClickListener(this));

		noDataView = findViewById(R.id.TextViewNoData);

		// 最新の走行の月から表示 (this month when nothing is stored)
		driveRecords = DataHub.getInstance().getDriveRecords();
		Calendar cal = Calendar.getInstance();
		if ((driveRecords != null) && (driveRecords.size() > 0)) {
			cal.setTimeInMillis(((DriveRecord) driveRecords.get(0)).getStartTime());
		}
		displayYear = cal.get(Calendar.YEAR);
		displayMonth = cal.get(Calendar.MONTH);
		reloadRecords();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// プロモーションモード: after 10 s the first drive's detail opens, or the empty list closes
		if (AppSettings.getInstance().isPromotionMode()) {
			timer = new Timer();
			if (displayItems.isEmpty()) {
				timer.schedule(new FinishListTask(this), 10000);
			} else {
				timer.schedule(new OpenDetailTask(this), 10000);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static list must not keep this screen's views
		if (!labelViews.isEmpty() && (((View) labelViews.get(0)).getContext() == this)) {
			labelViews = new ArrayList();
		}
	}

	/**
	 * Back from the flat rows returns to the list grouped by day.
	 */
	@Override
	public void onBackPressed() {
		if (selectedNumber > 0) {
			selectedNumber = 0;
			applyNumberSelection();
			refreshNumberViews();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem export = menu.add(0, R.string.CSV_EXPORT_ALL, 0, R.string.CSV_EXPORT_ALL);
		export.setIcon(android.R.drawable.ic_menu_save);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.CSV_EXPORT_ALL) {
			new AlertDialog.Builder(this)
				.setMessage(R.string.CSV_EXPORT_ALL_CONFIRMATION)
				.setPositiveButton(android.R.string.ok, new OpenConversionListener(this))
				.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this))
				.setCancelable(true)
				.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 表示月の走行履歴とその日毎のグループを作り直す。The lists are refilled in place, since the
	 * adapters hold them; days that were open stay open.
	 */
	final void rebuildGroups() {
		Set<String> openDates = new HashSet<String>();
		for (Object g : groups) {
			if (((RecordGroup) g).expanded) {
				openDates.add(((RecordGroup) g).date);
			}
		}
		displayItems.clear();
		groups.clear();

		SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
		SimpleDateFormat startFormat = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT)
				+ " " + getResources().getString(R.string.TIME_FORMAT));
		Calendar cal = Calendar.getInstance();
		RecordGroup group = null;
		long dayTime = 0;
		long dayDistance = 0;
		// distance of the drives with a fuel figure, and their fuel in litres
		long fuelDistance = 0;
		double dayFuel = 0;

		if (driveRecords != null) {
			for (Object o : driveRecords) {
				DriveRecord record = (DriveRecord) o;
				cal.setTimeInMillis(record.getStartTime());
				if ((cal.get(Calendar.YEAR) != displayYear) || (cal.get(Calendar.MONTH) != displayMonth)) {
					continue;
				}
				long time = record.getEndTime() - record.getStartTime();
				HistoryItem item = new HistoryItem();
				item.historyId = record.getId();
				item.number = displayItems.size() + 1;
				item.driveTime = startFormat.format(cal.getTime());
				item.pastTime = formatPastTime(time);
				item.distance = formatDistance(record.getTotalDistance());
				// average fuel is stored as km/l x 1000
				item.fuelAvg = formatFuel(record.getFuelEfficiency() / 1000f);
				displayItems.add(item);

				String date = dateFormat.format(cal.getTime());
				if ((group == null) || !group.date.equals(date)) {
					group = new RecordGroup((byte) 0);
					group.date = date;
					group.expanded = openDates.contains(date);
					groups.add(group);
					dayTime = 0;
					dayDistance = 0;
					fuelDistance = 0;
					dayFuel = 0;
				}
				group.children.add(item);
				dayTime += time;
				dayDistance += record.getTotalDistance();
				if (record.getFuelEfficiency() > 0) {
					fuelDistance += record.getTotalDistance();
					dayFuel += (double) record.getTotalDistance() / record.getFuelEfficiency();
				}
				group.pastTime = formatPastTime(dayTime);
				group.distance = formatDistance(dayDistance);
				group.fuelAvg = formatFuel((dayFuel > 0) ? (float) (fuelDistance / 1000.0 / dayFuel) : 0f);
			}
		}

		if (selectedNumber > displayItems.size()) {
			selectedNumber = 0;
		}
	}

	/** 所要時間 h:mm:ss */
	private static String formatPastTime(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** 距離 (m) を km または mi で */
	private String formatDistance(long meters) {
		float km = meters / 1000f;
		if (AppSettings.getInstance().getUnitType() == 0) {
			return decimalFormat.format(km);
		}
		return decimalFormat.format(UnitUtils.kmToMiles(km));
	}

	/** 燃費 (km/l) を km/l または mpg で */
	private String formatFuel(float kmpl) {
		if (AppSettings.getInstance().getUnitType() == 0) {
			return decimalFormat.format(kmpl);
		}
		return decimalFormat.format(UnitUtils.kmplToMpg(kmpl));
	}

	/**
	 * 表示年月と前月/次月ボタンの更新。A month button is enabled only when drives lie that way.
	 */
	final void updateMonthLabel() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(displayYear, displayMonth, 1);
		monthView.setText(new SimpleDateFormat(getResources().getString(R.string.MONTH_FORMAT)).format(cal.getTime()));

		long monthStart = cal.getTimeInMillis();
		cal.add(Calendar.MONTH, 1);
		long nextMonthStart = cal.getTimeInMillis();
		boolean older = false;
		boolean newer = false;
		if (driveRecords != null) {
			for (Object o : driveRecords) {
				long start = ((DriveRecord) o).getStartTime();
				older |= start < monthStart;
				newer |= start >= nextMonthStart;
			}
		}
		prevButton.setEnabled(older);
		nextButton.setEnabled(newer);
	}

	/**
	 * 一覧と番号ボタンの再表示 (both lists, since both show displayItems). Groups are collapsed in
	 * the view unless marked open; the adapter opens the marked ones as it draws them.
	 */
	final void refreshGroupViews() {
		groupAdapter.notifyDataSetChanged();
		itemAdapter.notifyDataSetChanged();
		for (int i = 0; i < groups.size(); i++) {
			if (!((RecordGroup) groups.get(i)).expanded && groupListView.isGroupExpanded(i)) {
				groupListView.collapseGroup(i);
			}
		}
		applyNumberSelection();
		refreshNumberViews();
	}

	/**
	 * 表示月の走行履歴を取り直して全体を再表示する。
	 */
	final void reloadRecords() {
		rebuildGroups();
		updateMonthLabel();
		refreshGroupViews();
	}

	/**
	 * 選択番号の表示: no number shows the drives grouped by day, a number shows the flat rows
	 * from that drive on.
	 */
	final void applyNumberSelection() {
		boolean flat = selectedNumber > 0;
		groupListView.setVisibility(flat ? View.GONE : View.VISIBLE);
		itemListView.setVisibility(flat ? View.VISIBLE : View.GONE);
		noDataView.setVisibility(displayItems.isEmpty() ? View.VISIBLE : View.GONE);
		if (flat) {
			itemListView.setSelection(selectedNumber - 1);
		}
	}

	/**
	 * 番号入力ボタンの表示: the buttons show a window of the month's numbers around the selected
	 * one; buttons past the last number are blank.
	 */
	final void refreshNumberViews() {
		int count = displayItems.size();
		int first = 1;
		if (selectedNumber > 0) {
			first = Math.max(1, Math.min(selectedNumber - NUMBER_BUTTON_IDS.length / 2 + 1,
					count - NUMBER_BUTTON_IDS.length + 1));
		}
		for (int i = 0; i < labelViews.size(); i++) {
			CarscopeAdjustTextView numberButton = (CarscopeAdjustTextView) labelViews.get(i);
			int number = first + i;
			if (number > count) {
				numberButton.setText("");
				numberButton.setBackground(emptyDrawable);
			} else {
				numberButton.setText(Integer.toString(number));
				numberButton.setBackground((number == selectedNumber) ? selectedDrawable : highlightDrawable);
			}
		}
	}

	/**
	 * 走行履歴の選択: details or CSV export of that drive.
	 */
	final void openRecord(int historyId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		for (HistoryItem item : displayItems) {
			if (item.historyId == historyId) {
				builder.setTitle(item.driveTime);
			}
		}
		builder.setPositiveButton(R.string.RECORD_DETAIL, new OpenRecordDetailListener(this, historyId));
		builder.setNeutralButton(R.string.CSV_EXPORT, new OpenDataConversionListener(this, historyId));
		builder.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * 一覧を閉じる (from the promotion timer, after the detail has been started).
	 */
	static void closeList(CarscopeRecordList list) {
		if (list.timer != null) {
			list.timer.cancel();
			list.timer = null;
		}
		list.finish();
	}
}
