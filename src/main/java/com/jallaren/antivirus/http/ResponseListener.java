package com.jallaren.antivirus.http;

/**
 * RequestTask calls these from its worker thread, not the starting thread.
 */
public interface ResponseListener {

	/**
	 * It is called when send request failed.
	 */
	void onFailure();

	/**
	 * It is called when http request has been responded.
	 * 
	 * @param response the response, or null if none was received
	 */
	void onResponse(HttpResponse2 response);
}
