/*
 * Decides, for an ImageView, whether to show a cached bitmap or a placeholder, and queues a
 * background download when yImageCache has no bitmap and no record for the image. Each
 * setImageView variant builds a key from the page's getLocalClassNameBySelf value plus "@@@" plus
 * the full image URL. It looks that key up while holding the cache's lock. On a miss it shows
 * UnloadImageId, marks the key in ImageStateList and calls startTask. Addresses without "http"
 * skip the lookup and go into ErrorUrlList, and setBigImageView does the same against
 * BigHardBitmapCache and flags the task as a big picture.
 */
package com.alrinor.xsg.frame;

import android.widget.ImageView;

/*******
 * 本类是Lodic层的实现类,只要用来开启TASK
 */

public class yLogicProcess
{


    /**
     * Shared instance, created on the first getInstanceofLogic call and returned to every later
     * caller.
     */
    public static yLogicProcess ylogicProcess = null;

    /**
     * Lazily creates the single instance; the class has no instance fields, so all state it
     * touches lives in yImageCache and yNetDownLoad.
     */
    public static yLogicProcess getInstanceofLogic()
    {
        if (ylogicProcess == null)
        {
            ylogicProcess = new yLogicProcess();
        }

        return ylogicProcess;
    }

    /**
     * 这个方法是加载图片的,imageUrl是一个完整的地址
     * 
     * @param Basepage
     * @param imgIcon
     * @param imageUrl 图片完整地址
     * @param UnloadImageId 默认背景
     * @param cachePath 缓存路径
     */
    public void setImageView(FrameBaseActivity Basepage,ImageView imgIcon,
            String  imageUrl,int UnloadImageId,String cachePath)
    {

        // The whole lookup runs under the sTempHardBitmapCache lock, so the containsKey/get pair
        // and the queue decision below see one map state for callers that take the same lock.
        synchronized (yImageCache.sTempHardBitmapCache)
        {
            // Slashes are stripped to give a flat folder name for the task, e.g. "img/small/"
            // becomes "imgsmall"; a null cachePath throws a NullPointerException here.
            String SmallCachePath = cachePath.replaceAll("/","");
            yLog.i("image", SmallCachePath+"++--");
            // An address is loaded only if it contains "http" somewhere; anything else, including
            // null, takes the else branch and keeps the placeholder.
            if (imageUrl != null
                    && imageUrl.contains("http"))
            {

                String LocalHashMapUrl = Basepage
                        .getLocalClassNameBySelf() + "" + "@@" + "@" + imageUrl;

                // A key mapped to null counts as a miss, so it still leads to the placeholder and
                // download path.
                if (yImageCache.sTempHardBitmapCache
                        .containsKey(LocalHashMapUrl)
                        && yImageCache.sTempHardBitmapCache.get(LocalHashMapUrl) != null)
                {

                    yLog.i(yLog.LOG_TAG, "设置强引用的图片@@");
                    imgIcon.setImageBitmap(yImageCache.sTempHardBitmapCache
                            .get(LocalHashMapUrl));
                }
                else
                {

                    // 缓存中没有图片,先设置默认图
                    imgIcon.setImageResource(UnloadImageId);

                    // 不在失败列表中且不在加载中时才启动任务
                    synchronized (yImageCache.ImageStateList)
                    {

                        // Keys that already failed or already have a task pending are skipped,
                        // leaving only the placeholder; the check and the insert happen under the
                        // same ImageStateList lock, so this method starts no second task for a key
                        // already listed.
                        if (yImageCache.ErrorUrlList.containsKey(LocalHashMapUrl)
                                || yImageCache.ImageStateList
                                        .containsKey(LocalHashMapUrl))
                        {

                        }
                        else
                        {

                            // Marking the key before starting the task sends later calls for the
                            // same key into the empty skip branch above instead of queuing a
                            // duplicate download.
                            yImageCache.ImageStateList.put(LocalHashMapUrl,true);

                            // 设置默认图之后启动下载线程
                            startTask(Basepage,LocalHashMapUrl,false,SmallCachePath,imgIcon,false);
                            yLog.i(yLog.LOG_TAG, "启动新的任务@@");
                        }
                    }
                }
            }
            else
            {

                // No download is attempted for an address without "http"; the placeholder stays
                // and the address is recorded in ErrorUrlList.
                imgIcon.setImageResource(UnloadImageId);
                synchronized (yImageCache.ErrorUrlList)
                {
                    yImageCache.ErrorUrlList.put(imageUrl,true);
                }

                yLog.i(yLog.LOG_TAG, "图片地址加载不成功的时候@@" + imageUrl);

            }

        }

    }


