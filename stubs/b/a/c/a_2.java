/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.c;

import oauth.signpost.exception.OAuthCommunicationException;

/** The service provider could not be reached or answered unexpectedly. */
public class a_2 extends OAuthCommunicationException {
	public a_2(OAuthCommunicationException cause) {
		super(cause.getMessage(), cause.getResponseBody());
		initCause(cause);
	}
}
