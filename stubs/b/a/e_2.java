/*
 * Stand-in for an obfuscated OAuth 1 client (package b.a), which no registry serves: thin classes
 * handing on to the real signpost library (oauth.signpost:signpost-core), only the members the app
 * calls.
 */
package b.a;

/** The service provider: its request-token, access-token and authorization endpoints. */
public interface e_2 {
	/** Gets a request token for the consumer and returns the URL where the user authorizes it. */
	String a(b.a.b.a_2 consumer, String callbackUrl) throws b.a.c.d, b.a.c.e, b.a.c.c, b.a.c.a_2;

	/** Trades the authorized request token and the verifier for the access token, kept in the consumer. */
	void b(b.a.b.a_2 consumer, String verifier) throws b.a.c.d, b.a.c.e, b.a.c.c, b.a.c.a_2;
}
