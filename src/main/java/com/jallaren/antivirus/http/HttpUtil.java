/*
 * Sends an HttpRequest as a POST over HttpURLConnection and hands back the open connection.
 * sendWithRetry calls the private post, which opens the connection (through the request's proxy if
 * one is set), writes a 16-byte header picked by request type followed by the PacketCodec-encoded
 * body, then reads the status code. Only a 2xx or 3xx status returns the connection; the caller
 * then reads it with readBytes, which closes the stream and disconnects. A lazily created
 * singleton carries the cancelled flag, while context and lastTime are static fields shared by
 * every call.
 */
package com.jallaren.antivirus.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jallaren.antivirus.apps.DeviceInfo;
import com.jallaren.antivirus.cloud.PacketCodec;
import com.jallaren.antivirus.support.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http communication helper class.
 */
public final class HttpUtil {

	private static HttpUtil instance = null;
	private static Context context;

	/**
	 * Checked on each pass of the loop in sendWithRetry; resetCancel clears it, and RequestTask
	 * calls that before each run.
	 */
	private boolean cancelled = false;

	private HttpUtil() {
	}

	/**
	 * Creates the single instance on the first call; later calls return the same object, so
	 * cancelled is shared by every caller.
	 */
	public static HttpUtil getInstance() {
		if (instance == null)
			instance = new HttpUtil();
		return instance;
	}

	/**
	 * Disconnects first and then closes the stream, and either argument may be null; an
	 * IOException from close still reaches the caller.
	 */
	public static void closeQuietly(InputStream is, HttpURLConnection connect)
			throws IOException {
		if (connect != null)
			connect.disconnect();
		if (is != null)
			is.close();
	}

