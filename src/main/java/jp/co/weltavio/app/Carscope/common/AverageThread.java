/*
 * Collapses the samples gathered in the DataHub's recentSamples list into one averaged SensorData
 * record on a fixed interval, and queues that record for logging. The loop runs while
 * owner.running is true. It polls every 50 ms and acts once more than averageIntervalMs has
 * passed. The shared lists are only touched inside synchronized (owner), the same lock
 * DataUpdateThread takes. When logging is on, records collect in logBatch. Once that list passes
 * 100 entries and pendingBatch is empty, the list is moved to pendingBatch, which LogWriterThread
 * writes out and then sets back to null.
 */
package jp.co.weltavio.app.Carscope.common;

import java.util.ArrayList;

/**
 * データ平均化スレッド<br>
 */
final class AverageThread extends Thread {

	/** 平均化対象の DataHub */
	final DataHub owner;
	
	/**
	 * コンストラクタ
	 * @param dh DataHub
	 */
	AverageThread(final DataHub dh) {
		super();
		owner = dh;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		long lastTime = System.currentTimeMillis();
		while (owner.running) {
			// The test is strictly greater, so with averageIntervalMs of 1000 a pass needs at
			// least 1001 ms, and the 50 ms sleep can add up to about 50 ms more. lastTime is reset
			// from the clock rather than advanced by the interval, so any overshoot is not made up
			// on later passes.
			if ((System.currentTimeMillis() - lastTime) > owner.averageIntervalMs) {
				lastTime = System.currentTimeMillis();
				synchronized (owner) {
					int count = owner.recentSamples.size();
					// An empty list produces no record, which also avoids dividing by zero, and
					// nothing is added to logBatch for that interval.
					if (count > 0) {
						long speedSum = 0;
						long engineSpeedSum = 0;
						long waterTempSum = 0;
						long ignitionSum = 0;
						long afCorrect1Sum = 0;
						long afCorrect2Sum = 0;
						long afLearnSum = 0;
						long afLearn2Sum = 0;
						long airIntakeSum = 0;
						long intakeTempSum = 0;
						long throttle1Sum = 0;
						long throttle2Sum = 0;
						long intakeManifoldSum = 0;
						long o2Volt1Sum = 0;
						long o2Volt2Sum = 0;
						long airflow1Sum = 0;
						long airflow2Sum = 0;
						long injectionTimeSum = 0;
						long accel1Sum = 0;
						long accelVolt1Sum = 0;
						long egOilTempSum = 0;
						long tmOilTempSum = 0;
						long fuelEfficiencySum = 0;
						long throttleVolt1Sum = 0;
						long throttleVolt2Sum = 0;
						long airflowFreq1Sum = 0;
						long airflowFreq2Sum = 0;
						long accel2Sum = 0;
						long accelVolt2Sum = 0;
						// Sums are kept in long so that adding many int readings does not overflow
						// while accumulating.
						for (SensorData temp : owner.recentSamples) {
							speedSum += temp.getSpeed();
							engineSpeedSum += temp.getEngineSpeed();
							waterTempSum += temp.getWaterTemp();
							ignitionSum += temp.getIgnition();
							afCorrect1Sum += temp.getAfCorrect1();
							afCorrect2Sum += temp.getAfCorrect2();
							afLearnSum += temp.getAfLearn();
							afLearn2Sum += temp.getAfLearn2();
							airIntakeSum += temp.getAirIntake();
							intakeTempSum += temp.getIntakeTemp();
							throttle1Sum += temp.getThrottle1();
							throttle2Sum += temp.getThrottle2();
							intakeManifoldSum += temp.getIntakeManifold();
							o2Volt1Sum += temp.getO2Volt1();
							o2Volt2Sum += temp.getO2Volt2();
							airflow1Sum += temp.getAirflow1();
							airflow2Sum += temp.getAirflow2();
							injectionTimeSum += temp.getInjectionTime();
							accel1Sum += temp.getAccel1();
							accelVolt1Sum += temp.getAccelVolt1();
							egOilTempSum += temp.getEgOilTemp();
							tmOilTempSum += temp.getTmOilTemp();
							fuelEfficiencySum += temp.getFuelEfficiency();
							throttleVolt1Sum += temp.getThrottleVolt1();
							throttleVolt2Sum += temp.getThrottleVolt2();
							airflowFreq1Sum += temp.getAirflowFreq1();
							airflowFreq2Sum += temp.getAirflowFreq2();
							accel2Sum += temp.getAccel2();
							accelVolt2Sum += temp.getAccelVolt2();
						}
						SensorData next = new SensorData();
						// The newest sample supplies the fields that are not averaged. The
						// history id is the open drive's DriveHistory id instead.
						SensorData temp = owner.recentSamples.get(count - 1);
						next.setHistoryId(owner.driveId);
						// The cast applies to the sum before the division, and the division is
						// integer division truncating toward zero: speeds 60, 61, 62 and 62 sum to
						// 245, and 245 / 4 gives 61.
						next.setSpeed((int) speedSum / count);
						next.setEngineSpeed((int) engineSpeedSum / count);
						next.setWaterTemp((int) waterTempSum / count);
						next.setIgnition((int) ignitionSum / count);
						next.setAfCorrect1((int) afCorrect1Sum / count);
						next.setAfCorrect2((int) afCorrect2Sum / count);
						next.setAfLearn((int) afLearnSum / count);
						next.setAfLearn2((int) afLearn2Sum / count);
						next.setAirIntake((int) airIntakeSum / count);
						next.setIntakeTemp((int) intakeTempSum / count);
						next.setThrottle1((int) throttle1Sum / count);
						next.setThrottle2((int) throttle2Sum / count);
						next.setIntakeManifold((int) intakeManifoldSum / count);
						next.setO2Volt1((int) o2Volt1Sum / count);
						next.setO2Volt2((int) o2Volt2Sum / count);
						next.setAirflow1((int) airflow1Sum / count);
						next.setAirflow2((int) airflow2Sum / count);
						next.setInjectionTime((int) injectionTimeSum / count);
						next.setAccel1((int) accel1Sum / count);
						next.setAccelVolt1((int) accelVolt1Sum / count);
						next.setEgOilTemp((int) egOilTempSum / count);
						next.setTmOilTemp((int) tmOilTempSum / count);
						next.setGearPosition(temp.getGearPosition());
						next.setFuelEfficiency((int) fuelEfficiencySum / count);
						next.setDriveDistance(temp.getDriveDistance());
						// 平均化しない項目は最新の値を使う
						next.setRecordTime(temp.getRecordTime());
						next.setLatitude(temp.getLatitude());
						next.setLongitude(temp.getLongitude());
						next.setThrottleVolt1((int) throttleVolt1Sum / count);
						next.setThrottleVolt2((int) throttleVolt2Sum / count);
						next.setAirflowFreq1((int) airflowFreq1Sum / count);
						next.setAirflowFreq2((int) airflowFreq2Sum / count);
						next.setSteeringAngle(temp.getSteeringAngle());
						next.setBrake(temp.getBrake());
						next.setAccel2((int) accel2Sum / count);
						next.setAccelVolt2((int) accelVolt2Sum / count);
						// Clearing after each average makes every interval start fresh, so no
						// sample is counted in two records.
						owner.recentSamples.clear();
						if (owner.logging) {
							owner.logBatch.add(next);
							// 100 件を超え、書き込み待ちが無ければ書き込み用に渡す
							if (owner.logBatch.size() > 100 && owner.pendingBatch == null) {
								// The size is checked after each add, so the hand-over happens at
								// 101 records. If the writer still holds the previous batch,
								// logBatch keeps growing and is handed over whole on a later pass,
								// once pendingBatch is null again. The fresh list keeps this side
								// from touching the list the writer iterates.
								owner.pendingBatch = owner.logBatch;
								owner.logBatch = new ArrayList<SensorData>();
							}
						}
					}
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
