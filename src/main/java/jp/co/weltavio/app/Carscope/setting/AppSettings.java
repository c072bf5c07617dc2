/*
 * Keeps the app's settings in one process-wide object. Persisted values live in the private
 * SharedPreferences store named "Carscope". The demo, promotion, FPS, current-mode and new-design
 * flags live only in fields, so they are lost when the process ends. Nearly every getter reads one
 * key with a fixed default, and nearly every setter opens an editor, puts one or two keys and
 * commits synchronously. getPreferences fetches the store handle lazily and caches it;
 * reloadPreferences drops that cache and then runs a migration that copies a fixed list of keys
 * from an older private store, once per flag key, while clearAll empties the store and runs that
 * migration again.
 */
package jp.co.weltavio.app.Carscope.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import jp.co.weltavio.app.Carscope.CarscopeApplication;

//
//設定を読み書きするクラス
//
public final class AppSettings {

	
	//
	//シングルトンなインスタンスです
	//
	private static final AppSettings instance = new AppSettings();

	
	//
	//インスタンスのゲッターメソッドです
	//
	public static AppSettings getInstance() {
		// The single instance is built when the class is initialized, so every caller shares one
		// cached store handle and one set of in-memory flags.
		return instance;
	}
	
	
	//
	//サポートされているかどうかを返します（常にtrue）
	//
	public static boolean isSupported() {
		// A constant; no device, store or setting is consulted.
		return true;
	}
	
	
	//
	//共有プリファレンスのハンドラ
	//
	private SharedPreferences preferences;
	

