/*
 * Builds a WelcomeBean from the welcome-screen reply: the systime string, one default image and a
 * list of attached images. Both kinds are WelcomeImageBean objects filled with key, value, hSrc
 * and vSrc. Only attached images also get startTime and endTime, so the default image's time
 * fields are never set here. Attached images keep their JSON order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.WelcomeBean;
import com.alrinor.xsg.bean.WelcomeImageBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class WelcomeHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        WelcomeBean welcomeBean = new WelcomeBean();
        yJsonNode welcomeImageJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        welcomeBean.systime = welcomeImageJSONObj.getString("systime");
        WelcomeImageBean welcomeImageBean = new WelcomeImageBean();
        // The default image is a single object, not an array, and it is read without start and end
        // times.
        yJsonNode defaultImageObject = welcomeImageJSONObj.getJSONObject("defaultImage");
        welcomeImageBean.key = defaultImageObject.getString("key");
        welcomeImageBean.value = defaultImageObject.getString("value");
        welcomeImageBean.hSrc = defaultImageObject.getString("hSrc");
        welcomeImageBean.vSrc = defaultImageObject.getString("vSrc");
        welcomeBean.defaultImage = welcomeImageBean;
        // The list is created before the loop, so an empty attachImages array still leaves the
        // bean with an empty list rather than null.
        ArrayList<WelcomeImageBean> attachImages = new ArrayList<WelcomeImageBean>();
        yJsonNode attachImagesArray = welcomeImageJSONObj.getJSONArray("attachImages");
        int arraySize = attachImagesArray.getArraylength();
        for (int i = 0; i < arraySize; i++) {
            yJsonNode attachImagesObject = attachImagesArray.getJSONObject(i);
            WelcomeImageBean welcomeImageBean2 = new WelcomeImageBean();
            welcomeImageBean2.key = attachImagesObject.getString("key");
            welcomeImageBean2.value = attachImagesObject.getString("value");
            welcomeImageBean2.hSrc = attachImagesObject.getString("hSrc");
            welcomeImageBean2.vSrc = attachImagesObject.getString("vSrc");
            welcomeImageBean2.startTime = attachImagesObject.getString("startTime");
            welcomeImageBean2.endTime = attachImagesObject.getString("endTime");
            attachImages.add(welcomeImageBean2);
        }
        welcomeBean.attachImages = attachImages;
        return welcomeBean;
    }

}
