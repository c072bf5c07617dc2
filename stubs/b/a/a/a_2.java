/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a.a;

import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

/** The provider, on signpost's DefaultOAuthProvider; signpost's exceptions come out as this package's. */
public class a_2 implements b.a.e_2 {
	private final DefaultOAuthProvider provider;

	public a_2(String requestTokenUrl, String accessTokenUrl, String authorizationUrl) {
		provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizationUrl);
	}

	@Override
	public String a(b.a.b.a_2 consumer, String callbackUrl) throws b.a.c.d, b.a.c.e, b.a.c.c, b.a.c.a_2 {
		try {
			return provider.retrieveRequestToken(consumer, callbackUrl);
		} catch (OAuthMessageSignerException ex) {
			throw new b.a.c.d(ex);
		} catch (OAuthNotAuthorizedException ex) {
			throw new b.a.c.e(ex);
		} catch (OAuthExpectationFailedException ex) {
			throw new b.a.c.c(ex);
		} catch (OAuthCommunicationException ex) {
			throw new b.a.c.a_2(ex);
		}
	}

	@Override
	public void b(b.a.b.a_2 consumer, String verifier) throws b.a.c.d, b.a.c.e, b.a.c.c, b.a.c.a_2 {
		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (OAuthMessageSignerException ex) {
			throw new b.a.c.d(ex);
		} catch (OAuthNotAuthorizedException ex) {
			throw new b.a.c.e(ex);
		} catch (OAuthExpectationFailedException ex) {
			throw new b.a.c.c(ex);
		} catch (OAuthCommunicationException ex) {
			throw new b.a.c.a_2(ex);
		}
	}
}
