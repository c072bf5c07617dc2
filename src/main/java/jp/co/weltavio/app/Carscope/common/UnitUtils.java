/*
 * Static helpers for units and per-vehicle display. Fixed factors convert speed, fuel economy and
 * temperature between metric and US units, normalizeCarType maps a vehicle code onto the supported
 * range, and the color methods return a pair of colors for a code. The public arrays hold model
 * names and label resource IDs; an entry's position is the only link between an index and its
 * label.
 */
package jp.co.weltavio.app.Carscope.common;

import android.graphics.Color;

import jp.co.weltavio.app.Carscope.R;

/**
 * 単位変換ユーティリティクラス<br>
 */
public final class UnitUtils {

	/**
	 * km/h to mile/h<br>
	 * 
	 * @param kmh
	 *            速度[km/h]
	 * @return 速度[マイル/h]
	 */
	public static final float kmToMiles(final float kmh) {
		// Scales by a fixed factor: 100 km/h gives 62.15.
		return kmh * 0.6215f;
	}

	/**
	 * mile/h to km/h<br>
	 * 
	 * @param miles
	 *            速度[マイル/h]
	 * @return 速度[km/h]
	 */
	public static final float milesToKm(final float miles) {
		// A round trip is close but not exact: 100 gives 62.15, which converts back to about
		// 99.9994.
		return miles * 1.609f;
	}

	/**
	 * km/L to mpg<br>
	 * 
	 * @param kmpl
	 *            km/L
	 * @return mpg[ガロン燃費]
	 */
	public static final float kmplToMpg(final float kmpl) {
		// 10 km/L gives 23.52 mpg.
		return kmpl * 2.352f;
	}

	/**
	 * mpg to km/L<br>
	 * 
	 * @param mpg
	 *            mpg[ガロン燃費]
	 * @return km/L
	 */
	public static final float mpgToKmpl(final float mpg) {
		// 23.52 mpg gives about 9.998 km/L, so a round trip loses a little.
		return mpg * 0.4251f;
	}

	/**
	 * ℃ to ℉<br>
	 * 
	 * @param celsius
	 *            摂氏
	 * @return 華氏
	 */
	public static final int celsiusToFahrenheit(final int celsius) {
		// The cast truncates toward zero, so 37 °C computes to 98.6 and is returned as 98.
		return (int) (celsius * 1.8f + 32);
	}

	/**
	 * ℉ to ℃<br>
	 * 
	 * @param fahrenheit
	 *            華氏
	 * @return 摂氏
	 */
	public static final int fahrenheitToCelsius(final int fahrenheit) {
		// Also truncates toward zero: 0 °F computes to -17.78 and is returned as -17, while 212 °F
		// gives 100.
		return (int) ((fahrenheit - 32) * 0.5555556f);
	}

	/**
	 * 車種正規化<br>
	 * 
	 * @param in
	 *            元のcarType
	 * @return 正規化されたcarType
	 */
	public static int normalizeCarType(final int in) {
		int out;
		// Codes 1 to 18 pass through unchanged, and every other value, including 0, negatives and
		// 19 or more, becomes 0.
		switch (in) {
			case 1: {
				out = 1;
				break;
			}
			case 2: {
				out = 2;
				break;
			}
			case 3: {
				out = 3;
				break;
			}
			case 4: {
				out = 4;
				break;
			}
			case 5: {
				out = 5;
				break;
			}
			case 6: {
				out = 6;
				break;
			}
			case 7: {
				out = 7;
				break;
			}
			case 8: {
				out = 8;
				break;
			}
			case 9: {
				out = 9;
				break;
			}
			case 10: {
				out = 10;
				break;
			}
			case 11: {
				out = 11;
				break;
			}
			case 12: {
				out = 12;
				break;
			}
			case 13: {
				out = 13;
				break;
			}
			case 14: {
				out = 14;
				break;
			}
			case 15: {
				out = 15;
				break;
			}
			case 16: {
				out = 16;
				break;
			}
			case 17: {
				out = 17;
				break;
			}
			case 18: {
				out = 18;
				break;
			}
			default: {
				out = 0;
				break;
			}
		}
		return out;
	}

