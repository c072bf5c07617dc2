/*
 * Draws a fuel-economy dashboard onto a surface: a left column of labelled meter readings and a
 * right panel with a history graph, a numeric scale strip and a fill bar. surfaceChanged divides
 * the surface into fixed-fraction rectangles and drops the cached gradient shaders. drawFrame then
 * paints the labels and scale on every frame, and adds readings, bar and graph only while the OBD
 * connection reports connected. drawGraph builds the static grid once into the shared
 * carscope.cacheBitmap, then draws the live trace, its fill and the target line over it each
 * frame. surfaceChanged must run before drawFrame, because every rectangle starts as null.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.util.List;

import jp.co.weltavio.app.Carscope.common.DataHub;
import jp.co.weltavio.app.Carscope.common.ObdConnection;
import jp.co.weltavio.app.Carscope.common.UnitUtils;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class FuelGaugeRenderer extends SurfaceRenderer {

	/**
	 * Owner that supplies the shared cache bitmap, the backdrop drawable, baseSize, the four
	 * meters and string resources.
	 */
	final CarscopeEco carscope;

	/**
	 * Built lazily in drawGraph using absolute screen coordinates, so surfaceChanged clears them
	 * to force a rebuild at the new size.
	 */
	private LinearGradient tmpShaderTrace = null;
	private LinearGradient tmpShaderFill = null;

	/**
	 * Layout rectangles assigned in surfaceChanged; drawFrame and drawGraph read them without null
	 * checks.
	 */
	private Rect rectLabelTop = null;
	private Rect rectMainValue = null;
	private Rect rectLabelMiddle = null;
	private Rect rectSubValue = null;
	private Rect rectLabelLower = null;
	private Rect rectSubValueLower = null;
	private Rect rectFuelHistoryLabel = null;
	private Rect rectGraph = null;
	private Rect rectLabelBottom = null;
	private Rect rectScale = null;
	private Rect rectBottom = null;

	public FuelGaugeRenderer(CarscopeEco context) {
		super(context);
		carscope = context;
	}

	private void drawGraph(Canvas canvas) {

		// Full-scale value of the vertical axis: 60, or 30 when unit type is 0 and the fuel target
		// is at most 25. The grid labels, the trace and the target line all scale by this value.
		int range = 60;

		if (AppSettings.getInstance().getUnitType() == 0 &&
				AppSettings.getInstance().getFuelTarget() <= 25f) {
			range = 30 ;
		}

		// Graph area size, used further down to recompute the same inner plot rectangle that the
		// cached grid was drawn with.
		int sw = rectGraph.width();
		int sh = rectGraph.height();

		// The grid is only drawn while no cached bitmap exists. Later frames reuse it as is, so
		// its labels reflect the unit and target settings read when it was built.
		if(carscope.cacheBitmap == null) {

			if(carscope.cacheBitmap != null) {
				carscope.cacheBitmap.recycle();
				carscope.cacheBitmap = null;
			}

			int width = rectGraph.width();
			int height = rectGraph.height();
			carscope.cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(carscope.cacheBitmap);
			Paint p = new Paint();
			p.setAntiAlias(true);

			// Background BitMap
			// - Color Gradiation
			{
				int color1 = Color.rgb(0, 17, 0);
				int color2 = Color.rgb(0, 51, 0);
				int[] colors = {color1, color2};
				// The two gradients mirror each other about the middle: the darker colour sits at
				// the centre line and fades to the lighter one at the top and bottom edges.
				p.setShader(new LinearGradient(0 , c.getHeight() / 2, 0, 0, colors, null, LinearGradient.TileMode.CLAMP));
				c.drawRect(0, 0, c.getWidth(), c.getHeight()/2, p);
				p.setShader(new LinearGradient(0 , c.getHeight() / 2, 0, c.getHeight(), colors, null, LinearGradient.TileMode.CLAMP));
				c.drawRect(0, c.getHeight()/2, c.getWidth(), c.getHeight(), p);
				p.setShader(null);
			}

			p.setColor(Color.WHITE);

			// One grid unit that fits an 8×6 box; e.g. 800×450 gives min(100, 75) = 75. The plot
			// is inset by a full unit on the left and top for labels, and by a quarter unit on the
			// right and bottom.
			int scale = Math.min(width / 8, height / 6);

			int cx = width / 2;
			int cy = height / 2;
			Rect outerRect = new Rect(cx - scale * 4, cy - scale * 3, cx + scale * 4, cy + scale * 3);
			Rect rectGraph = new Rect(outerRect.left + scale, outerRect.top + scale, outerRect.right - scale/4, outerRect.bottom - scale/4);

			int gap;
			int range_y = 60;
			// The Y axis is split into 15 steps and the X axis into 20.
			float scalesize_y = rectGraph.height() / 15f;
			float scalesize_x = rectGraph.width() / 20f;
			int span = 1;

			if (AppSettings.getInstance().getUnitType() == 0 &&
					AppSettings.getInstance().getFuelTarget() <= 25f) {
				range_y = 30 ;
			}

			// 目盛り
			// - Y
			p.setTextSize(scale  /3);
			gap = scale  /3;
			p.setTextAlign(Align.RIGHT);

			// 横軸
			p.setStrokeWidth(height * 0.015f);
			c.drawLine(rectGraph.left, rectGraph.bottom + height * 0.015f, rectGraph.right, rectGraph.bottom + height * 0.015f, p);

			p.setStrokeWidth(height * 0.008f);

			// Every fifth Y step gets a label, a long tick and a grid line. Labels are
			// range_y/15*i, so 30 gives 0, 10, 20, 30 and 60 gives 0, 20, 40, 60. Only the zero
			// label carries the unit.
			for (int i = 0; i <= 15; i++) {
				p.setStrokeWidth(height * 0.003f);
				if(i % 5 == 0) {
					String unit = "";
					String str = Integer.toString(range_y/15 * i);
					if(i == 0){
						if (AppSettings.getInstance().getUnitType() == 0) {
							unit = "km/l";
						} else {
							unit = "mpg";
						}
						str = str + unit;
					}
					// The labels are right-aligned just left of the ticks; adding gap/2 lowers the
					// baseline so the text sits roughly centred on the tick.
					c.drawText(str, rectGraph.left - height * 0.008f - scale/4 - scale/8, rectGraph.bottom - (int)(scalesize_y * i) + gap/2, p);
					// The end steps skip the inner grid line because they lie on the plot's bottom
					// and top edges.
					if(i != 0 && i != 15) {
						c.drawLine(rectGraph.left, rectGraph.bottom - (int)(scalesize_y * i), rectGraph.right, rectGraph.bottom - (int)(scalesize_y * i), p);
					}
					p.setStrokeWidth(height * 0.003f * 2);
					c.drawLine(rectGraph.left - height * 0.008f - scale/4, rectGraph.bottom - (int)(scalesize_y * i), rectGraph.left - height * 0.008f, rectGraph.bottom - (int)(scalesize_y * i), p);
				}
				else {
					c.drawLine(((rectGraph.left - height * 0.008f - scale/4) + (rectGraph.left - height * 0.008f)) / 2, rectGraph.bottom - (int)(scalesize_y * i), rectGraph.left - height * 0.008f, rectGraph.bottom - (int)(scalesize_y * i), p);
				}
			}
			// 縦軸
			c.drawLine(rectGraph.left - height * 0.008f, rectGraph.top, rectGraph.left - height * 0.008f, rectGraph.bottom, p);
			c.drawLine(rectGraph.right + height * 0.008f, rectGraph.top, rectGraph.right + height * 0.008f, rectGraph.bottom, p);

			// - X
			p.setTextAlign(Align.CENTER);
			// With span 1, the labels read 0, 5, 10, 15, 20, with "min" appended to the first.
			// Ticks are dots drawn just above the plot top.
			for (int i = 0; i <= 20; i++) {
				p.setStrokeWidth(height * 0.003f);
				if(i % 5 == 0) {
					String unit = "";
					String str = Integer.toString(span * i);
					if(i == 0){
						unit = "min";
						str = str + unit;
					}

					c.drawText(str, rectGraph.left + (int)(scalesize_x * i), rectGraph.top - scale/4, p);
					if(i != 0 && i != 20) {
						p.setColor(Color.WHITE);
						c.drawLine(rectGraph.left + (int)(scalesize_x * i), rectGraph.top, rectGraph.left + (int)(scalesize_x * i), rectGraph.bottom, p);
					}
					p.setStrokeWidth(height * 0.003f * 2);
				}
				// Labelled steps get a dot of twice the radius.
				c.drawCircle(rectGraph.left + (int)(scalesize_x * i), rectGraph.top - scale/8, (i % 5 == 0) ? height * 0.003f * 2 : height * 0.003f, p);
			}
		}

		{
			Paint p = new Paint();
			p.setFilterBitmap(true);
			canvas.drawBitmap(carscope.cacheBitmap, rectGraph.left, rectGraph.top, p);


			p.setAntiAlias(true);

			// Repeats the cached bitmap's layout, then offsets it into screen coordinates so the
			// trace lines up with the grid drawn at rectGraph's origin.
			int scale = Math.min(sw / 8, sh / 6);
			int cx = sw / 2;
			int cy = sh / 2;
			Rect graph = new Rect(cx - scale * 4, cy - scale * 3, cx + scale * 4, cy + scale * 3);
			graph.offset(rectGraph.left, rectGraph.top);
			Rect rectGraph = new Rect(graph.left + scale, graph.top + scale, graph.right - scale/4, graph.bottom - scale/4);

			// 燃費履歴
			if(ObdConnection.getInstance().isConnected() ) {
				p.setColor(Color.WHITE);
				p.setStrokeWidth(sh * 0.01f);
				p.setStyle(Style.STROKE);
				if(tmpShaderTrace == null) {
					int color1 = UnitUtils.getPrimaryColor(103);
					int color2 = UnitUtils.getSecondaryColor(103);
					int[] colors = {color1, color2};
					tmpShaderTrace = new LinearGradient(0, rectGraph.bottom, 0, rectGraph.top, colors, null, LinearGradient.TileMode.CLAMP);
				}
				p.setShader(tmpShaderTrace);
				Path path = new Path();
				List<Integer> trr = DataHub.getInstance().getMileageHistory();
				float x = 0;
				// Horizontal spacing that fits 120 history points across the plot width.
				float sx = rectGraph.width() / 120f;
				// Walks the history from its last element backwards, so the newest point sits at
				// the left edge. The loop stops when the list runs out or x reaches the plot
				// width.
				for (int t = 0; x < rectGraph.width() && trr.size() >= t + 1; t++) {
					// Stored values are integer-divided by 1000 and capped at range. For example,
					// 18500 becomes 18, which with range 30 places the point 60% of the way up.
					Integer ity = Math.min(range, Integer.valueOf(trr.get(trr.size() - t - 1) /1000));
					int y = rectGraph.bottom - ity * (rectGraph.bottom - rectGraph.top)/range;
					// The first point starts the path; each later point extends it.
					if(x == 0)
						path.moveTo(rectGraph.left + x,  y);
					else
						path.lineTo(rectGraph.left + x,  y);
					x += sx;
				}
				canvas.drawPath(path, p);
				if(tmpShaderFill == null) {
					int color1 = Color.argb(0x3f, 0x00, 0x3f, 0x00);
					int color2 = Color.argb(0x3f, 0x3f, 0xff, 0x3f);
					int[] colors = {color1, color2};
					tmpShaderFill = new LinearGradient(0, rectGraph.bottom, 0, rectGraph.top, colors, null, LinearGradient.TileMode.CLAMP);
				}
				p.setShader(tmpShaderFill);
				p.setStyle(Style.FILL);
				// x has already advanced one step past the last point, so x - sx returns to that
				// point. The path then drops to the bottom and runs back to the left to close the
				// filled area; Math.max keeps this at the left edge when the history is empty.
				path.lineTo(rectGraph.left + Math.max(0, x - sx), rectGraph.bottom);
				path.lineTo(rectGraph.left, rectGraph.bottom);
				canvas.drawPath(path, p);
				p.setShader(null);
			}

			// - 燃費下限
			p.setColor(Color.rgb(0xbf, 0x00, 0x00));
			p.setStrokeWidth(sh * 0.01f);
			// The target is converted with kmplToMpg when unit type is not 0, then scaled by range
			// like the trace. It is not clamped, so a target above range lands above the plot top.
			float fTarget =  AppSettings.getInstance().getFuelTarget();
			if( AppSettings.getInstance().getUnitType() != 0) {
				// Mpg
				fTarget =  UnitUtils.kmplToMpg(fTarget);
			}
			float y = rectGraph.bottom - fTarget *(rectGraph.bottom - rectGraph.top) / range;
			canvas.drawLine(rectGraph.left, y, rectGraph.right, y, p);
		}
	}

	@Override
	public final void drawFrame(Canvas canvas) {
		// Nothing is drawn when no canvas is supplied.
		if(canvas == null)
			return;
		canvas.drawColor(Color.BLACK);

		Paint p;

		p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);

		// 文字ペイント生成
		p.setColor(Color.rgb(0xcc, 0xff, 0xcc));
		p.setTextAlign(Align.CENTER);
		// The shadow blur and offset scale with baseSize, keeping the text effect proportional on
		// different screens.
		float date = carscope.baseSize* 0.005f;
		p.setShadowLayer(date, date, 1, Color.BLACK);

		// Each label stretches the backdrop over its rectangle and draws the title at 45% of the
		// rectangle height. Adding half the text size to the centre places the baseline so the
		// text appears roughly centred.
		carscope.backdrop.setBounds(rectLabelTop);
		carscope.backdrop.draw(canvas);
		p.setTextSize(rectLabelTop.height() * 0.45f);
		canvas.drawText(carscope.meterB.getTitle(),
			rectLabelTop.centerX(), rectLabelTop.centerY() + p.getTextSize()/2, p);

		carscope.backdrop.setBounds(rectLabelMiddle);
		carscope.backdrop.draw(canvas);
		p.setTextSize(rectLabelMiddle.height() * 0.45f);
		canvas.drawText(carscope.meterC.getTitle(),
			rectLabelMiddle.centerX(), rectLabelMiddle.centerY() + p.getTextSize()/2, p);

		carscope.backdrop.setBounds(rectLabelLower);
		carscope.backdrop.draw(canvas);
		p.setTextSize(rectLabelLower.height() * 0.45f);
		canvas.drawText(carscope.meterD.getTitle(),
			rectLabelLower.centerX(), rectLabelLower.centerY() + p.getTextSize()/2, p);

		carscope.backdrop.setBounds(rectFuelHistoryLabel);
		carscope.backdrop.draw(canvas);
		p.setTextSize(rectFuelHistoryLabel.height() * 0.45f);
		canvas.drawText(carscope.getResources().getString(R.string.FUEL_HISTORY_LABEL),
				rectFuelHistoryLabel.centerX(), rectFuelHistoryLabel.centerY() + p.getTextSize()/2, p);

		carscope.backdrop.setBounds(rectLabelBottom);
		carscope.backdrop.draw(canvas);
		// The bottom label uses a smaller 30% size.
		p.setTextSize(rectLabelBottom.height() * 0.3f);
		canvas.drawText(carscope.meterA.getTitle(),
			rectLabelBottom.centerX(), rectLabelBottom.centerY() + p.getTextSize()/2, p);

		Paint ppp = new Paint();
		ppp.setAntiAlias(true);
		ppp.setColor(Color.rgb(0, 0x22, 0));
		canvas.drawRect(rectScale, ppp);

		ppp.setColor(Color.rgb(0xcc, 0xff, 0xcc));
		ppp.setTextSize(rectScale.height() * 0.8f);

		date = carscope.baseSize* 0.005f;
		ppp.setShadowLayer(date, date, 1, Color.BLACK);
		ppp.setTextAlign(Align.LEFT);
		float ytextscale = rectScale.centerY() + ppp.getTextSize()/2;
		canvas.drawText("0", rectScale.left, ytextscale, ppp);
		ppp.setTextAlign(Align.CENTER);

		// Uses the same condition as drawGraph's range, so the strip reads 0/10/20/30 or
		// 0/20/40/60 at thirds of its width.
		if ((AppSettings.getInstance().getUnitType() == 0) &&
			AppSettings.getInstance().getFuelTarget() <= 25f) {
			canvas.drawText("10", rectScale.left + (rectScale.width()/3), ytextscale, ppp);
			canvas.drawText("20", rectScale.left + (rectScale.width()*2/3), ytextscale, ppp);
			ppp.setTextAlign(Align.RIGHT);
			canvas.drawText("30", rectScale.right, ytextscale, ppp);
		} else {
			canvas.drawText("20", rectScale.left + (rectScale.width()/3), ytextscale, ppp);
			canvas.drawText("40", rectScale.left + (rectScale.width()*2/3), ytextscale, ppp);
			ppp.setTextAlign(Align.RIGHT);
			canvas.drawText("60", rectScale.right, ytextscale, ppp);
		}

		// While disconnected, only the labels and the scale strip are drawn; the readings, bar and
		// graph are skipped.
		if(ObdConnection.getInstance().isConnected() ) {
			// ここから各種文字列の描画
			p = new Paint();
			p.setAntiAlias(true);

			// 燃費用-数値
			p.setColor(Color.WHITE);
			p.setTextSize(rectMainValue.height() * 0.3f);
			p.setTextAlign(Align.RIGHT);
			p.setTypeface(Typeface.MONOSPACE);
			// The value is right-aligned at two thirds of the width so the digits end on a fixed
			// column. The unit starts at that same x, just below the value's baseline.
			canvas.drawText(carscope.meterB.formatReading(DataHub.getInstance().getCurrentReading()), rectMainValue.left + (rectMainValue.width()*2/3), rectMainValue.top + (rectMainValue.height()*2/3), p);
			p.setTextSize(rectMainValue.height() * 0.1f);
			p.setTextAlign(Align.LEFT);
			p.setTypeface(Typeface.DEFAULT);
			canvas.drawText(carscope.meterB.getUnit(), rectMainValue.left + (rectMainValue.width()*2/3), rectMainValue.top + rectMainValue.height() *2/3 + p.getTextSize(), p);

			p.setTextSize(rectSubValue.height() * 0.5f);
			p.setTextAlign(Align.RIGHT);
			p.setTypeface(Typeface.MONOSPACE);
			float ytext = rectSubValue.centerY() + p.getTextSize()/2;
			canvas.drawText(carscope.meterC.formatReading(DataHub.getInstance().getCurrentReading()), rectSubValue.left + (rectSubValue.width()*2/3), ytext, p);
			p.setTextSize(rectSubValue.height() * 0.3f);
			p.setTextAlign(Align.LEFT);
			p.setTypeface(Typeface.DEFAULT);
			canvas.drawText(carscope.meterC.getUnit(), rectSubValue.left + (rectSubValue.width()*2/3) + rectSubValue.width() * 0.01f, ytext, p);

			p.setTextSize(rectSubValueLower.height() * 0.5f);
			p.setTextAlign(Align.CENTER);
			p.setTypeface(Typeface.MONOSPACE);
			canvas.drawText(carscope.meterD.formatReading(DataHub.getInstance().getCurrentReading()), rectSubValueLower.centerX(), rectSubValueLower.centerY() + p.getTextSize()/2, p);

			// Draws meterA's bar into the strip under the scale numbers.
			carscope.meterA.drawFillBar(canvas, rectBottom);

			// The graph is drawn last so it paints over the right panel's background.
			drawGraph(canvas);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int pixelFormat, int widthin, int heightin)  {

		// The base call runs first because the layout below reads surfaceWidth and surfaceHeight.
		super.surfaceChanged(holder, pixelFormat, widthin, heightin);
		tmpShaderTrace = null;
		tmpShaderFill = null;

		try {
			// A small gutter is reserved between the columns. For example, 1200×600 gives uie = 3,
			// a left column of 399 and a right panel of 798 starting at x = 402.
			float uie = (surfaceHeight * 0.005f);
			float uiw1 = (surfaceWidth - uie) / 3f;
			float uiw2 = (surfaceWidth - uie) * 2 / 3f;

			//文字列描画用領域
			rectLabelTop = new Rect( 0, 0, (int)(uiw1), (int)(surfaceHeight * 0.1f) );
			rectMainValue = new Rect( 0, (int)(surfaceHeight * 0.1f), (int)(uiw1), (int)(surfaceHeight * 0.5f) );
			rectLabelMiddle = new Rect( 0, (int)(surfaceHeight * 0.5f), (int)(uiw1), (int)(surfaceHeight * 0.6f) );
			rectSubValue = new Rect( 0, (int)(surfaceHeight * 0.6f), (int)(uiw1), (int)(surfaceHeight * 0.75f) );
			rectLabelLower = new Rect( 0, (int)(surfaceHeight * 0.75f), (int)(uiw1), (int)(surfaceHeight * 0.85f) );
			rectSubValueLower = new Rect( 0, (int)(surfaceHeight * 0.85f), (int)(uiw1), surfaceHeight );

			// The right panel has its title in the top 10% and the graph from 10% to 85% of the
			// height.
			rectFuelHistoryLabel = new Rect( (int)(surfaceWidth - uiw2), 0, surfaceWidth, (int)(surfaceHeight * 0.1f) );
			rectGraph = new Rect( (int)(surfaceWidth - uiw2), (int)(surfaceHeight * 0.1f), surfaceWidth, (int)(surfaceHeight * 0.85f) );

			// The bottom 15% puts a label in the first quarter of the panel width. The remaining
			// width holds the scale numbers at 85–90% and the fill bar at 90–100%.
			rectLabelBottom = new Rect( (int)(surfaceWidth - uiw2), (int)(surfaceHeight * 0.85f),(int)(surfaceWidth - uiw2 + uiw2 * 0.25f), surfaceHeight );
			rectScale = new Rect( (int)(surfaceWidth - uiw2 + uiw2 * 0.25f), (int)(surfaceHeight * 0.85f), surfaceWidth, (int)(surfaceHeight * 0.9f) );
			rectBottom = new Rect( (int)(surfaceWidth - uiw2 + uiw2 * 0.25f), (int)(surfaceHeight * 0.9f), surfaceWidth, surfaceHeight );

		}catch(Exception e)
		{

		}

	}

}
