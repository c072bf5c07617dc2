/*
 * Holds the 35 gauge renderers in a fixed order in a singleton built eagerly when the class is
 * initialized. Each item's position is its item number, which callers such as FuelConsumptionItem
 * use to fetch item 23. initAll and refreshAll walk the list in index order, calling prepare and
 * release on each item, and finalize forwards to every item.
 */
package jp.co.weltavio.app.Carscope.gauge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemRegistry {
	
	/**
	 * Filled only by the constructor; each index is the item number and, for the items shown, also
	 * equals their displayType.
	 */
	private List<GaugeRenderer> items = new ArrayList<GaugeRenderer>();
	
	private ItemRegistry() {
		// Adding at ascending indices is the same as appending; an index beyond the current size
		// would throw, and a smaller one would shift later items.
		this.items.add(0, new SpeedGauge());
		this.items.add(1, new RpmGauge());
		this.items.add(2, new WaterTempGauge());
		this.items.add(3, new IgnitionGauge());
		this.items.add(4, new AfCorrect1Item());
		this.items.add(5, new AfCorrect2Item());
		this.items.add(6, new AfLearn1Gauge());
		this.items.add(7, new AfLearn2Gauge());
		this.items.add(8, new AirIntakeGauge());
		this.items.add(9, new IntakeTempGauge());
		this.items.add(10, new ThrottlePercent1Gauge());
		this.items.add(11, new ThrottlePercent2Gauge());
		this.items.add(12, new IntakeManifoldGauge());
		this.items.add(13, new O2VoltageGauge());
		this.items.add(14, new SecondO2VoltageGauge());
		
		// 吸入空気量
		this.items.add(15, new Airflow1Item());
		this.items.add(16, new Airflow2Item());
		
		this.items.add(17, new InjectorGauge());
		this.items.add(18, new Accel1PercentGauge());
		// アクセル電圧
		this.items.add(19, new AccelVoltage1Gauge());
		
		
		// 油温
		this.items.add(20, new OilTempItem());
		this.items.add(21, new OilTempGauge());
		
		this.items.add(22, new GearPositionGauge());
		this.items.add(23, new FuelGauge());
		this.items.add(24, new FuelConsumptionItem());
		
		// ドライブ距離
		this.items.add(25, new DriveDistanceItem());
		
		this.items.add(26, new ElapsedTimeGauge());
		this.items.add(27, new SteeringAngleGauge());
		
		// ブレーキ
		this.items.add(28, new BrakeItem());
		
		// スロットル電圧
		this.items.add(29, new ThrottleVoltage1Gauge());
		this.items.add(30, new ThrottleVoltage2Gauge());
		
		this.items.add(31, new AirFreq1Item());
		this.items.add(32, new AirFreq2Item());
		
		this.items.add(33, new Accel2PercentGauge());
		
		// アクセル電圧
		this.items.add(34, new AccelVoltage2Gauge());
	}
	
	/**
	 * Created during class initialization, after the list field has been initialized, so every
	 * item exists before getInstance can return.
	 */
	private static final ItemRegistry instance = new ItemRegistry();
	
	public static ItemRegistry getInstance() {
		return instance;
	}
	
	public static int getCount() {
		// Hard-coded; it must stay equal to the number of add calls in the constructor.
		return 35;
	}
	
	public GaugeRenderer getItem(int index) {
		// Throws IndexOutOfBoundsException for any index outside 0 to 34.
		return this.items.get(index);
	}
	
	public void initAll() {
		Iterator<GaugeRenderer> localIterator = this.items.iterator();
		while (localIterator.hasNext()) {
		  // Each item's prepare runs once, in index order.
		  localIterator.next().prepare();
		}
	}
	
	public void refreshAll() {
		Iterator<GaugeRenderer> localIterator = this.items.iterator();
		while (localIterator.hasNext()) {
		  // Each item's release runs once, in index order.
		  localIterator.next().release();
		}
	}	
	
	@Override
	public final void finalize() {
		// Forwards to every item's finalize in index order.
		Iterator<GaugeRenderer> it = this.items.iterator();
		while (it.hasNext()) it.next().finalize();
	}
	
}