	/**
	 * 車種メインカラー<br>
	 * 
	 * @param carType
	 *            carType
	 * @return メインカラー
	 */
	public static int getPrimaryColor(final int carType) {
		int out = 0;
		// Only codes 1, 3 to 7 and 101 to 103 have a color. Any other code, including 2, returns
		// 0, which as an Android color int is fully transparent. Codes 101 to 103 lie outside the
		// range normalizeCarType keeps, so a normalized code never selects them.
		switch (carType) {
			case 1: {
				out = Color.rgb(127, 0, 0);
				break;
			}
			case 3: {
				out = Color.rgb(0, 0, 127);
				break;
			}
			case 4: {
				out = Color.rgb(63, 63, 0);
				break;
			}
			case 5: {
				out = Color.rgb(127, 0, 127);
				break;
			}
			case 6: {
				out = Color.rgb(0, 63, 63);
				break;
			}
			case 7: {
				out = Color.rgb(85, 85, 85);
				break;
			}
			case 101: {
				out = Color.rgb(127, 82, 0);
				break;
			}
			case 102: {
				out = Color.rgb(88, 98, 111);
				break;
			}
			case 103: {
				out = Color.rgb(0, 127, 0);
				break;
			}
			default: {
				out = 0;
				break;
			}
		}
		return out;
	}

	/**
	 * 車種セカンダリーカラー<br>
	 * 
	 * @param carType
	 *            carType
	 * @return セカンダリーカラー
	 */
	public static int getSecondaryColor(final int carType) {
		int out = 0;
		// Covers the same codes as getPrimaryColor, so a code has either both colors or neither.
		switch (carType) {
			case 1: {
				out = Color.rgb(255, 127, 127);
				break;
			}
			case 3: {
				out = Color.rgb(127, 127, 255);
				break;
			}
			case 4: {
				out = Color.rgb(255, 255, 63);
				break;
			}
			case 5: {
				out = Color.rgb(255, 127, 255);
				break;
			}
			case 6: {
				out = Color.rgb(63, 255, 255);
				break;
			}
			case 7: {
				out = Color.rgb(191, 191, 191);
				break;
			}
			case 101: {
				out = Color.rgb(255, 165, 0);
				break;
			}
			case 102: {
				out = Color.rgb(176, 196, 222);
				break;
			}
			case 103: {
				out = Color.rgb(85, 255, 63);
				break;
			}
			default: {
				out = 0;
				break;
			}
		}
		return out;
	}

	/**
	 * 車種カラーペア<br>
	 * 
	 * @param carType
	 *            carType
	 * @return ペアカラー
	 */
	public static int[] getColorPair(final int carType) {
		// Returns a new two-element array, primary first; an unknown code gives {0, 0}.
		return new int[] { getPrimaryColor(carType), getSecondaryColor(carType) };
	}

	/**
	 * 対応車種名配列<br>
	 */
	public static final String[] carModelNames = { "TOYOTA1", "TOYOTA2", "GT-R", "NISSAN2", "NISSAN3", "MAZDA1", "HONDA1",
			"HONDA2", "MITSUBISHI1", "MITSUBISHI2", "MITSUBISHI3", "SUBARU1", "SUZUKI1", "SUZUKI2", "DAIHATSU1",
			"DAIHATSU2", "ISOCAN", "BMW1", "BMW2" };

	/**
	 * 走行モードラベルリソース ID 配列<br>
	 */
	public static final int[] modeLabels = { R.string.NORMAL_MODE, R.string.SPORT_MODE, R.string.COLD_MODE };

	/**
	 * ログ間隔ラベルリソース ID 配列<br>
	 */
	public static final int[] logIntervalLabels = { R.string.LOG_INTERVAL_100ms, R.string.LOG_INTERVAL_200ms,
			R.string.LOG_INTERVAL_500ms, R.string.LOG_INTERVAL_1s, R.string.LOG_INTERVAL_5s, R.string.LOG_INTERVAL_10s };

	/**
	 * 単位体系ラベルリソース ID 配列<br>
	 */
	public static final int[] unitLabels = { R.string.UNIT_TYPE_SI, R.string.UNIT_TYPE_US };

	/**
	 * 時間制御ラベルリソース ID 配列<br>
	 */
	public static final int[] timeLabels = { R.string.TIME10S, R.string.TIME30S, R.string.TIME1M, R.string.TIME5M,
			R.string.TIME10M };
	/**
	 * device info key<br>
	 */
	public static String deviceAddressKey = "device_address";
	/**
	 * device info key<br>
	 */
	public static String deviceNameKey = "device_name";
}
