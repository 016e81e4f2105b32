/*
 * Reads the current serving cell from the telephony service and packages it as a CellData of
 * decimal strings. The operator code supplies MCC and MNC. Then either the CDMA branch or the GSM
 * branch fills the cell id and area code, with zeros where the location is unavailable. The result
 * can be null, and RequestBuilder handles that with placeholder values.
 */
package com.jallaren.antivirus.cloud.response;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

public final class CellInfoProvider
{
	public final CellData getCellInfo(Context context)
	{
		CellData celldata;
		int mnc = 0;
		int mcc = 0;
		int cellId = 0;
		int lac = 0;
		String networkOpeator = null;
		telephonyManager = (TelephonyManager)context.getSystemService("phone");
		celldata = null;

		// 获取设备和卡信息
		networkOpeator = telephonyManager.getNetworkOperator();
		if(null != networkOpeator && 0 < networkOpeator.length())
		{
			// Example: operator "46001" gives mcc 460 and mnc 1, so the string stored later is
			// "1", not "01".
			mcc = Integer.valueOf(networkOpeator.substring(0, 3)).intValue();
			mnc = Integer.valueOf(networkOpeator.substring(3, 5)).intValue();
		}

		// 获取GSM/CDMA基站信息
		if(TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType()
		|| TelephonyManager.NETWORK_TYPE_CDMA == telephonyManager.getNetworkType())
		{
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)telephonyManager.getCellLocation();

			// 获取邻区基站信息
			List<NeighboringCellInfo> listCellInfo = telephonyManager.getNeighboringCellInfo();

			// 如果没有邻区基站信息
			if(0 >= (null != listCellInfo
					? listCellInfo.size()
							: 0))
			{
				// 手动更新
				CellLocation.requestLocationUpdate();

				// 读取
				if(null != cdmaCellLocation)
				{
					cellId = cdmaCellLocation.getBaseStationId();
					lac = cdmaCellLocation.getNetworkId();
					// On CDMA the system id replaces the operator-derived MNC, and the network id
					// stands in for the area code.
					mnc = cdmaCellLocation.getSystemId();
				}
				else
				{
					mnc = 0;
				}

				// This is reached only when the neighbor list is null or empty; when neighbors are
				// present, celldata stays null and is returned as null.
				celldata = new CellData();
				celldata.setCellId("" + cellId);
				celldata.setLac("" + lac);
				celldata.setMnc("" + mnc);
				celldata.setMcc("" + mcc);
			}
		}
		else
		{
			// 读取
			GsmCellLocation gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
			if(null != gsmCellLocation)
			{
				cellId = gsmCellLocation.getCid();
				lac = gsmCellLocation.getLac();
			}

			// 记录基站信息
			celldata = new CellData();
			celldata.setCellId("" + cellId);
			celldata.setLac("" + lac);
			celldata.setMnc("" + mnc);
			celldata.setMcc("" + mcc);
		}

		return celldata;
	}

	private TelephonyManager telephonyManager = null;
}
