/*
 * Holds bit flags and a list of names, and tests them against a FilterTarget. collectRunningApps
 * stores risk flags and permission names in it.
 */
package com.jallaren.antivirus.support;

import android.text.TextUtils;

import java.util.ArrayList;

public final class AppFilter
{

    private int flags;
    private ArrayList names;

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int i)
    {
        flags = i;
    }

    public final void addName(String s)
    {
        // Names are kept unique, so repeated adds keep one copy.
        if(!names.contains(s))
            names.add(s);
    }

    public final boolean matches(FilterTarget target)
    {
        // A target flag of zero or less matches anything. Otherwise any shared bit matches: stored
        // 1 with target 5 gives 1&5=1, a match. An empty target name matches any names list.
        boolean matchFlags = target.flags <= 0 || (target.flags & flags) != 0;
        boolean matchName = TextUtils.isEmpty(target.packageName) || names.contains(target.packageName);
        return matchFlags && matchName;
    }

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
        names = null;
    }

    public AppFilter()
    {
        names = new ArrayList();
    }
}
