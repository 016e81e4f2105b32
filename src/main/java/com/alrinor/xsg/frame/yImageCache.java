/*
 * Holds decoded Bitmaps in two static access-ordered LinkedHashMaps used as LRU caches, plus
 * static maps of image state and failed URLs. On each put, a map's removeEldestEntry checks its
 * size. The big-image map keeps at most six entries and recycles the evicted bitmap. The temp map
 * keeps at most MAX_BMP_NUM entries and recycles the evicted bitmap unless its key names one of
 * several screens, in which case the entry is only removed. clearCache recycles everything in the
 * temp map and resets the counters, but leaves the big-image map untouched.
 */
package com.alrinor.xsg.frame;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 高速缓存对象 ,用来管理图片占用内存的大小,但是频繁使用的图片会存在一级缓存中.当一级缓存不够用的时候
 * 回收最早的未使用的旧的图片 当然有些大图片一直在被使用,是不能做回收的
 */
public class yImageCache {
	/**
	 * 1024 * 1024 * 3 = 3145728 bytes.
	 */
	public static final int MAX_BMP_BYTE_SIZE = 1024 * 1024 * 3;
	/**
	 * Not final, so it can change at run time; clearCache sets it back to 20.
	 */
	public static int MAX_BMP_NUM = 20;
	/**Url错误记录*/
	public static final HashMap<String, Boolean> ErrorUrlList = new HashMap<String, Boolean>();
	/**图片状态记录*/
	public static final HashMap<String, Boolean> ImageStateList = new HashMap<String, Boolean>();
	/**记录占用内存大小*/
	public static long BmpSize = 0;
	public static byte[] recycleValue = null;
	public static Bitmap recycleBmp = null;
	/**大图片缓存，超过6张时回收最久未使用的*/
	public static final HashMap<String, Bitmap> BigHardBitmapCache = new LinkedHashMap<String, Bitmap>(3,0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Eviction starts when a put brings the size to 7.
			if (size() > (3 * 2)) 
			{
				synchronized (BigHardBitmapCache) 
				{
					Bitmap recycleB = eldest.getValue();
					BigHardBitmapCache.remove(eldest.getKey());
					if (null != recycleB)
					{
						recycleB.recycle();
					}
					yLog.i("recycle", "----有大大大大大大大大大图片被回收了:" + eldest.getKey() + "======");
					return true;
				}
			} 
			else
			{
				return false;
			}
		}
	};
	/**临时使用高速硬盘缓存*/
	public static final HashMap<String, Bitmap> sTempHardBitmapCache = new LinkedHashMap<String, Bitmap>(MAX_BMP_NUM / 2, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			
			// With MAX_BMP_NUM at 20, the put that brings the size to 21 triggers eviction.
			if (size() > MAX_BMP_NUM) 
			{
				synchronized (sTempHardBitmapCache) {
					recycleBmp = eldest.getValue();
					sTempHardBitmapCache.remove(eldest.getKey());
					//不回收 包含以下字符的图片,允许LRU缓存
					if (recycleBmp != null && !(eldest.getKey().contains("HomeActivity") || eldest.getKey().contains("MainActivity") || 
							eldest.getKey().contains("GuangMyFavoriteActivity") ||
							eldest.getKey().contains("NineGridBrowseActivity") || eldest.getKey().contains("HomeNineBrowseActivity")  
							||
							eldest.getKey().contains("ProductListActivity") || eldest.getKey().contains("ProductBigPicActivity"))) {
						recycleBmp.recycle();
						yLog.i("recycle","----有图片被回收了:"+eldest.getKey()+"======");
					} else {
						yLog.i("recycle","----有图片被移除了:"+eldest.getKey()+"---------");
					}
					// recycleBmp is a shared static, so it is reset to drop its reference to the
					// evicted bitmap.
					recycleBmp = null;
					return true;
				}
			} 
			else
			{
				return false;
			}
		}
	};

	public static void clearCache() 
	{
		Set<Map.Entry<String, Bitmap>> entriesBmp = sTempHardBitmapCache
				.entrySet();
		Iterator<Map.Entry<String, Bitmap>> iteratorBmp = entriesBmp.iterator();
		while (iteratorBmp.hasNext()) 
		{
			Map.Entry<String, Bitmap> entry = iteratorBmp.next();
			recycleBmp = entry.getValue();
			if (recycleBmp != null) 
			{
				recycleBmp.recycle();
				recycleBmp = null;
			}
		}
		// Bitmaps are recycled before the map is cleared; BigHardBitmapCache is not cleared here.
		sTempHardBitmapCache.clear();
		ImageStateList.clear();
		ErrorUrlList.clear();
		BmpSize = 0;
		MAX_BMP_NUM = 20;
	}
}
