/*
 * Plain criteria holder for AppFilter.matches. Non-positive flags and an empty packageName act as
 * wildcards.
 */
package com.jallaren.antivirus.support;

public final class FilterTarget
{

    public int flags;
    public String packageName;

    public FilterTarget()
    {
    }
}
