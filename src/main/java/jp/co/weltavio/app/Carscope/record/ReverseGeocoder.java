/*
 * Turns a latitude and longitude into a readable address by sending an HTTP GET to a JSON
 * geocoding web service and returning the first result's formatted_address. The request runs
 * synchronously on the calling thread, so calling it from the UI thread stalls the screen. Any
 * network, parsing or missing-result failure is printed and yields null, so callers must handle a
 * null return.
 */
package jp.co.weltavio.app.Carscope.record;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ReverseGeocoder {
	/**
	 * 座標からアドレスに変換
	 * 
	 * @param latitude
	 *            緯度
	 * @param longitude
	 *            経度
	 * @return 住所を表す文字列
	 */
	public static String getAddress(final double latitude, final double longitude) {
		String url;

		// Only an exact Locale.JAPAN (language ja, country JP) selects the Japanese region and
		// language; every other locale, including ja without a country, gets the US English query.
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			url = "http://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude
			    + "&sensor=true&region=jp&language=ja";
		} else {
			url = "http://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude
			    + "&sensor=true&region=us&language=en";
		}

		// Response lines are joined without separators, which leaves the JSON text parseable.
		StringBuffer response = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		JSONArray jArray;
		BufferedReader reader = null;

		try {
			HttpGet request = new HttpGet(url);
			// GETリクエスト
			HttpResponse httpResponse = httpClient.execute(request);
			HttpEntity entity = httpResponse.getEntity();
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			// GETレスポンスをStringBufferに変換
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			// 解析用のJSONArray取り出し
			JSONObject jObject = new JSONObject(response.toString());
			jArray = jObject.getJSONArray("results");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Shutting down the connection manager in finally releases the client's connections on
			// success and failure alike.
			httpClient.getConnectionManager().shutdown();
		}

		try {
			// An empty results array makes getJSONObject(0) throw, which is caught so the method
			// returns null.
			return jArray.getJSONObject(0).getString("formatted_address");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
