/*
 * Keeps one drawable decoded behind a soft reference, so the garbage collector may reclaim it
 * under memory pressure, and decodes it again on demand. get returns the cached bitmap, or decodes
 * again when the cache has been cleared or recycled. setResource recycles the current bitmap
 * before switching to a new drawable.
 */
package jp.co.weltavio.app.Carscope.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.SoftReference;

import jp.co.weltavio.app.Carscope.CarscopeApplication;
import jp.co.weltavio.app.Carscope.R;

/**
 * メモリキャッシュ制御付き画像保持
 */
public final class GaugeBitmapHolder {
	/** 親オブジェクト(GaugeBitmapsのインスタンス) */
	final GaugeBitmaps owner;
	/** Drawableリソース */
	int resId;
	/** Bitmap本体 */
	SoftReference bitmapRef;

	
	/**
	 * コンストラクタ
	 * @param owner 親クラス(GaugeBitmapsのインスタンス)
	 * @param resId リソースID
	 */
	public GaugeBitmapHolder(final GaugeBitmaps owner, final int resId) {
		this.owner = owner;
		this.bitmapRef = null;
		this.resId = resId;
		decode();
	}
	
	/**
	 * Bitmapのデコード
	 */
	private void decode() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// ピクセル密度の違いによる画像拡大を抑止
		options.inScaled = false;
		
		// Only the bezel is fitted to the screen; every other resource is decoded at its native
		// pixel size.
		if (this.resId == R.drawable.bezel) {
			
			// ベゼル画像は画面高より大きい場合に縮小
			WindowManager windowManager = (WindowManager)CarscopeApplication.getInstance()
						.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			float displayHeight = display.getHeight();
			// 画面高より大きい場合に横縦ともに縮小
			Resources res = CarscopeApplication.getInstance().getResources();
			Bitmap src = BitmapFactory.decodeResource(res, R.drawable.bezel, options);
			Bitmap scaled;
			if (src.getHeight() > displayHeight) {
				// The target is a square with the display height as both sides. For example, a
				// bezel 1200 pixels high on a display 800 pixels high becomes 800 by 800, with the
				// whole source stretched into it.
				scaled = Bitmap.createBitmap((int)displayHeight, (int)displayHeight, Bitmap.Config.ARGB_8888);
				Canvas cs = new Canvas(scaled);
				Paint p = new Paint();
				p.setAntiAlias(true);
				p.setFilterBitmap(true);
				cs.drawBitmap(src, new Rect(0,0,src.getWidth(),src.getHeight()),
					new Rect(0, 0, scaled.getWidth(),scaled.getHeight()),p);
				// The full-size source is recycled at once, since only the scaled copy is kept.
				src.recycle();
 			} else {
 				scaled = src;
 			}
			this.bitmapRef = new SoftReference(scaled);
		} else {
			this.bitmapRef = new SoftReference(
					BitmapFactory.decodeResource(CarscopeApplication.getInstance().getResources(), this.resId, options));
		}
	}
	
	/**
	 * Bitmapの取得
	 * @return Bitmap本体
	 */
	public final Bitmap get() {
		Bitmap bitmap = (Bitmap)this.bitmapRef.get();
		// 既にキャッシュがなくなっていたら再度デコード
		if (bitmap == null || bitmap.isRecycled()) {
			decode();
			bitmap = (Bitmap)this.bitmapRef.get();
		}
		return bitmap;
	}
	
	/**
	 * リソースIDの変更
	 * @param resId
	 */
	public final void setResource(final int resId) {
		// 現在のキャッシュを開放
		Bitmap bitmap = (Bitmap)this.bitmapRef.get();
		if (bitmap != null) {
			// Because the bitmap is recycled, any Bitmap a caller got earlier from get must not be
			// drawn after this call.
			bitmap.recycle();
		}
		// リソースIDを変更しキャッシュに読み込み
		this.resId = resId;
		decode();
	}
}
