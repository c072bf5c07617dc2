/*
 * Refreshes the vehicle data about every 100 ms while owner.running is true, and derives distance,
 * fuel use and fuel efficiency from it. Each pass, under the owner lock, fills owner.current from
 * the simulation in demo or promotion mode and from the sensors otherwise. It then updates the
 * running maxima, a rolling sample window and the peak speed, and every 10 s it records a section
 * fuel efficiency. The accumulators distance, fuelAccum, lastDistance and lastFuelLevel are held
 * in the DataHub.
 */
package jp.co.weltavio.app.Carscope.common;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

/**
 * データ更新用スレッド
 */
final class DataUpdateThread extends Thread {

	/** 更新対象の DataHub */
	final DataHub owner;
	
	/**
	 * コンストラクタ
	 * @param dh DataHub
	 */
	DataUpdateThread(final DataHub dh) {
		super();
		this.owner = dh;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {

		// 距離演算前回時刻
		long lastTime = System.currentTimeMillis();

		while (owner.running) {
			if (System.currentTimeMillis() - lastTime > 100L) {
				// Elapsed time since the previous pass in ms, always above 100 here; with the 50
				// ms sleep, a pass comes about every 100 to 150 ms.
				final int timeDiff = (int) (System.currentTimeMillis() - lastTime);
				lastTime = System.currentTimeMillis();
				// センサ情報収集と加工
				synchronized (owner) {
					// Any exception from the update or the arithmetic ends this block early and is
					// swallowed, so current keeps whatever fields were already set. The maxima and
					// window steps below still run.
					try {
						if (AppSettings.getInstance().isDemoOrPromotionMode()) {
							owner.updateFromSimulation();
						} else {
							owner.updateFromSensors();
						}
						// 走行速度[m/s]
						final float speedMps = (owner.current.getSpeed() * 1000.0f / 3600.0f);
						// 累積走行距離
						owner.distance += timeDiff * speedMps;
						if (owner.location != null) {
							if (!AppSettings.getInstance().isDemoOrPromotionMode()) {
								// Degrees are stored as integers scaled by 1,000,000, so 35.681236
								// becomes 35681236. In demo or promotion mode, current keeps the
								// coordinates it already has.
								owner.current.setLatitude((int) (owner.location.getLatitude() * 1000000));
								owner.current.setLongitude((int) (owner.location.getLongitude() * 1000000));
							}
						}
						// speedMps converts km/h to m/s (36 km/h is 10 m/s), and ms × m/s
						// accumulates millimetres, so dividing by 1000 gives metres: 120 ms at 10
						// m/s adds 1200 to distance, which is 1.2 m.
						owner.current.setDriveDistance((int) (owner.distance / 1000L));
						// 燃料消費液量
						float fuelLevel;
						// Demo and promotion mode use a fixed 150 in place of the fuel correction
						// setting divided by 10. The efficiency below divides speedMps by this
						// value and clamps the result to 0..50000. With zero fuel the division
						// gives Infinity, which is clamped to 50000. If the car is also stopped it
						// gives NaN, which Math.min and Math.max pass through and the int cast
						// turns into 0.
						if (AppSettings.getInstance().isDemoOrPromotionMode()) {
							fuelLevel = (owner.current.getInjectionTime() / 10.0f) * (owner.current.getEngineSpeed() / 12.0f)
									* 150.0f / 60000.0f / 100000.0f;
						} else {
							fuelLevel = (owner.current.getInjectionTime() / 10.0f) * (owner.current.getEngineSpeed() / 12.0f)
									* (AppSettings.getInstance().getFuelCorrect() / 10.0f) / 60000.0f / 100000.0f;
						}
						// 燃費演算
						final float fuelEfficiency = Math.min(Math.max(speedMps / fuelLevel, 0), 50000);
						// 燃費設定
						owner.current.setFuelEfficiency((int) fuelEfficiency);
						// 累積燃料消費量
						owner.fuelAccum += fuelLevel * timeDiff * 1000.0f;
					} catch (Exception e) {
						// 例外は無視する
					}
				}
				// Maxima only ever grow here. The history id and the drive distance are not tracked.
				owner.maxima.setSpeed(Math.max(owner.maxima.getSpeed(), owner.current.getSpeed()));
				owner.maxima.setEngineSpeed(Math.max(owner.maxima.getEngineSpeed(), owner.current.getEngineSpeed()));
				owner.maxima.setWaterTemp(Math.max(owner.maxima.getWaterTemp(), owner.current.getWaterTemp()));
				owner.maxima.setIgnition(Math.max(owner.maxima.getIgnition(), owner.current.getIgnition()));
				owner.maxima.setAfCorrect1(Math.max(owner.maxima.getAfCorrect1(), owner.current.getAfCorrect1()));
				owner.maxima.setAfCorrect2(Math.max(owner.maxima.getAfCorrect2(), owner.current.getAfCorrect2()));
				owner.maxima.setAfLearn(Math.max(owner.maxima.getAfLearn(), owner.current.getAfLearn()));
				owner.maxima.setAfLearn2(Math.max(owner.maxima.getAfLearn2(), owner.current.getAfLearn2()));
				owner.maxima.setAirIntake(Math.max(owner.maxima.getAirIntake(), owner.current.getAirIntake()));
				owner.maxima.setIntakeTemp(Math.max(owner.maxima.getIntakeTemp(), owner.current.getIntakeTemp()));
				owner.maxima.setThrottle1(Math.max(owner.maxima.getThrottle1(), owner.current.getThrottle1()));
				owner.maxima.setThrottle2(Math.max(owner.maxima.getThrottle2(), owner.current.getThrottle2()));
				owner.maxima.setIntakeManifold(Math.max(owner.maxima.getIntakeManifold(), owner.current.getIntakeManifold()));
				owner.maxima.setO2Volt1(Math.max(owner.maxima.getO2Volt1(), owner.current.getO2Volt1()));
				owner.maxima.setO2Volt2(Math.max(owner.maxima.getO2Volt2(), owner.current.getO2Volt2()));
				owner.maxima.setAirflow1(Math.max(owner.maxima.getAirflow1(), owner.current.getAirflow1()));
				owner.maxima.setAirflow2(Math.max(owner.maxima.getAirflow2(), owner.current.getAirflow2()));
				owner.maxima.setInjectionTime(Math.max(owner.maxima.getInjectionTime(), owner.current.getInjectionTime()));
				owner.maxima.setAccel1(Math.max(owner.maxima.getAccel1(), owner.current.getAccel1()));
				owner.maxima.setAccelVolt1(Math.max(owner.maxima.getAccelVolt1(), owner.current.getAccelVolt1()));
				owner.maxima.setEgOilTemp(Math.max(owner.maxima.getEgOilTemp(), owner.current.getEgOilTemp()));
				owner.maxima.setTmOilTemp(Math.max(owner.maxima.getTmOilTemp(), owner.current.getTmOilTemp()));
				owner.maxima.setGearPosition(Math.max(owner.maxima.getGearPosition(), owner.current.getGearPosition()));
				owner.maxima.setFuelEfficiency(Math.max(owner.maxima.getFuelEfficiency(), owner.current.getFuelEfficiency()));
				owner.maxima.setThrottleVolt1(Math.max(owner.maxima.getThrottleVolt1(), owner.current.getThrottleVolt1()));
				owner.maxima.setThrottleVolt2(Math.max(owner.maxima.getThrottleVolt2(), owner.current.getThrottleVolt2()));
				owner.maxima.setAirflowFreq1(Math.max(owner.maxima.getAirflowFreq1(), owner.current.getAirflowFreq1()));
				owner.maxima.setAirflowFreq2(Math.max(owner.maxima.getAirflowFreq2(), owner.current.getAirflowFreq2()));
				owner.maxima.setSteeringAngle(Math.max(owner.maxima.getSteeringAngle(), owner.current.getSteeringAngle()));
				owner.maxima.setBrake(Math.max(owner.maxima.getBrake(), owner.current.getBrake()));
				owner.maxima.setAccel2(Math.max(owner.maxima.getAccel2(), owner.current.getAccel2()));
				owner.maxima.setAccelVolt2(Math.max(owner.maxima.getAccelVolt2(), owner.current.getAccelVolt2()));
				// データ蓄積
				synchronized (owner) {
					try {
						while (owner.samples.size() > 0) {
							SensorData oldest = owner.samples.get(0);
							// Trims from the front only: it stops at the first sample within 12000
							// of current's record time, so older entries behind a newer one stay.
							if (owner.current.getRecordTime() - oldest.getRecordTime() > 12000) {
								owner.samples.remove(0);
							} else {
								break;
							}
						}
						// A new SensorData is built from current rather than adding the current
						// reference itself.
						owner.samples.add(new SensorData(owner.current));
					} catch (Exception e) {
						// タイミングによってデータアクセス例外
						// 蓄積に失敗するだけとして無視
					}
				}
				final int speed = owner.current.getSpeed();
				if (owner.peakSpeed < speed) {
					owner.peakSpeed = speed;
				}
				// 10 秒ごとの区間燃費を記録
				if (System.currentTimeMillis() - owner.lastEfficiencyTime > 10000L) {
					// Distance gained since the last record, times 1000, divided by the fuel used
					// since then. The 1000.0f makes the division floating-point, so a section with
					// no fuel used gives Infinity or NaN, which the int cast turns into
					// Integer.MAX_VALUE or 0.
					final int tempFuelEfficiency =
							(int) (((owner.distance - owner.lastDistance) * 1000.0f) / (owner.fuelAccum - owner.lastFuelLevel));
					owner.fuelEfficiencySamples.add(tempFuelEfficiency);
					owner.lastEfficiencyTime = System.currentTimeMillis();
					// 前回値を保持
					owner.lastDistance = owner.distance;
					owner.lastFuelLevel = owner.fuelAccum;
				}
			}
			try {
				sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
