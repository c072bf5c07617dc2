/*
 * Carries one sample of every sensor item as a plain int, plus the history id it belongs to, in
 * the DriveRecord column order. The no-argument constructor starts every field at zero for
 * setter-by-setter filling, the 37-argument constructor takes all values at once in column order,
 * and the copy constructor duplicates a sample. Several accessors are named differently from their
 * fields, and pastTime has two accessor pairs. Gauges read the values through the getters and
 * scale or clamp them themselves, so the stored ints stay raw.
 */
package jp.co.weltavio.app.Carscope.common;

/**
 * One sample of every sensor item, as ints, in DriveRecord column order.
 */
public final class SensorData {

	/**
	 * First constructor argument; it has its own getHistoryId and setHistoryId and is copied like
	 * the sensor values.
	 */
	private int historyId;
	private int speed;
	/**
	 * Accessed as getEngineSpeed and setEngineSpeed.
	 */
	private int rev;
	private int water;
	private int ign;
	private int correct1;
	private int correct2;
	/**
	 * Accessed as getAfLearn and setAfLearn, without the 1. AfLearn1Gauge divides the raw value by
	 * 10, so a stored -35 reads as -3.5 on its dial.
	 */
	private int learn1;
	private int learn2;
	private int air;
	private int inTemp;
	private int throttle1;
	private int throttle2;
	private int inMani;
	private int o2Volt1;
	private int o2Volt2;
	private int airflow1;
	private int airflow2;
	private int injector;
	/**
	 * Accessed as getAccel1 and setAccel1. Accel1PercentGauge clamps the value to 0..100 for
	 * display, so a stored 120 shows as 100, but its alert check compares the raw value.
	 */
	private int accel;
	private int accelVolt;
	private int egOilTemp;
	private int tmOilTemp;
	private int gearPos;
	/**
	 * distance is accessed as getDriveDistance and setDriveDistance, and fuel as getFuelEfficiency
	 * and setFuelEfficiency.
	 */
	private int distance;
	private int fuel;
	/**
	 * Shared by two accessor pairs, getRecordTime/setRecordTime and getElapsedTime/setElapsedTime,
	 * so writing through either pair changes what both return.
	 */
	private int pastTime;
	/**
	 * Plain ints with no conversion in this class, read back through getLatitude and getLongitude.
	 */
	private int latitude;
	private int longitude;
	private int throttleVolt1;
	private int throttleVolt2;
	private int airflowFreq1;
	private int airflowFreq2;
	private int steeringAngle;
	private int brake;
	private int accel2;
	private int accelVolt2;

	/**
	 * All 37 fields keep their default of 0 until a setter changes them, so an unset item reads as
	 * 0 rather than as missing.
	 */
	public SensorData() {
	}

	/**
	 * Copies all 37 fields; a null src throws NullPointerException. A new field must be added
	 * here, or copies will silently hold 0 for it.
	 */
	public SensorData(SensorData src) {
		this.historyId = src.historyId;
		this.speed = src.speed;
		this.rev = src.rev;
		this.water = src.water;
		this.ign = src.ign;
		this.correct1 = src.correct1;
		this.correct2 = src.correct2;
		this.learn1 = src.learn1;
		this.learn2 = src.learn2;
		this.air = src.air;
		this.inTemp = src.inTemp;
		this.throttle1 = src.throttle1;
		this.throttle2 = src.throttle2;
		this.inMani = src.inMani;
		this.o2Volt1 = src.o2Volt1;
		this.o2Volt2 = src.o2Volt2;
		this.airflow1 = src.airflow1;
		this.airflow2 = src.airflow2;
		this.injector = src.injector;
		this.accel = src.accel;
		this.accelVolt = src.accelVolt;
		this.egOilTemp = src.egOilTemp;
		this.tmOilTemp = src.tmOilTemp;
		this.gearPos = src.gearPos;
		this.distance = src.distance;
		this.fuel = src.fuel;
		this.pastTime = src.pastTime;
		this.latitude = src.latitude;
		this.longitude = src.longitude;
		this.throttleVolt1 = src.throttleVolt1;
		this.throttleVolt2 = src.throttleVolt2;
		this.airflowFreq1 = src.airflowFreq1;
		this.airflowFreq2 = src.airflowFreq2;
		this.steeringAngle = src.steeringAngle;
		this.brake = src.brake;
		this.accel2 = src.accel2;
		this.accelVolt2 = src.accelVolt2;
	}

