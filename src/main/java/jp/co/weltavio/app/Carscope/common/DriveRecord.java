/*
 * Holds one drive's summary values and the set of sensor items the car supported, as a plain
 * mutable object. The 14-argument constructor fixes the identifiers and start values, and it
 * leaves every support flag false. The end time, distance, end position, averages, maximum speed
 * and trouble code are then changed through setters, and flags are set one by one. The copy
 * constructor duplicates every field, so a copy can be changed without affecting its source. No
 * setter validates its input and nothing is synchronized.
 */
package jp.co.weltavio.app.Carscope.common;

/**
 * One drive (a DriveHistory row): summary values and the items the car supported.
 */
public final class DriveRecord {

	/**
	 * Row identifier; setId can replace it after construction, unlike integrationId and carType,
	 * which have no setters.
	 */
	private int id;
	/**
	 * Fixed at construction and exposed only through getIntegrationId.
	 */
	private int integrationId;
	/**
	 * Read back through getEcuType, not a getter named after the field, so search for both names
	 * when tracing its use.
	 */
	private int carType;
	/**
	 * startTime has no setter while endTime does, so only the end moment can change after
	 * construction; both are long, unlike the int summary fields.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Read and written through getTotalDistance and setTotalDistance.
	 */
	private int distance;
	/**
	 * The start coordinates are fixed at construction, while the two end coordinates have setters
	 * and can follow the drive.
	 */
	private int startLatitude;
	private int startLongitude;
	private int endLatitude;
	private int endLongitude;
	/**
	 * Read and written through getFuelEfficiency and setFuelEfficiency.
	 */
	private int averageFuel;
	private int averageSpeed;
	/**
	 * setMaxSpeed stores whatever it is given without comparing it to the current value, so
	 * keeping the maximum is the caller's job.
	 */
	private int maxSpeed;
	/**
	 * The only reference field; the constructor and setTroubleCode store null as given, and the
	 * copy constructor shares the same String, which cannot couple the copies because Java strings
	 * are immutable.
	 */
	private String troubleCode;
	/**
	 * Support flags, one per sensor item, each matching the SensorData field with the same stem;
	 * all start false because neither the 14-argument constructor nor any getter sets them.
	 */
	private boolean speedSupported;
	private boolean revSupported;
	private boolean waterSupported;
	private boolean ignSupported;
	private boolean correct1Supported;
	private boolean correct2Supported;
	private boolean learn1Supported;
	private boolean learn2Supported;
	private boolean airSupported;
	private boolean inTempSupported;
	private boolean throttle1Supported;
	private boolean throttle2Supported;
	private boolean inManiSupported;
	private boolean o2Volt1Supported;
	private boolean o2Volt2Supported;
	private boolean airflow1Supported;
	private boolean airflow2Supported;
	private boolean injectorSupported;
	private boolean accelSupported;
	private boolean accelVoltSupported;
	private boolean egOilTempSupported;
	private boolean tmOilTempSupported;
	private boolean gearPosSupported;
	/**
	 * Here fuel comes before distance, while SensorData holds distance before fuel, so code that
	 * pairs the two classes by position must not assume the same order.
	 */
	private boolean fuelSupported;
	private boolean distanceSupported;
	private boolean throttleVolt1Supported;
	private boolean throttleVolt2Supported;
	private boolean airflowFreq1Supported;
	private boolean airflowFreq2Supported;
	private boolean steeringAngleSupported;
	private boolean brakeSupported;
	private boolean accel2Supported;
	private boolean accelVolt2Supported;

	/**
	 * Stores the 14 summary values exactly as passed, with no range or null checks; the 33 support
	 * flags keep their default false until set.
	 */
	public DriveRecord(int id, int integrationId, int carType, long startTime, long endTime, int distance,
			int startLatitude, int startLongitude, int endLatitude, int endLongitude, int averageFuel, int averageSpeed,
			int maxSpeed, String troubleCode) {
		this.id = id;
		this.integrationId = integrationId;
		this.carType = carType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.distance = distance;
		this.startLatitude = startLatitude;
		this.startLongitude = startLongitude;
		this.endLatitude = endLatitude;
		this.endLongitude = endLongitude;
		this.averageFuel = averageFuel;
		this.averageSpeed = averageSpeed;
		this.maxSpeed = maxSpeed;
		this.troubleCode = troubleCode;
	}

