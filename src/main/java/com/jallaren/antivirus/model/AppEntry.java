/*
 * Holds one app or process record: package, uid, process, pid, label, flags, selection and a risk
 * filter. Labels are resolved lazily through a PackageManager shared by every entry. Entries sort
 * by label but are equal and hashed by uid alone.
 */
package com.jallaren.antivirus.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppEntry implements Comparable {
	public String  packageName;
	public int     uid;
	
	public boolean selected    = false;
	public String  processName;
	public int     pid;
	public String  label;
	public int     flags;
	public com.jallaren.antivirus.support.AppFilter  riskLevel   = new com.jallaren.antivirus.support.AppFilter();        

    private static PackageManager packageManager;
    
    public AppEntry() {
    }
	
	public AppEntry(String pkgName) {
		packageName = pkgName;
	}
	
	/**
	 * Returns the cached label if one is set. Otherwise it resolves the label once through the
	 * static PackageManager, which is taken from the first non-null context and reused by all
	 * entries. A package that is not installed falls back to its package name. A null context with
	 * no cached label returns null and caches nothing.
	 */
	public final String getLabel(Context context) {
		if (label != null) {
			return label;
		} 
		
		if (context == null) {
			return null;
		}

		if (packageManager == null)
		      packageManager = context.getPackageManager();
	      
  	    try {
	      ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
  	      label = packageManager.getApplicationLabel(ai).toString();
	    } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	      label = packageName;
	    }

		return label;
	}	

	@Override
	public int compareTo(Object object) {
		// Any object that is not an AppEntry throws ClassCastException.
		AppEntry i2 = (AppEntry)object;
		final String s1 = this.label;
      	String       s2 = i2.label;

      	// Sorting uses only the label field and puts null labels first: null vs "Maps" gives -1,
      	// and two nulls give 0. Sort only after labels are filled, for example by getLabel.
      	if (s1 == null) return (s2 == null) ? 0 : -1;
      	if (s2 == null) return 1;

      	return s1.compareTo(s2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;

		AppEntry other = (AppEntry) obj;
		// Only the uid is compared, so two entries with different package names but the same uid
		// are equal and collide in hash sets and maps.
		if (uid != other.uid) return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + uid;
		return result;
	}
	
	@Override
	public final String toString() {
		// The risk level is printed as the filter's flags, not the filter object.
		return String.format(
			    "(:PKG_NAME '%s' :PROC_NAME '%s' :PID %d :SEL_STAT %B : APP_LEVEL '%d' : UID %d )"
				, packageName
				, processName
				, pid
				, selected
				, riskLevel.getFlags()
				, uid);
	}	
    
}
