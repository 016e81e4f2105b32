/*
 * Runs page data requests: it picks a timeout from the network type, tracks pending requests so a
 * newer one marks older ones dead, then on a worker thread reads a cached copy from the SD card or
 * posts form data to the server. The worker sends a status code and the parsed object to a Handler
 * on the calling thread. That Handler delivers data to DataCallback tagged "local" or "net", shows
 * error dialogs or passes errors to the page's requestExceptionProcessBiz, retries, or drops a
 * dead request and restarts the newest live one through reQuestDataHanlder. A cache hit triggers a
 * second, network-only pass on the same RequestBean. The pending map and the dialog fields are
 * shared by every call on the singleton.
 */
package com.alrinor.xsg.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.AccountsCenterActivity;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.handler.BaseHandler;
import com.alrinor.xsg.handler.ErrorHandler;
import com.alrinor.xsg.handler.GiftCardHandler;
import com.alrinor.xsg.handler.HomeHandler;
import com.alrinor.xsg.handler.MD5Handler;
import com.alrinor.xsg.info.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * The class is used as a singleton. The pending-request map and the dialog state are instance
 * fields, so requests from different pages see each other only when they go through the same
 * instance.
 */
public class RequestExecuteUtils {
	/**
	 * Created when the class initializes, so reQuestDataHanlder binds to the Looper of whichever
	 * thread first touches the class. getInstanceOfRequestExecuteUtils recreates it only if this
	 * field has been set to null.
	 */
	public static RequestExecuteUtils requestExecuteUtils = new RequestExecuteUtils();
	/**
	 * Status of the last remote call, written by requestFromRemote on the worker thread: 1 data, 2
	 * server error body, 3 other exception, 4 I/O failure or non-200 status, 5 request was built
	 * and sent but the method returned before setting another code. Workers overwrite each other
	 * here, so message.what is taken from threadResponseValue instead.
	 */
	public static int responseValue = 0;
	/**
	 * Copy of responseValue kept for the worker thread that set it.
	 */
	private static final ThreadLocal<Integer> threadResponseValue = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			// A worker thread created for a new request starts at 0 until requestFromRemote or the
			// cache-hit branch calls setResponseValue.
			return 0;
		}
	};

	/**
	 * Writes both copies. The static field keeps the last status from any thread; the ThreadLocal
	 * copy is what the worker puts into message.what.
	 */
	private static void setResponseValue(int value) {
		responseValue = value;
		threadResponseValue.set(value);
	}
	/**
	 * Holds the single exception dialog. Each displayDialog overload cancels it if it is showing
	 * before building a new one, so at most one of these dialogs is visible from this instance.
	 */
	private CustomDialog alertBuilder;
	private String NET_REQUEST_LOG = "requestNetLog";
	/**
	 * Set by a dialog's key listener on the first back or search key so the key's down and up
	 * events do not both run the back action. Reset whenever a new dialog is built.
	 */
	private boolean isExcuteBack = false;
	private Proxy mProxy = null;
	/**
	 * Pending requests keyed by RequestBean.hashCode(). Every read and write happens while
	 * synchronized on the map itself. Only first-pass requests (goOnRequestNetDataFlag 1) are
	 * added, and two beans with equal hash codes would share one slot.
	 */
	private HashMap<Integer, HttpRequestBean> cacheHttpList = new HashMap<Integer, HttpRequestBean>();
	/**
	 * Time of the last timeout dialog shown for status 4. It starts at 0, so the first status-4
	 * failure always shows a dialog.
	 */
	private long lastShowDialgTime = 0;

	public static RequestExecuteUtils getInstanceOfRequestExecuteUtils() {
		if (requestExecuteUtils == null) {
			requestExecuteUtils = new RequestExecuteUtils();
		}
		return requestExecuteUtils;
	}

	/**
	 * Pairs a request with its callback so a queued request can be restarted later by
	 * reQuestDataHanlder with the same callback.
	 */
	public class HttpRequestBean {
		RequestBean requestBean;
		DataCallback dataCallback;
	}

	/**
	 * Entry point for a page request; it must run on a thread with a Looper because it creates
	 * baseHandler there. goOnRequestNetDataFlag drives the passes: 1 is a fresh request that may
	 * read the cache, 2 means the cache was hit, and 3 is the follow-up network pass that skips
	 * both the cache and the pending map.
	 */
	public void getDataFromServer(final RequestBean requestBean,
			final DataCallback dataCallback) {
		// The timeout lives in the shared Constant.REQUEST_DATA_TIMEOUT field and is read later by
		// requestFromRemote for both connect and read timeouts. Wi-Fi gets 15000 ms and every
		// other type gets 30000 ms. A request started in between can change the value before an
		// earlier worker reads it.
		int netType = yUtils.getNetWorkType(requestBean.context);
		if (netType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 15000;
		} else if (netType == yUtils.TYPE_MOBILE_CMNET
				|| netType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 30000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 30000;
		}
		// No network: unless dialogProcessType is 3, the user sees the type-2 dialog with a
		// network-settings button, or the page handles the message itself with type 2 when
		// isProcessException is false. Nothing is queued and no thread starts.
		if (netType == yUtils.TYPE_NO
				&& requestBean.dialogProcessType != 3) {
			if(requestBean.isProcessException==true){
			displayDialog(requestBean.context, "温馨提示", "网络错误，请检查网络设置", "",
					2, requestBean, dataCallback);
			}else{
				((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络错误，请检查网络设置", 2, requestBean, dataCallback);
			}
		} else if (netType == yUtils.TYPE_NO
				&& requestBean.dialogProcessType == 3) {
			// The two-argument dialog offers network settings, and its cancel button finishes the
			// activity.
			displayDialog(requestBean.context, "网络错误，请检查网络设置");
		} else {
			// Only first-pass requests take part in the cancellation scheme. Stage-3 calls from
			// the Handler skip it so the follow-up network fetch is not queued behind itself.
			if (requestBean.goOnRequestNetDataFlag == 1) {
				yLog.i("removeHttpRequest", "有请求来了:" + requestBean.pageName);
				synchronized (cacheHttpList) {
					Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList
							.entrySet();
					Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp
							.iterator();
					// Every request already pending is marked dead. Its worker checks isDead at
					// several points and returns early, and its Handler routes the result to
					// removeCurrentRequestAndReload instead of the callback.
					while (iteratorHttp.hasNext()) {
						Map.Entry<java.lang.Integer, HttpRequestBean> entry = iteratorHttp
								.next();
						HttpRequestBean httpRequestBean = entry.getValue();
						httpRequestBean.requestBean.isDead = true;
						// 打断之前请求
						yLog.i("removeHttpRequest",
								"有请求被致死了:"
										+ httpRequestBean.requestBean.pageName);
					}

					// Because the key is hashCode(), reissuing the same bean (a retry) replaces
					// its own entry instead of adding a second one.
					int requestBeanHashCode = requestBean.hashCode();
					HttpRequestBean httpRequestBean = new HttpRequestBean();
					httpRequestBean.requestBean = requestBean;
					httpRequestBean.dataCallback = dataCallback;
					yLog.i("removeHttpRequest", "有请求天添加进来了:"
							+ requestBean.pageName);
					cacheHttpList.put(requestBeanHashCode, httpRequestBean);
					// If an earlier request is still in the map, this one waits without starting a
					// thread. Example: A is running (map {A}); B arrives, A is marked dead, map is
					// {A,B}, and B returns here. When A's message arrives, A is dead, so
					// removeCurrentRequestAndReload removes A, picks B, clears the map, and
					// restarts B, which then finds an empty map and runs.
					if (cacheHttpList.size() > 1) {
						yLog.i("removeHttpRequest",
								"目前缓冲请求的个数:" + cacheHttpList.size());
						return;
					}
				}

			}

			// Runs on the calling thread. msg.what is the status code the worker set for its own
			// request (threadResponseValue).
			@SuppressLint("HandlerLeak")
			Handler baseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// msg.what is the worker's status code: 1 data, 2 server error body, 3 other
					// exception, 4 I/O failure or non-200, and anything else (such as 5 after an
					// early dead return) goes to default.
					switch (msg.what) {
					case 1:
						if (msg.obj != null) {
							// Flag 2 means the object came from the cache. It is shown first
							// tagged "local" when pageState is 4 or less, then the flag is set to
							// 3 and the method is called again so the network copy follows. The
							// second call skips the pending map and the cache read.
							if (requestBean.goOnRequestNetDataFlag == 2) {
								if (((FrameBaseActivity) requestBean.context).pageState<= 4) {
									dataCallback.processData(msg.obj, "local",
											requestBean);
								}
								requestBean.goOnRequestNetDataFlag = 3;
								yLog.i(NET_REQUEST_LOG, "本地数据读取成功，现在正在读取网络数据");
								getDataFromServer(requestBean, dataCallback);
							} else {
								// The request was superseded while the worker ran, so its data is
								// dropped and the waiting request, if any, is started.
								if (requestBean.isDead) {
									removeCurrentRequestAndReload(requestBean);
									return;
								} else {
									// The map is cleared before the callback runs, so a request
									// the callback starts finds an empty map and runs at once. The
									// progress dialog stays open when isAutoCloseDialog is false.
									clearCacheHttpList();
									dataCallback.processData(msg.obj, "net",
											requestBean);
									if (requestBean.isAutoCloseDialog != false) {
										((FrameBaseActivity) requestBean.context)
												.closeProgressDialog();
									}
									requestBean.hideLoadProgressBar();
								}
							}
						} else {
							// Status 1 with a null object happens when the handler's parseJSON
							// returns null. The UI is reset, but the callback is not called.
							if (requestBean.isDead) {
								yLog.i("removeHttpRequest",
										"有请求在返回数据为空的时候:"
												+ requestBean.pageName);
								removeCurrentRequestAndReload(requestBean);
								return;
							} else {
								clearCacheHttpList();
								((FrameBaseActivity) requestBean.context)
										.closeProgressDialog();
								requestBean.hideLoadProgressBar();
							}
						}
						break;
					// The body contained "error_response" and was parsed by ErrorHandler. Only an
					// ErrorBean reaches a dialog, whose message and code come from that bean.
					case 2:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							// Above page state 4, the error is swallowed after the map is cleared
							// and no dialog appears.
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								if (msg.obj != null) {
									if (msg.obj instanceof ErrorBean) {
										// 因为msg.obj对象已经转为ErrorBean，所以这个判断是必须的。
										if (requestBean.dialogProcessType == 3) {
											displayDialog(
													requestBean.context,
													((ErrorBean) msg.obj).message,
													requestBean, dataCallback);
										} else {
											if(requestBean.isProcessException==true){
											displayDialog(
													requestBean.context,
													"温馨提示",
													((ErrorBean) msg.obj).message,
													((ErrorBean) msg.obj).code,
													0, requestBean,
													dataCallback);
											}else{
												 ((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz(((ErrorBean) msg.obj).message, 0, requestBean, dataCallback);
											}
										}
									}
								}
							} else {
								return;
							}
						}
						break;
					// Status 3 comes from a non-I/O exception in requestFromRemote. The same
					// timeout text is shown with the retry dialog (type 1), or the page handles
					// it.
					case 3:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, "网络连接超时,请重试",
											requestBean, dataCallback);
								} else {
									if(requestBean.isProcessException==true){
									displayDialog(requestBean.context, "温馨提示",
											"网络连接超时,请重试", "", 1, requestBean,
											dataCallback);
									}else{
										((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
									}
								}
							} else {
								return;
							}
						}
						break;
					// Status 4 covers I/O exceptions (socket and connect timeouts included) and
					// non-200 responses.
					case 4:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								long currentShowDialogTime = System
										.currentTimeMillis();
								// The difference is cut to whole seconds before the comparison, so
								// the gap must reach 31000 ms. 30999 ms gives 30 and retries
								// silently; 31000 ms gives 31 and shows the dialog and resets the
								// clock.
								if ((currentShowDialogTime - lastShowDialgTime)
										/ 1000 > 30) {
									lastShowDialgTime = System
											.currentTimeMillis();
									if (requestBean.dialogProcessType == 3) {
										displayDialog(requestBean.context,
												"网络连接超时,请重试", requestBean,
												dataCallback);
									} else {
										if(requestBean.isProcessException==true){
										displayDialog(requestBean.context,
												"温馨提示", "网络连接超时,请重试", "", 1,
												requestBean, dataCallback);
										}else{
											((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
										}
									}
								} else {
									// Within the 30-second window, the request is reissued with no
									// dialog. A first-pass bean re-enters the just-cleared map and
									// starts a new worker.
									getDataFromServer(requestBean, dataCallback);
								}
							} else {
								return;
							}
						}
						break;
					// Covers status 5 (and 0). requestFromRemote leaves 5 when it returns null
					// because the request went dead after connecting or after reading, so the dead
					// branch here is the usual path.
					default:
						if (requestBean.isDead) {
							yLog.i("removeHttpRequest",
									"有请求在返回数据为空的时候:"
											+ requestBean.pageName);
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							((FrameBaseActivity) requestBean.context)
									.closeProgressDialog();
							requestBean.hideLoadProgressBar();
						}
						break;
					}
				}
			};

			// Shown before the worker starts. Every Handler branch that finishes a live request
			// hides it, or a dialog hides it.
			requestBean.showLoadProgressBar();
			// Network and disk work run here, off the calling thread. The result reaches the
			// caller only through baseHandler.
			new Thread() {
				public void run() {
					Object responseObjet = null;
					Message message = new Message();

					// The cache is read only on the first pass and only for requests that save
					// their data to the SD card.
					if (requestBean.isSaveDataToSD != false
							&& requestBean.goOnRequestNetDataFlag == 1) {
						responseObjet = requestFromLocal(requestBean.jsonHandler,
								requestBean.pageName);
					}
					// Superseded during the cache read: no message goes to baseHandler. The queue
					// is handled directly from this worker thread, and the restart is posted to
					// reQuestDataHanlder.
					if (requestBean.isDead) {
						yLog.i("removeHttpRequest",
								"有请求在读取完本地数据的时候被打断了:"
										+ requestBean.pageName);
						removeCurrentRequestAndReload(requestBean);
					} else {
						if (responseObjet == null) {

							// A cache miss (or no cache read) goes straight to the server.
							// requestFromRemote sets this thread's status before returning.
							responseObjet = requestFromRemote(requestBean,
									requestBean.context,
									requestBean.requestUrl,
									requestBean.requestDataMap,
									requestBean.jsonHandler, requestBean.pageName,
									requestBean.isSaveDataToSD);

						} else {
							// A cache hit counts as status 1 and moves the bean to stage 2, so the
							// Handler delivers it as "local" and then starts the network pass.
							setResponseValue(1);
							requestBean.goOnRequestNetDataFlag = 2;
						}
						// Status is read from this thread's copy set by requestFromRemote just
						// before.
						message.what = threadResponseValue.get();
						// May be null after a dead return or failure. The Handler checks msg.what
						// before it uses the object.
						message.obj = responseObjet;
						baseHandler.sendMessage(message);
					}
				};
			}.start();
		}
	}

	/**
	 * Same flow as getDataFromServer, but the network call goes to
	 * requestFromRemoteForMessageCenter. The stage 3 call in case 1 and the retry in case 4 come
	 * back to this method.
	 */
	public void getDataFromServerForMessageCenter(final RequestBean requestBean,
			final DataCallback dataCallback) {
		// Same timeout and no-network handling as getDataFromServer.
		int netType = yUtils.getNetWorkType(requestBean.context);
		if (netType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 15000;
		} else if (netType == yUtils.TYPE_MOBILE_CMNET
				|| netType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 30000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 30000;
		}
		if (netType == yUtils.TYPE_NO
				&& requestBean.dialogProcessType != 3) {
			if(requestBean.isProcessException==true){
			displayDialog(requestBean.context, "温馨提示", "网络错误，请检查网络设置", "",
					2, requestBean, dataCallback);
			}else{
				((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络错误，请检查网络设置", 2, requestBean, dataCallback);
			}
		} else if (netType == yUtils.TYPE_NO
				&& requestBean.dialogProcessType == 3) {
			displayDialog(requestBean.context, "网络错误，请检查网络设置");
		} else {
			// The same pending-map cancellation scheme as getDataFromServer, sharing the same
			// cacheHttpList, so requests from both methods supersede each other.
			if (requestBean.goOnRequestNetDataFlag == 1) {
				yLog.i("removeHttpRequest", "有请求来了:" + requestBean.pageName);
				synchronized (cacheHttpList) {
					Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList
							.entrySet();
					Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp
							.iterator();
					while (iteratorHttp.hasNext()) {
						Map.Entry<java.lang.Integer, HttpRequestBean> entry = iteratorHttp
								.next();
						HttpRequestBean httpRequestBean = entry.getValue();
						httpRequestBean.requestBean.isDead = true;
						// 打断之前请求
						yLog.i("removeHttpRequest",
								"有请求被致死了:"
										+ httpRequestBean.requestBean.pageName);
					}

					int requestBeanHashCode = requestBean.hashCode();
					HttpRequestBean httpRequestBean = new HttpRequestBean();
					httpRequestBean.requestBean = requestBean;
					httpRequestBean.dataCallback = dataCallback;
					yLog.i("removeHttpRequest", "有请求天添加进来了:"
							+ requestBean.pageName);
					cacheHttpList.put(requestBeanHashCode, httpRequestBean);
					if (cacheHttpList.size() > 1) {
						yLog.i("removeHttpRequest",
								"目前缓冲请求的个数:" + cacheHttpList.size());
						return;
					}
				}

			}

			@SuppressLint("HandlerLeak")
			Handler baseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The status routing matches getDataFromServer. Only the stage-3 call and the
					// case-4 silent retry re-enter this method.
					switch (msg.what) {
					case 1:
						if (msg.obj != null) {
							if (requestBean.goOnRequestNetDataFlag == 2) {
								if (((FrameBaseActivity) requestBean.context).pageState<= 4) {
									dataCallback.processData(msg.obj, "local",
											requestBean);
								}
								requestBean.goOnRequestNetDataFlag = 3;
								yLog.i(NET_REQUEST_LOG, "本地数据读取成功，现在正在读取网络数据");
								// Re-enters this method with flag 3, so the network pass also goes
								// through requestFromRemoteForMessageCenter.
								getDataFromServerForMessageCenter(requestBean, dataCallback);
							} else {
								if (requestBean.isDead) {
									removeCurrentRequestAndReload(requestBean);
									return;
								} else {
									clearCacheHttpList();
									dataCallback.processData(msg.obj, "net",
											requestBean);
									if (requestBean.isAutoCloseDialog != false) {
										((FrameBaseActivity) requestBean.context)
												.closeProgressDialog();
									}
									requestBean.hideLoadProgressBar();
								}
							}
						} else {
							if (requestBean.isDead) {
								yLog.i("removeHttpRequest",
										"有请求在返回数据为空的时候:"
												+ requestBean.pageName);
								removeCurrentRequestAndReload(requestBean);
								return;
							} else {
								clearCacheHttpList();
								((FrameBaseActivity) requestBean.context)
										.closeProgressDialog();
								requestBean.hideLoadProgressBar();
							}
						}
						break;
					case 2:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								if (msg.obj != null) {
									if (msg.obj instanceof ErrorBean) {
										// 因为msg.obj对象已经转为ErrorBean，所以这个判断是必须的。
										if (requestBean.dialogProcessType == 3) {
											displayDialog(
													requestBean.context,
													((ErrorBean) msg.obj).message,
													requestBean, dataCallback);
										} else {
											if(requestBean.isProcessException==true){
											displayDialog(
													requestBean.context,
													"温馨提示",
													((ErrorBean) msg.obj).message,
													((ErrorBean) msg.obj).code,
													0, requestBean,
													dataCallback);
											}else{
												((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz(((ErrorBean) msg.obj).message, 0, requestBean, dataCallback);
											}
										}
									}
								}
							} else {
								return;
							}
						}
						break;
					case 3:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, "网络连接超时,请重试",
											requestBean, dataCallback);
								} else {
									if(requestBean.isProcessException==true){
									displayDialog(requestBean.context, "温馨提示",
											"网络连接超时,请重试", "", 1, requestBean,
											dataCallback);
									}else{
										((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
									}
								}
							} else {
								return;
							}
						}
						break;
					case 4:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
								long currentShowDialogTime = System
										.currentTimeMillis();
								if ((currentShowDialogTime - lastShowDialgTime)
										/ 1000 > 30) {
									lastShowDialgTime = System
											.currentTimeMillis();
									if (requestBean.dialogProcessType == 3) {
										displayDialog(requestBean.context,
												"网络连接超时,请重试", requestBean,
												dataCallback);
									} else {
										if(requestBean.isProcessException==true){
										displayDialog(requestBean.context,
												"温馨提示", "网络连接超时,请重试", "", 1,
												requestBean, dataCallback);
										}else{
											((FrameBaseActivity)requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
										}
									}
								} else {
									// The silent retry within 30 seconds of the last dialog,
									// through this method.
									getDataFromServerForMessageCenter(requestBean, dataCallback);
								}
							} else {
								return;
							}
						}
						break;
					default:
						if (requestBean.isDead) {
							yLog.i("removeHttpRequest",
									"有请求在返回数据为空的时候:"
											+ requestBean.pageName);
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							((FrameBaseActivity) requestBean.context)
									.closeProgressDialog();
							requestBean.hideLoadProgressBar();
						}
						break;
					}
				}
			};

			requestBean.showLoadProgressBar();
			new Thread() {
				public void run() {
					Object responseObjet = null;
					Message message = new Message();

					if (requestBean.isSaveDataToSD != false
							&& requestBean.goOnRequestNetDataFlag == 1) {
						responseObjet = requestFromLocal(requestBean.jsonHandler,
								requestBean.pageName);
					}
					if (requestBean.isDead) {
						yLog.i("removeHttpRequest",
								"有请求在读取完本地数据的时候被打断了:"
										+ requestBean.pageName);
						removeCurrentRequestAndReload(requestBean);
					} else {
						if (responseObjet == null) {

							// Uses the message-center server address. Status codes are set the
							// same way as in requestFromRemote.
							responseObjet = requestFromRemoteForMessageCenter(
									requestBean, requestBean.context,
									requestBean.requestUrl,
									requestBean.requestDataMap,
									requestBean.jsonHandler, requestBean.pageName,
									requestBean.isSaveDataToSD);

						} else {
							setResponseValue(1);
							requestBean.goOnRequestNetDataFlag = 2;
						}

						// The status is read from this worker's ThreadLocal copy, which
						// requestFromRemoteForMessageCenter set just before.
						message.what = threadResponseValue.get();
						message.obj = responseObjet;
						baseHandler.sendMessage(message);
					}
				};
			}.start();
		}
	}

	/**
	 * Returns the cached parsed object for a page, or null on a miss. A null result makes the
	 * worker fall through to the network.
	 */
	public Object requestFromLocal(BaseHandler jsonHandler, String pageName) {

		Object responseObject = null;
		yLog.i("localdata", "" + pageName + "@@@");
		// The home page has its own cache format, read by BusinessUtils with a HomeHandler cast,
		// so jsonHandler must be a HomeHandler for this page name.
		if ("homeData".equals(pageName)) {
			responseObject = BusinessUtils
					.getHomeCacheDataFromLocal((HomeHandler) jsonHandler);
		} else {
			// Other pages are cached as pageName + ".alrinor" in the cache directory under
			// Constant.F_SDCARD. requestFromRemote writes the same file.
			String locadataStr = yUtils.readFileByLines(Constant.F_SDCARD
					+ "/vanclxsg/cache/", pageName + ".alrinor");
			yLog.i("localdata", "" + locadataStr + "@@@");
			// A missing file or a parse exception both leave the result null. The exception is
			// printed and not rethrown.
			if (locadataStr != null) {
				try {
					responseObject = jsonHandler.parseJSON(locadataStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		return responseObject;
	}

	/**
	 * Posts the request's form data to Constant.serverIP plus the URL string resource and returns
	 * the parsed object, or null when the bean goes dead, on a non-200 response, or on failure.
	 * The status for the Handler is reported through setResponseValue. An etag fingerprint in the
	 * body can make it reuse the cached file instead of the downloaded body.
	 */
	private Object requestFromRemote(RequestBean requestBean, Context context,
			int urlRedid, Map<String, String> data, BaseHandler jsonHandler,
			String pageName, boolean isSaveLocalData) {

		Object responseObj = null;
		String netdata = "";
		boolean isLoadDataByLocal = false;
		BufferedReader bufreader = null;
		try {
			yLog.i("senddata", "" + context.getString(urlRedid)
					+ "-----------");
			 long start = System.currentTimeMillis();
			// Each map entry becomes one form field. A null data map throws inside the try and
			// ends as status 3.
			ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			Iterator<java.util.Map.Entry<String, String>> it = data.entrySet()
					.iterator();
			while (it.hasNext()) {
				Entry<String, String> m = (Entry<String, String>) it.next();
				nameValuePair.add(new BasicNameValuePair((String) m.getKey(),
						(String) m.getValue()));

				// The usertoken value is masked in the log; other values are logged as they are.
				yLog.i("senddata", ""
						+ (String) m.getKey() + ":" + ("usertoken".equals(m.getKey()) ? "***" : m.getValue()));
			}

			
			// The path comes from the resource id urlRedid, appended to the shared server address.
			HttpPost httpPost = new HttpPost(Constant.serverIP
					+ context.getString(urlRedid));
			// Asks for gzip. The body is unzipped below only when the response's Content-Encoding
			// header says gzip.
			httpPost.setHeader("Accept-Encoding", "gzip");
			yLog.d("======","=====http url==="+httpPost.getURI()+"");

			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					Constant.REQUEST_DATA_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters,
					Constant.REQUEST_DATA_TIMEOUT);
			// A new client is built for each call with the connect and read timeouts set above.
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			// On the two WAP network types, requests go through a fixed proxy host on port 80, a
			// different host for each type.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils
					.getNetWorkType(context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(context)) {
				HttpHost proxyHost;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils
						.getNetWorkType(context)) {
					proxyHost = new HttpHost("10.0.0.200", 80);
				} else {
					proxyHost = new HttpHost("10.0.0.172", 80);
				}
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxyHost);
			}
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					nameValuePair, "UTF-8");
			// Set before sending, so any later return that sets no other code leaves 5. An
			// exception from execute replaces it with 4 or 3.
			setResponseValue(5);
			httpPost.setEntity(formEntity);
			// In debug builds, the time spent building the request is appended to loadDataTime.log
			// in the cache directory.
			if (yLog.isDebug) {
				long statTime = System.currentTimeMillis() - start;
				String msgSave = "接口地址：" + Constant.serverIP
						+ context.getString(urlRedid) + "   组织报文的时间："
						+ statTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD
						+ "/vanclxsg/cache/", "loadDataTime.log", true, msgSave);
			}

			start=System.currentTimeMillis();
			long connTime=System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			long endConnTime=System.currentTimeMillis();
			// The first cancellation point after the round trip. abort releases the connection,
			// and the method returns null with status still 5, which the Handler's default branch
			// sends to removeCurrentRequestAndReload.
			if (requestBean.isDead) {
				yLog.i("removeHttpRequest", "有请求在建立完连接的时候被打断:"
						+ requestBean.pageName);
				httpPost.abort();
				return null;
			}else{
				yLog.d("========","====status code===="+httpResponse.getStatusLine().getStatusCode());
				// Any status other than 200 is reported as 4, the same as a network failure,
				// without reading the body.
				if(httpResponse.getStatusLine().getStatusCode()==200){
					HttpEntity httpEntity = httpResponse.getEntity();
					if (yLog.isDebug) {
						long statTime = System.currentTimeMillis() - start;
						String msgSave = "接口地址：" + Constant.serverIP
						+ context.getString(urlRedid) + "   建立连接和接受数据时间："
						+ statTime + "毫秒" + "\r\n";
						yUtils.saveStrToSD(Constant.F_SDCARD
								+ "/vanclxsg/cache/", "loadDataTime.log", true,
								msgSave);
					}
					Header feaderTimestamps= httpResponse.getFirstHeader("V-Timestamp");
					String timeStampStr="";
					if(feaderTimestamps!=null){
						timeStampStr=feaderTimestamps.getValue();
					}
					
					StringBuilder builder = new StringBuilder();
					// Chooses the stream: unzipped for a gzip response, raw otherwise. Both are
					// decoded with the platform default charset.
					Header contentEncoding = httpResponse.getFirstHeader(HTTP.CONTENT_ENCODING);
					if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
						GZIPInputStream in_gzip=new GZIPInputStream(httpEntity.getContent());
						bufreader=new BufferedReader(
								new InputStreamReader(in_gzip));
					}else{
						bufreader=new BufferedReader(
								new InputStreamReader(httpEntity.getContent()) );
					}
					// readLine drops line breaks, so the body is the lines joined with no
					// separators.
					String line = bufreader.readLine();
					while (line != null) {
						builder.append(line);
						line = bufreader.readLine();
					}

					// The second cancellation point: the downloaded body is discarded without
					// parsing or caching, and the status remains 5.
					if (requestBean.isDead) {
						yLog.i("removeHttpRequest", "有请求在读取完数据的时候被打断:"
								+ requestBean.pageName);
						return null;
					} else {
						netdata = builder.toString();
						yLog.i("netdata", "" + (jsonHandler instanceof GiftCardHandler ? "len=" + netdata.length() : netdata) + "@@@");
						// A plain substring test on the raw text: any body containing
						// "error_response" anywhere is treated as a server error, parsed by
						// ErrorHandler, reported as 2, and never cached.
						if (netdata.contains("error_response")) {
							ErrorHandler errorHandler = new ErrorHandler();
							responseObj = errorHandler.parseJSON(builder
									.toString());
							setResponseValue(2);
							return responseObj;
						} else {
							// Status 1 is set before parsing. If parseJSON below throws, the catch
							// replaces it with 3.
							setResponseValue(1);
							yLog.i(NET_REQUEST_LOG, "成功下载网络数据");
							// The etag check uses the requestBean parameter, and the stage 3 flag
							// below is set on that bean as well.
							if (requestBean != null) {
								// The fingerprint check runs only when caching is on and the body
								// mentions "etag". MD5Handler takes the fingerprint from the body,
								// and BusinessUtils.getIncreMD5 gives the one stored for this
								// page.
								if (requestBean.isSaveDataToSD == true
										&& netdata.contains("etag")) {
									String netDataMd5 = MD5Handler
											.parseJSON(netdata);
									String localMD5 = BusinessUtils
											.getIncreMD5(pageName);
									yLog.i(NET_REQUEST_LOG, netDataMd5 + "@"
											+ localMD5);
									if (netDataMd5 != null && !"".equals(netDataMd5)) {
										if (localMD5 != null
												&& !"".equals(localMD5)) {
											// Same fingerprint as the stored .yek file: the saved
											// .alrinor copy is parsed instead of the body and
											// nothing is written to disk.
											if (localMD5.equals(netDataMd5)) {
												// Setting flag 3 here makes the Handler treat the
												// reused cached object as network data ("net").
												yLog.i(NET_REQUEST_LOG,
														"网络数据不需要更新直接读取本地数据即可");
												requestBean.goOnRequestNetDataFlag = 3;
												responseObj = jsonHandler
														.parseJSON(yUtils.readFileByLines(Constant.F_SDCARD
																+ "/vanclxsg/cache/",
																pageName + ".alrinor"));
												isLoadDataByLocal = true;

											} else {
												// The fingerprints differ, so the new one is stored.
												// The body itself is parsed and saved further down.
												yLog.i(NET_REQUEST_LOG,
														"本地有md5值，但是和网络的不一样，需要更新保存md5");
												yLog.i(NET_REQUEST_LOG,
														"正在保存接口返回的MD5etag数据："
																+ pageName + ".yek");
												yUtils.saveStrToSD(
														Constant.F_SDCARD
																+ "/vanclxsg/cache/",
														pageName + ".yek",
														false, netDataMd5);
												yLog.i(NET_REQUEST_LOG,
														"保存接口返回的MD5etag数据成功："
																+ pageName + ".yek");
											}

										} else {
											// No stored fingerprint yet, so the first one is saved
											// under pageName + ".yek".
											yLog.i(NET_REQUEST_LOG,
													"本地没有有md5值，需要跟新保存md5");
											yLog.i(NET_REQUEST_LOG,
													"正在保存接口返回的MD5etag数据："
															+ pageName + ".yek");
											yUtils.saveStrToSD(
													Constant.F_SDCARD
															+ "/vanclxsg/cache/",
													pageName + ".yek", false,
													netDataMd5);
											yLog.i(NET_REQUEST_LOG,
													"保存接口返回的MD5etag数据成功："
															+ pageName + ".yek");
										}
									} else {
										// An etag key with an empty value stores nothing, and the
										// body is still parsed and cached normally.
										yLog.i(NET_REQUEST_LOG, "网络md5值给了标签没有给值");
									}
								}
							}

						}
					}
				}else{
					setResponseValue(4);
					httpPost.abort();
					return null;
				}

			}
			// The body is parsed unless the cached file was reused. Parsing comes before saving,
			// so a body that makes parseJSON throw goes to status 3 and is not written to the
			// cache.
			if (isLoadDataByLocal == false) {
				responseObj = jsonHandler.parseJSON(netdata);
				// The home page is saved through BusinessUtils; other pages overwrite pageName +
				// ".alrinor", the file requestFromLocal reads.
				if (isSaveLocalData == true) {
					yLog.i(NET_REQUEST_LOG, "正在保存接口返回的json数据：" + pageName
							+ ".alrinor");
					// 首页数据另行保存
					if ("homeData".equals(pageName)) {
						BusinessUtils.saveHomeDataToCache(netdata);
					} else {
						yUtils.saveStrToSD(
								Constant.F_SDCARD + "/vanclxsg/cache/",
								pageName + ".alrinor", false, netdata);
					}
					yLog.i(NET_REQUEST_LOG, "保存接口返回的json数据成功：" + pageName
							+ ".alrinor");
				}
			}

		} catch (IOException e) {
			// I/O failures, including connect and read timeouts from the client, become status 4.
			// The Handler then throttles its timeout dialog.
			e.printStackTrace();
			setResponseValue(4);
		} catch (Exception e) {

			// Any other exception, such as a parse error or a null argument, becomes status 3, and
			// the Handler shows the retry dialog.
			e.printStackTrace();
			setResponseValue(3);
		} finally {
			// Closing the reader also closes the response stream beneath it. It is null if the
			// method returned before reading.
			if (bufreader != null) {
				try {
					bufreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return responseObj;
	}

	/**
	 * Same contract and status codes as requestFromRemote, but it posts to Constant.pushMessageIp,
	 * sends no gzip header, and reads the body as plain text. The dead check after connecting is
	 * done before the status-code check.
	 */
	private Object requestFromRemoteForMessageCenter(RequestBean requestBean,
			Context context, int urlRedid, Map<String, String> data,
			BaseHandler jsonHandler, String pageName, boolean isSaveLocalData) {

		Object responseObj = null;
		String netdata = "";
		boolean isLoadSaveData = false;
		BufferedReader bufreader = null;
		try {
			yLog.i("senddata", "" + context.getString(urlRedid)
					+ "-----------");
			 long start = System.currentTimeMillis();
			ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
			Iterator<java.util.Map.Entry<String, String>> it = data.entrySet()
					.iterator();
			while (it.hasNext()) {
				Entry<String, String> m = (Entry<String, String>) it.next();
				nameValuePair.add(new BasicNameValuePair((String) m.getKey(),
						(String) m.getValue()));

				yLog.i("senddata", ""
						+ (String) m.getKey() + ":" + ("usertoken".equals(m.getKey()) ? "***" : m.getValue()));
			}

			// The message-center server address replaces Constant.serverIP; the path still comes
			// from the string resource.
			HttpPost httpPost = new HttpPost(Constant.pushMessageIp
					+ context.getString(urlRedid));
			yLog.d("======","=====http url==="+httpPost.getURI()+"");
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					Constant.REQUEST_DATA_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters,
					Constant.REQUEST_DATA_TIMEOUT);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils
					.getNetWorkType(context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(context)) {
				HttpHost proxyHost;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils
						.getNetWorkType(context)) {
					proxyHost = new HttpHost("10.0.0.200", 80);
				} else {
					proxyHost = new HttpHost("10.0.0.172", 80);
				}
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxyHost);
			}
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					nameValuePair, "UTF-8");
			setResponseValue(5);
			httpPost.setEntity(formEntity);
			if (yLog.isDebug) {
				long statTime = System.currentTimeMillis() - start;
				String msgSave = "接口地址：" + Constant.pushMessageIp
						+ context.getString(urlRedid) + "   组织报文的时间："
						+ statTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD
						+ "/vanclxsg/cache/", "loadDataTime.log", true, msgSave);
			}

			start=System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Header[] hh=httpResponse.getAllHeaders();
			// A request superseded during the round trip is aborted here before its status code is
			// examined, and the status stays 5.
			if (requestBean.isDead) {
				yLog.i("removeHttpRequest", "有请求在建立完连接的时候被打断:"
						+ requestBean.pageName);
				httpPost.abort();
				return null;
			}
			HttpEntity httpEntity = null;
			yLog.d("========","====status code===="+httpResponse.getStatusLine().getStatusCode());
			// A non-200 response is reported as 4, and the body is not read.
			if(httpResponse.getStatusLine().getStatusCode()==200){
				httpEntity = httpResponse.getEntity();
			}else{
				setResponseValue(4);
				httpPost.abort();
				return null;
			}
			if (yLog.isDebug) {
				long statTime = System.currentTimeMillis() - start;
				String msgSave = "接口地址：" + Constant.pushMessageIp
						+ context.getString(urlRedid) + "   建立连接和接受数据时间："
						+ statTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD
						+ "/vanclxsg/cache/", "loadDataTime.log", true, msgSave);
			}
			StringBuilder builder = new StringBuilder();
			// No gzip request header was sent, so the body is read without unzipping.
			bufreader = new BufferedReader(new InputStreamReader(
					httpEntity.getContent()));
			String line = bufreader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufreader.readLine();
			}

			if (requestBean.isDead) {
				yLog.i("removeHttpRequest", "有请求在读取完数据的时候被打断:"
						+ requestBean.pageName);
				return null;
			} else {
				netdata = builder.toString();
				// The whole body is logged, unlike requestFromRemote, which logs only the length
				// for GiftCardHandler bodies.
				yLog.i("netdata", "" + netdata + "@@@");
				// The same error_response substring rule: status 2, nothing cached.
				if (netdata.contains("error_response")) {
					ErrorHandler errorHandler = new ErrorHandler();
					responseObj = errorHandler.parseJSON(builder.toString());
					setResponseValue(2);

					return responseObj;
				} else {
					setResponseValue(1);
					yLog.i(NET_REQUEST_LOG, "成功下载网络数据");
					if (requestBean != null) {
						if (requestBean.isSaveDataToSD == true
								&& netdata.contains("etag")) {
							String netDataMd5 = MD5Handler.parseJSON(netdata);
							String localMD5 = BusinessUtils
									.getIncreMD5(pageName);
							yLog.i(NET_REQUEST_LOG, netDataMd5 + "@"
									+ localMD5);
							if (netDataMd5 != null && !"".equals(netDataMd5)) {
								if (localMD5 != null && !"".equals(localMD5)) {
									if (localMD5.equals(netDataMd5)) {
										yLog.i(NET_REQUEST_LOG, "网络数据不需要更新直接读取本地数据即可");
										requestBean.goOnRequestNetDataFlag = 3;
										responseObj = jsonHandler
												.parseJSON(yUtils.readFileByLines(Constant.F_SDCARD
														+ "/vanclxsg/cache/",
														pageName + ".alrinor"));
										isLoadSaveData = true;

									} else {
										yLog.i(NET_REQUEST_LOG,
												"本地有md5值，但是和网络的不一样，需要更新保存md5");
										yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据："
												+ pageName + ".yek");
										yUtils.saveStrToSD(
												Constant.F_SDCARD
														+ "/vanclxsg/cache/",
												pageName + ".yek", false,
												netDataMd5);
										yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功："
												+ pageName + ".yek");
									}

								} else {
									yLog.i(NET_REQUEST_LOG, "本地没有有md5值，需要跟新保存md5");
									yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据："
											+ pageName + ".yek");
									yUtils.saveStrToSD(Constant.F_SDCARD
											+ "/vanclxsg/cache/",
											pageName + ".yek", false, netDataMd5);
									yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功："
											+ pageName + ".yek");
								}
							} else {
								yLog.i(NET_REQUEST_LOG, "网络md5值给了标签没有给值");
							}
						}
					}

				}
			}
			// The same parse-then-save order as requestFromRemote, writing to the same cache files
			// and fingerprint files.
			if (isLoadSaveData == false) {
				responseObj = jsonHandler.parseJSON(netdata);

				if (isSaveLocalData == true) {
					yLog.i(NET_REQUEST_LOG, "正在保存接口返回的json数据：" + pageName
							+ ".alrinor");
					// 首页数据另行保存
					if ("homeData".equals(pageName)) {
						BusinessUtils.saveHomeDataToCache(netdata);
					} else {
						yUtils.saveStrToSD(
								Constant.F_SDCARD + "/vanclxsg/cache/",
								pageName + ".alrinor", false, netdata);
					}
					yLog.i(NET_REQUEST_LOG, "保存接口返回的json数据成功：" + pageName
							+ ".alrinor");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			setResponseValue(4);
		} catch (Exception e) {
			e.printStackTrace();
			setResponseValue(3);
		} finally {
			if (bufreader != null) {
				try {
					bufreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return responseObj;
	}

	/**
	 * Builds the general exception dialog. Type 0 is a server error keyed on code, type 1 is retry
	 * or cancel, and type 2 is network settings or cancel. It is shown only when pageState is 4 or
	 * less, after the progress dialog is closed and the load bar is hidden. Above 4, the new
	 * dialog is built but never shown.
	 */
	private void displayDialog(final Context context, String title,
			String msg, String code, int type, final RequestBean requestBean,
			DataCallback dataCallback) {
		// Cancels any dialog still showing before it is replaced, so two network failures in a row
		// leave one dialog on screen.
		if (alertBuilder != null) {
			if (alertBuilder.isShowing()) {
				alertBuilder.cancel();
			}
		}
		alertBuilder = new CustomDialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.exception_dialog, null);
		alertBuilder.setContentView(view);
		isExcuteBack = false;
		if (alertBuilder != null) {
			if (((FrameBaseActivity) context).pageState <= 4) {
				((FrameBaseActivity) context).closeProgressDialog();
				requestBean.hideLoadProgressBar();
				TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				txtTitle.setText(title);
				TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
				txtMsg.setText(msg);
				ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
				ImageView btnCancel = (ImageView) view
						.findViewById(R.id.btnCancel);
				TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
				TextView txtCancel = (TextView) view
						.findViewById(R.id.txtCancel);
				RelativeLayout cancelLayout = (RelativeLayout) view
						.findViewById(R.id.cancelLayout);
				// Handles the first back or search key only. With dialogProcessType 1 the page
				// goes back; otherwise the dialog just closes. Returning false leaves the event
				// unconsumed.
				alertBuilder.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (isExcuteBack == false) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									|| keyCode == KeyEvent.KEYCODE_SEARCH) {
								isExcuteBack = true;
								alertBuilder.cancel();
								if (requestBean.dialogProcessType == 1) {
									((FrameBaseActivity) requestBean.context)
											.backPage();
								} else {
									int dialogProcessType = requestBean.dialogProcessType;
								}
							}
						}
						return false;
					}
				});
				switch (type) {
				case 0:
					// Server code "27" turns the dialog into a re-login prompt: the button text
					// changes, and confirming clears the user's information, pops the activity
					// stack and opens LoginActivity.
					if (code != null && "27".equals(code)) {
						txtMsg.setText("密码已修改，请重新登录");
						txtSure.setText("登录");
						txtCancel.setText("取消");
						btnSure.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								alertBuilder.cancel();
								BusinessUtils.backClearInformation((FrameBaseActivity) requestBean.context);
								ActivityStack.popStack();
								Intent intent1 = new Intent();
								((FrameBaseActivity) requestBean.context)
										.startActivity(intent1, "LoginActivity",
												true);
							}
						});
						btnCancel.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								alertBuilder.cancel();
								((FrameBaseActivity) requestBean.context)
										.backPage();
							}
						});
					} else if (code != null
							&& ("553".equals(code) || "552".equals(code))) {
						// Codes "552" and "553" show one button, which opens AddressListActivity
						// with a fromPage extra and an AddressBean whose id is "0", after setting
						// GuidPageActivityGroup.isBackTwo.
						txtSure.setText("知道了");
						cancelLayout.setVisibility(View.GONE);
						btnSure.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								alertBuilder.cancel();
								GuidPageActivityGroup.isBackTwo = true;
								Intent i_address = new Intent();
								i_address.putExtra("fromPage",
										"AccountsCenterActivity");
								AddressBean cuurentBean = new AddressBean();
								cuurentBean.id = "0";
								i_address.putExtra("currentAddress", cuurentBean);
								((FrameBaseActivity) requestBean.context)
										.startActivity(i_address,
												"AddressListActivity", true);
							}
						});
					} else {
						// For businessType 1 with dialogProcessType 2, the context is cast to
						// AccountsCenterActivity to reload gift info, so that pairing requires the
						// request to come from that activity.
						if (requestBean.businessType == 1) {
							txtSure.setText("知道了");
							cancelLayout.setVisibility(View.GONE);
							btnSure.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									alertBuilder.cancel();
									if (requestBean.dialogProcessType == 1) {
										((FrameBaseActivity) requestBean.context)
												.backPage();
									} else if (requestBean.dialogProcessType == 2) {
										((AccountsCenterActivity) requestBean.context)
												.initGiftInfo();
									}
								}
							});

						} else {
							txtSure.setText("知道了");
							cancelLayout.setVisibility(View.GONE);
							btnSure.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									alertBuilder.cancel();
									if (requestBean.dialogProcessType == 1) {
										((FrameBaseActivity) requestBean.context)
												.backPage();
									} else {
										int dialogProcessType = requestBean.dialogProcessType;
									}
								}
							});
						}
					}
					break;
				// The retry shows the page's progress dialog and reissues the same bean and
				// callback through getDataFromServer, which enters the pending map again when the
				// flag is still 1.
				case 1:
					txtSure.setText("重试");
					txtCancel.setText("取消");
					btnSure.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							((FrameBaseActivity) requestBean.context)
									.showProgressDialog();
							getDataFromServer(requestBean, dataCallback);
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							if (requestBean.dialogProcessType == 1) {
								((FrameBaseActivity) requestBean.context)
										.backPage();
							} else {
								int dialogProcessType = requestBean.dialogProcessType;
							}
						}
					});

					break;
				// The settings screen is opened for a result with request code 120, so the
				// reaction after the user returns belongs to that activity's onActivityResult.
				case 2:
					txtSure.setText("设置网络");
					txtCancel.setText("取消");
					// 设置网络
					btnSure.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							((Activity) requestBean.context)
									.startActivityForResult(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS),
											120);
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							if (requestBean.dialogProcessType == 1) {
								((FrameBaseActivity) requestBean.context)
										.backPage();
							} else {
								int dialogProcessType = requestBean.dialogProcessType;
							}
						}
					});
					break;
				// For an unknown type, no listeners are attached, but the dialog is still shown
				// with the layout's own labels.
				default:
					break;
				}
				alertBuilder.show();

			}
		}

	}

	/**
	 * The dialog used when dialogProcessType is 3. Retry reissues the request without showing the
	 * progress dialog. The cancel button and the back or search key finish the activity.
	 */
	private void displayDialog(final Context context, String msg,
			final RequestBean requestBean, final DataCallback dataCallback) {
		if (alertBuilder != null) {
			if (alertBuilder.isShowing()) {
				alertBuilder.cancel();
			}
		}
		alertBuilder = new CustomDialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.exception_dialog, null);
		alertBuilder.setContentView(view);
		isExcuteBack = false;
		if (alertBuilder != null) {
			if (((FrameBaseActivity) context).pageState <= 4) {
				((FrameBaseActivity) context).closeProgressDialog();
				requestBean.hideLoadProgressBar();
				TextView title = (TextView) view.findViewById(R.id.txtTitle);
				title.setText("温馨提示");
				TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
				txtMsg.setText(msg);
				ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
				ImageView btnCancel = (ImageView) view
						.findViewById(R.id.btnCancel);
				TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
				TextView txtCancel = (TextView) view
						.findViewById(R.id.txtCancel);
				alertBuilder.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (isExcuteBack == false) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									|| keyCode == KeyEvent.KEYCODE_SEARCH) {
								isExcuteBack = true;
								alertBuilder.cancel();
								((Activity) context).finish();
							}
						}
						return false;
					}
				});
				txtSure.setText("重试");
				txtCancel.setText("返回");
				btnSure.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						getDataFromServer(requestBean, dataCallback);
					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						((Activity) context).finish();
					}
				});
				alertBuilder.show();
			}
		}
	}

	/**
	 * The no-network dialog for dialogProcessType 3, built without a request. It allows page
	 * states up to 6, wider than the other dialogs' limit of 4, and it leaves the progress dialog
	 * and load bar untouched.
	 */
	private void displayDialog(final Context context, String msg) {
		if (alertBuilder != null) {
			if (alertBuilder.isShowing()) {
				alertBuilder.cancel();
			}
		}
		alertBuilder = new CustomDialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.exception_dialog, null);
		alertBuilder.setContentView(view);
		isExcuteBack = false;
		if (alertBuilder != null) {
			if (((FrameBaseActivity) context).pageState <= 6) {
				TextView title = (TextView) view.findViewById(R.id.txtTitle);
				title.setText("温馨提示");
				TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
				txtMsg.setText(msg);
				ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
				ImageView btnCancel = (ImageView) view
						.findViewById(R.id.btnCancel);
				TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
				TextView txtCancel = (TextView) view
						.findViewById(R.id.txtCancel);
				alertBuilder.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (isExcuteBack == false) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									|| keyCode == KeyEvent.KEYCODE_SEARCH) {
								isExcuteBack = true;
								alertBuilder.cancel();
								((Activity) context).finish();
							}
						}
						return false;
					}
				});
				txtSure.setText("设置网络");
				txtCancel.setText("取消");
				// 设置网络
				btnSure.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						((Activity) context).startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
						// Set after the settings screen is launched, so WelcomeActivity can react
						// to the flag when it reads it.
						WelcomeActivity.isRefreshData=true;
					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						((Activity) context).finish();
					}
				});
				alertBuilder.show();
			}
		}
	}

	/**
	 * The Handler calls processData with three values: the parsed object, "local" or "net", and
	 * the RequestBean that produced it.
	 */
	public interface DataCallback {
		public void processData(Object... params);
	}

	/**
	 * Called when a dead request reports back. It removes that request, picks a request not marked
	 * dead, clears the whole map, and restarts the chosen one through reQuestDataHanlder. Example:
	 * map {A dead, B live} → remove A → choose B → map empty → B posted.
	 */
	private void removeCurrentRequestAndReload(RequestBean requestBean) {
		synchronized (cacheHttpList) {
			yLog.i("removeHttpRequest", "移除的网络请求是:" + requestBean.pageName);
			cacheHttpList.remove(requestBean.hashCode());
			HttpRequestBean willExcuteHttpRequest = null;
			Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList
					.entrySet();
			Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp
					.iterator();
			while (iteratorHttp.hasNext()) {
				Map.Entry<java.lang.Integer, HttpRequestBean> entry = iteratorHttp
						.next();
				HttpRequestBean httpRequestBean = entry.getValue();
				// If several entries were live, the last one found in HashMap iteration order
				// wins, and that order is not arrival order.
				if (!httpRequestBean.requestBean.isDead) {
					willExcuteHttpRequest = httpRequestBean;
				}
			}
			// The map is emptied before the restart, so the reissued request finds no other
			// pending entry and starts its worker immediately.
			cacheHttpList.clear();
			yLog.i("removeHttpRequest", "缓冲区的请求被全部移除了,目前缓冲去的个数为:"
					+ cacheHttpList.size());
			// With no live request left, nothing is restarted and the map stays empty.
			if (willExcuteHttpRequest != null) {
				Message msg = new Message();
				msg.obj = willExcuteHttpRequest;
				reQuestDataHanlder.sendMessage(msg);
			}
		}
	}

	/**
	 * Called when a live request finishes, whether with data, an error, or nothing. It drops every
	 * entry, including the finishing request's own.
	 */
	private void clearCacheHttpList() {
		synchronized (cacheHttpList) {
			yLog.i("removeHttpRequest", "移除所有缓冲连接");
			cacheHttpList.clear();
		}
	}

	/**
	 * Created with the instance, so it runs on the thread that first loaded this class, which must
	 * have a Looper. Restarted requests go through getDataFromServer on that thread and build
	 * their baseHandler there.
	 */
	Handler reQuestDataHanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				yLog.i("removeHttpRequest", "现在请求的是缓冲区里面的请求:"
						+ cacheHttpList.size());
				HttpRequestBean willExcuteHttpRequest = (HttpRequestBean) msg.obj;
				getDataFromServer(willExcuteHttpRequest.requestBean,
						willExcuteHttpRequest.dataCallback);
			}
		}
	};
}
