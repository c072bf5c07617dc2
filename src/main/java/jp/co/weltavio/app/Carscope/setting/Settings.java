/*
 * Reads and writes the mileage and background-image settings through the SharedPreferences that
 * AppSettings exposes, so both classes share one store. The single eagerly built instance keeps no
 * state of its own: every call fetches the preferences again, and each setter opens and commits
 * its own editor.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.SharedPreferences;

//
//走行距離設定と背景画像の設定を読み書きするクラス（AppSettingsと同じ共有プリファレンスに保存します）
//
public final class Settings {

	private static final Settings instance = new Settings();

	public static Settings getInstance() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		return AppSettings.getInstance().getPreferences();
	}

	//
	//走行距離の一覧を展開表示するかどうかを返します
	//
	public final boolean isMileageExpanded() {
		return getPreferences().getBoolean("PrefKeyMileageExpanded", true);
	}

	//
	//走行距離の表示モードを返します
	//
	public final int getMileageMode() {
		return getPreferences().getInt("PrefKeyMileageMode", 0);
	}

	//
	//指定した項目の走行距離を返します（未設定は0）
	//
	public final int getMileage(final int index) {
		// Keys are built per index, so index 2 reads PrefKeyMileage2; an index that was never
		// written returns 0.
		return getPreferences().getInt("PrefKeyMileage" + index, 0);
	}

	//
	//指定した項目の走行距離を設定します
	//
	public final void setMileage(final int index, final int value) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyMileage" + index, value);
		// commit writes to storage before returning, so a reader that runs right after this call
		// sees the new value.
		editor.commit();
	}

	//
	//背景画像の種類を返します（0:既定の画像、1:ユーザーが選んだ画像）
	//
	public final int getBackgroundType() {
		return getPreferences().getInt("PrefKeyBackgroundType", 0);
	}

	//
	//背景画像の種類を設定します
	//
	public final void setBackgroundType(final int type) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyBackgroundType", type);
		editor.commit();
	}

	//
	//ユーザーが選んだ背景画像のパスを設定します
	//
	public final void setBackgroundImagePath(final String path) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("PrefKeyBackgroundImagePath", path);
		editor.commit();
	}
}