	/**
	 * Copies all 47 fields, flags included; a null src throws NullPointerException on the first
	 * read. A field added to the class must also be added here, or copies will silently hold its
	 * default.
	 */
	public DriveRecord(DriveRecord src) {
		this.id = src.id;
		this.integrationId = src.integrationId;
		this.carType = src.carType;
		this.startTime = src.startTime;
		this.endTime = src.endTime;
		this.distance = src.distance;
		this.startLatitude = src.startLatitude;
		this.startLongitude = src.startLongitude;
		this.endLatitude = src.endLatitude;
		this.endLongitude = src.endLongitude;
		this.averageFuel = src.averageFuel;
		this.averageSpeed = src.averageSpeed;
		this.maxSpeed = src.maxSpeed;
		this.troubleCode = src.troubleCode;
		this.speedSupported = src.speedSupported;
		this.revSupported = src.revSupported;
		this.waterSupported = src.waterSupported;
		this.ignSupported = src.ignSupported;
		this.correct1Supported = src.correct1Supported;
		this.correct2Supported = src.correct2Supported;
		this.learn1Supported = src.learn1Supported;
		this.learn2Supported = src.learn2Supported;
		this.airSupported = src.airSupported;
		this.inTempSupported = src.inTempSupported;
		this.throttle1Supported = src.throttle1Supported;
		this.throttle2Supported = src.throttle2Supported;
		this.inManiSupported = src.inManiSupported;
		this.o2Volt1Supported = src.o2Volt1Supported;
		this.o2Volt2Supported = src.o2Volt2Supported;
		this.airflow1Supported = src.airflow1Supported;
		this.airflow2Supported = src.airflow2Supported;
		this.injectorSupported = src.injectorSupported;
		this.accelSupported = src.accelSupported;
		this.accelVoltSupported = src.accelVoltSupported;
		this.egOilTempSupported = src.egOilTempSupported;
		this.tmOilTempSupported = src.tmOilTempSupported;
		this.gearPosSupported = src.gearPosSupported;
		this.fuelSupported = src.fuelSupported;
		this.distanceSupported = src.distanceSupported;
		this.throttleVolt1Supported = src.throttleVolt1Supported;
		this.throttleVolt2Supported = src.throttleVolt2Supported;
		this.airflowFreq1Supported = src.airflowFreq1Supported;
		this.airflowFreq2Supported = src.airflowFreq2Supported;
		this.steeringAngleSupported = src.steeringAngleSupported;
		this.brakeSupported = src.brakeSupported;
		this.accel2Supported = src.accel2Supported;
		this.accelVolt2Supported = src.accelVolt2Supported;
	}

	public int getId() {
		return id;
	}

