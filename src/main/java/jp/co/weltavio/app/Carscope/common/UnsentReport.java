/*
 * Holds one pending report as a row id plus a Twitter text and a Facebook text. The id can be set
 * only through the three-argument constructor, while both texts can be replaced later.
 */
package jp.co.weltavio.app.Carscope.common;

public final class UnsentReport
{
	private
	int id;

	private
	String twitterReport;

	private
	String facebookReport;

	public
	UnsentReport()
	{
		super();

		// With no arguments, id stays 0 and both texts start empty rather than null.
		this.twitterReport = "";
		this.facebookReport = "";
	}

	public
	UnsentReport( int id, String twitterReport, String facebookReport )
	{
		super();

		this.id = id;
		this.twitterReport = twitterReport;
		this.facebookReport = facebookReport;
	}

	public final
	int getId()
	{
		return this.id;
	}

	public final
	void setTwitterReport( String text )
	{
		this.twitterReport = text;
	}

	public final
	String getTwitterReport()
	{
		return this.twitterReport;
	}

	public final
	void setFacebookReport( String text )
	{
		this.facebookReport = text;
	}

	public final
	String getFacebookReport()
	{
		return this.facebookReport;
	}
}
