package com.melrelix.protectionsdk;

/**
 * What the service hands to the scan controller and the cloud handler. NQScanManager already
 * implements ScanCallback and ProgressListener and turns their results into the observer's
 * calls, so this only forwards to it.
 */
public final class ProtectionSdk {

	public static NQScanManager getInstance(JallaRenScanObserver jallarenScanObserver) {
		return NQScanManager.getInstance(jallarenScanObserver);
	}
}