    public void setImageView(FrameBaseActivity Basepage,ImageView imgIcon,
            String IMAGE_PATH,String iconPath,
            int UnloadImageId,String cachePath)
    {
        synchronized (yImageCache.sTempHardBitmapCache)
        {
            String LocalHashMapUrl = IMAGE_PATH + "" + cachePath
                    + "" + iconPath;

            String SmallCachePath = cachePath.replaceAll("/","");
            // Null parts are concatenated as the text "null", so the "http" test decides which
            // branch runs.
            if (LocalHashMapUrl != null
                    && LocalHashMapUrl.contains("http"))
            {

                LocalHashMapUrl = Basepage
                        .getLocalClassNameBySelf() + "" + "@@" + "@" + LocalHashMapUrl;
                if (yImageCache.sTempHardBitmapCache
                        .containsKey(LocalHashMapUrl)
                        && yImageCache.sTempHardBitmapCache.get(LocalHashMapUrl) != null)
                {

                    imgIcon.setImageBitmap(yImageCache.sTempHardBitmapCache
                            .get(LocalHashMapUrl));

                }
                else
                {

                    imgIcon.setImageResource(UnloadImageId);

                    // Here only the put is inside the ImageStateList lock, while the check runs
                    // outside it; both still run under the sTempHardBitmapCache lock held above.
                    if (yImageCache.ErrorUrlList
                            .containsKey(LocalHashMapUrl)
                            || yImageCache.ImageStateList.containsKey(LocalHashMapUrl))
                    {

                    }
                    else
                    {
                        synchronized (yImageCache.ImageStateList)
                        {
                            yImageCache.ImageStateList.put(LocalHashMapUrl,true);
                        }

                        // 设置默认图之后启动下载线程
                        startTask(Basepage,LocalHashMapUrl,false,SmallCachePath,imgIcon,false);
                    }
                }
            }
            else
            {
                imgIcon.setImageResource(UnloadImageId);
                synchronized (yImageCache.ErrorUrlList)
                {
                    yImageCache.ErrorUrlList.put(LocalHashMapUrl,true);
                }

            }
        }
    }


    /**
     * Same as the previous variant except that ISNORELAY is passed to startTask, and so to the
     * task's isNoSet, instead of false.
     */
    public void setImageView(FrameBaseActivity Basepage,final ImageView imgIcon,
            String IMAGE_PATH,String iconPath,
            int UnloadImageId,String cachePath,boolean ISNORELAY)
    {

        synchronized (yImageCache.sTempHardBitmapCache)
        {
            String LocalHashMapUrl = IMAGE_PATH + "" + cachePath
                    + "" + iconPath;

            String SmallCachePath = cachePath.replaceAll("/","");
            if (LocalHashMapUrl != null
                    && LocalHashMapUrl.contains("http"))
            {

                LocalHashMapUrl = Basepage
                        .getLocalClassNameBySelf() + "" + "@@" + "@" + LocalHashMapUrl;
                if (yImageCache.sTempHardBitmapCache
                        .containsKey(LocalHashMapUrl)
                        && yImageCache.sTempHardBitmapCache.get(LocalHashMapUrl) != null)
                {


                    imgIcon.setImageBitmap(yImageCache.sTempHardBitmapCache
                            .get(LocalHashMapUrl));

                }
                else
                {

                    imgIcon.setImageResource(UnloadImageId);

                    if (yImageCache.ErrorUrlList
                            .containsKey(LocalHashMapUrl)
                            || yImageCache.ImageStateList.containsKey(LocalHashMapUrl))
                    {

                    }
                    else
                    {
                        synchronized (yImageCache.ImageStateList)
                        {
                            yImageCache.ImageStateList.put(LocalHashMapUrl,true);
                        }
                        // 设置默认图之后启动下载线程
                        startTask(Basepage,LocalHashMapUrl,ISNORELAY,SmallCachePath,imgIcon,false);
                    }
                }
            }
            else
            {

                imgIcon.setImageResource(UnloadImageId);
                synchronized (yImageCache.ErrorUrlList)
                {
                    yImageCache.ErrorUrlList.put(LocalHashMapUrl,true);
                }
            }
        }
    }


