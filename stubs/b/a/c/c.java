/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.c;

import oauth.signpost.exception.OAuthExpectationFailedException;

/** Something the OAuth flow needs was missing, e.g. no request token before the access token. */
public class c extends OAuthExpectationFailedException {
	public c(OAuthExpectationFailedException cause) {
		super(cause.getMessage());
		initCause(cause);
	}
}
