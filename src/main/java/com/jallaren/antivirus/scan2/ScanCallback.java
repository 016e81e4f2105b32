/*
 * Receives the VirusType list that is built when a scan finishes.
 */
package com.jallaren.antivirus.scan2;

import java.util.ArrayList;

public interface ScanCallback {
	public abstract void onScanResult(ArrayList results);
}