    // 看大图的方法
    public void setBigImageView(FrameBaseActivity Basepage,ImageView imgIcon,
            String IMAGE_PATH,String iconPath,
            int UnloadImageId,String cachePath)
    {

        // Uses BigHardBitmapCache and its lock instead of the small cache, but shares ErrorUrlList
        // and ImageStateList and the same key format, so a key pending or failed through the
        // small-image methods also blocks a big-image load here.
        synchronized (yImageCache.BigHardBitmapCache)
        {
            String LocalHashMapUrl = IMAGE_PATH + ""
                    + cachePath + "" + iconPath;

            String SmallCachePath = cachePath.replaceAll("/","");
            if (LocalHashMapUrl != null
                    && LocalHashMapUrl.contains("http"))
            {

                LocalHashMapUrl = Basepage
                        .getLocalClassNameBySelf() + "" + "@@" + "@" + LocalHashMapUrl;
                if (yImageCache.BigHardBitmapCache
                        .containsKey(LocalHashMapUrl)
                        && yImageCache.BigHardBitmapCache.get(LocalHashMapUrl) != null)
                {

                    imgIcon.setImageBitmap(yImageCache.BigHardBitmapCache
                            .get(LocalHashMapUrl));

                }
                else
                {

                    imgIcon.setImageResource(UnloadImageId);

                    if (yImageCache.ErrorUrlList
                            .containsKey(LocalHashMapUrl)
                            || yImageCache.ImageStateList.containsKey(LocalHashMapUrl))
                    {

                    }
                    else
                    {

                        synchronized (yImageCache.ImageStateList)
                        {
                            yImageCache.ImageStateList.put(LocalHashMapUrl,true);
                        }
                        // 设置默认图之后启动下载线程
                        startTask(Basepage,LocalHashMapUrl,false,SmallCachePath,imgIcon,true);
                    }
                }
            }
            else
            {

                imgIcon.setImageResource(UnloadImageId);
                synchronized (yImageCache.ErrorUrlList)
                {
                    yImageCache.ErrorUrlList.put(LocalHashMapUrl,true);
                }

            }
        }

    }


    // 开启线程方法
    public void startTask(FrameBaseActivity Basepage,String LocalHashMapUrl,boolean isset,
            String Cachepath,ImageView imgIcon,boolean BigPic)
    {

        // Builds a yTask bound to the page and hands it to yNetDownLoad; isset becomes isNoSet,
        // BigPic becomes isBigPic, and isTagRefresh is always false from this method.
        yTask taskImage = new yTask(Basepage);
        // The view's tag is set to the key before queuing, so a view asked for a new image later
        // carries the newer key.
        imgIcon.setTag(LocalHashMapUrl);
        taskImage.imgIcon = imgIcon;
        taskImage.kImageUrl = LocalHashMapUrl;
        taskImage.kBasePage = Basepage;
        taskImage.isNoSet = isset;
        taskImage.cachePath = Cachepath;
        taskImage.isBigPic = BigPic;
        taskImage.isTagRefresh = false;
        yNetDownLoad.addTask(taskImage);
    }

}
