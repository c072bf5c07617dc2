/*
 * Plain stand-in for the separate ObBridge service app and the OBD2 adapter behind it (a host and
 * a device, neither part of this app): a Binder implementing the app's own
 * IBluetoothCommunicationService. It reports the adapter's states through the registered
 * callbacks (types and codes as bridge/ConnectionListener documents them) and answers with the
 * values its caller (StartApp, a test) set; nothing is canned. sendString(address) connects the
 * adapter, start() starts the data, stop() ends both.
 */
package jp.co.weltavio.app.ObBridge;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.weltavio.app.remote.BluetoothCommunicationServiceStub;
import jp.co.weltavio.app.remote.IStatusCallback;

public class ObBridgeBinder extends BluetoothCommunicationServiceStub {

	private final List<IStatusCallback> callbacks = new CopyOnWriteArrayList<IStatusCallback>();

	/** Sensor value per item, keyed by the item number query() receives. */
	private final Map<Integer, Integer> values = new ConcurrentHashMap<Integer, Integer>();

	private volatile int supportedMask = 0;
	private volatile String info = null;
	/** Service error code reported instead of connecting the adapter; 0 when the adapter answers. */
	private volatile int error = 0;
	/** The adapter link: up from sendString(address) until stop(). */
	private volatile boolean connected = false;
	/** Data flowing: from start() on a connected adapter until stop(). */
	private volatile boolean running = false;
	private volatile String[] autoStart = null;
	private volatile int sentInt = 0;
	private volatile String sentString = null;
	private volatile int heartbeats = 0;

	public void setValue(int item, int value) {
		values.put(item, value);
	}

	/** Sets the adapter's supported items; while running, read() changes, so type 4 is reported. */
	public void setSupportedMask(int mask) {
		supportedMask = mask;
		if (running)
			report(4, 0);
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setError(int code) {
		error = code;
	}

	/** The last sendStrings() call (the auto-start registration), or null. */
	public String[] getAutoStart() {
		return autoStart;
	}

	public int getSentInt() {
		return sentInt;
	}

	public String getSentString() {
		return sentString;
	}

	public int getHeartbeats() {
		return heartbeats;
	}

	public boolean isRunning() {
		return running;
	}

	/** Calls every registered callback; one that fails is dropped, as a dead client would be. */
	private void report(int type, int code) {
		for (IStatusCallback callback : callbacks) {
			try {
				callback.onStatusChanged(type, code);
			} catch (RemoteException e) {
				callbacks.remove(callback);
			}
		}
	}

	@Override
	public void heartbeat() {
		heartbeats++;
	}

	@Override
	public void registerCallback(IStatusCallback callback) {
		if (callback != null && find(callback) == null)
			callbacks.add(callback);
	}

	@Override
	public void unregisterCallback(IStatusCallback callback) {
		if (callback != null)
			callbacks.remove(find(callback));
	}

	private IStatusCallback find(IStatusCallback callback) {
		for (IStatusCallback c : callbacks)
			if (c.asBinder() == callback.asBinder())
				return c;
		return null;
	}

	/** Starts the data on a connected adapter: type 2 (ready), then type 4 (buffer set). */
	@Override
	public void start() {
		if (!connected)
			return;
		running = true;
		report(2, 0);
		report(4, 0);
	}

	/** Stops the data and drops the adapter link: type 1, -1. */
	@Override
	public void stop() {
		running = false;
		connected = false;
		report(1, -1);
	}

	/** The buffer: the supported-item mask as text while the data runs, else null. */
	@Override
	public String read() {
		return running ? Integer.toString(supportedMask) : null;
	}

	@Override
	public String getInfo() {
		return info;
	}

	/**
	 * While running: n = 32 (what the client sends for PID 0) gives the supported-item mask, n of a
	 * supported item (1-based bit) its value; otherwise 0.
	 */
	@Override
	public int query(int n) {
		if (!running || n < 1 || n > 32)
			return 0;
		if (n == 32)
			return supportedMask;
		Integer value = values.get(n);
		return value != null && (supportedMask & (1 << (n - 1))) != 0 ? value : 0;
	}

	@Override
	public void sendInt(int i) {
		sentInt = i;
	}

	/** The adapter's address: connects it (type 1, 0), or reports the error set (type 1, -1 and 3). */
	@Override
	public void sendString(String str) {
		sentString = str;
		connected = error == 0;
		report(1, connected ? 0 : -1);
		if (!connected)
			report(3, error);
	}

	@Override
	public void sendStrings(String strings1, String strings2, String onceString) {
		autoStart = new String[] { strings1, strings2, onceString };
	}

	@Override
	public int getServiceCount() {
		return 1;
	}
}
