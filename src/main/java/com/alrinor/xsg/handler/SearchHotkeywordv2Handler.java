/*
 * Parses hot search keywords into a HotKeyWordsPageBean with one HotKeyWordsBean (name and url)
 * per entry, then fills in the paging fields from the same success_response node.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HotKeyWordsBean;
import com.alrinor.xsg.bean.HotKeyWordsPageBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 *
 * 热门搜索关键词解析类
 */
public class SearchHotkeywordv2Handler extends BaseHandler{
    /**
     * Both beans are instance fields reassigned on every call, so each call returns a new page
     * bean, but two calls running at once on one handler would share these fields.
     */
    private HotKeyWordsPageBean hotKeyWordsPageBean;
    private HotKeyWordsBean hotKeyWordsBean;

    @Override
    public Object parseJSON(String buffer) throws Exception {
        yJsonNode jobject = new yJsonNode(buffer).getJSONObject("success_response");

        yJsonNode jarray = jobject.getJSONArray("hot_keywords");

        int tempLength = jarray.getArraylength();
        hotKeyWordsPageBean = new HotKeyWordsPageBean();
        for (int i = 0; i < tempLength; i++) {
            yJsonNode tempobj = jarray.getJSONObject(i);
            hotKeyWordsBean = new HotKeyWordsBean();
            hotKeyWordsBean.name = tempobj.getString("name");
            hotKeyWordsBean.url = tempobj.getString("url");
            hotKeyWordsPageBean.keyWordList.add(hotKeyWordsBean);
        }
        hotKeyWordsPageBean.total_pages = jobject.getString("total_pages");
        hotKeyWordsPageBean.current_page = jobject.getString("current_page");
        hotKeyWordsPageBean.total_count = jobject.getString("total_count");
        return hotKeyWordsPageBean;
    }
}