	/**
	 * No uniqueness or range check; any int, including 0 or a negative value, is stored.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getIntegrationId() {
		return integrationId;
	}

	/**
	 * Returns the carType field; with no setter, this is always the value given at construction.
	 */
	public int getEcuType() {
		return carType;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Returns the distance field, the same one setTotalDistance writes.
	 */
	public int getTotalDistance() {
		return distance;
	}

	public int getStartLatitude() {
		return startLatitude;
	}

	public int getStartLongitude() {
		return startLongitude;
	}

	public int getEndLatitude() {
		return endLatitude;
	}

	public int getEndLongitude() {
		return endLongitude;
	}

	/**
	 * Returns averageFuel, the same field setFuelEfficiency writes.
	 */
	public int getFuelEfficiency() {
		return averageFuel;
	}

	public int getAverageSpeed() {
		return averageSpeed;
	}

	public int getMaxSpeed() {
		return maxSpeed;
	}

	public String getTroubleCode() {
		return troubleCode;
	}

	/**
	 * Not checked against startTime, so an end earlier than the start is stored as given.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTotalDistance(int distance) {
		this.distance = distance;
	}

	public void setEndLatitude(int endLatitude) {
		this.endLatitude = endLatitude;
	}

	public void setEndLongitude(int endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setFuelEfficiency(int averageFuel) {
		this.averageFuel = averageFuel;
	}

	public void setAverageSpeed(int averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	/**
	 * Replaces the reference outright, and null is accepted.
	 */
	public void setTroubleCode(String troubleCode) {
		this.troubleCode = troubleCode;
	}

	/**
	 * Each is/set pair from here on reads or writes one flag with no side effect; nothing in this
	 * class ties a flag to whether the matching SensorData value is nonzero.
	 */
	public boolean isSpeedSupported() {
		return speedSupported;
	}

	public void setSpeedSupported(boolean supported) {
		speedSupported = supported;
	}

	public boolean isRevSupported() {
		return revSupported;
	}

	public void setRevSupported(boolean supported) {
		revSupported = supported;
	}

	public boolean isWaterSupported() {
		return waterSupported;
	}

	public void setWaterSupported(boolean supported) {
		waterSupported = supported;
	}

	public boolean isIgnSupported() {
		return ignSupported;
	}

	public void setIgnSupported(boolean supported) {
		ignSupported = supported;
	}

	public boolean isCorrect1Supported() {
		return correct1Supported;
	}

	public void setCorrect1Supported(boolean supported) {
		correct1Supported = supported;
	}

	public boolean isCorrect2Supported() {
		return correct2Supported;
	}

	public void setCorrect2Supported(boolean supported) {
		correct2Supported = supported;
	}

	public boolean isLearn1Supported() {
		return learn1Supported;
	}

	public void setLearn1Supported(boolean supported) {
		learn1Supported = supported;
	}

	public boolean isLearn2Supported() {
		return learn2Supported;
	}

	public void setLearn2Supported(boolean supported) {
		learn2Supported = supported;
	}

	public boolean isAirSupported() {
		return airSupported;
	}

	public void setAirSupported(boolean supported) {
		airSupported = supported;
	}

	public boolean isInTempSupported() {
		return inTempSupported;
	}

	public void setInTempSupported(boolean supported) {
		inTempSupported = supported;
	}

	public boolean isThrottle1Supported() {
		return throttle1Supported;
	}

	public void setThrottle1Supported(boolean supported) {
		throttle1Supported = supported;
	}

	public boolean isThrottle2Supported() {
		return throttle2Supported;
	}

	public void setThrottle2Supported(boolean supported) {
		throttle2Supported = supported;
	}

	public boolean isInManiSupported() {
		return inManiSupported;
	}

	public void setInManiSupported(boolean supported) {
		inManiSupported = supported;
	}

	public boolean isO2Volt1Supported() {
		return o2Volt1Supported;
	}

	public void setO2Volt1Supported(boolean supported) {
		o2Volt1Supported = supported;
	}

	public boolean isO2Volt2Supported() {
		return o2Volt2Supported;
	}

	public void setO2Volt2Supported(boolean supported) {
		o2Volt2Supported = supported;
	}

	public boolean isAirflow1Supported() {
		return airflow1Supported;
	}

	public void setAirflow1Supported(boolean supported) {
		airflow1Supported = supported;
	}

	public boolean isAirflow2Supported() {
		return airflow2Supported;
	}

	public void setAirflow2Supported(boolean supported) {
		airflow2Supported = supported;
	}

	public boolean isInjectorSupported() {
		return injectorSupported;
	}

	public void setInjectorSupported(boolean supported) {
		injectorSupported = supported;
	}

	public boolean isAccelSupported() {
		return accelSupported;
	}

	public void setAccelSupported(boolean supported) {
		accelSupported = supported;
	}

	public boolean isAccelVoltSupported() {
		return accelVoltSupported;
	}

	public void setAccelVoltSupported(boolean supported) {
		accelVoltSupported = supported;
	}

	public boolean isEgOilTempSupported() {
		return egOilTempSupported;
	}

	public void setEgOilTempSupported(boolean supported) {
		egOilTempSupported = supported;
	}

	public boolean isTmOilTempSupported() {
		return tmOilTempSupported;
	}

	public void setTmOilTempSupported(boolean supported) {
		tmOilTempSupported = supported;
	}

	public boolean isGearPosSupported() {
		return gearPosSupported;
	}

	public void setGearPosSupported(boolean supported) {
		gearPosSupported = supported;
	}

	/**
	 * The fuel and distance flags are independent, so a record may support one without the other.
	 */
	public boolean isFuelSupported() {
		return fuelSupported;
	}

	public void setFuelSupported(boolean supported) {
		fuelSupported = supported;
	}

	public boolean isDistanceSupported() {
		return distanceSupported;
	}

	public void setDistanceSupported(boolean supported) {
		distanceSupported = supported;
	}

	public boolean isThrottleVolt1Supported() {
		return throttleVolt1Supported;
	}

	public void setThrottleVolt1Supported(boolean supported) {
		throttleVolt1Supported = supported;
	}

	public boolean isThrottleVolt2Supported() {
		return throttleVolt2Supported;
	}

	public void setThrottleVolt2Supported(boolean supported) {
		throttleVolt2Supported = supported;
	}

	public boolean isAirflowFreq1Supported() {
		return airflowFreq1Supported;
	}

	public void setAirflowFreq1Supported(boolean supported) {
		airflowFreq1Supported = supported;
	}

	public boolean isAirflowFreq2Supported() {
		return airflowFreq2Supported;
	}

	public void setAirflowFreq2Supported(boolean supported) {
		airflowFreq2Supported = supported;
	}

	public boolean isSteeringAngleSupported() {
		return steeringAngleSupported;
	}

	public void setSteeringAngleSupported(boolean supported) {
		steeringAngleSupported = supported;
	}

	public boolean isBrakeSupported() {
		return brakeSupported;
	}

	public void setBrakeSupported(boolean supported) {
		brakeSupported = supported;
	}

	public boolean isAccel2Supported() {
		return accel2Supported;
	}

	public void setAccel2Supported(boolean supported) {
		accel2Supported = supported;
	}

	public boolean isAccelVolt2Supported() {
		return accelVolt2Supported;
	}

	/**
	 * Last flag setter; a new sensor item needs a field, an is/set pair and a line in the copy
	 * constructor to be carried through copies.
	 */
	public void setAccelVolt2Supported(boolean supported) {
		accelVolt2Supported = supported;
	}
}
