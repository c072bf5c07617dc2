/*
 * Plain stand-in for an obfuscated Facebook sign-in SDK (package a.a.a), which no registry serves:
 * only the members the app calls. No Facebook service can be reached here, so it never signs in.
 */
package a.a.a;

import android.os.Bundle;

/** Hears how a sign-in dialog ended. */
public interface e {
	/** Signed in. */
	void a(Bundle values);

	/** The service answered with an error. */
	void a(f error);

	/** The dialog itself failed. */
	void a(b_2 error);

	/** Cancelled. */
	void a();
}
