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
			// Averages whatever recentSamples collected during each averageIntervalMs, then
			// empties it. An empty interval produces no record.
			if ((System.currentTimeMillis() - lastTime) > owner.averageIntervalMs) {
				lastTime = System.currentTimeMillis();
				synchronized (owner) {
					int count = owner.recentSamples.size();
					if (count > 0) {
						long B = 0;
						long C = 0;
						long D = 0;
						long E = 0;
						long F = 0;
						long G = 0;
						long H = 0;
						long I = 0;
						long J = 0;
						long K = 0;
						long L = 0;
						long M = 0;
						long N = 0;
						long O = 0;
						long P = 0;
						long Q = 0;
						long R = 0;
						long S = 0;
						long T = 0;
						long U = 0;
						long V = 0;
						long W = 0;
						long Y = 0;
						long D1 = 0;
						long E1 = 0;
						long F1 = 0;
						long G1 = 0;
						long J1 = 0;
						long K1 = 0;
						for (SensorData temp : owner.recentSamples) {
							B += temp.getSensorB();
							C += temp.getSensorC();
							D += temp.getSensorD();
							E += temp.getSensorE();
							F += temp.getSensorF();
							G += temp.getSensorG();
							H += temp.getSensorH();
							I += temp.getSensorI();
							J += temp.getSensorJ();
							K += temp.getSensorK();
							L += temp.getSensorL();
							M += temp.getSensorM();
							N += temp.getSensorN();
							O += temp.getSensorO();
							P += temp.getSensorP();
							Q += temp.getSensorQ();
							R += temp.getSensorR();
							S += temp.getSensorS();
							T += temp.getSensorT();
							U += temp.getSensorU();
							V += temp.getSensorV();
							W += temp.getSensorW();
							Y += temp.getSensorY();
							D1 += temp.getExtraD();
							E1 += temp.getExtraE();
							F1 += temp.getExtraF();
							G1 += temp.getExtraG();
							J1 += temp.getExtraJ();
							K1 += temp.getExtraK();
						}
						SensorData next = new SensorData();
						// The newest sample supplies the fields that are not averaged. SensorA
						// is the open drive's DriveHistory id instead.
						SensorData temp = owner.recentSamples.get(count - 1);
						next.setSensorA(owner.driveId);
						// Integer division truncates: samples 10, 11 and 11 average to 10.
						next.setSensorB((int) B / count);
						next.setSensorC((int) C / count);
						next.setSensorD((int) D / count);
						next.setSensorE((int) E / count);
						next.setSensorF((int) F / count);
						next.setSensorG((int) G / count);
						next.setSensorH((int) H / count);
						next.setSensorI((int) I / count);
						next.setSensorJ((int) J / count);
						next.setSensorK((int) K / count);
						next.setSensorL((int) L / count);
						next.setSensorM((int) M / count);
						next.setSensorN((int) N / count);
						next.setSensorO((int) O / count);
						next.setSensorP((int) P / count);
						next.setSensorQ((int) Q / count);
						next.setSensorR((int) R / count);
						next.setSensorS((int) S / count);
						next.setSensorT((int) T / count);
						next.setSensorU((int) U / count);
						next.setSensorV((int) V / count);
						next.setSensorW((int) W / count);
						next.setSensorX(temp.getSensorX());
						next.setSensorY((int) Y / count);
						next.setSensorZ(temp.getSensorZ());
						// 平均化しない項目は最新の値を使う
						next.setRecordTime(temp.getRecordTime());
						next.setLatitude(temp.getLatitude());
						next.setLongitude(temp.getLongitude());
						next.setExtraD((int) D1 / count);
						next.setExtraE((int) E1 / count);
						next.setExtraF((int) F1 / count);
						next.setExtraG((int) G1 / count);
						next.setExtraH(temp.getExtraH());
						next.setExtraI(temp.getExtraI());
						next.setExtraJ((int) J1 / count);
						next.setExtraK((int) K1 / count);
						owner.recentSamples.clear();
						if (owner.logging) {
							owner.logBatch.add(next);
							// 100 件を超え、書き込み待ちが無ければ書き込み用に渡す
							if (owner.logBatch.size() > 100 && owner.pendingBatch == null) {
								// The list itself is handed to LogWriterThread, so logBatch must
								// be replaced here and never cleared. While a batch is pending,
								// records keep collecting in logBatch beyond 100.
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
