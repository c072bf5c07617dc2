package jp.co.weltavio.app.bridge;

import static jp.co.weltavio.app.Carscope.ObBridgeDevice.await;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.weltavio.app.Carscope.ObBridgeDevice;
import jp.co.weltavio.app.ObBridge.ObBridgeBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObdConnectorTest {
	/** What the listener heard, as "type/code"; each report comes on a thread of its own. */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	final List<ObdConnector> connectors = new ArrayList<ObdConnector>();

	@After
	public void disconnect() {
		for (ObdConnector c : connectors)
			c.disconnect();
	}

	ObdConnector connect() {
		ObdConnector c = new ObdConnector(RuntimeEnvironment.getApplication(), (type, code) -> heard.add(type + "/" + code));
		connectors.add(c);
		c.connect();
		return c;
	}

	/** The reports heard once there are n of them, sorted (their order is not kept), then cleared. */
	String heard(int n) throws InterruptedException {
		await(() -> heard.size() >= n);
		Thread.sleep(50L); // time for a report that should not come
		synchronized (heard) {
			List<String> sorted = new ArrayList<String>(heard);
			heard.clear();
			Collections.sort(sorted);
			return String.join(" ", sorted);
		}
	}

	@Test
	public void connectReportsAMissingOldOrBoundService() throws Exception {
		connect();
		assertEquals("0/-101", heard(1));
		ObBridgeDevice.install(12);
		connect();
		assertEquals("0/-102", heard(1));
		ObBridgeBinder bridge = ObBridgeDevice.install(13);
		ObdConnector connector = connect();
		assertEquals("0/0", heard(1));
		await(() -> bridge.getHeartbeats() > 0);
		connector.connect();
		assertEquals("3/-205", heard(1));
	}

	@Test
	public void serviceErrorsAreMappedAndRepeatedDeviceStatesDropped() throws Exception {
		ObBridgeDevice.install(13);
		ObdConnector connector = connect();
		assertEquals("0/0", heard(1));
		// As the service calls the registered callback.
		for (int code : new int[] { 0, 0, -1, -1 })
			connector.callback.onStatusChanged(1, code);
		for (int code : new int[] { -401, -405, -406, -407, -408, -409, -500, -203 })
			connector.callback.onStatusChanged(3, code);
		connector.callback.onStatusChanged(5, 0);
		assertEquals("1/-1 1/0 3/-201 3/-202 3/-203 3/-203 3/-204 3/-204 3/-204 3/-204", heard(10));
	}
}
