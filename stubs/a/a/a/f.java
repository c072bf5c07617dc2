/*
 * Plain stand-in for an obfuscated Facebook sign-in SDK (package a.a.a), which no registry serves:
 * only the members the app calls. No Facebook service can be reached here, so it never signs in.
 */
package a.a.a;

/** An error answered by the service. */
public class f extends RuntimeException {
	public f(String message) {
		super(message);
	}
}
