package jp.elvolor.simjisatsu.services;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class GCMSAO {
	/** The app server's registration address; the system property simjisatsu.server sets it. */
	private static final String SERVER_PROPERTY = "simjisatsu.server";
	private static final String DEFAULT_SERVER = "http://localhost:8080/registGCM";

	/**
	 * Posts the registration id and device id as form fields; returns the response body, or null
	 * when the call fails.
	 */
	public static String registGCM(String regId, String deviceId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).openConnection();
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8") + "&deviceId="
					+ URLEncoder.encode(deviceId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return body.hasNext() ? body.next() : "";
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
