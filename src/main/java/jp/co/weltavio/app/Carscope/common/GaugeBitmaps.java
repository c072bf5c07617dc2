/*
 * Holds the shared gauge images behind a single instance, one GaugeBitmapHolder per image. initAll
 * decodes all of them up front; each getter creates its holder if needed and returns that holder's
 * bitmap. The meter face depends on the meter style setting, which getMeter reads again on every
 * call, swapping the face image when the setting has changed.
 */
package jp.co.weltavio.app.Carscope.common;

import android.graphics.Bitmap;

import jp.co.weltavio.app.Carscope.R;
import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * ゲージ系画像リソースの管理
 */
public final class GaugeBitmaps {
	
	/** ゲージ画像リソース管理(唯一のインスタンス) */
	private static final GaugeBitmaps INSTANCE = new GaugeBitmaps();
	
	/** ベゼル画像 */
	private GaugeBitmapHolder bezel = null;
	/** ゲージ盤面画像 */
	private GaugeBitmapHolder meter = null;
	/** 針画像 */
	private GaugeBitmapHolder needle = null;
	/** 針画像 */
	private GaugeBitmapHolder needleNormal = null;
	/** 針画像 */
	private GaugeBitmapHolder needlePeak = null;
	/** 異常画像 */
	private GaugeBitmapHolder trouble = null;
	/** 灯火類画像 */
	private GaugeBitmapHolder indicatorLeft = null;
	/** 灯火類画像 */
	private GaugeBitmapHolder indicatorRight = null;

	/** メータのスタイル */
	private int meterStyle;
	
	
	/**
	 * コンストラクタ
	 */
	private GaugeBitmaps() {
		// インスタンス化不可
	}
	
	/**
	 * スタイルIDからリソースを返す
	 * @param styleId
	 * @return 
	 */
	private static int styleToResource(final int styleId) {
		int resId;
		
		// Styles 2 to 6 each map to their own meter face. Style 1 and any other value, including
		// 0, fall back to db_meter_rs_white.
		switch (styleId) {
		case 2:
			resId = R.drawable.db_meter_rs_black;
			break;
		case 3:
			resId = R.drawable.db_meter_chrono_white;
			break;
		case 4:
			resId = R.drawable.db_meter_chrono_black;
			break;
		case 5:
			resId = R.drawable.direct_bright_white;
			break;
		case 6:
			resId = R.drawable.direct_bright_black;
			break;
		case 1:
		default:
			resId = R.drawable.db_meter_rs_white;
			break;
		}
		
		return resId;
	}

	/**
	 * 唯一のインスタンスを返す
	 * @return
	 */
	public static GaugeBitmaps getInstance() {
		// The instance is created when the class loads, and every caller shares its holders.
		return INSTANCE;
	}
	
	/**
	 * 全ての画像を初期化する
	 */
	public final void initAll() {
		// Replacing every holder drops the references to the previous bitmaps without recycling
		// them.
		bezel          = new GaugeBitmapHolder(this, R.drawable.bezel);
		// meterStyle still holds its last value here, which is 0 before any getMeter call, so this
		// decodes the default face. The first getMeter with a different setting then swaps it.
		meter          = new GaugeBitmapHolder(this, styleToResource(meterStyle));
		needle         = new GaugeBitmapHolder(this, R.drawable.db_needle);
		needleNormal   = new GaugeBitmapHolder(this, R.drawable.needle_normal);
		needlePeak     = new GaugeBitmapHolder(this, R.drawable.needle_peak);
		trouble        = new GaugeBitmapHolder(this, R.drawable.trouble);
		indicatorLeft  = new GaugeBitmapHolder(this, R.drawable.indicator_left);
		indicatorRight = new GaugeBitmapHolder(this, R.drawable.indicator_right);
	}

	/**
	 * ベゼル画像の取得
	 * @return
	 */
	public final Bitmap getBezel() {
		// Lazy creation lets the getters work even if initAll was never called.
		if (this.bezel == null) {
			this.bezel = new GaugeBitmapHolder(this, R.drawable.bezel);
		}
		return this.bezel.get();
	}

	/**
	 * ゲージ盤面画像の取得
	 * @return
	 */
	public final Bitmap getMeter() {
		// Example: with the setting at 3 after initAll, 3 differs from the stored 0. The holder
		// recycles the default face, loads db_meter_chrono_white and records 3, and later calls
		// with 3 reuse the cached bitmap.
		int meterStyle = AppSettings.getInstance().getMeterStyle();
		
		if (this.meter == null) {
			this.meter = new GaugeBitmapHolder(this, styleToResource(meterStyle));
			this.meterStyle = meterStyle;
		} else if (meterStyle != this.meterStyle) {
			// setResource recycles the old face, so a bitmap fetched earlier must be fetched
			// again.
			this.meter.setResource(styleToResource(meterStyle));
			this.meterStyle = meterStyle;
		}
		return this.meter.get();
	}

	/**
	 * 針画像の取得
	 * @return
	 */
	public final Bitmap getNeedle() {
		if (this.needle == null) {
			this.needle = new GaugeBitmapHolder(this, R.drawable.db_needle);
		}
		return this.needle.get();
	}

	/**
	 * 針画像の取得
	 * @return
	 */
	public final Bitmap getNeedleNormal() {
		if (this.needleNormal == null) {
			this.needleNormal = new GaugeBitmapHolder(this, R.drawable.needle_normal);
		}
		return this.needleNormal.get();
	}
	
	/**
	 * リソースの解放(処理なし)
	 */
	@Override
	public final void finalize() {
	}

	/**
	 * 針画像の取得
	 * @return
	 */
	public final Bitmap getNeedlePeak() {
		if (this.needlePeak == null) {
			this.needlePeak = new GaugeBitmapHolder(this, R.drawable.needle_peak);
		}
		return this.needlePeak.get();
	}

	/**
	 * 異常画像の取得
	 * @return
	 */
	public final Bitmap getTrouble() {
		if (this.trouble == null) {
			this.trouble = new GaugeBitmapHolder(this, R.drawable.trouble);
		}
		return this.trouble.get();
	}
	
	/**
	 * 灯火類画像の取得
	 * @return
	 */
	public final Bitmap getIndicatorLeft() {
		if (this.indicatorLeft == null) {
			this.indicatorLeft = new GaugeBitmapHolder(this, R.drawable.indicator_left);
		}
		return this.indicatorLeft.get();
	}

	/**
	 * 灯火類画像の取得
	 * @return
	 */
	public final Bitmap getIndicatorRight() {
		if (this.indicatorRight == null) {
			this.indicatorRight = new GaugeBitmapHolder(this, R.drawable.indicator_right);
		}
		return this.indicatorRight.get();
	}
}
