/*
 * Loads images for pages from an SD-card file cache or, on a miss, over HTTP, running at most one
 * network download at a time. Callers queue yTask objects with addTask. A polling handler on one
 * HandlerThread trims the queue, serves cache hits itself and posts misses to a second
 * HandlerThread, parking them in netTask while a download is running. Bitmaps go into the
 * yImageCache maps only while ImageStateList still holds the task's key, and the handler field
 * then sets the ImageView or refreshes the page. startDownLoadThread must run before any queued
 * task is processed.
 */
package com.alrinor.xsg.frame;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alrinor.xsg.info.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class yNetDownLoad {
	private MainHandler mainHandler;
	private TimeHandler timeHandler;
	private HandlerThread mainThread;
	private HandlerThread timeThread;
	private Looper mainLooper;
	private Looper timeLooper;
	
	private int count;
	/**
	 * Pending requests in arrival order: addTask appends, and MainHandler takes from index 0 under
	 * the list's lock.
	 */
	public static ArrayList<yTask> allTask = new ArrayList<yTask>();
	/**
	 * Cache misses that arrived while a download was running; they are served one at a time, and
	 * only once allTask is empty.
	 */
	public static ArrayList<yTask> netTask = new ArrayList<yTask>();
	/**
	 * Root of the file cache: each task's file is SDPath + cachePath + "/" +
	 * getFileName(kImageUrl) + ".alrinor".
	 */
	public String SDPath = Environment.getExternalStorageDirectory() + "/vanclxsg/cache/";
	public static yNetDownLoad imageDownLoad = new yNetDownLoad();
	/**
	 * Gate for network downloads. It is set before a task is posted to timeHandler, and cleared
	 * when handler gets a what==1 message or when the network path fails or skips a task.
	 */
	private boolean isLoadingImage = false;
	public boolean isExitApp = true; //是否退出程序
	
	/**
	 * Receives finished tasks: what is 0 from doTaskForLocal and 1 from doTaskForNet. A 1 also
	 * reopens the download gate, so the next download waits until this message is handled.
	 */
	private Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			if(msg.what == 1){
				yLog.i("loadnet", "--------------------1");
				yLog.i(yLog.LOG_TAG, "图片下载完成，开始刷新页面");
				isLoadingImage = false;
			}
			
			if(msg.obj != null){
				yTask task = (yTask)msg.obj;
				// Big pictures are never set on the view directly; the page redraws if the bitmap
				// reached BigHardBitmapCache.
				if(task.isBigPic == true){
					if(yImageCache.BigHardBitmapCache.containsKey(task.kImageUrl)){
						FrameBaseActivity obj = task.kBasePage;
						if(obj != null){
							synchronized (yImageCache.BigHardBitmapCache) {
								yLog.i("locaimg", "网络下载完成1");
								((FrameBaseActivity) obj).refresh();
							}
						}
					}

				}else{				
					if(yImageCache.sTempHardBitmapCache.containsKey(task.kImageUrl)){
						final FrameBaseActivity obj = task.kBasePage;
						if(obj != null){
							// The view may have been reused for another image, and its tag holds
							// the URL it now wants. Example: a task for A while the tag reads B,
							// so A's bitmap is not set and the whole page refreshes instead.
							if(task.isTagRefresh){//判断位置是否改变，不改变就更新local，改变就更新整屏
								Object objTag = task.imgIcon.getTag();
								String tagUrl = (String)objTag;
								if (tagUrl != null && tagUrl.equals(task.kImageUrl)) {
									task.imgIcon.setImageBitmap(yImageCache.sTempHardBitmapCache.get(tagUrl));	
								}else{
									((FrameBaseActivity) obj).refresh();
									yLog.i("url", "=============位置换了");									
								}								
							}else{
								synchronized (yImageCache.sTempHardBitmapCache) {
									// Local results go straight into the view unless isNoSet is
									// set; network results refresh the page.
									if(msg.what == 0 && !task.isNoSet){//取得该图片赋值给imageView
										yLog.i("locaimg", "本地下载完成");
										task.imgIcon.setImageBitmap(yImageCache.sTempHardBitmapCache.get(task.kImageUrl));
									}else{
										yLog.i("locaimg", "网络下载完成");
										((FrameBaseActivity) obj).refresh();
									}
								}
							}
						}								
					}
				}
			}
		}		
	};

	/**
	 * 清除队列中多余的图片任务
	 */
	public void removeTast(ArrayList<yTask> taskList) {
		// Drops the oldest tasks until at most pageType remain, and removes each dropped key from
		// ImageStateList. Example: 13 queued with pageType 10, so the first 3 are removed.
		int maxBmp = yPageInfo.pageType;
		while (taskList.size() > maxBmp) {
			yLog.i(yLog.LOG_TAG, maxBmp + "+++++++++---" + taskList.size() + "");
			yTask firstTask;
			synchronized (taskList) {
				firstTask = taskList.get(0);
				taskList.remove(firstTask);
			}		
			synchronized (yImageCache.ImageStateList) {
				yImageCache.ImageStateList.remove(firstTask.kImageUrl);
			}
		}
	}

	/**
	 * 从网络下载
	 */
	public void doTaskForNet(yTask task) {
		yLog.i("loadnet", "--------------------1");
		// A what of 1 tells handler that this is a network result, so the download gate is
		// reopened.
		Message message = new Message();
		message.what = 1;
		message.obj = task;
		byte[] data;
		long starTime = System.currentTimeMillis();
		yLog.i("loadnet", "--------------------2");
		try {
			//设置获取数据超时等待时间
			int netType = yUtils.getNetWorkType(task.kBasePage);
			//wifi取15秒
			if (netType == yUtils.TYPE_WIFI) {
				// Writes the shared Constant field that loadByteFromUrl uses for both connect and
				// read timeouts: 15 s on wifi, 30 s on any other network type.
				Constant.REQUEST_DATA_TIMEOUT = 15000;
			} 
			//移动网络取30秒
			else if(netType == yUtils.TYPE_MOBILE_CMNET || netType == yUtils.TYPE_MOBILE_CMWAP){
				Constant.REQUEST_DATA_TIMEOUT = 30000;
			}
			else {
				Constant.REQUEST_DATA_TIMEOUT = 30000;
			}
			
			// Only the two WAP network types get a fixed HTTP proxy, one for each type; other
			// networks connect directly.
			HttpHost proxy = null;
			//wap网络采用代理
			if(yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(Constant.context)||
			   yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(Constant.context)){
				if(yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(Constant.context)){
					proxy = new HttpHost("10.0.0.200", 80);
				}else{
					proxy = new HttpHost("10.0.0.172", 80);
				}
			}
			yLog.i("loadnet", "--------------------3");
			if (yLog.isDebug) {
				long startLoadTime = System.currentTimeMillis();
				// 网络请求的链接
				String netUrl = task.kImageUrl.split("@@@")[1];
				yLog.i(yLog.LOG_TAG, "正在下载网络图片------------------@@");
				data = loadByteFromUrl(netUrl,proxy);
				yLog.i(yLog.LOG_TAG, "网络图片下载完成------------------@@");
				yLog.i("loadnet", "--------------------4");
				long endLoadTime = System.currentTimeMillis();
				long intervalTime = endLoadTime - startLoadTime;
				// When yLog.isDebug is set, each download's key and elapsed milliseconds are
				// appended to a log file in the SD cache folder.
				String msgSave = "图片地址：" + task.kImageUrl+ "   下载所需时间：" + intervalTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD + "/vanclxsg/cache/",	"loadImageTime.log", true, msgSave);
			} else {
				yLog.i("loadnet", "--------------------5");
				// 网络请求的链接
				String netUrl = task.kImageUrl.split("@@@")[1];
				data = loadByteFromUrl(netUrl,proxy);
			}
			yLog.i("loadnet", "--------------------6");
			if (data != null && data.length > 0) {
				yLog.i("loadnet", "--------------------7");
				if (task.isBigPic == true) {
					synchronized (yImageCache.BigHardBitmapCache) {
						yLog.i("loadnet", "--------------------8");
						// If the entry has been removed, the bitmap is not cached, but the bytes
						// are still written to disk below.
						if (yImageCache.ImageStateList.get(task.kImageUrl) != null) {
							yLog.i("loadnet", "--------------------9");
							yImageCache.BigHardBitmapCache.put(task.kImageUrl, yUtils.Bytes2Bimap(data));
						}
					}
				}else{

					synchronized (yImageCache.sTempHardBitmapCache) {
						yLog.i("loadnet", "--------------------8");
						if (yImageCache.ImageStateList.get(task.kImageUrl) != null) {
							yLog.i("loadnet", "--------------------9");
							// URLs containing this host are decoded with Bytes2BimapByDefault
							// instead of Bytes2Bimap.
							if(task.kImageUrl.contains("gimg.shop.example")){
								yImageCache.sTempHardBitmapCache.put(task.kImageUrl,yUtils.Bytes2BimapByDefault(data));
							}else{
								yImageCache.sTempHardBitmapCache.put(task.kImageUrl,yUtils.Bytes2Bimap(data));
							}
						}
					}
				}
				yLog.i("loadnet", "--------------------10");
				// Writes to the same path MainHandler checks, so the next request for this URL is
				// served by doTaskForLocal.
				yUtils.saveBytes(data, SDPath + task.cachePath+ "/",
						yUtils.getFileName(task.kImageUrl)+ ".alrinor");
				yImageCache.ImageStateList.remove(task.kImageUrl);
				yLog.i(yLog.LOG_TAG, "从网络下载图片完成");
				handler.sendMessage(message);
			} else {
				yLog.i("loadnet", "---------------------11");
				// No message is sent on this path, so the gate has to be reopened here.
				isLoadingImage = false;
				processError(task, starTime);  
			}
		} catch (Exception e) {
			yLog.i("loadnet", "--------------------12");
			// 移除任务
			isLoadingImage = false;
			processError(task, starTime);
			e.printStackTrace();
		}

	}

	/**
	 * 从本地加载图片
	 */
	public void doTaskForLocal(yTask task) {
		// Runs on the mainThread looper. A read or decode failure, or a key no longer tracked,
		// goes through processError and posts nothing, so the view keeps what it had.
		Message message = new Message();
		message.what = 0;
		message.obj = task;
		byte[] data;
		try {	
			data = yUtils.readBytesFromLocal(SDPath + task.cachePath + "/" + yUtils.getFileName(task.kImageUrl) + ".alrinor");
			if (data != null && data.length > 0) {
				if(task.isBigPic == true){
					synchronized (yImageCache.BigHardBitmapCache) {	
						Bitmap tempBmp = yUtils.Bytes2Bimap(data);
						// Caches only when the task is still tracked and the bytes decoded;
						// otherwise the state entry is dropped and nothing is posted.
						if (yImageCache.ImageStateList.get(task.kImageUrl) != null && tempBmp != null) {
							yImageCache.BigHardBitmapCache.put(task.kImageUrl,tempBmp);
						} else {
							//移除任务
							processError(task, 0);
							return;
						}
					}
				}else{
					synchronized (yImageCache.sTempHardBitmapCache) {
						Bitmap tempBmp = null;						
						if(task.kImageUrl.contains("gimg.shop.example")){
							tempBmp = yUtils.Bytes2BimapByDefault(data);
						}else{
							tempBmp = yUtils.Bytes2Bimap(data);
						}

						if (yImageCache.ImageStateList.get(task.kImageUrl) != null && tempBmp != null) {
							yImageCache.sTempHardBitmapCache.put(task.kImageUrl,tempBmp);
						} else {
							//移除任务
							processError(task, 0);
							return;
						}
					}
				}
				yLog.i(yLog.LOG_TAG, allTask.size()+ "从本地下载图片完成");
				synchronized (yImageCache.ImageStateList) {
					yImageCache.ImageStateList.remove(task.kImageUrl);// 移除保存下载状态数据
				}	
				handler.sendMessage(message);
			} else {
				// 移除任务
				processError(task, 0);
			}
		} catch (Exception e) {
			// 移除任务
			processError(task, 0);
			e.printStackTrace();
		}
	}

	/**
	 * Logs the failure with the time elapsed since starTime, then removes the key from
	 * ImageStateList. It leaves isLoadingImage alone, because the network callers reset it
	 * themselves. Local callers pass 0 as starTime.
	 */
	private void processError(yTask task,long starTime) {
		// 移除任务
		long endTime = System.currentTimeMillis();
		long tempTiem = endTime - starTime;
		yLog.i(yLog.LOG_TAG, allTask.size() + "下载数据失败@@" + tempTiem);
		yLog.i(yLog.LOG_TAG, allTask.size() + "下载数据失败@@" + task.kImageUrl);
		
		synchronized (yImageCache.ImageStateList) {
			yImageCache.ImageStateList.remove(task.kImageUrl);
		}
	}

	/**
	 * 获取网络图片
	 * 
	 */

	public byte[] loadByteFromUrl(String imageUrl,HttpHost mProxy) {
		// Fetches the URL with a new DefaultHttpClient on each call, using the optional proxy and
		// Constant.REQUEST_DATA_TIMEOUT. Returns null on any status other than 200 or on any
		// exception.
		byte[] content = null;
		InputStream in = null;
		DefaultHttpClient client = null;

		// 记录访问网络开始时间
		long startTime = System.currentTimeMillis();
		String kStart = String.valueOf(startTime);
		yLog.i("loadimageTime", kStart+ "毫秒start");
		try {
			client = new DefaultHttpClient();
			if (mProxy != null) {
			    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
			}
			HttpGet getRequest = new HttpGet(imageUrl);
			
			//HttpClient 请求超时  
			HttpParams httpParameters = new BasicHttpParams();
			//设置连接时间
			HttpConnectionParams.setConnectionTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
			//设置下载数据时间
			HttpConnectionParams.setSoTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
			getRequest.setParams(httpParameters);
					
			HttpResponse response = client.execute(getRequest);  

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				// Returning here still runs the finally block, which shuts down the client.
				return null;
			}
			HttpEntity entity = response.getEntity();
			in = entity.getContent();
			content = getBytes(in);	
			// 记录访问网络结束时间
		    long endTime = System.currentTimeMillis();
			String kOver = String.valueOf(endTime);
		    yLog.i("loadimageTime", kOver + "毫秒over");
			long tempTime = endTime - startTime;
			String kTemp = String.valueOf(tempTime);
			yLog.i("loadimageTime", kTemp + "毫秒间隔");
			
		} catch (Exception e) {			
			content = null;
			long endTime = System.currentTimeMillis();
			long tempTime = endTime - startTime; 
			String kTemp = String.valueOf(tempTime);
			yLog.i("loadimageTime", kTemp + "毫秒超时");
			e.printStackTrace();
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// If closing the stream fails, the bytes already read are discarded.
					content = null;
					e.printStackTrace();
				}
			}
			if (client != null) {
				// Shutting down the connection manager releases the connection; the client is not
				// reused.
				client.getConnectionManager().shutdown();
			}
		}
		
		return content;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks. Returns null if reading or closing the
	 * buffer fails; the caller closes the stream itself.
	 */
	public byte[] getBytes(InputStream is) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			while (true) {
				int len = is.read(b, 0, 1024);
				if (len == -1)
					break;
				baos.write(b, 0, len);
				baos.flush();
			}
			bytes = baos.toByteArray();
		} catch (Exception e) {
			bytes = null;
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					bytes = null;
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * Polling loop on mainThread: each message handles at most one task.
	 */
	private class MainHandler extends Handler {
		private MainHandler(){
			
		}
		
		public MainHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try{
				// Trims first, so at most pageType tasks remain and the oldest of those is served.
				int nTaskSize = allTask.size();
				if (nTaskSize > 0) {
					//清除队列中多余的任务
					removeTast(allTask);
					yTask lastTask;
					synchronized (allTask) {
						lastTask = allTask.get(0);
						allTask.remove(lastTask);
					}
					
					yLog.i(yLog.LOG_TAG, "---@allTask.size:" + allTask.size());
					File file = new File(SDPath + lastTask.cachePath + "/" + yUtils.getFileName(lastTask.kImageUrl)+ ".alrinor");
					// 判断本地有没有 对应的缓存文件
					if (file.exists()) {
						yLog.i(yLog.LOG_TAG,"说明本地有缓存文件 ，读取本地缓存数据 ");
						if (lastTask != null) {
							FrameBaseActivity basePage = lastTask.kBasePage;
							// Tasks whose page is paused, stopped or destroyed are dropped without
							// loading, and only their state entry is removed.
							if (basePage != null && basePage.pageState != yPageInfo.onStop && basePage.pageState != yPageInfo.onPause && basePage.pageState != yPageInfo.onDestroy ) {
								doTaskForLocal(lastTask);
							} else {
								yLog.i(yLog.LOG_TAG, "页面跳转了@@");
								//移除任务
								yImageCache.ImageStateList.remove(lastTask.kImageUrl);
							}
						}
					}	
					else{
						if (!isLoadingImage) {
							yLog.i(yLog.LOG_TAG,"说明本地没有缓存文件，并且没有网络数据正在下载，读取网络缓存数据 ");
							// Closed before posting, so later ticks park further misses in netTask
							// until the download finishes.
							isLoadingImage = true;
							Message m1 = new Message();
							m1.obj = lastTask;
							timeHandler.sendMessage(m1);
						} else {
							netTask.add(lastTask);// 将任务加入到网络缓存队列中			
						}					
					}
				
				} else {
					// netTask is served only when allTask is empty and no download is running.
					if (!isLoadingImage && netTask.size() > 0) {
		
						isLoadingImage = true;
						removeTast(netTask);
						yTask lastTask;
						synchronized (netTask) {
							lastTask = netTask.get(0);
						}
						netTask.remove(lastTask);
						yLog.i(yLog.LOG_TAG,"wwwwwwwwwwwww正在下载等待列表中的任务 ");
						Message m1 = new Message();
						m1.obj = lastTask;
						timeHandler.sendMessage(m1);
					} else {
		
						// Idle ticks only: the queue state is logged once every 1002 idle ticks.
						if(count > 1000){
							count = 0;
							yLog.i(yLog.LOG_TAG, "---@isLoadingImage:" + isLoadingImage+ "@netTask.size():" + netTask.size());
						}else{
							count++;
						}
					}
				}
			}catch(Exception e){
				isLoadingImage = false;
				e.printStackTrace();
			}
			// Reposts after every tick, including after an exception, so the loop runs until
			// endDownLoadThread quits the looper.
			mainHandler.sendEmptyMessageDelayed(0, 1);
		}
	}
	/**
	 * Runs network downloads on timeThread, one message per task. It rechecks the page state
	 * because the page may have changed while the task waited.
	 */
	private class TimeHandler extends Handler {
		private TimeHandler(){
			
		}
		
		public TimeHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			Object object = msg.obj;
			yTask lastTask = (yTask) object;
			FrameBaseActivity basePage = lastTask.kBasePage;
			if (basePage != null && basePage.pageState != yPageInfo.onStop && basePage.pageState != yPageInfo.onPause && basePage.pageState != yPageInfo.onDestroy) {
				doTaskForNet(lastTask);
			} else {
				// A skipped download must reopen the gate, or no further network task would start.
				isLoadingImage = false;
				yLog.i(yLog.LOG_TAG, "页面跳转了@@");
				//移除任务
				yImageCache.ImageStateList.remove(lastTask.kImageUrl);
			}
		}
	}
	
	/**
	 * Both loopers and handlers are created before the first message, because MainHandler posts to
	 * timeHandler. The empty message starts the polling loop.
	 */
	public void startDownLoadThread() {
		isExitApp = false;
		mainThread = new HandlerThread("mainThread");
		mainThread.start();
		mainLooper = mainThread.getLooper();
		// 主线程消息
		mainHandler = new MainHandler(mainLooper);	
		// 下载线程
		timeThread = new HandlerThread("timeThread");
		timeThread.start();
		timeLooper = timeThread.getLooper();
		timeHandler = new TimeHandler(timeLooper);
		mainHandler.sendEmptyMessage(0);	
	}

	/**
	 * Quitting the loopers stops both loops, and both static queues are emptied.
	 */
	public void endDownLoadThread() {
		isLoadingImage = false;
		isExitApp = true;
		if (mainLooper != null) {
			mainLooper.quit();	
		}
		if (timeLooper != null) {
			timeLooper.quit();	
		}
		allTask.clear();
		netTask.clear();
	}
	 /**
	  * 将任务加入下载队列
	  */
	public static void addTask(yTask task){	
		// Appends under the same lock that MainHandler takes when it removes the head.
		synchronized (allTask) {
			allTask.add(task);
		}

	}
}
