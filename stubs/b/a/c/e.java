/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.c;

import oauth.signpost.exception.OAuthNotAuthorizedException;

/** The service provider refused the consumer or token (HTTP 401). */
public class e extends OAuthNotAuthorizedException {
	public e(OAuthNotAuthorizedException cause) {
		super(cause.getResponseBody());
		initCause(cause);
	}
}
