/*
 * Callbacks a scan reports to; NewInstallScanner implements them.
 */
package com.jallaren.antivirus.scan;

public abstract interface ScanListener {

    public abstract void onScanBegin();

    public abstract void onScanCloud();

    public abstract void onCloudDone(int paramInt);

    public abstract void onScanEnd();

    public abstract void onCloudStep();

}