	/** Arguments in DriveRecord column order (DriveRecordDb.COLUMNS). */
	public SensorData(int historyId, int speed, int rev, int water, int ign, int correct1,
			int correct2, int learn1, int learn2, int air, int inTemp, int throttle1, int throttle2,
			int inMani, int o2Volt1, int o2Volt2, int airflow1, int airflow2, int injector, int accel,
			int accelVolt, int egOilTemp, int tmOilTemp, int gearPos, int distance, int fuel, int pastTime,
			int latitude, int longitude, int throttleVolt1, int throttleVolt2, int airflowFreq1,
			int airflowFreq2, int steeringAngle, int brake, int accel2, int accelVolt2) {
		// Assigns each argument to the field with the same stem. Because all 37 parameters are
		// int, swapping two arguments still compiles and silently stores values under the wrong
		// items.
		this.historyId = historyId;
		this.speed = speed;
		this.rev = rev;
		this.water = water;
		this.ign = ign;
		this.correct1 = correct1;
		this.correct2 = correct2;
		this.learn1 = learn1;
		this.learn2 = learn2;
		this.air = air;
		this.inTemp = inTemp;
		this.throttle1 = throttle1;
		this.throttle2 = throttle2;
		this.inMani = inMani;
		this.o2Volt1 = o2Volt1;
		this.o2Volt2 = o2Volt2;
		this.airflow1 = airflow1;
		this.airflow2 = airflow2;
		this.injector = injector;
		this.accel = accel;
		this.accelVolt = accelVolt;
		this.egOilTemp = egOilTemp;
		this.tmOilTemp = tmOilTemp;
		this.gearPos = gearPos;
		this.distance = distance;
		this.fuel = fuel;
		this.pastTime = pastTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.throttleVolt1 = throttleVolt1;
		this.throttleVolt2 = throttleVolt2;
		this.airflowFreq1 = airflowFreq1;
		this.airflowFreq2 = airflowFreq2;
		this.steeringAngle = steeringAngle;
		this.brake = brake;
		this.accel2 = accel2;
		this.accelVolt2 = accelVolt2;
	}

	/**
	 * Setters only assign; none validates range or sign.
	 */
	public void setSpeed(int value) {
		speed = value;
	}

	public void setEngineSpeed(int value) {
		rev = value;
	}

	public void setWaterTemp(int value) {
		water = value;
	}

	public void setIgnition(int value) {
		ign = value;
	}

	public void setAfCorrect1(int value) {
		correct1 = value;
	}

	public void setAfCorrect2(int value) {
		correct2 = value;
	}

	public void setAfLearn(int value) {
		learn1 = value;
	}

	public void setAfLearn2(int value) {
		learn2 = value;
	}

	public void setAirIntake(int value) {
		air = value;
	}

	public void setIntakeTemp(int value) {
		inTemp = value;
	}

	public void setThrottle1(int value) {
		throttle1 = value;
	}

	public void setThrottle2(int value) {
		throttle2 = value;
	}

	public void setIntakeManifold(int value) {
		inMani = value;
	}

	public void setO2Volt1(int value) {
		o2Volt1 = value;
	}

	public void setO2Volt2(int value) {
		o2Volt2 = value;
	}

	public void setAirflow1(int value) {
		airflow1 = value;
	}

	public void setAirflow2(int value) {
		airflow2 = value;
	}