	//
	//デモモードかどうかを判定するフラグ
	//
	private boolean demoMode;
	
	
	//
	//プロモーションモードかどうかを判定するフラグ
	//
	private boolean promotionMode;

	
	//
	//FPSを表示するかどうかを判定するフラグ
	//
	private boolean showFps;
	
	
	//
	//現在選択されているモードです
	//
	private int currentMode;

	
	//
	//新デザインを使うかどうかを判定します
	//
	private boolean newDesign;

	
	//
	//旧設定ファイルの設定を移行します
	//
	private void copyLegacyPreferences() {

		// newPref is the cached handle from getPreferences, so the flag check below and the flag
		// write at the end both go to the current store.
		final SharedPreferences newPref = getPreferences();
		
		// Both mode flags are cleared on every call, whether or not the migration runs. So
		// reloadPreferences and clearAll also end the demo and promotion modes.
		this.demoMode = false;
		this.promotionMode = false;
		
		// The copy body runs only while the flag key is absent or false. Once the flag is set it
		// is skipped, and it runs again only after the key disappears, as when clearAll empties
		// the store.
		if(newPref.getBoolean("PrefKeyAlreadyCopied", false)==false) {
			
			// The older store is opened by its own name in private mode. This class only reads
			// from it and never edits or clears it, so its values are still there for any later
			// run of the copy.
			final SharedPreferences oldPref = CarscopeApplication.getInstance().getSharedPreferences("jp.co.weltavio.app.Carscope.setting.am",Context.MODE_PRIVATE);
			
			// Because getPreferences caches its handle, this is the same object as newPref, so the
			// editor below writes into the store the flag check read.
			final SharedPreferences edittingNewPref = getPreferences();
			
			//
			//古いシェアドから値を取得しましょう
			//
			final boolean hasShownLicense = oldPref.getBoolean("PrefKeyHasShownLicense", false);
			// Each read passes the same default as the matching getter in this class, so copying a
			// key that was never set writes the value the getter would have returned anyway. For
			// example, a missing PrefKeyFuelCorrect is stored as 1000, which getFuelCorrect also
			// returns on an empty store.
			final boolean hasShownHwNecessity = oldPref.getBoolean("PrefKeyHasShownHwNecessity", false);
			// If the old store holds one of these keys under another type, the typed getter throws
			// ClassCastException. The method then leaves before any commit, the flag stays unset,
			// and the whole copy is tried again on the next call.
			final int protocolType = oldPref.getInt("PrefKeyProtocolType", 0);
			final int fuelCorrect = oldPref.getInt("PrefKeyFuelCorrect", 1000);
			final int speedCorrect =  oldPref.getInt("PrefKeySpeedCorrect", 100);
			final float fuelTarget = oldPref.getFloat("PrefKeyFuelTarget", 10.0f);
			final int unitType = oldPref.getInt("PrefKeyUnitType", 0);
			final String deviceAddress = oldPref.getString("PrefKeyDeviceAddress", "");
			final String deviceName = oldPref.getString("PrefKeyDeviceName", "");
			// The GPS, network and log flags default to true, unlike most booleans copied here,
			// matching isGpsWarningEnabled, isNwWarningEnabled and the log read in isLogAllowed.
			final boolean gpsWarningEnabled = oldPref.getBoolean("PrefKeyGpsWarningEnabled", true);
			final boolean nwWarningEnabled = oldPref.getBoolean("PrefKeyNwWarningEnabled", true);
			final boolean logEnabled = oldPref.getBoolean("PrefKeyLogEnabled", true);
			final int logInterval = oldPref.getInt("PrefKeyLogInterval", 2);
			final int integrationNumber = oldPref.getInt("PrefKeyIntegrationNumber", 0);
			
			final int meterStyle = oldPref.getInt("PrefKeyMeterStyle", 0);
			final int scaleMode = oldPref.getInt("PrefKeyScaleMode", 0);
			// Each threshold default here equals the one in its getter. For example, warning speed
			// falls back to 150.0f and warning rev to 9000.0f in both places.
			final float warningSpeed = oldPref.getFloat("PrefKeyWarningSpeed", 150.0f);
			final float warningRev = oldPref.getFloat("PrefKeyWarningRev", 9000.0f);
			final float warningWater = oldPref.getFloat("PrefKeyWarningWater", 120.0f);
			final float warningIgn = oldPref.getFloat("PrefKeyWarningIgn", 50.0f);
			final float warningCorrect = oldPref.getFloat("PrefKeyWarningCorrect", 50.0f);
			final float warningLearn = oldPref.getFloat("PrefKeyWarningLearn", 50.0f);
			final float warningAir = oldPref.getFloat("PrefKeyWarningAir", 50.0f);
			final float warningInTemp = oldPref.getFloat("PrefKeyWarningInTemp", 100.0f);
			final float warningThrottle = oldPref.getFloat("PrefKeyWarningThrottle", 95.0f);

			final float warningInMani = oldPref.getFloat("PrefKeyWarningInMani", 1.5f);
			final float warningO2Volt = oldPref.getFloat("PrefKeyWarningO2Volt",1.5f);

			final float warningAirFlow = oldPref.getFloat("PrefKeyWarningAirFlow",1.5f);
			final float warningInjector = oldPref.getFloat("PrefKeyWarningInjector",10.0f);

			final float warningAccel = oldPref.getFloat("PrefKeyWarningAccel",95.0f);
			final float warningEgOilTemp = oldPref.getFloat("PrefKeyWarningEGOilTemp",120.0f);
			final float warningTmOilTemp = oldPref.getFloat("PrefKeyWarningTMOilTemp",120.0f);
			final boolean snsCalendarEnabled = oldPref.getBoolean("PrefKeySnsCalendarEnabled", false);
			final boolean snsTwitterEnabled = oldPref.getBoolean("PrefKeySnsTwitterEnabled", false);
			final boolean snsFacebookEnabled = oldPref.getBoolean("PrefKeySnsFacebookEnabled", false);
			final boolean snsMixiEnabled = oldPref.getBoolean("PrefKeySnsMixiEnabled", false);
			final String twitterToken = oldPref.getString("PrefKeyTwitterToken", "");
			final String twitterTokenSecret = oldPref.getString("PrefKeyTwitterTokenSecret", "");
			final boolean warnTrouble = oldPref.getBoolean("PrefKeyWarnTrouble", true);
			
			// Change distances and dates default to -1 both here and in their getters, so a
			// migrated store and an empty one answer these keys alike.
			final int engineOilChangeDistance = oldPref.getInt("PrefKeyEngineOilChangeDistance", -1);
			final long engineOilChangeDate = oldPref.getLong("PrefKeyEngineOilChangeDate", -1);
			final int airCleanerChangeDistance = oldPref.getInt("PrefKeyAirCleanerChangeDistance", -1);
			final long airCleanerChangeDate = oldPref.getLong("PrefKeyAirCleanerChangeDate", -1);
			final int oilFilterChangeDistance = oldPref.getInt("PrefKeyOilFilterChangeDistance", -1);
			final long oilFilterChangeDate = oldPref.getLong("PrefKeyOilFilterChangeDate", -1);
			final int frontTireChangeDistance = oldPref.getInt("PrefKeyFrontTireChangeDistance", -1);
			final long frontTireChangeDate = oldPref.getLong("PrefKeyFrontTireChangeDate", -1);
			final int rearTireChangeDistance = oldPref.getInt("PrefKeyRearTireChangeDistance", -1);
			final long rearTireChangeDate = oldPref.getLong("PrefKeyRearTireChangeDate", -1);
			final long frontTireCheckDate = oldPref.getLong("PrefKeyFrontTireCheckDate", -1);
			// Tire pressures default to 200 rather than -1, matching getFrontTireAirPressure and
			// getRearTireAirPressure.
			final int frontTireAirPressure = oldPref.getInt("PrefKeyFrontTireAirPressure", 200);
			final long rearTireCheckDate = oldPref.getLong("PrefKeyRearTireCheckDate", -1);
			final int rearTireAirPressure = oldPref.getInt("PrefKeyRearTireAirPressure", 200);
			final int frontBrakePadChangeDistance = oldPref.getInt("PrefKeyFrontBrakePadChangeDistance", -1);
			final long frontBrakePadChangeDate = oldPref.getLong("PrefKeyFrontBrakePadChangeDate", -1);
			final int rearBrakePadChangeDistance = oldPref.getInt("PrefKeyRearBrakePadChangeDistance", -1);
			final long rearBrakePadChangeDate = oldPref.getLong("PrefKeyRearBrakePadChangeDate", -1);
			final int sparkPlugChangeDistance = oldPref.getInt("PrefKeySparkPlugChangeDistance", -1);
			final long sparkPlugChangeDate = oldPref.getLong("PrefKeySparkPlugChangeDate", -1);
			final int batteryChangeDistance = oldPref.getInt("PrefKeyBatteryChangeDistance", -1);
			final long batteryChangeDate = oldPref.getLong("PrefKeyBatteryChangeDate", -1);
			final long carInspectionDate = oldPref.getLong("PrefKeyCarInspectionDate", -1);
			// All notified flags default to false, so a flag never set in the old store becomes an
			// explicit false entry in the new one.
			final boolean carInspectionNotified = oldPref.getBoolean("PrefKeyCarInspectionNotified", false);
			final boolean carInspection6MonthsNotified = oldPref.getBoolean("PrefKeyCarInspection6MonthsNotified", false);
			final boolean carInspection12MonthsNotified = oldPref.getBoolean("PrefKeyCarInspection12MonthsNotified", false);
			final boolean carInspection18MonthsNotified = oldPref.getBoolean("PrefKeyCarInspection18MonthsNotified", false);
			final boolean carInspection24MonthsNotified = oldPref.getBoolean("PrefKeyCarInspection24MonthsNotified", false);
			final boolean carInspection30MonthsNotified = oldPref.getBoolean("PrefKeyCarInspection30MonthsNotified", false);
			final boolean engineOilChangeNotified = oldPref.getBoolean("PrefKeyEngineOilChangeNotified", false);
			final boolean airCleanerChangeNotified = oldPref.getBoolean("PrefKeyAirCleanerChangeNotified", false);
			final boolean oilFilterChangeNotified = oldPref.getBoolean("PrefKeyOilFilterChangeNotified", false);
			
			final boolean frontTireChangeNotified = oldPref.getBoolean("PrefKeyFrontTireChangeNotified", false);
			final boolean rearTireChangeNotified = oldPref.getBoolean("PrefKeyRearTireChangeNotified", false);
			final boolean frontTireAirNotified = oldPref.getBoolean("PrefKeyFrontTireAirNotified", false);
			final boolean rearTireAirNotified = oldPref.getBoolean("PrefKeyRearTireAirNotified", false);
			
			final boolean frontBrakePadChangeNotified = oldPref.getBoolean("PrefKeyFrontBrakePadChangeNotified", false);
			final boolean rearBrakePadChangeNotified = oldPref.getBoolean("PrefKeyRearBrakePadChangeNotified", false);
			final boolean sparkPlugChangeNotified = oldPref.getBoolean("PrefKeySparkPlugChangeNotified", false);
			final boolean batteryChangeNotified = oldPref.getBoolean("PrefKeyBatteryChangeNotified", false);
			
			// The warn intervals default to 12 for engine oil, 24 for the oil filter, 2 for the
			// tire check and 48 for air cleaner, tire, brake pad, spark plug and battery, the same
			// as their getters.
			final int changeEngineOilWarn = oldPref.getInt("PrefKeyChangeEngineOilWarn", 12);
			final int changeAirCleanerWarn = oldPref.getInt("PrefKeyChangeAirCleanerWarn", 48);
			final int changeOilFilterWarn = oldPref.getInt("PrefKeyChangeOilFilterWarn", 24);
			final int changeTireWarn = oldPref.getInt("PrefKeyChangeTireWarn", 48);
			// The local is called changeTireWarnAlt but reads PrefKeyCheckTireWarn, the key that
			// getChangeTireWarnAlt and setChangeTireWarnAlt also use.
			final int changeTireWarnAlt = oldPref.getInt("PrefKeyCheckTireWarn", 2);
			
			final int changeBrakePadWarn = oldPref.getInt("PrefKeyChangeBrakePadWarn", 48);
			final int changeSparkPlugWarn = oldPref.getInt("PrefKeyChangeSparkPlugWarn", 48);
			final int changeBatteryWarn = oldPref.getInt("PrefKeyChangeBatteryWarn", 48);
			
			final boolean bugReportShown = oldPref.getBoolean("PrefKeyBugReportShown", false);
			final boolean bugReportEnabled = oldPref.getBoolean("PrefKeyBugReportEnabled", false);
			
			final boolean aquaGideShown = oldPref.getBoolean("PrefKeyAquaGideShown", false);
			
			//
			//新しい共有プリファレンスから取得する値です
			//
			final boolean charChartShown = newPref.getBoolean("PrefKeyCharChartShown", true);
			// These two keys are read from the current store, not the old one, and written back
			// unchanged, so a value already set there survives the copy. The key spelling
			// PrefKeyConvertUnloced must stay exactly as written to match earlier stores.
			final boolean convertUnlocked = newPref.getBoolean("PrefKeyConvertUnloced", false);
			
			//
			//新共有プリファレンスに値を格納しましょう
			//
			final SharedPreferences.Editor edittor = edittingNewPref.edit();

			// All puts go into one editor and become visible in the store only on the commit at
			// the end of this block, so readers never see a half-copied set.
			edittor.putBoolean("PrefKeyHasShownLicense", hasShownLicense);
			edittor.putBoolean("PrefKeyHasShownHwNecessity", hasShownHwNecessity);
			edittor.putInt("PrefKeyProtocolType", protocolType);
			edittor.putInt("PrefKeyFuelCorrect", fuelCorrect);
			edittor.putInt("PrefKeySpeedCorrect", speedCorrect);
			
			edittor.putFloat("PrefKeyFuelTarget", fuelTarget);
			edittor.putInt("PrefKeyUnitType", unitType);
			// The device address and name are copied as a pair; getDeviceAddress and getDeviceName
			// read them back with empty-string defaults.
			edittor.putString("PrefKeyDeviceAddress", deviceAddress);
			edittor.putString("PrefKeyDeviceName", deviceName);
			edittor.putBoolean("PrefKeyGpsWarningEnabled", gpsWarningEnabled);
			
			edittor.putBoolean("PrefKeyNwWarningEnabled", nwWarningEnabled);
			edittor.putBoolean("PrefKeyLogEnabled", logEnabled);
			edittor.putInt("PrefKeyLogInterval", logInterval);
			edittor.putInt("PrefKeyIntegrationNumber", integrationNumber);
			edittor.putInt("PrefKeyMeterStyle", meterStyle);
			
			edittor.putInt("PrefKeyScaleMode", scaleMode);
			edittor.putFloat("PrefKeyWarningSpeed", warningSpeed);
			edittor.putFloat("PrefKeyWarningRev", warningRev);
			edittor.putFloat("PrefKeyWarningWater", warningWater);
			edittor.putFloat("PrefKeyWarningIgn", warningIgn);
			
			edittor.putFloat("PrefKeyWarningCorrect", warningCorrect);
			edittor.putFloat("PrefKeyWarningLearn", warningLearn);
			edittor.putFloat("PrefKeyWarningAir", warningAir);
			edittor.putFloat("PrefKeyWarningInTemp", warningInTemp);
			edittor.putFloat("PrefKeyWarningThrottle", warningThrottle);
			
			edittor.putFloat("PrefKeyWarningInMani", warningInMani);
			edittor.putFloat("PrefKeyWarningO2Volt", warningO2Volt);
			edittor.putFloat("PrefKeyWarningAirFlow", warningAirFlow);
			edittor.putFloat("PrefKeyWarningInjector", warningInjector);
			edittor.putFloat("PrefKeyWarningAccel", warningAccel);
			
			edittor.putFloat("PrefKeyWarningEGOilTemp", warningEgOilTemp);
			edittor.putFloat("PrefKeyWarningTMOilTemp", warningTmOilTemp);
			edittor.putBoolean("PrefKeySnsCalendarEnabled", snsCalendarEnabled);
			edittor.putBoolean("PrefKeySnsTwitterEnabled", snsTwitterEnabled);
			edittor.putBoolean("PrefKeySnsFacebookEnabled", snsFacebookEnabled);

			edittor.putBoolean("PrefKeySnsMixiEnabled", snsMixiEnabled);
			// The token and its secret are copied together, so the pair later returned by
			// getTwitterTokens comes from one source.
			edittor.putString("PrefKeyTwitterToken", twitterToken);
			edittor.putString("PrefKeyTwitterTokenSecret", twitterTokenSecret);
			edittor.putBoolean("PrefKeyWarnTrouble", warnTrouble);
			
			// Distances are ints and dates are longs. The put type must match the get type used by
			// each getter, or that getter would throw ClassCastException on read.
			edittor.putInt("PrefKeyEngineOilChangeDistance", engineOilChangeDistance);
			edittor.putLong("PrefKeyEngineOilChangeDate", engineOilChangeDate);
			edittor.putInt("PrefKeyAirCleanerChangeDistance", airCleanerChangeDistance);
			edittor.putLong("PrefKeyAirCleanerChangeDate", airCleanerChangeDate);
			edittor.putInt("PrefKeyOilFilterChangeDistance", oilFilterChangeDistance);
			
			edittor.putLong("PrefKeyOilFilterChangeDate", oilFilterChangeDate);
			edittor.putInt("PrefKeyFrontTireChangeDistance", frontTireChangeDistance);
			edittor.putLong("PrefKeyFrontTireChangeDate", frontTireChangeDate);
			edittor.putInt("PrefKeyRearTireChangeDistance", rearTireChangeDistance);
			edittor.putLong("PrefKeyRearTireChangeDate", rearTireChangeDate);
			
			edittor.putLong("PrefKeyFrontTireCheckDate", frontTireCheckDate);
			edittor.putInt("PrefKeyFrontTireAirPressure", frontTireAirPressure);
			edittor.putLong("PrefKeyRearTireCheckDate", rearTireCheckDate);
			edittor.putInt("PrefKeyRearTireAirPressure", rearTireAirPressure);
			edittor.putInt("PrefKeyFrontBrakePadChangeDistance", frontBrakePadChangeDistance);
			
			edittor.putLong("PrefKeyFrontBrakePadChangeDate", frontBrakePadChangeDate);
			edittor.putInt("PrefKeyRearBrakePadChangeDistance", rearBrakePadChangeDistance);
			edittor.putLong("PrefKeyRearBrakePadChangeDate", rearBrakePadChangeDate);
			edittor.putInt("PrefKeySparkPlugChangeDistance", sparkPlugChangeDistance);
			edittor.putLong("PrefKeySparkPlugChangeDate", sparkPlugChangeDate);
			
			edittor.putInt("PrefKeyBatteryChangeDistance", batteryChangeDistance);
			edittor.putLong("PrefKeyBatteryChangeDate", batteryChangeDate);
			edittor.putLong("PrefKeyCarInspectionDate", carInspectionDate);
			edittor.putBoolean("PrefKeyCarInspectionNotified", carInspectionNotified);
			edittor.putBoolean("PrefKeyCarInspection6MonthsNotified", carInspection6MonthsNotified);
			
			edittor.putBoolean("PrefKeyCarInspection12MonthsNotified", carInspection12MonthsNotified);
			edittor.putBoolean("PrefKeyCarInspection18MonthsNotified", carInspection18MonthsNotified);
			edittor.putBoolean("PrefKeyCarInspection24MonthsNotified", carInspection24MonthsNotified);
			edittor.putBoolean("PrefKeyCarInspection30MonthsNotified", carInspection30MonthsNotified);
			edittor.putBoolean("PrefKeyEngineOilChangeNotified", engineOilChangeNotified);
			
			edittor.putBoolean("PrefKeyAirCleanerChangeNotified", airCleanerChangeNotified);
			edittor.putBoolean("PrefKeyOilFilterChangeNotified", oilFilterChangeNotified);
			edittor.putBoolean("PrefKeyFrontTireChangeNotified", frontTireChangeNotified);
			edittor.putBoolean("PrefKeyRearTireChangeNotified", rearTireChangeNotified);
			edittor.putBoolean("PrefKeyFrontTireAirNotified", frontTireAirNotified);
			
			edittor.putBoolean("PrefKeyRearTireAirNotified", rearTireAirNotified);
			
			edittor.putBoolean("PrefKeyFrontBrakePadChangeNotified", frontBrakePadChangeNotified);
			edittor.putBoolean("PrefKeyRearBrakePadChangeNotified", rearBrakePadChangeNotified);
			edittor.putBoolean("PrefKeySparkPlugChangeNotified", sparkPlugChangeNotified);
			edittor.putBoolean("PrefKeyBatteryChangeNotified", batteryChangeNotified);

			edittor.putInt("PrefKeyChangeEngineOilWarn", changeEngineOilWarn);
			edittor.putInt("PrefKeyChangeAirCleanerWarn", changeAirCleanerWarn);
			edittor.putInt("PrefKeyChangeOilFilterWarn", changeOilFilterWarn);
			edittor.putInt("PrefKeyChangeTireWarn", changeTireWarn);
			// Written back under PrefKeyCheckTireWarn, the same key it was read from, which keeps
			// the tire-check interval apart from PrefKeyChangeTireWarn.
			edittor.putInt("PrefKeyCheckTireWarn", changeTireWarnAlt);
			
			edittor.putInt("PrefKeyChangeBrakePadWarn", changeBrakePadWarn);
			edittor.putInt("PrefKeyChangeSparkPlugWarn", changeSparkPlugWarn);
			edittor.putInt("PrefKeyChangeBatteryWarn", changeBatteryWarn);
			
			edittor.putBoolean("PrefKeyBugReportShown", bugReportShown);
			edittor.putBoolean("PrefKeyBugReportEnabled", bugReportEnabled);
			edittor.putBoolean("PrefKeyAquaGideShown", aquaGideShown);
			
			// When this block runs after clearAll, the reads above saw an empty current store, so
			// true is stored for the chart flag and false for PrefKeyConvertUnloced.
			edittor.putBoolean("PrefKeyCharChartShown", charChartShown);
			edittor.putBoolean("PrefKeyConvertUnloced", convertUnlocked);
			
			// commit writes synchronously and returns whether it succeeded. The flag write below
			// runs whatever that result is.
			edittor.commit();
		}
		
		//
		//コピーしたことにするのです
		//このコピーは上記の一連が終わったあと、かつ一度だけです
		//
		final SharedPreferences.Editor editor = newPref.edit();
		// Set on every call, including calls where the copy was skipped, so after any call the
		// copy block stays off until the store is cleared.
		editor.putBoolean("PrefKeyAlreadyCopied", true);
		editor.putBoolean("PrefKeyAlreadyShared", true);
		// This is a separate commit from the copy's. If the copy persisted but this write did not,
		// the next call would copy the old values over the current ones again.
		editor.commit();
		
	}
	
	
	//
	//設定値の保存に使う共有プリファレンスです
	//
	SharedPreferences getPreferences() {
		// Opens the store on first use, or after reloadPreferences set the field to null; later
		// calls return the cached handle.
		if(this.preferences==null) {
			// Every persisted getter and setter in this class reaches the "Carscope" store through
			// this method, so changing the name here moves all of them at once.
			this.preferences = CarscopeApplication.getInstance().getSharedPreferences("Carscope",Context.MODE_PRIVATE);
		}
		return this.preferences;
	}
	
	
	//
	//スケールモードです
	//
	public final int getScaleMode() {
		// Returns 0 until setScaleMode stores a value or the migration copies one.
		return (getPreferences().getInt("PrefKeyScaleMode", 0)); 
	}

	
	//
	//現在のモードを設定します
	//
	public final void setCurrentMode(final int currentMode) {
		// Only the field changes. getCurrentMode returns it, and a new process starts from 0.
		this.currentMode = currentMode;
	}
	

