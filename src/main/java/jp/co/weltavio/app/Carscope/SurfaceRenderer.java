package jp.co.weltavio.app.Carscope;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

// base helper that renders a single frame onto the canvas/surfaceview pipeline.
public abstract class SurfaceRenderer implements SurfaceHolder.Callback {
  final CarscopeRealtimeActivityBase activity;

  // surface state supplied by holder callbacks.
  protected SurfaceHolder holder = null;
  protected int surfaceWidth = 0;
  protected int surfaceHeight = 0;

  // initializes references and sets surface defaults.
  public SurfaceRenderer(CarscopeRealtimeActivityBase activity) {
    this.activity = activity;
    this.holder = null;
    this.surfaceWidth = 0;
    this.surfaceHeight = 0;
  }

  // draws a frame to the canvas.
  abstract void drawFrame(Canvas canvas);

  /**
   * Both drawFrame and drawOverlay receive null when no surface is held or lockCanvas returns
   * null.
   */
  public final void renderFrame() {
    // grab the canvas for this frame and ensure it is always released properly.
    Canvas canvas = null;
    // The finally block unlocks the canvas even if drawing throws; otherwise the surface stays
    // locked.
    try {
      if (this.holder != null) {
        canvas = this.holder.lockCanvas();
      }
      // draw the frame-specific content, then render shared overlays afterwards.
      this.drawFrame(canvas);
      this.activity.drawOverlay(canvas);
    } finally {
      if (canvas != null) {
        this.holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  protected void onTouchDown(float x, float y) {
  }

  protected void onTouchUp(float x, float y) {
  }

  // surface lifecycle callbacks.
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    this.holder = holder;

    // Portrait sizes drop the holder so nothing renders, and the stored size keeps its last
    // landscape value. Square counts as landscape.
    if (width < height) {
      // ignore portrait bounds.
      this.holder = null;
    } else {
      // stash resolution for layout calculations.
      this.surfaceWidth = width;
      this.surfaceHeight = height;
    }
  }

  public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
    this.holder = null;
  }
}
