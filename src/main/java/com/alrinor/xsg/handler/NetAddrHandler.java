/*
 * Turns the address-data JSON response into one NetAddrList holding the data version and three
 * flat lists: provinces, cities linked to a province id, and areas linked to a city id. Each list
 * keeps the order of its JSON array, and the father fields carry the parent links that
 * CityNetDBHelper stores in its father column. An exception from the JSON helpers propagates out
 * of parseJSON, so no partly filled list is returned.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.Area;
import com.alrinor.xsg.bean.City;
import com.alrinor.xsg.bean.NetAddrList;
import com.alrinor.xsg.bean.Province;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

/**
 * 省市区地址数据解析
 */
public class NetAddrHandler extends BaseHandler {
	private String TAG = "NetAddrHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(TAG, "地址数据==" + buffer);
		NetAddrList netAddrList = new NetAddrList();
		netAddrList.provinceList = new ArrayList<Province>();
		netAddrList.cityList = new ArrayList<City>();
		netAddrList.areaList = new ArrayList<Area>();
		// All data sits under success_response; its version string is kept in AreaInfoVersion.
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		netAddrList.AreaInfoVersion = jsonObject.getString("version");

		// 省
		yJsonNode provinces = jsonObject.getJSONArray("provinces");
		for (int i = 0; i < provinces.getArraylength(); i++) {
			yJsonNode jsonItem = provinces.getJSONObject(i);
			Province province = new Province();
			province.provinceId = jsonItem.getString("province_id");
			province.provincName = jsonItem.getString("province_name");
			netAddrList.provinceList.add(province);
		}

		// 市, father为所属省id
		yJsonNode cities = jsonObject.getJSONArray("cities");
		for (int i = 0; i < cities.getArraylength(); i++) {
			yJsonNode jsonItem = cities.getJSONObject(i);
			City city = new City();
			city.cityID = jsonItem.getString("city_id");
			city.cityName = jsonItem.getString("city_name");
			city.father = jsonItem.getString("province_id");
			city.isShow = jsonItem.getString("is_show");
			netAddrList.cityList.add(city);
		}

		// 区县, father为所属市id
		yJsonNode areas = jsonObject.getJSONArray("areas");
		for (int i = 0; i < areas.getArraylength(); i++) {
			yJsonNode jsonItem = areas.getJSONObject(i);
			Area area = new Area();
			area.areaId = jsonItem.getString("area_id");
			area.areaName = jsonItem.getString("area_name");
			area.father = jsonItem.getString("city_id");
			// post_code and is_show fill the fields that insertAreaList writes to the postCode and
			// isShow columns.
			area.postCode = jsonItem.getString("post_code");
			area.isShow = jsonItem.getString("is_show");
			netAddrList.areaList.add(area);
		}
		return netAddrList;
	}
}