	//
	//カーチャートが表示済みかどうかを設定します
	//
	public final void setCarChartShown(final boolean flag) {
		// Writes the key spelled PrefKeyCharChartShown, which isCarChartShown reads with a default
		// of true.
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCharChartShown", flag);
		editor.commit();
	}

	
	//
	//警告速度を返します
	//
	public final float getWarningSpeed() {
		// Falls back to 150.0f when unset, the same default the migration copies; setWarningSpeed
		// overrides it.
		return (getPreferences().getFloat("PrefKeyWarningSpeed", 150.0f));
	} 
	
	
	//
	//最後に選択されたメーターのIDを設定します
	//
	public final void setLastMeterId(final int lastMeterId) {
		// getLastMeterId reads this back with a default of 0. The migration does not copy this
		// key, so clearAll resets it to 0.
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyLastMeterId", lastMeterId);
		editor.commit();
	}


	//
	//新デザインを使うかどうかを設定します
	//
	public final void setNewDesign(final boolean newDesign) {
		// This is held in memory only, so a new process starts with the old design.
		this.newDesign = newDesign;
	}
	

	//
	//警告回転数を返します
	//
	public final float getWarningRev() {
		// Falls back to 9000.0f when unset; setWarningRev stores a new value.
		return getPreferences().getFloat("PrefKeyWarningRev", 9000.0f);
	}
	
	
	//
	//通知済みのバージョンを設定します
	//
	public final void setInformedVersion(final int version) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getInformedVersion reads this key with a default of 0. The key is outside the migration
		// list, so clearAll resets it.
		editor.putInt("PrefKeyInformedVersion", version);
		editor.commit();
	}


	//
	//警告温度を返します
	//
	public final float getWarningWater(){
		// Falls back to 120.0f, the same as the engine-oil and transmission-oil temperature
		// thresholds.
		return getPreferences().getFloat("PrefKeyWarningWater", 120.0f);
	}
	
	
	//
	//警告IGNを返します
	//
	public final float getWarningIgn(){
		// The IGN, correct, learn and air thresholds all fall back to 50.0f.
		return getPreferences().getFloat("PrefKeyWarningIgn", 50.0f);
	}
	
	
	//
	//警告燃料増量率を返します
	//
	public final float getWarningCorrect(){
		return getPreferences().getFloat("PrefKeyWarningCorrect", 50.0f);
	}
	
	
	//
	//警告学習値を返します
	//
	public final float getWarningLearn(){
		return getPreferences().getFloat("PrefKeyWarningLearn", 50.0f);
	}
	
	
	//
	//警告AIRを返します
	//
	public final float getWarningAir(){
		return getPreferences().getFloat("PrefKeyWarningAir", 50.0f);
	}
	
	
	//
	//警告吸気温を返します
	//
	public final float getWarningInTemp(){
		// Falls back to 100.0f; setWarningInTemp stores a new value.
		return getPreferences().getFloat("PrefKeyWarningInTemp", 100.0f);
	}
	
	
	//
	//警告スロットル開度を返します
	//
	public final float getWarningThrottle(){
		// The throttle and accel thresholds both fall back to 95.0f.
		return getPreferences().getFloat("PrefKeyWarningThrottle", 95.0f);
	}


	//
	//警告吸気管圧を返します
	//
	public final float getWarningInMani() {
		// The manifold, O2 voltage and air-flow thresholds all fall back to 1.5f, far below the
		// other threshold defaults.
		return getPreferences().getFloat("PrefKeyWarningInMani", 1.5f);
	}

	
	//
	//警告O2センサー電圧を返します
	//
	public final float getWarningO2Volt() {
		return getPreferences().getFloat("PrefKeyWarningO2Volt", 1.5f);
	}
	
	
	//
	//警告吸入空気量を返します
	//
	public final float getWarningAirFlow() {
		return getPreferences().getFloat("PrefKeyWarningAirFlow", 1.5f);
	}

	
	//
	//警告インジェクタパルスを返します
	//
	public final float getWarningInjector() {
		// Falls back to 10.0f; setWarningInjector stores a new value.
		return getPreferences().getFloat("PrefKeyWarningInjector", 10.0f);
	}

	
	//
	//警告アクセル開度を返します
	//
	public final float getWarningAccel() {
		return getPreferences().getFloat("PrefKeyWarningAccel", 95.0f);
	}
	

	//
	//警告エンジンオイル温を返します
	//
	public final float getWarningEgOilTemp() {
		return getPreferences().getFloat("PrefKeyWarningEGOilTemp", 120.0f);
	}
	
	
	//
	//警告AT/CVTオイル温を返します
	//
	public final float getWarningTmOilTemp() {
		return getPreferences().getFloat("PrefKeyWarningTMOilTemp", 120.0f);
	}
	
	
	//
	//デモモードかプロモーションモードかを返します
	//
	public final boolean isDemoOrPromotionMode() {
		// True when either in-memory flag is set. Both are false after reloadPreferences or
		// clearAll, because the migration clears them.
		return this.demoMode||this.promotionMode;
	}
	

	//
	//デモモードかどうかを返します
	//
	public final boolean isDemoMode() {
		return this.demoMode;
	}
	

	//
	//プロモーションモードかどうかを返します
	//
	public final boolean isPromotionMode() {
		// Like the demo flag, this is set only through its setter and never stored.
		return this.promotionMode;
	}
	
	
	//
	//FPSを表示するかどうかを返します
	//
	public final boolean isShowFps() {
		// Held in memory only, so it is false in each new process until setShowFps is called.
		return this.showFps;
	}

	
	//
	//カレンダー同期が有効かどうかを判定します
	//
	public final boolean isCalendarSyncEnabled() {
		// Falls back to false; setSnsCalendarEnabled writes this key.
		return getPreferences().getBoolean("PrefKeySnsCalendarEnabled", false);
	}
	
	
	//
	//ツイッター同期が有効かどうかを判定します
	//
	public final boolean isTwitterEnabled() {
		return getPreferences().getBoolean("PrefKeySnsTwitterEnabled", false);
	}
	
	
	//
	//フェイスブック同期が有効かどうかを判定します
	//
	public final boolean isFacebookEnabled() {
		return getPreferences().getBoolean("PrefKeySnsFacebookEnabled", false);
	}
	
	
	//
	//mixi同期が有効かどうかを判定します
	//
	public final boolean isMixiEnabled() {
		// Only the migration writes PrefKeySnsMixiEnabled in this class, so this returns the
		// copied value, or false.
		return getPreferences().getBoolean("PrefKeySnsMixiEnabled", false);
	}

	
	//
	//Twitterのトークン・秘密鍵を返します
	//
	public final String[] getTwitterTokens() {
		final SharedPreferences pref = getPreferences();
		// Index 0 holds the token and index 1 the secret, the order setTwitterTokens writes.
		// Missing keys give empty strings rather than null.
		return new String[] { pref.getString("PrefKeyTwitterToken", ""), pref.getString("PrefKeyTwitterTokenSecret", "") };
	}
	
	
	//
	//トラブル警告が有効かどうかを判定します
	//
	public final boolean isTroubleWarningEnabled() {
		// Falls back to true, unlike most flags here; setWarnTrouble can turn it off.
		return getPreferences().getBoolean("PrefKeyWarnTrouble", true);
	}
	
	
	//
	//燃料消費率の目標値を設定します
	//
	public final void setFuelTarget(final float target) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getFuelTarget reads this float back, falling back to 10.0f when unset.
		editor.putFloat("PrefKeyFuelTarget", target);
		editor.commit();
	}
	
	
	//
	//プロトコル種類を設定します
	//
	public final void setProtocolType(final int type) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		
		// getProtocolType reads this back, falling back to 0.
		edittor.putInt("PrefKeyProtocolType", type);
		edittor.commit();
		
	}
	
	
	//
	//エンジンオイルの交換日を設定します
	//
	public final void setEngineOilChangeDate(final long date) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// A long date; getEngineOilChangeDate returns -1 when none is stored.
		edittor.putLong("PrefKeyEngineOilChangeDate", date);
		
		edittor.commit();
	}
	
	
	//
	//デバイス情報を設定します
	//
	public final void setDevice(String address, String name) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// The address and name go out in one commit, so a reader after this call sees both new
		// values, not one new and one old.
		edittor.putString("PrefKeyDeviceAddress", address);
		edittor.putString("PrefKeyDeviceName", name);
		edittor.commit();
		
	}

	
	//
	//ログの有効をセットします
	//
	public final void setLogEnabled(final boolean enabled) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// isLogAllowed consults this flag only while external storage is mounted, so storing true
		// does not by itself turn logging on.
		edittor.putBoolean("PrefKeyLogEnabled", enabled);
		edittor.commit();
	}
	
	
	//
	//18か月点検の書き込みが完了しているかを返します。
	//
	public final boolean isCarInspection18MonthsNotified() {
		// Each inspection flag falls back to false and has a setter that stores whatever boolean
		// it is given.
		return getPreferences().getBoolean("PrefKeyCarInspection18MonthsNotified", false);
	}


	//
	//24か月点検の書き込みが完了しているかを返します。
	//
	public final boolean isCarInspection24MonthsNotified() {
		return getPreferences().getBoolean("PrefKeyCarInspection24MonthsNotified", false);
	}


	//
	//30か月点検の書き込みが完了しているかを返します。
	//
	public final boolean isCarInspection30MonthsNotified() {
		return getPreferences().getBoolean("PrefKeyCarInspection30MonthsNotified", false);
	}
	
	
	//
	//オイル交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isEngineOilChangeNotified() {
		// Falls back to false; setEngineOilChangeNotified writes it, and the migration copies it.
		return getPreferences().getBoolean("PrefKeyEngineOilChangeNotified", false);
	}
	
	
	//
	//エアクリーナーの点検の書き込みが完了しているかを返します。
	//
	public final boolean isAirCleanerChangeNotified() {
		return getPreferences().getBoolean("PrefKeyAirCleanerChangeNotified", false);
	}
	
	
	//
	//オイルフィルターの点検の書き込みが完了しているかを返します。
	//
	public final boolean isOilFilterChangeNotified() {
		return getPreferences().getBoolean("PrefKeyOilFilterChangeNotified", false);
	}

	
	//
	//フロントタイヤ交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isFrontTireChangeNotified() {
		return getPreferences().getBoolean("PrefKeyFrontTireChangeNotified", false);
	}

	
	//
	//リアタイヤ交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isRearTireChangeNotified() {
		return getPreferences().getBoolean("PrefKeyRearTireChangeNotified", false);
	}


	//
	//フロントタイヤの空気圧チェックの点検の書き込みが完了しているかを返します。
	//
	public final boolean isFrontTireAirNotified() {
		// The tire-air flags for front and rear are separate keys, each falling back to false.
		return getPreferences().getBoolean("PrefKeyFrontTireAirNotified", false);
	}

	
	//
	//リアタイヤ空気圧チェックの点検の書き込みが完了しているかを返します。
	//
	public final boolean isRearTireAirNotified() {
		return getPreferences().getBoolean("PrefKeyRearTireAirNotified", false);
	}

	
	//
	//フロントブレーキパッド交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isFrontBrakePadChangeNotified() {
		return getPreferences().getBoolean("PrefKeyFrontBrakePadChangeNotified", false);
	}

	
	//
	//リアブレーキパッド交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isRearBrakePadChangeNotified() {
		return getPreferences().getBoolean("PrefKeyRearBrakePadChangeNotified", false);
	}

	
	//
	//スパークプラグ交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isSparkPlugChangeNotified() {
		return getPreferences().getBoolean("PrefKeySparkPlugChangeNotified", false);
	}

	
	//
	//バッテリー交換の点検の書き込みが完了しているかを返します。
	//
	public final boolean isBatteryChangeNotified() {
		return getPreferences().getBoolean("PrefKeyBatteryChangeNotified", false);
	}
	

	//
	//エンジンオイルの交換警報頻度を返します
	//
	public final int getChangeEngineOilWarn() {
		// Falls back to 12. The other part intervals fall back to 48, except the oil filter at 24
		// and the tire check at 2.
		return getPreferences().getInt("PrefKeyChangeEngineOilWarn", 12);
	}

	
	//
	//エアクリーナーの交換警報頻度を返します
	//
	public final int getChangeAirCleanerWarn() {
		return getPreferences().getInt("PrefKeyChangeAirCleanerWarn", 48);
	}

	
	//
	//オイルフィルターの交換警報頻度を返します
	//
	public final int getChangeOilFilterWarn() {
		// Falls back to 24; setChangeOilFilterWarn stores a new value.
		return getPreferences().getInt("PrefKeyChangeOilFilterWarn", 24);
	}

	
	//
	//タイヤ交換の交換警報頻度を返します
	//
	public final int getChangeTireWarn() {
		return getPreferences().getInt("PrefKeyChangeTireWarn", 48);
	}

	
	//
	//タイヤ空気圧確認の警報頻度を返します（既定値2）
	//
	public final int getChangeTireWarnAlt() {
		// Reads PrefKeyCheckTireWarn, the key that setChangeTireWarnAlt writes, not a key with
		// ChangeTire in its name.
		return getPreferences().getInt("PrefKeyCheckTireWarn", 2);
	}
	
	
	//
	//ブレーキパッドの交換警報頻度を返します
	//
	public final int getChangeBrakePadWarn() {
		return getPreferences().getInt("PrefKeyChangeBrakePadWarn", 48);
	}

	
	//
	//スパークプラグの交換警報頻度を返します
	//
	public final int getChangeSparkPlugWarn() {
		return getPreferences().getInt("PrefKeyChangeSparkPlugWarn", 48);
	}
	
	
	//
	//バッテリーの交換警報頻度を返します
	//
	public final int getChangeBatteryWarn() {
		return getPreferences().getInt("PrefKeyChangeBatteryWarn", 48);
	}

	
	//
	//バグレポートが既に表示済みかどうかを返します
	//
	public final boolean isBugReportShown() {
		// Falls back to false, so an empty store reports the bug report as not yet shown.
		return getPreferences().getBoolean("PrefKeyBugReportShown", false);
	}

	
	//
	//バグレポートを表示済みにします
	//
	public final void setBugReportShown() {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// Stores only true. Besides clearAll, nothing in this class sets it back to false, and
		// after clearAll the migration restores the old store's value.
		edittor.putBoolean("PrefKeyBugReportShown", true);
		edittor.commit();
	}

	
	//
	//AquaGideを表示済みにします
	//
	public final void setAquaGideShown() {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// Like the bug report flag, this stores only true. clearAll followed by the migration
		// refills it from the old store, or false.
		edittor.putBoolean("PrefKeyAquaGideShown", true);
		edittor.commit();
	}

	
	//
	//バグレポートが有効かどうかを返します
	//
	public final boolean isBugReportEnabled() {
		// Falls back to false; setBugReportEnabled stores either value.
		return getPreferences().getBoolean("PrefKeyBugReportEnabled", false);
	}

	
	//
	//エンジンオイルの交換距離を返します
	//
	public final int getEngineOilChangeDistance() {
		// Falls back to -1, as do all part distance getters here.
		return getPreferences().getInt("PrefKeyEngineOilChangeDistance", -1);
	}

	
	//
	//エンジンオイルの交換日を返します
	//
	public final long getEngineOilChangeDate() {
		// Dates are stored as long and come back as -1 when unset. The same holds for every part
		// date below.
		return getPreferences().getLong("PrefKeyEngineOilChangeDate", -1);
	}
	
	
	//
	//エアクリーナーの交換距離を返します
	//
	public final int getAirCleanerChangeDistance() {
		return getPreferences().getInt("PrefKeyAirCleanerChangeDistance", -1);
	}

	
	//
	//エアクリーナーの交換日を返します
	//
	public final long getAirCleanerChangeDate() {
		return getPreferences().getLong("PrefKeyAirCleanerChangeDate", -1);
	}
	
	
	//
	//オイルフィルターの交換距離を返します
	//
	public final int getOilFilterChangeDistance() {
		return getPreferences().getInt("PrefKeyOilFilterChangeDistance", -1);
	}
	
	
	//
	//オイルエレメントの交換日を返します
	//
	public final long getOilFilterChangeDate() {
		return getPreferences().getLong("PrefKeyOilFilterChangeDate", -1);
	}
	
	
	//
	//フロントタイヤの交換距離を返します
	//
	public final int getFrontTireChangeDistance() {
		return getPreferences().getInt("PrefKeyFrontTireChangeDistance", -1);
	}
	
	
	//
	//フロントタイヤの交換日を返します
	//
	public final long getFrontTireChangeDate() {
		return getPreferences().getLong("PrefKeyFrontTireChangeDate", -1);
	}

	
	//
	//リアタイヤの交換距離を返します
	//
	public final int getRearTireChangeDistance() {
		return getPreferences().getInt("PrefKeyRearTireChangeDistance", -1);
	}
	
	
	//
	//リアタイヤの交換日を返します
	//
	public final long getRearTireChangeDate() {
		return getPreferences().getLong("PrefKeyRearTireChangeDate", -1);
	}

	
	//
	//フロントタイヤ空気圧チェック日を返します
	//
	public final long getFrontTireCheckDate() {
		return getPreferences().getLong("PrefKeyFrontTireCheckDate", -1);
	}
	
	
	//
	//フロントタイヤの圧力を返します
	//
	public final int getFrontTireAirPressure() {
		// Falls back to 200, the one non-negative default among the part maintenance getters.
		return getPreferences().getInt("PrefKeyFrontTireAirPressure", 200);
	}

	
	//
	//リアタイヤ空気圧チェック日を返します
	//
	public final long getRearTireCheckDate() {
		return getPreferences().getLong("PrefKeyRearTireCheckDate", -1);
	}
	
	
	//
	//リアタイヤの圧力を返します
	//
	public final int getRearTireAirPressure() {
		return getPreferences().getInt("PrefKeyRearTireAirPressure", 200);
	}
	
	
	//
	//フロントブレーキパッドの交換距離を返します
	//
	public final int getFrontBrakePadChangeDistance() {
		return getPreferences().getInt("PrefKeyFrontBrakePadChangeDistance", -1);
	}
	
	
	//
	//フロントブレーキパッドの交換日を返します
	//
	public final long getFrontBrakePadChangeDate() {
		return getPreferences().getLong("PrefKeyFrontBrakePadChangeDate", -1);
	}

	
	//
	//リアブレーキパッドの交換距離を返します
	//
	public final int getRearBrakePadChangeDistance() {
		return getPreferences().getInt("PrefKeyRearBrakePadChangeDistance", -1);
	}
	
	
	//
	//リアブレーキパッドの交換日を返します
	//
	public final long getRearBrakePadChangeDate() {
		return getPreferences().getLong("PrefKeyRearBrakePadChangeDate", -1);
	}

	
	//
	//スパークプラグの交換距離を返します
	//
	public final int getSparkPlugChangeDistance() {
		return getPreferences().getInt("PrefKeySparkPlugChangeDistance", -1);
	}
	
	
	//
	//スパークプラグの交換日を返します
	//
	public final long getSparkPlugChangeDate() {
		return getPreferences().getLong("PrefKeySparkPlugChangeDate", -1);
	}
	
	
	//
	//バッテリーの交換距離を返します
	//
	public final int getBatteryChangeDistance() {
		return getPreferences().getInt("PrefKeyBatteryChangeDistance", -1);
	}
	
	
	//
	//バッテリーの交換日を返します
	//
	public final long getBatteryChangeDate() {
		return getPreferences().getLong("PrefKeyBatteryChangeDate", -1);
	}
	
	
	//
	//車検の日付を返します
	//
	public final long getCarInspectionDate() {
		// Falls back to -1; setCarInspectionDate stores the long value.
		return getPreferences().getLong("PrefKeyCarInspectionDate", -1);
	}

	
	//
	//車検のお知らせが完了しているかを返します
	//
	public final boolean isCarInspectionNotified() {
		// Falls back to false; setCarInspectionNotified stores either value.
		return getPreferences().getBoolean("PrefKeyCarInspectionNotified", false);
	}


	//
	//6か月点検のお知らせが完了しているかを返します
	//
	public final boolean isCarInspection6MonthsNotified() {
		return getPreferences().getBoolean("PrefKeyCarInspection6MonthsNotified", false);
	}
	
	
	//
	//12か月点検のお知らせが完了しているかを返します
	//
	public final boolean isCarInspection12MonthsNotified() {
		return getPreferences().getBoolean("PrefKeyCarInspection12MonthsNotified", false);
	}

	
	//
	//設定のリロードを行います
	//
	public final void reloadPreferences() {
		// Dropping the cached handle makes getPreferences open the store again on its next call.
		this.preferences = null;
		// Runs the migration check, which also clears the demo and promotion flags. The copy
		// itself happens only if the current store lacks the copied flag.
		this.copyLegacyPreferences();
	}

	
	//
	//警告速度を設定します
	//
	public final void setWarningSpeed(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// No range check is made, so any float, including a negative one, is stored and returned
		// by getWarningSpeed.
		edittor.putFloat("PrefKeyWarningSpeed", target);
		edittor.commit();
	}
	

	//
	//燃料計補正を設定します
	//
	public final void setFuelCorrect(final int fuel) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// Stored as an int; getFuelCorrect returns 1000 when nothing was stored.
		edittor.putInt("PrefKeyFuelCorrect", fuel);
		edittor.commit();
	}
	
	
	//
	//エアクリーナー交換日を設定します
	//
	public final void setAirCleanerChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// A long date read back by getAirCleanerChangeDate, which returns -1 when unset.
		editor.putLong("PrefKeyAirCleanerChangeDate", date);
		editor.commit();
	}
	
	//
	//Twitterのトークンと秘密鍵を設定します
	//
	public final void setTwitterTokens(final String token, final String secret) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("PrefKeyTwitterToken", token);
		editor.putString("PrefKeyTwitterTokenSecret", secret);
		// The token and secret are committed together, so once this returns, getTwitterTokens sees
		// both new values.
		editor.commit();	
	}

	
	//
	//デモモードかどうかを設定します
	//
	public final void setDemoMode(final boolean isNeeded) {
		// Only the field changes. The value is not stored and is reset by reloadPreferences,
		// clearAll or a new process.
		this.demoMode = isNeeded;
	}
	
	
	//
	//カーチャートが表示済みかどうかを判定します
	//
	public final boolean isCarChartShown() {
		// Falls back to true, so a store without this key reports the chart as shown.
		return getPreferences().getBoolean("PrefKeyCharChartShown", true);
	}
	
	
	//
	//現在のモードを返します
	//
	public final int getCurrentMode() {
		return this.currentMode;
	}

	//
	//最後に選択されたメーターのIDを返します
	//
	public final int getLastMeterId() {
		// Falls back to 0 until setLastMeterId stores a value.
		return getPreferences().getInt("PrefKeyLastMeterId", 0);
	}
	
	
	//
	//画面が180度回転しているかどうかを判定します。
	//
	public final boolean isScreenReverse() {
		// Falls back to false; toggleScreenReverse is the only method here that stores it.
		return getPreferences().getBoolean("PrefKeyIsScreenReverse", false);
	}

	
	//
	//画面の回転を切り替えます。
	//
	public final void toggleScreenReverse() {
		// Reads the current value first, so on an empty store the first call stores true, the
		// second false, and so on.
		final boolean isReversed = isScreenReverse();
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyIsScreenReverse", !isReversed);
		editor.commit();
	}
	
	
	//
	//通知済みのバージョンを返します
	//
	public final int getInformedVersion() {
		// Falls back to 0 until setInformedVersion stores a value.
		return getPreferences().getInt("PrefKeyInformedVersion", 0);
	}
	
	
	//
	//新デザインを使うかどうかを返します
	//
	public final boolean isNewDesign() {
		// Held in memory only; setNewDesign is the sole writer.
		return this.newDesign;
	}
	
	
	//
	//全ての設定をクリアします
	//
	public final void clearAll() {
		final SharedPreferences pref = getPreferences();
		// clear removes every key in this store, including the copied flag, and commit applies it
		// before the migration runs. The migration then copies the old store's values back in.
		// Keys outside its list, such as the last meter id, screen reverse, informed version and
		// English license flag, stay at their defaults.
		pref.edit().clear().commit();
		// This also clears the in-memory demo and promotion mode flags.
		this.copyLegacyPreferences();
	}
	
	//
	//警告回転数を設定します
	//
	public final void setWarningRev(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningRev reads this float back, falling back to 9000.0f when unset.
		edittor.putFloat("PrefKeyWarningRev", target);
		edittor.commit();
	}
	

	//
	//速度計補正を設定します
	//
	public final void setSpeedCorrect(final int speed) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// Stored as an int; getSpeedCorrect returns 100 when nothing was stored.
		edittor.putInt("PrefKeySpeedCorrect", speed);
		edittor.commit();
		
	}

	
	//
	//オイルエレメント交換日を設定します
	//
	public final void setOilFilterChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getOilFilterChangeDate reads this back, returning -1 when unset.
		editor.putLong("PrefKeyOilFilterChangeDate", date);
		editor.commit();
	}
	
	
	//
	//プロモーションモードかどうかを設定します
	//
	public final void setPromotionMode(final boolean flag) {
		// Only the field changes; isPromotionMode and isDemoOrPromotionMode read it until the next
		// migration clears it.
		this.promotionMode = flag;
	}
	
	
	//
	//警告温度を設定します
	//
	public final void setWarningWater(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningWater returns this value, or 120.0f when unset.
		edittor.putFloat("PrefKeyWarningWater", target);
		edittor.commit();
		
	}
	
	
	//
	//単位種類を設定します
	//
	public final void setUnitType(final int type) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getUnitType reads this int back, falling back to 0.
		edittor.putInt("PrefKeyUnitType", type);
		edittor.commit();
	}
	
	
	//
	//フロントタイヤ交換日を設定します
	//
	public final void setFrontTireChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getFrontTireChangeDate reads this back, returning -1 when unset.
		editor.putLong("PrefKeyFrontTireChangeDate", date);
		editor.commit();
	}
	
	
	//
	//FPSを表示するかどうかを設定します
	//
	public final void setShowFps(final boolean flag) {
		// Memory only; isShowFps returns it, and a new process starts with false.
		this.showFps = flag;
	}
	
	
	//
	//ライセンス文書が表示済みかどうかを判定します
	//
	public final boolean isLicenseShown() {
		// Falls back to false; setLicenseShown can only set it to true.
		return getPreferences().getBoolean("PrefKeyHasShownLicense", false);
	}
	
	
	//
	//ライセンス文書を表示済みにします
	//
	public final void setLicenseShown() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Stores only true. clearAll and the migration then refill it from the old store.
		editor.putBoolean("PrefKeyHasShownLicense", true);
		editor.commit();
	}
	
	
	//
	//警告IGNを設定します
	//
	public final void setWarningIgn(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningIgn returns this value, or 50.0f when unset.
		edittor.putFloat("PrefKeyWarningIgn", target);
		edittor.commit();
		
	}
	
	
	//
	//ログ間隔を設定します
	//
	public final void setLogInterval(final int interval) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getLogInterval reads this back, falling back to 2.
		edittor.putInt("PrefKeyLogInterval", interval);
		edittor.commit();

	}
	
	
	//
	//リアタイヤ交換日を設定します
	//
	public final void setRearTireChangeDate(final long date) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		edittor.putLong("PrefKeyRearTireChangeDate", date);
		edittor.commit();
	}

	
	//
	//カレンダーに同期するかどうかを設定します
	//
	public final void setSnsCalendarEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// isCalendarSyncEnabled reads this key, falling back to false.
		editor.putBoolean("PrefKeySnsCalendarEnabled", enabled);
		editor.commit();
	}
	
	
	//
	//警告補正値を設定します
	//
	public final void setWarningCorrect(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningCorrect returns this value, or 50.0f when unset.
		edittor.putFloat("PrefKeyWarningCorrect", target);
		edittor.commit();
		
	}

	
	//
	//メータースタイルを設定します
	//
	public final void setMeterStyle(final int style) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getMeterStyle reads this back, falling back to 0.
		edittor.putInt("PrefKeyMeterStyle", style);
		edittor.commit();
	}
	
	
	//
	//フロントタイヤ空気圧チェック日を設定します
	//
	public final void setFrontTireCheckDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong("PrefKeyFrontTireCheckDate", date);
		editor.commit();
	}
	

	//
	//ツイッターへの同期を設定します
	//
	public final void setSnsTwitterEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// isTwitterEnabled reads this flag. The tokens are stored separately by setTwitterTokens.
		editor.putBoolean("PrefKeySnsTwitterEnabled", enabled);
		editor.commit();
	}
	
	
	//
	//英語版ライセンスを表示したかどうかを取得します
	//
	public final boolean isEnLicenseShown() {
		// The English license flag is outside the migration list, so clearAll resets it to false
		// with nothing to refill it.
		return getPreferences().getBoolean("PrefKeyHasShownEnLicense", false);
	}

	
	//
	//英語版ライセンスを表示済みにします
	//
	public final void setEnLicenseShown() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Stores only true; isEnLicenseShown reads it back.
		editor.putBoolean("PrefKeyHasShownEnLicense", true);
		editor.commit();
	}
	
	
	//
	//警告学習値を設定します
	//
	public final void setWarningLearn(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		edittor.putFloat("PrefKeyWarningLearn", target);
		edittor.commit();
		
	}
	
	
	//
	//スケールモードを変更します
	//
	public final void setScaleMode(final int mode) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getScaleMode reads this back, falling back to 0.
		edittor.putInt("PrefKeyScaleMode", mode);
		edittor.commit();
	}
	
	
	//
	//リアタイヤ空気圧チェック日を設定します
	//
	public final void setRearTireCheckDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong("PrefKeyRearTireCheckDate", date);
		editor.commit();
	}

	
	//
	//フェイスブックへの同期を設定します
	//
	public final void setSnsFacebookEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// isFacebookEnabled reads this key, falling back to false.
		editor.putBoolean("PrefKeySnsFacebookEnabled", enabled);
		editor.commit();		
	}
	
	
	//
	//警告AIRを設定します
	//
	public final void setWarningAir(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		edittor.putFloat("PrefKeyWarningAir", target);
		edittor.commit();
		
	}
	
	
	//
	//エンジンオイルの交換距離を設定します
	//
	public final void setEngineOilChangeDistance(int distance) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getEngineOilChangeDistance reads this back, returning -1 when unset.
		edittor.putInt("PrefKeyEngineOilChangeDistance", distance);	
		edittor.commit();
	}	
	
	
	//
	//フロントブレーキパッドの交換日を設定します
	//
	public final void setFrontBrakePadChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong("PrefKeyFrontBrakePadChangeDate", date);
		editor.commit();
	}
	
	
	//
	//トラブル警告を設定します
	//
	public final void setWarnTrouble(final boolean isEnabled) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		
		// isTroubleWarningEnabled reads this flag, falling back to true.
		edittor.putBoolean("PrefKeyWarnTrouble", isEnabled);
		edittor.commit();
	}

	
	//
	//ハードウェアの必要性の案内が表示済みかどうかを判定します
	//
	public final boolean isHwNecessityShown() {
		// Falls back to false; setHwNecessityShown can only set it to true.
		return getPreferences().getBoolean("PrefKeyHasShownHwNecessity", false); 
	}
	
	
	//
	//ハードウェアの必要性の案内を表示済みにします
	//
	public final void setHwNecessityShown() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Stores only true. clearAll followed by the migration refills it from the old store.
		editor.putBoolean("PrefKeyHasShownHwNecessity", true);
		editor.commit();
	}
	
	
	//
	//警告吸気温を設定します
	//
	public final void setWarningInTemp(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningInTemp returns this value, or 100.0f when unset.
		edittor.putFloat("PrefKeyWarningInTemp", target);
		edittor.commit();
	}
	
	
	//
	//エアクリーナーの交換距離を設定します
	//
	public final void setAirCleanerChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyAirCleanerChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//リアブレーキパッドの交換日を設定します
	//
	public final void setRearBrakePadChangeDate(final long date) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		edittor.putLong("PrefKeyRearBrakePadChangeDate", date);
		edittor.commit();
	}
	
	
	//
	//車検の通知有無を設定します
	//
	public final void setCarInspectionNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		// isCarInspectionNotified reads this back, falling back to false.
		editor.putBoolean("PrefKeyCarInspectionNotified", isNotified);
		editor.commit();
	}


	//
	//プロトコル種類を返します
	//
	public final int getProtocolType() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 0 when unset, the same as the migration's default.
		final int protoType = pref.getInt("PrefKeyProtocolType", 0);
		
		return (protoType);
	}


	//
	//警告スロットル開度を設定します
	//
	public final void setWarningThrottle(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningThrottle returns this value, or 95.0f when unset.
		edittor.putFloat("PrefKeyWarningThrottle", target);
		edittor.commit();
	}
	
	
	//
	//オイルフィルターの交換距離を設定します
	//
	public final void setOilFilterChangeDistance(final int distance) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getOilFilterChangeDistance reads this back, returning -1 when unset.
		edittor.putInt("PrefKeyOilFilterChangeDistance", distance);	
		edittor.commit();
	}
	
	
	//
	//スパークプラグの交換日を設定します
	//
	public final void setSparkPlugChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong("PrefKeySparkPlugChangeDate", date);
		editor.commit();
	}

	
	//
	//6か月点検の通知有無を設定します
	//
	public final void setCarInspection6MonthsNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCarInspection6MonthsNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//燃料補正値を取得します
	//
	public final int getFuelCorrect() {
		
		final SharedPreferences pref = getPreferences();
		// Falls back to 1000; setFuelCorrect writes this key.
		final int fuelCorrect = pref.getInt("PrefKeyFuelCorrect", 1000);
		
		return (fuelCorrect);
	}
	
	
	//
	//警告吸気管圧を設定します
	//
	public final void setWarningInMani(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningInMani returns this value, or 1.5f when unset.
		edittor.putFloat("PrefKeyWarningInMani", target);
		edittor.commit();
	}
	
	
	//
	//フロントタイヤの交換距離を設定します
	//
	public final void setFrontTireChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyFrontTireChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//バッテリーの交換日を設定します
	//
	public final void setBatteryChangeDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong("PrefKeyBatteryChangeDate", date);
		editor.commit();
	}


	//
	//12か月点検の通知有無を設定します
	//
	public final void setCarInspection12MonthsNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCarInspection12MonthsNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//速度計補正を取得します
	//
	public final int getSpeedCorrect() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 100; setSpeedCorrect writes this key.
		final int speedCorrect = pref.getInt("PrefKeySpeedCorrect", 100);
		
		return (speedCorrect);
	}
	

	//
	//警告O2センサを設定します。
	//
	public final void setWarningO2Volt(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningO2Volt returns this value, or 1.5f when unset.
		edittor.putFloat("PrefKeyWarningO2Volt", target);
		edittor.commit();
	}
	
	
	//
	//リアタイヤの交換距離を設定します
	//
	public final void setRearTireChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyRearTireChangeDistance", distance);
		editor.commit();
	}

	
	//
	//車検の日付を設定します
	//
	public final void setCarInspectionDate(final long date) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getCarInspectionDate reads this long back, returning -1 when unset.
		editor.putLong("PrefKeyCarInspectionDate", date);
		editor.commit();
	}
	

	//
	//18か月点検の通知有無を設定します
	//
	public final void setCarInspection18MonthsNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCarInspection18MonthsNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//燃費値目標を取得します
	//	 
	public final float getFuelTarget() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 10.0f; setFuelTarget writes this key.
		final float fuelTarget = pref.getFloat("PrefKeyFuelTarget", 10.0f);
		
		return (fuelTarget);
	}

	
	//
	//警告吸入空気量を設定します。
	//
	public final void setWarningAirFlow(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningAirFlow returns this value, or 1.5f when unset.
		edittor.putFloat("PrefKeyWarningAirFlow", target);
		edittor.commit();
	}
	
	
	//
	//フロントタイヤの圧力を設定します
	//
	public final void setFrontTireAirPressure(final int pressure) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getFrontTireAirPressure reads this back, falling back to 200.
		editor.putInt("PrefKeyFrontTireAirPressure", pressure);
		editor.commit();
	}


	//
	//24か月点検の通知有無を設定します
	//
	public final void setCarInspection24MonthsNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCarInspection24MonthsNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//単位種類を返します
	//
	public final int getUnitType() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 0; setUnitType writes this key.
		final int unitType = pref.getInt("PrefKeyUnitType", 0);
		
		return (unitType);
	}
	
	
	//
	//警告インジェクタパルスを設定します。
	//
	public final void setWarningInjector(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningInjector returns this value, or 10.0f when unset.
		edittor.putFloat("PrefKeyWarningInjector", target);
		edittor.commit();
	}
	
	
	//
	//リアタイヤの圧力を設定します
	//
	public final void setRearTireAirPressure(final int pressure) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getRearTireAirPressure reads this back, falling back to 200.
		editor.putInt("PrefKeyRearTireAirPressure", pressure);
		editor.commit();
	}


	//
	//30か月点検の通知有無を設定します
	//
	public final void setCarInspection30MonthsNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyCarInspection30MonthsNotified", isNotified);
		editor.commit();
	}

	
	//
	//デバイスアドレスを取得します
	//
	public final String getDeviceAddress() {
		final SharedPreferences pref = getPreferences();
		// An empty string is returned when no device has been stored by setDevice or the
		// migration.
		return pref.getString("PrefKeyDeviceAddress", "");
	}
	
	
	//
	//警告アクセルを設定します
	//
	public final void setWarningAccel(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningAccel returns this value, or 95.0f when unset.
		edittor.putFloat("PrefKeyWarningAccel", target);
		edittor.commit();
	}
	
	
	//
	//フロントブレーキパッドの交換距離を設定します
	//
	public final void setFrontBrakePadChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyFrontBrakePadChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//エンジンオイルの交換通知済み状態を設定します
	//
	public final void setEngineOilChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyEngineOilChangeNotified", isNotified);
		editor.commit();
	}

	
	//
	//デバイス名を取得します
	//
	public final String getDeviceName() {
		final SharedPreferences pref = getPreferences();
		// Falls back to an empty string, paired with the address written by the same setDevice
		// call.
		return (pref.getString("PrefKeyDeviceName", ""));
	}
		
	//
	//警告EGオイル温を設定します
	//
	public final void setWarningEgOilTemp(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningEgOilTemp returns this value, or 120.0f when unset.
		edittor.putFloat("PrefKeyWarningEGOilTemp", target);
		edittor.commit();
	}
	
	
	//
	//リアブレーキパッドの交換距離を設定します
	//
	public final void setRearBrakePadChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyRearBrakePadChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//エアクリーナーの交換通知済み状態を設定します
	//
	public final void setAirCleanerChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyAirCleanerChangeNotified", isNotified);
		editor.commit();
	}

	
	//
	//警告TMオイル温を設定します
	//
	public final void setWarningTmOilTemp(final float target) {
		final SharedPreferences.Editor edittor = getPreferences().edit();
		// getWarningTmOilTemp returns this value, or 120.0f when unset.
		edittor.putFloat("PrefKeyWarningTMOilTemp", target);
		edittor.commit();
	}
	
	
	//
	//スパークプラグの交換距離を設定します
	//
	public final void setSparkPlugChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeySparkPlugChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//オイルフィルターの交換通知済み状態を設定します
	//
	public final void setOilFilterChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyOilFilterChangeNotified", isNotified);
		editor.commit();
	}
	
	

	
	//
	//GPS警告が有効かどうかを判定します
	//
	public final boolean isGpsWarningEnabled() {	
		// Falls back to true, so the GPS warning is on until disableGpsWarning runs. No method
		// here sets it back to true, but clearAll followed by the migration restores the old
		// store's value.
		return (getPreferences().getBoolean("PrefKeyGpsWarningEnabled", true));  
	}
	
	
	//
	//GPS警告を無効化します
	//
	public final void disableGpsWarning() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Only ever stores false; there is no matching enable method in this class.
		editor.putBoolean("PrefKeyGpsWarningEnabled", false);
		editor.commit();
	}
	
	
	//
	//バッテリーの交換距離を設定します
	//
	public final void setBatteryChangeDistance(final int distance) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("PrefKeyBatteryChangeDistance", distance);
		editor.commit();
	}
	
	
	//
	//フロントタイヤの交換通知済み状態を設定します
	//
	public final void setFrontTireChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyFrontTireChangeNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//エンジンオイル交換警告を設定します
	//
	public final void setChangeEngineOilWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeEngineOilWarn reads this int back, falling back to 12.
		editor.putInt("PrefKeyChangeEngineOilWarn", warnHour);
		editor.commit();

	}
	
	
	//
	//リアタイヤの交換通知済み状態を設定します
	//
	public final void setRearTireChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyRearTireChangeNotified", isNotified);
		editor.commit();
	}
	
	//
	//ネットワーク警告が有効かどうかを判定します
	//
	public final boolean isNwWarningEnabled() {
		// Falls back to true, so the network warning is on until disableNwWarning runs.
		return (getPreferences().getBoolean("PrefKeyNwWarningEnabled", true));  
	}
	
	//
	//ネットワーク警告を無効化します
	//
	public final void disableNwWarning() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Only ever stores false. clearAll followed by the migration restores the old store's
		// value, or true.
		editor.putBoolean("PrefKeyNwWarningEnabled", false);
		editor.commit();
	}
	
	
	//
	//エアクリーナー交換警告を設定します
	//
	public final void setChangeAirCleanerWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeAirCleanerWarn reads this back, falling back to 48.
		editor.putInt("PrefKeyChangeAirCleanerWarn", warnHour);
		editor.commit();

	}
	
	
	//
	//フロントタイヤの空気圧チェック通知済み状態を設定します
	//
	public final void setFrontTireAirNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyFrontTireAirNotified", isNotified);
		editor.commit();
	}
	

	//
	//オイルフィルター交換警告を設定します
	//
	public final void setChangeOilFilterWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeOilFilterWarn reads this back, falling back to 24.
		editor.putInt("PrefKeyChangeOilFilterWarn", warnHour);
		editor.commit();

	}

	
	//
	//リアタイヤの空気圧チェック通知済み状態を設定します
	//
	public final void setRearTireAirNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyRearTireAirNotified", isNotified);
		editor.commit();
	}

	
	//
	//ログを取るかどうかを返します（外部ストレージがマウントされている場合のみ有効）
	//
	public final boolean isLogAllowed() {
		final SharedPreferences pref = getPreferences();
		// Any state other than mounted read-write returns false, even when logging is enabled in the settings.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// When storage is mounted but the key is unset, the default of true lets logging
			// proceed.
			return pref.getBoolean("PrefKeyLogEnabled", true);
		}
		return false;
	}

	
	//
	//ログ間隔を返します
	//
	public final int getLogInterval() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 2, the same default the migration copies.
		return pref.getInt("PrefKeyLogInterval", 2);
	}
	
	
	//
	//タイヤ交換警告を設定します
	//
	public final void setChangeTireWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeTireWarn reads this back, falling back to 48. The tire check interval uses a
		// different key.
		editor.putInt("PrefKeyChangeTireWarn", warnHour);
		editor.commit();

	}
	
	
	//
	//フロントブレーキパッドの交換通知済み状態を設定します
	//
	public final void setFrontBrakePadChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyFrontBrakePadChangeNotified", isNotified);
		editor.commit();
	}

	
	//
	//積算番号を返します
	//
	public final int getIntegrationNumber() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 0. incrementIntegrationNumber and resetIntegrationNumber write this key,
		// besides the migration.
		return pref.getInt("PrefKeyIntegrationNumber", 0);
	}

	
	//
	//タイヤ空気圧確認警告をセットします
	//
	public final void setChangeTireWarnAlt(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Writes PrefKeyCheckTireWarn; getChangeTireWarnAlt reads it back, falling back to 2.
		editor.putInt("PrefKeyCheckTireWarn", warnHour);
		editor.commit();

	}
	
	
	//
	//リアブレーキパッドの交換通知済み状態を設定します
	//
	public final void setRearBrakePadChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyRearBrakePadChangeNotified", isNotified);
		editor.commit();
	}
	
	
	//
	//積算番号を0に戻します
	//
	public final void resetIntegrationNumber() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Stores 0 outright. getIntegrationNumber also returns 0 when the key is absent, so a
		// reset store and an empty one read alike.
		editor.putInt("PrefKeyIntegrationNumber", 0);
		editor.commit();
	}

	
	//
	//ブレーキパッド交換警告を設定します
	//
	public final void setChangeBrakePadWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeBrakePadWarn reads this back, falling back to 48.
		editor.putInt("PrefKeyChangeBrakePadWarn", warnHour);
		editor.commit();

	}

	
	//
	//スパークプラグの交換通知済み状態を設定します
	//
	public final void setSparkPlugChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeySparkPlugChangeNotified", isNotified);
		editor.commit();
	}

	
	//
	//積算番号を1増やします
	//
	public final void incrementIntegrationNumber() {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// Reads through getIntegrationNumber, so an empty store goes from 0 to 1. At
		// Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE.
		editor.putInt("PrefKeyIntegrationNumber", getIntegrationNumber() + 1);
		editor.commit();
	}
	

	//
	//スパークプラグ交換警告を設定します
	//
	public final void setChangeSparkPlugWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeSparkPlugWarn reads this back, falling back to 48.
		editor.putInt("PrefKeyChangeSparkPlugWarn", warnHour);
		editor.commit();

	}

	
	//
	//バッテリーの交換通知済み状態を設定します
	//
	public final void setBatteryChangeNotified(final boolean isNotified) {	
		final SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("PrefKeyBatteryChangeNotified", isNotified);
		editor.commit();
	}

	
	//
	//メータースタイルを返します
	//
	public final int getMeterStyle() {
		final SharedPreferences pref = getPreferences();
		// Falls back to 0; setMeterStyle writes this key.
		final int meterStyle  = pref.getInt("PrefKeyMeterStyle", 0); 
		
		return (meterStyle);
	}
	
	
	//
	//バッテリー交換警告を設定します
	//
	public final void setChangeBatteryWarn(final int warnHour) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// getChangeBatteryWarn reads this back, falling back to 48.
		editor.putInt("PrefKeyChangeBatteryWarn", warnHour);
		editor.commit();

	}
	
	
	//
	//バグレポートの有効・無効を設定します。
	//
	public final void setBugReportEnabled(final boolean enabled) {
		final SharedPreferences.Editor editor = getPreferences().edit();
		// isBugReportEnabled reads this flag, falling back to false. It is separate from the shown
		// flag, which only setBugReportShown sets.
		editor.putBoolean("PrefKeyBugReportEnabled", enabled);
		editor.commit();
	}	
}