	public void setInjectionTime(int value) {
		injector = value;
	}

	public void setAccel1(int value) {
		accel = value;
	}

	public void setAccelVolt1(int value) {
		accelVolt = value;
	}

	public void setEgOilTemp(int value) {
		egOilTemp = value;
	}

	public void setTmOilTemp(int value) {
		tmOilTemp = value;
	}

	public void setGearPosition(int value) {
		gearPos = value;
	}

	/**
	 * Returns pastTime, the same value as getElapsedTime.
	 */
	public int getRecordTime() {
		return pastTime;
	}

	public void setRecordTime(int value) {
		pastTime = value;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int value) {
		latitude = value;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int value) {
		longitude = value;
	}

	public void setThrottleVolt1(int value) {
		throttleVolt1 = value;
	}

	public void setThrottleVolt2(int value) {
		throttleVolt2 = value;
	}

	public void setAirflowFreq1(int value) {
		airflowFreq1 = value;
	}

	public void setAirflowFreq2(int value) {
		airflowFreq2 = value;
	}

	public void setSteeringAngle(int value) {
		steeringAngle = value;
	}

	public void setBrake(int value) {
		brake = value;
	}

	public void setAccel2(int value) {
		accel2 = value;
	}

	public void setAccelVolt2(int value) {
		accelVolt2 = value;
	}

	/**
	 * Plain accessor for the id passed first to the 37-argument constructor.
	 */
	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int value) {
		historyId = value;
	}

	public int getSpeed() {
		return speed;
	}

	public int getEngineSpeed() {
		return rev;
	}

	public int getWaterTemp() {
		return water;
	}

	public int getIgnition() {
		return ign;
	}

	public int getAfCorrect1() {
		return correct1;
	}

	public int getAfCorrect2() {
		return correct2;
	}

	public int getAfLearn() {
		return learn1;
	}

	public int getAfLearn2() {
		return learn2;
	}

	public int getAirIntake() {
		return air;
	}

	public int getIntakeTemp() {
		return inTemp;
	}

	public int getThrottle1() {
		return throttle1;
	}

	public int getThrottle2() {
		return throttle2;
	}

	public int getIntakeManifold() {
		return inMani;
	}

	public int getO2Volt1() {
		return o2Volt1;
	}

	public int getO2Volt2() {
		return o2Volt2;
	}

	public int getAirflow1() {
		return airflow1;
	}

	public int getAirflow2() {
		return airflow2;
	}

	public int getInjectionTime() {
		return injector;
	}

	public int getAccel1() {
		return accel;
	}

	public int getAccelVolt1() {
		return accelVolt;
	}

	public int getEgOilTemp() {
		return egOilTemp;
	}

	public int getTmOilTemp() {
		return tmOilTemp;
	}

	public int getGearPosition() {
		return gearPos;
	}

	public int getDriveDistance() {
		return distance;
	}

	public void setDriveDistance(int value) {
		distance = value;
	}

	public int getFuelEfficiency() {
		return fuel;
	}

	public void setFuelEfficiency(int value) {
		fuel = value;
	}

	/**
	 * Same field as getRecordTime; the two getters always agree.
	 */
	public int getElapsedTime() {
		return pastTime;
	}

	public void setElapsedTime(int value) {
		pastTime = value;
	}

	public int getThrottleVolt1() {
		return throttleVolt1;
	}

	public int getThrottleVolt2() {
		return throttleVolt2;
	}

	public int getAirflowFreq1() {
		return airflowFreq1;
	}

	public int getAirflowFreq2() {
		return airflowFreq2;
	}

	public int getSteeringAngle() {
		return steeringAngle;
	}

	public int getBrake() {
		return brake;
	}

	/**
	 * Accel2PercentGauge reads this value and clamps it to 0..100 for display, so -3 shows as 0.
	 */
	public int getAccel2() {
		return accel2;
	}

	public int getAccelVolt2() {
		return accelVolt2;
	}
}
