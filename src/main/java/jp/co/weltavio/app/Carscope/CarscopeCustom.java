/*
 * Shows four user-chosen gauges on one screen. Each slot holds a registry index saved in
 * SharedPreferences under "meter_no0" to "meter_no3". refreshData reads those keys and falls back
 * to autoSelectDefaultMeters when a key is missing or names an unavailable meter. A long press
 * opens a picker for the slot under the finger, and onPostRefresh steps through fixed preset sets
 * before reloading. Drawing and taps go through touchHandler, which is a GaugeLayer or a
 * CustomPreviewView depending on the design setting, while model, preferences and dialogOpen are
 * inherited from CarscopeRealtimeActivityBase.
 */
package jp.co.weltavio.app.Carscope;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.gauge.GaugeRenderer;
import jp.co.weltavio.app.Carscope.gauge.ItemRegistry;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeCustom extends CarscopeRealtimeActivityBase {

    // メーター選択ダイアログ用のインデックス
    int                         selectedMeterIndex, lastIndex, savedIndex;
    // メーター配列
    protected GaugeRenderer[]             meters                     = new GaugeRenderer[4];
    // タッチ操作を処理する描画オブジェクト
    private SurfaceRenderer                 touchHandler                     = null;

    // メーター配置座標配列
    Rect[]                      meterRects = new Rect[4];
    /**
     * Set to 1 by onTimerTick and back to 0 by onDataReady.
     */
    int                         layoutMode = 0;
    int                         laidOutMode = 0;

    /**
     * デフォルト値の設定
     * ItemRegistryで使用可能フラグが設定されたメーターから、ID昇順に４つを自動選定する
     */
    private void autoSelectDefaultMeters() {
        // Takes the first four available registry indices in ascending order. For example, if 0,
        // 2, 3, 5 and 7 are available, slots 0 to 3 get 0, 2, 3 and 5. With fewer than four
        // available, the remaining saved keys stay as they were, and empty slots show unavailable
        // meters, unsaved, so that the menus have a meter for each slot.
        int count = 0;
        for (int ii = 0; ((ii < ItemRegistry.getCount()) && (count < 4)); ii++) {
            GaugeRenderer meter = model.getItem(ii);
            if (meter.isAvailable()) {
                saveMeterIndex(count, ii);
                meters[count] = model.getItem(ii);
                meters[count].setBounds(meterRects[count]);
                count++;
            }
        }
        // Filling stops at the first slot that already holds a meter, since count only advances
        // when a slot is filled. For example, with two available meters and slot 2 still set from
        // an earlier load, slots 2 and 3 are left as they were.
        for (int ii = 0; ((ii < ItemRegistry.getCount()) && (count < 4)); ii++) {
            if (!model.getItem(ii).isAvailable() && meters[count] == null) {
                meters[count] = model.getItem(ii);
                meters[count].setBounds(meterRects[count]);
                count++;
            }
        }
    }

    /**
     * 指定したインデックスのメーターを表すダイアログを表示
     */
    protected final void showMeterSelectionDialog(int index) {
        List<GaugeRenderer> menuMeters = new ArrayList<GaugeRenderer>();
        List<CharSequence> meterNames = new ArrayList<CharSequence>();
        // Reset to 0 so that, when the current meter is no longer available, the first list entry
        // is preselected.
        selectedMeterIndex = 0;

        // リストに表示可能なメーターだけ入れる
        for (int ii = 0; ii < ItemRegistry.getCount(); ii++) {
            GaugeRenderer meter = model.getItem(ii);
            if (meter.isAvailable()) {
                menuMeters.add(meter);
                // 現在、選択中のメーターの番号を調べる
                if (ii == meters[index].getDisplayType()) {
                    selectedMeterIndex = menuMeters.size() - 1;
                }
            }
        }
        for (GaugeRenderer meter : menuMeters) {
            meterNames.add(meter.getTitle());
        }
        // OK without a new pick applies the preselected meter.
        savedIndex = selectedMeterIndex;
        AlertDialog.Builder builder = new AlertDialog.Builder(CarscopeCustom.this);
        builder.setTitle("")
                .setSingleChoiceItems(
                        meterNames.toArray(new CharSequence[] {}),
                        selectedMeterIndex,
                        new CustomSelectionListener(this)
                )
                .setPositiveButton(getResources().getString(android.R.string.ok),
                        new CustomApplyListener(this, menuMeters, index))
                .setNegativeButton(getResources().getString(android.R.string.cancel),
                        new CustomSelectionNegativeListener(this))
                .setOnCancelListener(new CustomDismissCancelListener(this)).show();
        // Marks a dialog as open; the builder's listeners receive this activity, and the apply
        // listener also gets the filtered list and slot index.
        dialogOpen = true;
    }

    /**
     * カスタマイズの各メーター保存
     */
    protected final void saveMeterIndex(int index, int meterId) {
        // One key per slot; for example, slot 2 is stored as "meter_no2". commit writes to storage
        // before returning.
        String key = "meter_no" + index;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, meterId);
        editor.commit();
    }

    /**
     * 各メーター選択
     */
    @Override
    protected final void refreshData() {
        // データソースの初期化
        model.initAll();
        model.refreshAll();
        for (int i = 0; i < 4; i++) {
            String key = "meter_no" + i;
            // -1 is the default for a key that was never saved. Because autoSelectDefaultMeters
            // refills slots from the start, the loop stops after calling it. So a saved slot 0
            // with a missing slot 1 gives slot 0 the first available meter, not its saved one.
            int index = preferences.getInt(key, -1);
            if (index == -1) {
                // 保存された設定値がない場合
                autoSelectDefaultMeters();
                break;
            } else {
                // The stored index is used directly as a registry index and must be within
                // ItemRegistry.getCount(). Until the car's items are known the saved meter stays.
                if (model.getItem(index).isAvailable() || !itemsReported()) {
                    meters[i] = model.getItem(index);
                    meters[i].setBounds(meterRects[i]);
                } else {
                    // 保存された設定値が、現在利用可能ではない場合
                    autoSelectDefaultMeters();
                    break;
                }
            }
        }
    }

    /**
     * カスタマイズ画面で表示するメーターを描画
     */
    @Override
    protected final void startUpdates() {
        // Delegates drawing of the current meters to touchHandler.
        touchHandler.renderFrame();
    }

    @Override
    protected final int getModeId() {
        return 1;
    }

    @Override
    protected final boolean isPeakAvailable() {
        return true;
    }

    @Override
    protected final void initData()
    {
        // Cleared first so repeated calls leave exactly eleven entries rather than adding to old
        // ones.
        this.items.clear();
        this.items.add(new TimedEntry(10000, 3));
        this.items.add(new TimedEntry(10000, 3));
        this.items.add(new TimedEntry(5000, 1));
        this.items.add(new TimedEntry(5000, 1));
        this.items.add(new TimedEntry(5000, 3));
        this.items.add(new TimedEntry(10000, 3));
        this.items.add(new TimedEntry(5000, 4));
        this.items.add(new TimedEntry(5000, 5));
        this.items.add(new TimedEntry(5000, 3));
        this.items.add(new TimedEntry(10000, 3));
        this.items.add(new TimedEntry(10000, 2));
    }

    @Override
    protected void finalize() {
    }

    @Override
    protected final void onPreRefresh() {
        // Opens leftActivity, set to CarscopeGraph in onCreate, with the left flick animation and
        // finishes this screen. The transition applies because it follows startActivity directly.
        Intent intent = new Intent(getApplicationContext(), leftActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
        finish();
    }

    @Override
    protected final void onPostRefresh() {
        // 次のメーター組み合わせに切り替えて保存する
        switch (AppSettings.getInstance().getCurrentMode())
        {
            case 0:
                AppSettings.getInstance().setCurrentMode(1);
                saveMeterIndex(0, 4);
                saveMeterIndex(1, 6);
                saveMeterIndex(2, 8);
                saveMeterIndex(3, 9);
                break;
            case 1:
                AppSettings.getInstance().setCurrentMode(2);
                saveMeterIndex(0, 10);
                saveMeterIndex(1, 12);
                saveMeterIndex(2, 13);
                saveMeterIndex(3, 15);
                break;
            case 2:
                AppSettings.getInstance().setCurrentMode(3);
                saveMeterIndex(0, 17);
                saveMeterIndex(1, 18);
                saveMeterIndex(2, 23);
                saveMeterIndex(3, 0);
                break;
            case 3:
                AppSettings.getInstance().setCurrentMode(4);
                saveMeterIndex(0, 1);
                saveMeterIndex(1, 2);
                saveMeterIndex(2, 3);
                saveMeterIndex(3, 4);
                break;
            case 4:
                AppSettings.getInstance().setCurrentMode(5);
                saveMeterIndex(0, 6);
                saveMeterIndex(1, 8);
                saveMeterIndex(2, 9);
                saveMeterIndex(3, 10);
                break;
            case 5:
                AppSettings.getInstance().setCurrentMode(6);
                saveMeterIndex(0, 12);
                saveMeterIndex(1, 13);
                saveMeterIndex(2, 15);
                saveMeterIndex(3, 17);
                break;
            default:
                break;
        }

        // Reloads meters from the keys just written. Once the car's items are known, a preset
        // index that is unavailable sends refreshData to autoSelectDefaultMeters.
        refreshData();
    }

    @Override
    protected final void onTimerTick() {
        layoutMode = 1;
    }

    @Override
    protected final void onDataReady() {
        layoutMode = 0;
    }

	/**
	 * 初期処理
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
        // ゲージを使用する場合
        if (AppSettings.getInstance().isNewDesign()) {
            // The chosen renderer is registered below as the SurfaceHolder callback and also
            // receives taps and frame requests from this activity.
            touchHandler = new GaugeLayer(this);
        } else {
            // 画像での表示
            touchHandler = new CustomPreviewView(this);
        }
        surfaceView.getHolder().addCallback(touchHandler);
        // フリック操作の遷移を設定
        leftActivity = CarscopeGraph.class;
        rightActivity = CarscopeIntegration.class;

		// 設定画面上でモードの切り替えがされたかどうかの判定
        if (AppSettings.getInstance().isPromotionMode()) {
            // onStart repeats this reset and also writes registry indices 0 to 3 into the four
            // slots.
            AppSettings.getInstance().setCurrentMode(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // String resource ids double as menu item ids, which onOptionsItemSelected switches on.
        menu.add(0, R.string.METER_STYLE, 0, R.string.METER_STYLE).setIcon(
                android.R.drawable.ic_menu_compass);
        menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET).setIcon(
                android.R.drawable.ic_menu_revert);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        touchHandler = null;
    }

    /**
     * 指定した場所のメーターを表すダイアログを表示
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // Any exception during hit testing is caught and printed, and the press is ignored.
        try {
            int ex, ey;
            // クリック座標を取得する
            ex = (int) e.getX();
            ey = (int) e.getY();

            // クリックされた位置のゲージが、どのゲージか調べる
            for (int ii = 0; ii < meterRects.length; ii++) {
                if (meterRects[ii].contains(ex, ey)) {
                    showMeterSelectionDialog(ii);
                    break;
                }
            }
        }
        catch(Exception err) {
            err.printStackTrace();
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.string.METER_STYLE:
                Resources resources = getResources();
                final CharSequence[] items = { resources.getString(R.string.METER_DESIGN), resources.getString(R.string.METER_DATA) };
                AlertDialog.Builder builder = new AlertDialog.Builder(CarscopeCustom.this);
                builder.setTitle("")
                        .setItems(items, new CustomMenuClickListener(this))
                        .setOnCancelListener(new CustomDialogCancelListener(this))
                        .show();
                // Only METER_STYLE marks a dialog as open; PEAK_RESET acts at once and shows a
                // toast, and unknown ids go to the base class.
                dialogOpen = true;
                break;
            case R.string.PEAK_RESET:
                DataHub.getInstance().resetPeak();
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.PEAK_RESET_MESSAGE),
                        Toast.LENGTH_LONG).show();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * ワンタップ
     * メーター設定用のイベントを起動
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float ex, ey;

        ex = e.getX();
        ey = e.getY();

        // Passes the raw float coordinates to touchHandler before the base handling runs.
        touchHandler.onTouchDown(ex, ey);
        return super.onSingleTapUp(e);
    }

	@Override
	protected void onStart()
	{
		super.onStart();
		// 表示モード切替時処理
        if (AppSettings.getInstance().isPromotionMode()) {
            AppSettings.getInstance().setCurrentMode(0);

            // In promotion mode, each start resets the slots to registry indices 0, 1, 2 and 3 and
            // the mode to 0, replacing the user's picks.
            saveMeterIndex(0, 0);
            saveMeterIndex(1, 1);
            saveMeterIndex(2, 2);
            saveMeterIndex(3, 3);
        }
	}
}
