/*
 * Enum of named constants with no fields or methods.
 */
package com.jallaren.antivirus.support;

public enum FeatureFlag {
	ShowFirstPage,
	IsRunMonitor,
    IsRunWebBlock,
    virusDBVer,
    newVirusDBVer,
    newVirusDBPath,
    chanelid,
}
