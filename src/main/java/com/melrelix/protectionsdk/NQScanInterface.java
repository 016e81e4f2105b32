/*
 * Static entry points that forward each call to the NQScanManager singleton, passing the caller's
 * observer every time. getInstance keeps that observer only when it first creates the manager.
 * Restart and stop replace the shared observer, while startNQDetect sets it only if none is held
 * yet. The start, stop and detect calls are synchronized on this class, so they do not overlap
 * with each other.
 */
package com.melrelix.protectionsdk;

import java.util.ArrayList;

public class NQScanInterface {
	public static synchronized void startNQService(
			final JallaRenScanObserver jallarenScanObserver) {
		NQScanManager.getInstance(jallarenScanObserver).restartService(
				jallarenScanObserver);
	}

	public static synchronized void stopNQService(
			final JallaRenScanObserver jallarenScanObserver) {
		NQScanManager.getInstance(jallarenScanObserver).stopService2(jallarenScanObserver);
	}

	public static void setNQServiceIsOpen(
			final JallaRenScanObserver jallarenScanObserver, boolean isOpen) {
		NQScanManager ns = NQScanManager.getInstance(jallarenScanObserver);
		ns.setServiceEnabled(isOpen);
	}

	public static boolean getNQServiceIsOpen(
			final JallaRenScanObserver jallarenScanObserver) {
		NQScanManager ns = NQScanManager.getInstance(jallarenScanObserver);
		return ns.isServiceOpen();
	}

	public static synchronized void startNQDetect(
			final JallaRenScanObserver jallarenScanObserver) {
		NQScanManager ns = NQScanManager.getInstance(jallarenScanObserver);
		ns.startDetect(jallarenScanObserver);
	}

	/**
	 * Yields null rather than an empty list when no non-empty scan result is stored.
	 */
	public static ArrayList getRunningVirusList(
			final JallaRenScanObserver jallarenScanObserver) {
		NQScanManager ns = NQScanManager.getInstance(jallarenScanObserver);
		return ns.getVirusList();
	}
}
