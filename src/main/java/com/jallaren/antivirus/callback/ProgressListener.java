/*
 * Callback contract for reporting a progress count and signalling that the work has finished.
 */
package com.jallaren.antivirus.callback;

public interface ProgressListener {

	public void onFinish();

	public void onProgress(int total);
}
