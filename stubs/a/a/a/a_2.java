/*
 * Plain stand-in for an obfuscated Facebook sign-in SDK (package a.a.a), which no registry serves:
 * only the members the app calls. No Facebook service can be reached here, so it never signs in.
 */
package a.a.a;

/** Runs requests of a sign-in client in the background; the app only builds it. */
public class a_2 {
	private final c client;

	public a_2(c client) {
		this.client = client;
	}
}
