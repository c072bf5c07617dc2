/*
 * Plain stand-in for an obfuscated Facebook sign-in SDK (package a.a.a), which no registry serves:
 * only the members the app calls. No Facebook service can be reached here, so it never signs in.
 */
package a.a.a;

import java.util.ArrayList;
import java.util.List;

/** Session events: the app reports sign-in results here and the registered listeners hear them. */
public final class l {
	private static final List<m> authListeners = new ArrayList<m>();
	private static final List<n> logoutListeners = new ArrayList<n>();

	public static void a(m listener) {
		authListeners.add(listener);
	}

	public static void a(n listener) {
		logoutListeners.add(listener);
	}

	/** Sign-in succeeded. */
	public static void a() {
		for (m listener : authListeners) {
			listener.a();
		}
	}

	/** Sign-in failed or was cancelled: the listeners here hear only success, so none is told. */
	public static void b() {
	}
}
