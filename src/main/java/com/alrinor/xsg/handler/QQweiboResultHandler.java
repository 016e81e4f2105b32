/*
 * Reads a result reply at the top level, with no success_response wrapper, into a
 * QQweiboResultBean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.QQweiboResultBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class QQweiboResultHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yJsonNode jsonResult = new yJsonNode(buffer);
        QQweiboResultBean resultBean = new QQweiboResultBean();
        // contains tests the raw text rather than the keys, so a key name that appears inside any
        // value also triggers a read; a field whose name does not occur anywhere keeps the bean's
        // default.
        if(buffer.contains("errcode")){
            resultBean.errcode = jsonResult.getInt("errcode");
        }
        if(buffer.contains("imgurl")){
            resultBean.imgurl = jsonResult.getString("imgurl");
        }
        if(buffer.contains("msg")){
            resultBean.msg = jsonResult.getString("msg");
        }
        if(buffer.contains("ret")){
            resultBean.ret = jsonResult.getInt("ret");
        }
        if(buffer.contains("seqid")){
            resultBean.seqid = jsonResult.getString("seqid");
        }
        return resultBean;
    }

}
