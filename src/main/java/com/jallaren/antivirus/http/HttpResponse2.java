/*
 * Carries the result of one request to a ResponseListener: the status code, the raw body bytes
 * read from the connection and the request type copied from HttpRequest, so the listener can tell
 * which kind of call it is answering.
 */
package com.jallaren.antivirus.http;

/**
 * Response object.
 */
public final class HttpResponse2 {

	private int statusCode;
	private byte[] body;
	private int type;

	public final int getStatusCode() {
		return statusCode;
	}

	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final byte[] getBody() {
		return body;
	}

	public final int getType() {
		return type;
	}

}
