/*
 * Orders AppEntry objects by label with a Chinese-locale Collator. collectRunningApps uses it to
 * sort the filtered list.
 */
package com.jallaren.antivirus.scan;

import android.content.Context;

import com.jallaren.antivirus.model.AppEntry;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class LocalizedAppComparator implements Comparator {
    private final Context context;

    LocalizedAppComparator(Context context) {
        this.context = context;
    }

    @Override
    public final int compare(Object entry1, Object entry2) {
        // A non-AppEntry argument fails here with ClassCastException.
        AppEntry appEntry1 = (AppEntry) entry1;
        AppEntry appEntry2 = (AppEntry) entry2;
        String label1 = appEntry1.getLabel(this.context);
        String label2 = appEntry2.getLabel(this.context);
        // Each call builds a new Collator and resolves both labels through the context again.
        return Collator.getInstance(Locale.CHINESE).compare(label1, label2);
    }
}
