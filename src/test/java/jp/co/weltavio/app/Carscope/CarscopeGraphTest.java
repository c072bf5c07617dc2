/*
 * Tests the three-graph screen with the same fake car and values as CarscopeCustomTest. It covers
 * the default items, the menu path that assigns an item to one graph and saves it under graph_no
 * followed by the graph index, and the picker when the car reports nothing.
 */
package jp.co.weltavio.app.Carscope;

import static jp.co.weltavio.app.Carscope.CarscopeCustomTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import jp.co.weltavio.app.Carscope.setting.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarscopeGraphTest {

	@After
	public void tearDown() {
		MeterStand.close();
	}

	@Test
	public void drawsTheFirstThreeItemsInBothDesigns() {
		CarscopeCustomTest.connect(new MeterStand(false, 0));
		// With no saved choice, the graphs show items 0 to 2: speed 73, rpm 3150 and water 91.
		MeterStand.start(CarscopeGraph.class).shows("73", "3150", "91");
		AppSettings.getInstance().setNewDesign(true);
		MeterStand.start(CarscopeGraph.class).shows("73", "3150", "91");
	}

	@Test
	public void theItemPickedFromTheMenuTakesItsGraph() {
		CarscopeCustomTest.connect(new MeterStand(false, 0));
		MeterStand.Surface surface = MeterStand.start(CarscopeGraph.class);
		CarscopeGraph graph = (CarscopeGraph) surface.activity;

		shadowOf(graph).clickMenuItem(R.string.METER_DATA);
		choose(2); // the third graph
		choose(3); // of speed, rpm, water, ignition, distance, time: ignition
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Index 3, ignition, is saved for graph 2 in the Carscope preferences.
		assertEquals(3, graph.getSharedPreferences("Carscope", 0).getInt("graph_no2", -1));
		assertFalse(graph.dialogOpen);
		// The third graph now draws ignition 17 in place of water 91.
		surface.shows("73", "3150", "17");
	}

	@Test
	public void withFewerThanThreeItemsEachGraphStillHasAnItemToPick() {
		new MeterStand(false, 0).connect(); // the car gives none of the items
		CarscopeGraph graph = (CarscopeGraph) MeterStand.start(CarscopeGraph.class).activity;
		shadowOf(graph).clickMenuItem(R.string.METER_DATA);
		// Three rows, one per graph, even though no items were reported.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		assertEquals(-1, graph.getSharedPreferences("Carscope", 0).getInt("graph_no1", -1)); // picked again once the car gives more
	}
}