	/**
	 * Returns true only when there is an active network, it is connected and its type is
	 * TYPE_WIFI; no active network or a mobile connection both give false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNet = cm.getActiveNetworkInfo();
		if (aNet != null && aNet.isConnected()) {
			if (aNet.getType() == ConnectivityManager.TYPE_WIFI) {// wifi
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Buffers the whole response body in memory and then closes the stream and disconnects, so the
	 * connection cannot be read again; a null connection gives null.
	 */
	public static byte[] readBytes(HttpURLConnection hc) throws IOException {
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] result = null;
		byte[] dataBuf = new byte[1024];
		int readLen = 0;
		if (hc != null) {
			is = hc.getInputStream();
			baos = new ByteArrayOutputStream();
			while (true) {
				// Asks for at most 1023 bytes per read (dataBuf.length - 1), so a 2500-byte body
				// takes at least three reads.
				readLen = is.read(dataBuf, 0, dataBuf.length - 1);
				if (readLen == -1)
					break;
				baos.write(dataBuf, 0, readLen);
			}
			result = baos.toByteArray();
			baos.close();
			closeQuietly(is, hc);
		}
		return result;
	}

	private static HttpURLConnection post(HttpRequest request, Context context)
			throws MalformedURLException {
		// Stores the caller's context in a static field, so the latest call's context replaces any
		// earlier one.
		HttpUtil.context = context;
		HttpURLConnection hc = null;
		Long t1 = null;
		Long c1 = null;
		t1 = java.lang.Long.valueOf(System.currentTimeMillis());
		// A malformed URL throws here, before the try, so the exception leaves post and
		// sendWithRetry counts it as the failed attempt.
		URL url = new URL(request.getUrl());
		try {

			// Goes through the request's proxy when one has been set, and otherwise opens a direct
			// connection.
			if (request.isUseProxy()) {
				hc = (HttpURLConnection) url.openConnection(request.getProxy());
			} else
				hc = (HttpURLConnection) url.openConnection();
			if (!request.isCompleted()) {
			}
			hc.setRequestProperty("Content-Type", "application/octet-stream");
			hc.setRequestProperty("Accept", "*/*");
			hc.setUseCaches(false);
			// Output must be enabled before getOutputStream can be used to write the header and
			// body below.
			hc.setDoOutput(true);
			hc.setDoInput(true);
			hc.setRequestMethod("POST");
			// The connect timeout comes from DeviceInfo.timeoutMs, while the read timeout is fixed
			// at 60 seconds.
			hc.setConnectTimeout(DeviceInfo.timeoutMs);
			hc.setReadTimeout(60000);
			Long endTime = java.lang.Long.valueOf(System.currentTimeMillis());
		    Long t = endTime - t1;
		    DebugLog.debug("HttpUtil", "doPost hc.connect ok");
			// With a null body nothing is written and the switch is skipped, yet the code below
			// still connects and checks the status of a bodiless POST.
			if (request.getBody() != null) {
				// Types 0 and 5 share the header ending 0x0b, and types 1 to 4 end in 0x0f, 0x0c,
				// 0x0e and 0x0d; any other type writes nothing.
				switch (request.getType()) {
				case 0:
				case 5: {

					DebugLog.debug("HttpUtil",
							"doPost sendToServerForCloud(hc, request);");
					Long startTime = java.lang.Long.valueOf(System
							.currentTimeMillis());
					OutputStream out = null;
					try {
						out = (OutputStream) hc.getOutputStream();
						// The 16-byte header is zero except at offsets 0, 4, 8 and 12, and only
						// offset 12 differs between types.
						byte[] headBuf = new byte[16];
						headBuf[0] = 0x05;
						headBuf[4] = 0x01;
						headBuf[8] = 0x01;
						headBuf[12] = 0x0b;

						// The header goes out unencoded ahead of the body, and only the body
						// passes through PacketCodec.encode.
						out.write(headBuf);
						out.flush();
						byte[] content = PacketCodec.encode(request.getBody());
						out.write(content);
						out.flush();
						out.close();
						Log.e("sendToServer", "ok");
					} catch (IOException e) {
						if (out != null)
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
						// The rethrown IOException is caught by the outer catch below, which
						// disconnects and sets hc to null, so post returns null rather than
						// throwing.
						throw e;
					}
					Long stopTime = java.lang.Long.valueOf(System
							.currentTimeMillis());
					Long sendT = stopTime - startTime;
					// Set only by types 0 and 5, and held in a static field shared across calls.
					lastTime = stopTime;
				}

					break;

				case 1: {

					DebugLog.debug("HttpUtil",
							"doPost sendToServerForReportSuspicious(hc, request);");

					OutputStream out = null;

					try {
						out = (OutputStream) hc.getOutputStream();
						byte[] headBuf = new byte[16];
						headBuf[0] = 0x05;
						headBuf[4] = 0x01;
						headBuf[8] = 0x01;
						headBuf[12] = 0x0f;
						out.write(headBuf);
						out.flush();
						// Types 1 to 4 pass encode a copy of the body made by toByteArray, not the
						// request's own array.
						ByteArrayOutputStream bais = new ByteArrayOutputStream();
						bais.write(request.getBody());
						byte[] content = PacketCodec.encode(bais.toByteArray());

						out.write(content);
						out.flush();
						out.close();
						Log.e("sendToServer", "ok");
					} catch (IOException e) {
						if (out != null)
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
						throw e;
					}

				}

					break;

				case 2: {

					DebugLog.debug("HttpUtil",
							"doPost sendToServerForScoreReview(hc, request);");

					OutputStream out = null;

					try {
						out = (OutputStream) hc.getOutputStream();
						byte[] headBuf = new byte[16];
						headBuf[0] = 0x05;
						headBuf[4] = 0x01;
						headBuf[8] = 0x01;
						headBuf[12] = 0x0c;
						out.write(headBuf);
						out.flush();
						ByteArrayOutputStream bais = new ByteArrayOutputStream();
						bais.write(request.getBody());
						byte[] content = PacketCodec.encode(bais.toByteArray());

						out.write(content);
						out.flush();
						out.close();
						Log.e("sendToServer", "ok");
					} catch (IOException e) {
						if (out != null)
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
						throw e;
					}

				}

					break;

				case 3: {

					DebugLog.debug("HttpUtil",
							"doPost sendToServerForMoreScoreReview(hc, request);");

					OutputStream out = null;

					try {
						out = (OutputStream) hc.getOutputStream();
						byte[] headBuf = new byte[16];
						headBuf[0] = 0x05;
						headBuf[4] = 0x01;
						headBuf[8] = 0x01;
						headBuf[12] = 0x0e;
						out.write(headBuf);
						out.flush();
						ByteArrayOutputStream bais = new ByteArrayOutputStream();
						bais.write(request.getBody());
						byte[] content = PacketCodec.encode(bais.toByteArray());

						out.write(content);
						out.flush();
						out.close();
						Log.e("sendToServer", "ok");
					} catch (IOException e) {
						if (out != null)
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
						throw e;
					}
				}
					break;

				case 4: {

					DebugLog.debug("HttpUtil",
							"doPost sendToServerForMoreScoreReview(hc, request);");

					OutputStream out = null;

					try {
						out = (OutputStream) hc.getOutputStream();
						byte[] headBuf = new byte[16];
						headBuf[0] = 0x05;
						headBuf[4] = 0x01;
						headBuf[8] = 0x01;
						headBuf[12] = 0x0d;
						out.write(headBuf);
						out.flush();
						ByteArrayOutputStream bais = new ByteArrayOutputStream();
						bais.write(request.getBody());
						byte[] content = PacketCodec.encode(bais.toByteArray());

						out.write(content);
						out.flush();
						out.close();
						Log.e("sendToServer", "ok");
					} catch (IOException e) {
						if (out != null)
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
						throw e;
					}

				}

					break;

				default:
					break;
				}
			}

			DebugLog.debug("HttpUtil", "doPost hc.connect end ok");

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.debug("HttpUtil exception", e.toString());
			if (hc != null) {
				hc.disconnect();
				hc = null;
			}
		}
		
		if (lastTime != null) {
			c1 = java.lang.Long.valueOf(System.currentTimeMillis());
			Long c = c1 - lastTime;
		}
		
		if (hc != null) {
			try {
				// getOutputStream has already opened the connection whenever a body was written,
				// and in that case this call has no effect.
				hc.connect();
				int code = hc.getResponseCode();

				DebugLog.debug("HttpUtil", "doPost code == " + code);
				// Codes from 200 to 399 keep the connection open for the caller; for example, a
				// 302 passes so RequestTask can follow Location, while a 404 disconnects and
				// returns null.
				if (code >= 200 && code < 400) {
				} else {
					hc.disconnect();
					return null;
				}
				return hc;
			} catch (Exception ex) {
				ex.printStackTrace();
				hc.disconnect();
				return null;
			}
		}
		return null;
	}

	/**
	 * Wraps post method; gives up after one failed attempt or when cancelled.
	 */
	public final HttpURLConnection sendWithRetry(HttpRequest request,
			Context context) {

		// Stays null unless post returned a connection whose status was from 200 to 399.
		HttpURLConnection hc = null;
		int tryTime = 0;

		// tryTime starts at 0 and every attempt either breaks out or increments it, so the body
		// runs at most once, and if cancelled is already true it never runs and null is returned.
		while ((tryTime <= 0) & !cancelled) {
			try {
				hc = post(request, context);
			} catch (IOException e) {
				tryTime++;
				continue;
			} catch (Exception e) {
				tryTime++;
				continue;
			}
			if (hc != null) {
				break;
			}

			tryTime++;
		}
		return hc;
	}

	/**
	 * Because the instance is a singleton, clearing the flag here affects every task that uses it,
	 * not only the caller's.
	 */
	public final void resetCancel() {
		cancelled = false;
	}

	/**
	 * Stays null until the first type 0 or 5 send completes, and after that is shared by all later
	 * calls.
	 */
	private static Long lastTime = null;

}
