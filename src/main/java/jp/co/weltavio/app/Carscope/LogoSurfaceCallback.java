/*
 * Shows the start-up logo on a SurfaceView. The constructor registers this object as the surface
 * callback, and surfaceCreated and surfaceChanged store the holder. Unless quickStart is set,
 * startAnimation initialises app settings and starts LogoAnimationThread. drawLogo paints one
 * drawable stretched to the whole canvas, and stopAnimation clears running, joins the thread and
 * paints the final frame.
 */
package jp.co.weltavio.app.Carscope;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

final class LogoSurfaceCallback implements SurfaceHolder.Callback {
	/**
	 * Volatile because the animation thread reads it in its loop and writes it on the last frame,
	 * while stopAnimation writes it from the caller's thread.
	 */
	volatile boolean running;
	private LogoAnimationThread animThread;
	private SurfaceHolder holder;
	final CarscopeStartCheck startCheck;

	public LogoSurfaceCallback(CarscopeStartCheck dialog, SurfaceView sf) {
		startCheck = dialog;
		running = false;
		animThread = null;
		holder = null;
		SurfaceHolder sfhd = sf.getHolder();
		sfhd.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder srfhd, int format, int width, int height) {
		holder = srfhd;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public final void startAnimation() {
		if (!startCheck.quickStart) {
			startCheck.initializeAppSettings();
			running = true;
			animThread = new LogoAnimationThread(this);
			animThread.start();
		}
	}

	public final void stopAnimation() {
		running = false;
		if (animThread != null) {
			try {
				animThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		animThread = null;
		drawLogo(R.drawable.carscope_logo_00020);
	}

	final boolean drawLogo(int id) {
		// Returns false until the surface exists, so the animation thread retries the same frame
		// rather than skipping it.
		if (holder == null) {
			return false;
		}
		// In mode 1 nothing is drawn, yet true is returned so the animation still advances and
		// ends.
		if (AppSettings.getInstance().getCurrentMode() == 1) {
			return true;
		}

		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap simg = BitmapFactory.decodeResource(startCheck.getResources(), id, options);
				Paint p = new Paint();
				p.setFilterBitmap(true);
				c.drawBitmap(simg, new Rect(0, 0, simg.getWidth(), simg.getHeight()), new Rect(0, 0, c.getWidth(), c.getHeight()), p);
				simg.recycle();
			}
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
		return true;
	}
}
