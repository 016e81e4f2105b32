/*
 * Callbacks a scan client implements to hear about scan start, per-app progress, results, errors
 * and detection end.
 */
package com.melrelix.protectionsdk;

public interface JallaRenScanObserver {
	public void OnScanStart(int totalNum);

	public void OnScanOneRunningApp(int index);

	public void OnScanEnd(boolean isFind);

	public void OnScanError(int errorNum);

	public void OnScanDetectEnd(boolean success);

}
