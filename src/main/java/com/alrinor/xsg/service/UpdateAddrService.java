/*
 * Fetches address data (provinces, cities and areas) from the server when the service is created
 * and stores it in the local database. onCreate reads the stored version from shared preferences
 * and passes it to the request. The request callback keeps the parsed NetAddrList and hands it to
 * a worker thread. That thread replaces the database tables, records the new version and the
 * "isusenetaddress" flag, then stops the service. Both ShareFileUtils and CityNetDBHelper get
 * their context before the request, because the later steps use them.
 */
package com.alrinor.xsg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.NetAddrList;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.db.CityNetDBHelper;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

public class UpdateAddrService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareFileUtils.setContext(UpdateAddrService.this);
        // "-1" is the version sent when nothing has been saved yet.
        String addrVer = ShareFileUtils.getString("netaddress", "-1");
        CityNetDBHelper.setmContext(UpdateAddrService.this);

        requestNetAddrInfo(addrVer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set on the callback's thread and read by the worker thread started in saveAddrToDb.
     */
    private NetAddrList netAddrList;

    /**
     * 请求网络收货地址列表
     *
     * @param addrVer
     */
    private void requestNetAddrInfo(String addrVer) {
        RequestBean requestBean = RequestMethodUtils.getRequestBean(this, R.string.getNetAddr, addrVer);

        RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
        requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {

            @Override
            public void processData(Object... paramObject) {
                // Only a non-null, non-ErrorBean result is saved. Otherwise the database and
                // preferences stay unchanged and stopSelf is not reached.
                if (paramObject[0] != null && !(paramObject[0] instanceof ErrorBean)) {
                    netAddrList = (NetAddrList) paramObject[0];
                    saveAddrToDb();
                }
            }
        });
    }

    private void saveAddrToDb() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // All three lists must be non-empty before anything is written. Clearing the
                // tables first makes the inserts replace the old rows instead of adding to them.
                if (netAddrList.provinceList != null && netAddrList.provinceList.size() > 0 && netAddrList.cityList != null && netAddrList.cityList.size() > 0 && netAddrList.areaList != null && netAddrList.areaList.size() > 0) {
                    CityNetDBHelper.delAllTable();
                    CityNetDBHelper.insertProvinceList(netAddrList.provinceList);
                    CityNetDBHelper.insertCityList(netAddrList.cityList);
                    CityNetDBHelper.insertAreaList(netAddrList.areaList);
                    // An empty or missing version leaves the stored one unchanged, even though the
                    // tables were just replaced.
                    if (netAddrList.AreaInfoVersion != null && netAddrList.AreaInfoVersion.length() > 0) {
                        ShareFileUtils.setString("netaddress", netAddrList.AreaInfoVersion);
                    }
                    ShareFileUtils.setBoolean("isusenetaddress", true);
                    yLog.i("address132", ShareFileUtils.getBoolean("isusenetaddress", false) + "");
                    stopSelf();
                }
            }
        });
        thread.start();
    }
}
