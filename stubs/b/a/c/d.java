/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.c;

import oauth.signpost.exception.OAuthMessageSignerException;

/** The request could not be signed. */
public class d extends OAuthMessageSignerException {
	public d(OAuthMessageSignerException cause) {
		super(cause.getMessage());
		initCause(cause);
	}
}
