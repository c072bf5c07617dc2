/*
 * Paints the car maintenance chart onto a SurfaceView. A vertical gradient from chart.chartColor
 * to black fills the surface, then five bitmap slices are laid side by side in its middle. Each
 * slice is drawn in a green, yellow or red variant, picked from a status field of the chart
 * activity. The surface holder is kept from the surfaceCreated and surfaceChanged callbacks;
 * drawChart does nothing until one of them has run, and surfaceChanged draws at once. drawChart is
 * public, so the chart can also ask for a redraw after its status fields change.
 */
package jp.co.weltavio.app.Carscope.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.weltavio.app.Carscope.R;

final class ChartSurfaceCallback implements SurfaceHolder.Callback {
    final CarscopeCarChart chart;

    /**
     * Null until the surface exists; drawChart checks it before locking a canvas.
     */
    private SurfaceHolder holder;

    private LinearGradient gradient;

    /**
     * Registering with the view's holder is what routes the surface callbacks below to this
     * object.
     */
    public ChartSurfaceCallback(CarscopeCarChart car, SurfaceView v) {
        chart = car;
        holder = null;
        gradient = null;
        v.getHolder().addCallback(this);
    }

    public final void drawChart() {
        if (holder == null) {
            return;
        } else {
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; the finally block then
                // posts nothing. If decoding below throws, the finally block still posts a canvas
                // that was locked.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    int w = canvas.getWidth();
                    int h = canvas.getHeight();
                    // The gradient runs from chartColor at 45% of the height to black at the
                    // bottom. MIRROR reflects it upward, so with h = 1000 the row at y = 0 gets
                    // the colour of y = 900, close to black.
                    gradient = new LinearGradient(0.0f, (float) h * 0.45f, 0.0f, h, chart.chartColor, Color.BLACK, Shader.TileMode.MIRROR);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    p.setDither(true);
                    p.setFilterBitmap(true);
                    p.setShader(gradient);
                    canvas.drawRect(new Rect(0, 0, w, h), p);
                    // Slices fill the middle 60% of the width and the lower 75% of the height. For
                    // a 1000 x 800 surface this gives left 200, top 200, right 800, bottom 800.
                    Rect chartArea = new Rect((int) ((float) w * 0.2f), (int) ((float) h * 0.25f),
                            (int) ((float) w * 0.8f), h);
                    BitmapFactory.Options imageSize = new BitmapFactory.Options();
                    // inJustDecodeBounds fills only outWidth and outHeight, without allocating
                    // pixels. inScaled false keeps the raw resource size, matching the full decode
                    // below, so the measured widths fit the decoded bitmaps.
                    imageSize.inJustDecodeBounds = true;
                    imageSize.inScaled = false;
                    int frontImg = R.drawable.car_chart1_green;
                    int rearImg = R.drawable.car_chart2_green;
                    int brakePadImg = R.drawable.car_chart3_green;
                    int engImg = R.drawable.car_chart4_green;
                    int airClnImg = R.drawable.car_chart5_green;
                    
                    // Each status picks a variant: STATUS_NEAR gives yellow, STATUS_DUE gives red,
                    // and anything else keeps green.
                    if (chart.engineOilStatus == CarscopeCarChart.STATUS_NEAR) {
                        engImg = R.drawable.car_chart4_yellow;
                    } else if (chart.engineOilStatus == CarscopeCarChart.STATUS_DUE) {
                        engImg = R.drawable.car_chart4_red;
                    }
                    if (chart.airCleanerStatus == CarscopeCarChart.STATUS_NEAR) {
                        airClnImg = R.drawable.car_chart5_yellow;
                    } else if (chart.airCleanerStatus == CarscopeCarChart.STATUS_DUE) {
                        airClnImg = R.drawable.car_chart5_red;
                    }
                    if (chart.oilFilterStatus == CarscopeCarChart.STATUS_NEAR) {
                        brakePadImg = R.drawable.car_chart3_yellow;
                    } else if (chart.oilFilterStatus == CarscopeCarChart.STATUS_DUE) {
                        brakePadImg = R.drawable.car_chart3_red;
                    }
                    if (chart.frontTireStatus == CarscopeCarChart.STATUS_NEAR) {
                        rearImg = R.drawable.car_chart2_yellow;
                    } else if (chart.frontTireStatus == CarscopeCarChart.STATUS_DUE) {
                        rearImg = R.drawable.car_chart2_red;
                    }
                    if (chart.rearTireStatus == CarscopeCarChart.STATUS_NEAR) {
                        frontImg = R.drawable.car_chart1_yellow;
                    } else if (chart.rearTireStatus == CarscopeCarChart.STATUS_DUE) {
                        frontImg = R.drawable.car_chart1_red;
                    }
                    
                    // Only the image bounds are read here, to lay the five slices out side by side
                    BitmapFactory.decodeResource(chart.getResources(), frontImg, imageSize);
                    int frontWidth = imageSize.outWidth;
                    BitmapFactory.decodeResource(chart.getResources(), rearImg, imageSize);
                    int rearWidth = imageSize.outWidth;
                    BitmapFactory.decodeResource(chart.getResources(), brakePadImg, imageSize);
                    int brakePadWidth = imageSize.outWidth;
                    BitmapFactory.decodeResource(chart.getResources(), engImg, imageSize);
                    int engWidth = imageSize.outWidth;
                    BitmapFactory.decodeResource(chart.getResources(), airClnImg, imageSize);
                    int airClnWidth = imageSize.outWidth;
                    int totalWidth = frontWidth + rearWidth + brakePadWidth + engWidth + airClnWidth;
                    // Source rectangles get this height so they share chartArea's aspect ratio.
                    // With slice widths summing to 500 and a 600 x 600 area, dispHeight is 500.
                    int dispHeight = chartArea.height() * totalWidth / chartArea.width();
                    Rect frontGraph = new Rect(0, 0, frontWidth, dispHeight);
                    Rect rearGraph = new Rect(0, 0, rearWidth, dispHeight);
                    Rect brakePadGraph = new Rect(0, 0, brakePadWidth, dispHeight);
                    Rect engGraph = new Rect(0, 0, engWidth, dispHeight);
                    Rect airClnGraph = new Rect(0, 0, airClnWidth, dispHeight);
                    // Each slice gets screen width in proportion to its image width, starting
                    // where the previous one ended. With five 100-pixel images and a 600-pixel
                    // area, each slice is 120 wide.
                    Rect frontPos = new Rect(chartArea.left, chartArea.top, chartArea.left + frontWidth * chartArea.width() / totalWidth, chartArea.bottom);
                    Rect rearPos = new Rect(frontPos.right, chartArea.top,
                            frontPos.right + rearWidth * chartArea.width() / totalWidth, chartArea.bottom);
                    Rect brakePadPos = new Rect(rearPos.right, chartArea.top,
                            rearPos.right + brakePadWidth * chartArea.width() / totalWidth, chartArea.bottom);
                    Rect engPos = new Rect(brakePadPos.right, chartArea.top,
                            brakePadPos.right + engWidth * chartArea.width() / totalWidth, chartArea.bottom);
                    // The last slice runs to chartArea.right, taking up the pixels lost to integer
                    // division in the widths before it.
                    Rect airClnPos = new Rect(engPos.right, chartArea.top,
                            chartArea.right, chartArea.bottom);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // ARGB_4444 halves the pixel memory of the ARGB_8888 default.
                    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    bitmapOptions.inScaled = false;
                    Bitmap chartBmap = BitmapFactory.decodeResource(chart.getResources(), frontImg, bitmapOptions);
                    canvas.drawBitmap(chartBmap, frontGraph, frontPos, p);
                    // Each bitmap is recycled right after drawing, so only one decoded slice holds
                    // pixel memory at a time.
                    chartBmap.recycle();
                    chartBmap = BitmapFactory.decodeResource(chart.getResources(), rearImg, bitmapOptions);
                    canvas.drawBitmap(chartBmap, rearGraph, rearPos, p);
                    chartBmap.recycle();
                    chartBmap = BitmapFactory.decodeResource(chart.getResources(), brakePadImg, bitmapOptions);
                    canvas.drawBitmap(chartBmap, brakePadGraph, brakePadPos, p);
                    chartBmap.recycle();
                    chartBmap = BitmapFactory.decodeResource(chart.getResources(), engImg, bitmapOptions);
                    canvas.drawBitmap(chartBmap, engGraph, engPos, p);
                    chartBmap.recycle();
                    chartBmap = BitmapFactory.decodeResource(chart.getResources(), airClnImg, bitmapOptions);
                    canvas.drawBitmap(chartBmap, airClnGraph, airClnPos, p);
                    chartBmap.recycle();
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            return;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change stores the new holder and repaints at once.
        this.holder = holder;
        drawChart();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Only stores the holder; the first drawing comes from surfaceChanged, which follows
        // creation.
        this.holder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
