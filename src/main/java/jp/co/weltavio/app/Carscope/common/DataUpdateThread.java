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

		// Runs until owner.running is cleared. An update needs more than 100 ms elapsed, so with
		// the 50 ms sleep it fires about every 150 ms.
		while (owner.running) {
			if (System.currentTimeMillis() - lastTime > 100L) {
				// The real elapsed time in ms, which scales distance and fuel to the actual
				// interval.
				final int timeDiff = (int) (System.currentTimeMillis() - lastTime);
				lastTime = System.currentTimeMillis();
				// センサ情報収集と加工
				synchronized (owner) {
					// Any exception skips the rest of this block for this pass, including the
					// distance and fuel updates.
					try {
						if (AppSettings.getInstance().isDemoOrPromotionMode()) {
							owner.updateFromSimulation();
						} else {
							owner.updateFromSensors();
						}
						// 走行速度[m/s]
						final float speedMps = (owner.current.getSensorB() * 1000.0f / 3600.0f);
						// 累積走行距離
						owner.distance += timeDiff * speedMps;
						if (owner.location != null) {
							if (!AppSettings.getInstance().isDemoOrPromotionMode()) {
								// Stored as integer microdegrees: 35.681236 becomes 35681236. In
								// simulation these fields are not overwritten.
								owner.current.setLatitude((int) (owner.location.getLatitude() * 1000000));
								owner.current.setLongitude((int) (owner.location.getLongitude() * 1000000));
							}
						}
						// owner.distance grows by ms × m/s, which is millimetres, so dividing by
						// 1000 stores metres. At 100 km/h (27.78 m/s), 100 ms adds about 2778.
						owner.current.setSensorZ((int) (owner.distance / 1000L));
						// 燃料消費液量
						float fuelLevel;
						// Both branches use the same formula. Simulation uses a fixed 150 where
						// live data uses getFuelCorrect() / 10, so a setting of 1500 matches
						// simulation. For the efficiency below, a zero fuelLevel gives Infinity,
						// which is clamped to 50000, and 0/0 gives NaN, which is stored as 0.
						if (AppSettings.getInstance().isDemoOrPromotionMode()) {
							fuelLevel = (owner.current.getSensorS() / 10.0f) * (owner.current.getSensorC() / 12.0f)
									* 150.0f / 60000.0f / 100000.0f;
						} else {
							fuelLevel = (owner.current.getSensorS() / 10.0f) * (owner.current.getSensorC() / 12.0f)
									* (AppSettings.getInstance().getFuelCorrect() / 10.0f) / 60000.0f / 100000.0f;
						}
						// 燃費演算
						final float fuelEfficiency = Math.min(Math.max(speedMps / fuelLevel, 0), 50000);
						// 燃費設定
						owner.current.setSensorY((int) fuelEfficiency);
						// 累積燃料消費量
						owner.fuelAccum += fuelLevel * timeDiff * 1000.0f;
					} catch (Exception e) {
						// 例外は無視する
					}
				}
				// Maxima only ever grow here. SensorA, SensorZ and the Extra fields before D are
				// not tracked.
				owner.maxima.setSensorB(Math.max(owner.maxima.getSensorB(), owner.current.getSensorB()));
				owner.maxima.setSensorC(Math.max(owner.maxima.getSensorC(), owner.current.getSensorC()));
				owner.maxima.setSensorD(Math.max(owner.maxima.getSensorD(), owner.current.getSensorD()));
				owner.maxima.setSensorE(Math.max(owner.maxima.getSensorE(), owner.current.getSensorE()));
				owner.maxima.setSensorF(Math.max(owner.maxima.getSensorF(), owner.current.getSensorF()));
				owner.maxima.setSensorG(Math.max(owner.maxima.getSensorG(), owner.current.getSensorG()));
				owner.maxima.setSensorH(Math.max(owner.maxima.getSensorH(), owner.current.getSensorH()));
				owner.maxima.setSensorI(Math.max(owner.maxima.getSensorI(), owner.current.getSensorI()));
				owner.maxima.setSensorJ(Math.max(owner.maxima.getSensorJ(), owner.current.getSensorJ()));
				owner.maxima.setSensorK(Math.max(owner.maxima.getSensorK(), owner.current.getSensorK()));
				owner.maxima.setSensorL(Math.max(owner.maxima.getSensorL(), owner.current.getSensorL()));
				owner.maxima.setSensorM(Math.max(owner.maxima.getSensorM(), owner.current.getSensorM()));
				owner.maxima.setSensorN(Math.max(owner.maxima.getSensorN(), owner.current.getSensorN()));
				owner.maxima.setSensorO(Math.max(owner.maxima.getSensorO(), owner.current.getSensorO()));
				owner.maxima.setSensorP(Math.max(owner.maxima.getSensorP(), owner.current.getSensorP()));
				owner.maxima.setSensorQ(Math.max(owner.maxima.getSensorQ(), owner.current.getSensorQ()));
				owner.maxima.setSensorR(Math.max(owner.maxima.getSensorR(), owner.current.getSensorR()));
				owner.maxima.setSensorS(Math.max(owner.maxima.getSensorS(), owner.current.getSensorS()));
				owner.maxima.setSensorT(Math.max(owner.maxima.getSensorT(), owner.current.getSensorT()));
				owner.maxima.setSensorU(Math.max(owner.maxima.getSensorU(), owner.current.getSensorU()));
				owner.maxima.setSensorV(Math.max(owner.maxima.getSensorV(), owner.current.getSensorV()));
				owner.maxima.setSensorW(Math.max(owner.maxima.getSensorW(), owner.current.getSensorW()));
				owner.maxima.setSensorX(Math.max(owner.maxima.getSensorX(), owner.current.getSensorX()));
				owner.maxima.setSensorY(Math.max(owner.maxima.getSensorY(), owner.current.getSensorY()));
				owner.maxima.setExtraD(Math.max(owner.maxima.getExtraD(), owner.current.getExtraD()));
				owner.maxima.setExtraE(Math.max(owner.maxima.getExtraE(), owner.current.getExtraE()));
				owner.maxima.setExtraF(Math.max(owner.maxima.getExtraF(), owner.current.getExtraF()));
				owner.maxima.setExtraG(Math.max(owner.maxima.getExtraG(), owner.current.getExtraG()));
				owner.maxima.setExtraH(Math.max(owner.maxima.getExtraH(), owner.current.getExtraH()));
				owner.maxima.setExtraI(Math.max(owner.maxima.getExtraI(), owner.current.getExtraI()));
				owner.maxima.setExtraJ(Math.max(owner.maxima.getExtraJ(), owner.current.getExtraJ()));
				owner.maxima.setExtraK(Math.max(owner.maxima.getExtraK(), owner.current.getExtraK()));
				// データ蓄積
				synchronized (owner) {
					try {
						// Drops samples from the front while they are more than 12000 older than
						// current by record time. This depends on the list staying in record-time
						// order, which appending at the end keeps.
						while (owner.samples.size() > 0) {
							SensorData oldest = owner.samples.get(0);
							if (owner.current.getRecordTime() - oldest.getRecordTime() > 12000) {
								owner.samples.remove(0);
							} else {
								break;
							}
						}
						owner.samples.add(new SensorData(owner.current));
					} catch (Exception e) {
						// タイミングによってデータアクセス例外
						// 蓄積に失敗するだけとして無視
					}
				}
				final int speed = owner.current.getSensorB();
				if (owner.peakSpeed < speed) {
					owner.peakSpeed = speed;
				}
				// 10 秒ごとの区間燃費を記録
				if (System.currentTimeMillis() - owner.lastEfficiencyTime > 10000L) {
					// Uses the change in distance and fuel since the last record, then both
					// baselines move forward. If no fuel was used, the float division gives
					// Infinity or NaN, which casts to Integer.MAX_VALUE or 0.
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
