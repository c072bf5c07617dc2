/*
 * An eco-mode screen on the realtime activity base. onCreate picks one of two surface renderers by
 * the new-design setting and registers it on the SurfaceView, and startUpdates asks that renderer
 * for a frame. refreshData resets the model and reloads four meter references. onPreRefresh moves
 * through a fixed sequence: it first opens the record list, and on a later call it returns to the
 * start check and closes this screen.
 */
package jp.co.weltavio.app.Carscope;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.SurfaceView;

import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.record.CarscopeRecordList;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

public class CarscopeEco extends CarscopeRealtimeActivityBase {
   /**
    * Only ever null in this class; finalize recycles it if something else has set it.
    */
   Bitmap cacheBitmap;
   GradientDrawable backdrop;
   jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meterA;
   jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meterB;
   jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meterC;
   jp.co.weltavio.app.Carscope.gauge.GaugeRenderer meterD;
   private boolean recordsOpened;
   private SurfaceRenderer surfaceCallback;

    public CarscopeEco() {
        this.cacheBitmap = null;
        // With BOTTOM_TOP the first colour sits at the bottom, so the gradient runs from black at
        // the bottom to dark green at the top.
        this.backdrop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(0, 0, 0), Color.rgb(68, 136, 68)});
        this.recordsOpened = false;
    }

    @Override
    protected final void refreshData() {
        // The right-hand neighbour is set on every refresh rather than once in onCreate.
        this.rightActivity = CarscopeMulti.class;
        this.model.refreshAll();
        this.model.initAll();
        // The four meters are looked up again after refreshAll and initAll, so they always come
        // from the model's refreshed state.
        this.meterB = this.model.getItem(24);
        this.meterA = this.model.getItem(23);
        this.meterC = this.model.getItem(25);
        this.meterD = this.model.getItem(26);
        // Only meterA gets a custom gradient, taken from UnitUtils for key 103.
        this.meterA.setGradientColors(UnitUtils.getColorPair(103));
    }

    @Override
    protected final void startUpdates() {
        // Depends on surfaceCallback, which onCreate sets and onDestroy clears to null.
        this.surfaceCallback.renderFrame();
    }

    @Override
    protected final int getModeId() {
        return 4;
    }

    @Override
    protected final void initData() {
        this.items.clear();
        // Two timed entries, 10000 then 5000, both with the second argument 2.
        this.items.add(new TimedEntry(10000, 2));
        this.items.add(new TimedEntry(5000, 2));
    }

    @Override
    protected void finalize() {
        // The null check and reset mean a second call does nothing.
        if (this.cacheBitmap != null) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
        }
    }

    @Override
    protected final void onPreRefresh() {
        // The first call opens the record list; the next one returns to the start check.
        if (this.recordsOpened) {
            startActivity(new Intent(getApplicationContext(), CarscopeStartCheck.class));
            finish();
            return;
        }
        startActivity(new Intent(getApplicationContext(), CarscopeRecordList.class));
        this.recordsOpened = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A freshly created screen always starts at the first step of onPreRefresh, opening the
        // record list.
        this.recordsOpened = false;
        SurfaceView myView = (SurfaceView) findViewById(R.id.SurfaceView);
        if (AppSettings.getInstance().isNewDesign()) {
            this.surfaceCallback = new EcoGaugeRenderer(this, (byte) 0);
        } else {
            this.surfaceCallback = new FuelGaugeRenderer(this);
        }
        // The renderer gets the surface's create, change and destroy callbacks through the holder.
        myView.getHolder().addCallback(this.surfaceCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the renderer reference once the activity is destroyed.
        this.surfaceCallback = null;
    }
}
