/*
 * Holds one cell tower reading as four strings; CellInfoProvider fills all four setters, while
 * callers read back only the cell id and location area code.
 */
package com.jallaren.antivirus.cloud.response;

public final class CellData
{

    public final String getCellId()
    {
        return cellId;
    }
	
    public final void setCellId(String s)
    {
        cellId = s;
    }

    public final String getLac()
    {
        return lac;
    }

    public final void setLac(String s)
    {
        lac = s;
    }

    public final void setMnc(String s)
    {
        mnc = s;
    }

    public final void setMcc(String s)
    {
        mcc = s;
    }

    private String mcc;
    private String mnc;
    private String cellId;
    private String lac;
}
