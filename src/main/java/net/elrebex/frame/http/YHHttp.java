/*
 * Queues HTTP requests for one cache dispatcher thread and a fixed pool of network dispatcher
 * threads, and builds GET, POST, JSON and download calls on top of that queue. Form GET and POST
 * calls treat a non-empty host argument (other than one fixed address) as a key into a host map
 * saved in the local database. If such a request fails, it is sent once more to the same URL; if
 * that also fails, a host list is fetched from a fixed address, saved by jxHOST, and the request
 * is sent again with the refreshed host. Every request passes through doRequest, which attaches
 * the current HttpConfig and calls add, while finish releases cacheable duplicates that add parked
 * under their cache key. The constructor starts the threads, destroy cancels in-flight requests
 * and stops them, and Builder picks which call to make from its method and content-type settings.
 */
package net.elrebex.frame.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YHHttp {

	/** Queue of requests waiting to be dispatched for processing. 等待调试处理的请求队列 */
	private final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<>();
	/**
	 * Queue of requests waiting to be dispatched for processing from cache. 从缓存队列加载等待处理的请求队列
	 */
	private final PriorityBlockingQueue<Request<?>> mCacheQueue = new PriorityBlockingQueue<>();
	/**
	 * The set of all Requests being processed. 所有正在处理的请求集合
	 */
	private final Set<Request<?>> mCurrentRequests = new HashSet<>();
	/**
	 * Map of requests against a particular cache key all being processed. 请求对应的缓存KEY集合表 如果该缓存正被处理，多个请求将被缓冲
	 */
	private final Map<String, Queue<Request<?>>> mWaitingRequests = new HashMap<>();

	/** 请求序号生成器 */
	private final AtomicInteger mSequenceGenerator = new AtomicInteger();

	/**
	 * The cache dispatcher.
	 */
	private CacheDispatcher mCacheDispatcher;

	/**
	 * Sized from the config's NETWORK_POOL_SIZE in the constructor; start fills every slot with a
	 * running NetworkDispatcher that takes requests from mNetworkQueue.
	 */
	private final NetworkDispatcher[] mTaskThreads; // 分配固定大小的线程数组

	/**
	 * Attached to each request by doRequest; replacing it through setConfig does not rebuild the
	 * dispatchers, which keep the cache, network and delivery objects of the config they were
	 * started with.
	 */
	private HttpConfig mConfig;

	/**
	 * Falls back to a default HttpConfig when StringUtils reports the argument empty, registers
	 * this queue with the config's download controller so Builder.request can find it again, and
	 * starts the dispatcher threads before returning, so requests can be added right away.
	 */
	public YHHttp(HttpConfig config) {
		if (StringUtils.isEmpty(config)) {
			config = new HttpConfig();
		}
		this.mConfig = config;
		mConfig.mController.setRequestQueue(this);
		// The array must exist before start runs, because start loops over its length both to stop
		// old threads and to create new ones.
		mTaskThreads = new NetworkDispatcher[config.NETWORK_POOL_SIZE];
		start();
	}

	public YHHttp() {
		// Uses a fresh default configuration.
		this(new HttpConfig());
	}


	/**
	 * GET请求
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param callBack
	 *            返回函数
	 * @return
	 */
	public Request<byte[]> get(String host, String suffix, HttpCallBack callBack) {
		// Passes an empty HttpParams instead of null, so the full GET overload takes its params
		// branch when building the URL.
		return get(host, suffix, new HttpParams(), callBack);
	}

	/**
	 * GET请求，不允许配置缓存
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            参数
	 * @param callBack
	 *            回调
	 * @return
	 */
	public Request<byte[]> get(String host, String suffix, HttpParams params, HttpCallBack callBack) {
		// Caching is off for this overload; the request goes straight to the network queue in add.
		return get(host, suffix, params, false, callBack);
	}


	/**
	 * Reads the first saved BaseUrl row and returns its key-to-host map; as a side effect it
	 * splits the host_udp and host_apns_udp entries at the colon into the AppConfig host and port
	 * fields. Returns a new empty map when there is no database, no row or an empty map, so
	 * callers' lookups then yield null.
	 */
	private Map<String, String> getHost(){
		HashMap<String, String> urls;
			if (!StringUtils.isEmpty(Constants.Config.db)) {
				ArrayList<BaseUrl> mBaseUrlList = Constants.Config.db.query(BaseUrl.class);
				if (!StringUtils.isEmpty(mBaseUrlList)) {
					urls = mBaseUrlList.get(0).getUrls();
					if (!StringUtils.isEmpty(urls)) {
						String host_udp = urls.get("host_udp");
						String aps_host_udp = urls.get("host_apns_udp");
						if (!StringUtils.isEmpty(host_udp)) {
							// Example: a stored value "h:9000" gives host "h" and port 9000;
							// Integer.parseInt throws NumberFormatException if the text after the
							// colon is not a number.
							AppConfig.HOST_UDP = host_udp.split(":")[0];
							AppConfig.UDP_PORT = Integer.parseInt(host_udp.split(":")[1]);
						}
						if (!StringUtils.isEmpty(aps_host_udp)) {
							AppConfig.HOST_APNS_UDP = aps_host_udp.split(":")[0];
							AppConfig.APNS_UDP_PORT = Integer.parseInt(aps_host_udp.split(":")[1]);
						}
						return urls;
					}
				}
			}
		urls = new HashMap<>();
		return urls;
	}

	/**
	 * GET 请求
	 * 
	 * @param host
	 *            host。
	 * @param suffix
	 *            url路径。
	 * @param params
	 *            参数。
	 * @param useCache
	 *            是否使用缓冲
	 * @param callback
	 *            请求回调方法
	 */
	public Request<byte[]> get(final String host, final String suffix, final HttpParams params,
			final boolean useCache, final HttpCallBack callback) {
		// Marks requests whose host came from the saved host map; only those take the
		// retry-and-refresh path in getAgin when an error arrives.
		boolean retryGet = false;
		// A one-element array lets the anonymous callback record that onSuccess ran, so onFinish
		// is sent only after a delivered response.
		final boolean[] finishGet = {false};
		String url;
		// A non-empty host other than the fixed address compared here is a key into the saved host
		// map, e.g. "host_user" becomes the URL stored for that entry; the fixed address and empty
		// hosts are used as the URL itself.
		if(!StringUtils.isEmpty(host) && (!host.equals("http://api-b.example/user"))) {
			Map<String, String> urls = getHost();
				String hostUrl = urls.get(host);
				url = hostUrl;
			retryGet = true;
		}else{
			url =  host;
		}

		final String requestUrl;
		if (params != null) {
			// The URL is host, then suffix, then the params' URL parameter string; with null
			// params only the suffix is appended.
			url += suffix + params.getUrlParams();
		}else{
			url += suffix;
		}
		// Kept final so the error callback can retry exactly this URL.
		requestUrl = url;
		final boolean againGet = retryGet;
		LogUtils.e("GET请求URL：",url);
		// Method 0 is GET, the same value Builder.httpMethod uses for GET.
		Request<byte[]> request = new FormRequest(0, url, params,callback,new I_HttpCallBack() {
			@Override
			public void deliverError(YHHttpException error) {
				super.deliverError(error);
				// For map-resolved hosts the caller is not told about this error; getAgin decides
				// whether onFailure is eventually called.
				if(againGet){
					getAgin(requestUrl, host, suffix, params, useCache, callback);
				}else {
					// Sets the instance-wide flag that getAgin's host-list callback reads; this
					// request's own onFinish depends on finishGet instead.
					isGetAginFinish = true;
					// The code defaults to -1 and the message to "unknow", replaced by the network
					// response status and the exception message when present.
					int errorNo = -1;
					String strMsg = "unknow";
					if (error != null) {
						if (error.networkResponse != null) {
							errorNo = error.networkResponse.statusCode;
						}
						strMsg = error.getMessage();
					}
					callback.onFailure(errorNo, strMsg);
				}
			}

			public void deliverResponse(Map<String, String> headers, byte[] data) {
				super.deliverResponse(headers,data);
				// Without a callback, onSuccess is skipped and finishGet stays false, so
				// requestFinish sends nothing either.
				if (!StringUtils.isEmpty(callback)) {
					callback.onSuccess(headers,data);
					finishGet[0] = true;
				}
			}

			// onFinish fires only after a successful delivery, so a request that ends in an error
			// gets no onFinish from this callback.
			public void requestFinish(){
				super.requestFinish();
				if (finishGet[0]  && !StringUtils.isEmpty(callback)) {
					callback.onFinish();
				}
			}
		});
		// add reads this flag to choose between the cache queue and the network queue.
		request.setShouldCache(useCache);
		doRequest(request);
			return request;
	}
	/**
	 * A single field shared by every GET retry chain on this instance, not one per request:
	 * getAgin clears it, its failure paths set it, and the host-list request's requestFinish reads
	 * it to decide on onFinish.
	 */
	boolean isGetAginFinish=false;
	/**
	 * Retry chain for a failed GET: resends the same URL; if that fails, requests the host list
	 * from a fixed address, stores it through jxHOST, rebuilds the URL from hostKey with the
	 * refreshed map and sends a final request whose results go to the caller's callback.
	 */
	private void getAgin(final String url, final String hostKey, final String pathSuffix, final HttpParams params,final boolean useCache,final HttpCallBack callback){
		isGetAginFinish=false;
		//先重试原请求，失败后获取线上最新的host
		Request<byte[]> request = new FormRequest(0, url, params,callback,new I_HttpCallBack() {
			@Override
			public void deliverError(YHHttpException error) {
				super.deliverError(error);
				// The host-list request reuses the caller's params and useCache flag.
				String url="http://api-a.example/export/hosts?os=ad&&app_id=0";
				Request<byte[]> request = new FormRequest(0, url, params, callback, new I_HttpCallBack() {
					@Override
					public void deliverError(YHHttpException error) {
						super.deliverError(error);
						// With no callback the failure is dropped and the shared flag stays false,
						// so requestFinish sends no onFinish.
						if(callback!=null) {
							isGetAginFinish=true;
							int errorNo = -1;
							String strMsg = "unknow";
							if (error != null) {
								if (error.networkResponse != null) {
									errorNo = error.networkResponse.statusCode;
								}
								strMsg = error.getMessage();
							}
							callback.onFailure(errorNo, strMsg);
						}
					}

					public void deliverResponse(Map<String, String> headers, byte[] data) {
						super.deliverResponse(headers, data);
						// The body is decoded with the platform default charset before parsing.
						boolean x = jxHOST(new String(data));
						if (x) {
						    String host = "";
							if (!StringUtils.isEmpty(hostKey) && (!host.equals("http://api-b.example/user"))) {
								// The refreshed map is read back from the database through
								// getHost, which also updates the AppConfig UDP host and port
								// fields.
								Map<String, String> urls = getHost();
								String hostUrl = urls.get(hostKey);
									host = hostUrl;
							}
							// If hostKey is empty, host stays empty and the URL is just the suffix
							// plus params.
							String url = host + pathSuffix;
							if (params != null) {
								url += params.getUrlParams();
							}
							// No I_HttpCallBack is attached to this last attempt, so a further
							// error starts no new retry chain.
							Request<byte[]> request = new FormRequest(0, url, params, callback, null);
							request.setShouldCache(useCache);
							doRequest(request);
						}else{
							// A parse failure or a result other than "0" is reported to the caller
							// as code -2.
							isGetAginFinish=true;
							if(callback!=null) {
								callback.onFailure(-2, "JSON解析异常");
							}
						}
					}
					public void requestFinish(){
						super.requestFinish();
						if (isGetAginFinish  && !StringUtils.isEmpty(callback)) {
							callback.onFinish();
						}
					}
				});
				request.setShouldCache(useCache);
				doRequest(request);
			}
		});
		request.setShouldCache(useCache);
		doRequest(request);
	}

	/**
	 * 解析JSON
	 * @param json
	 * @return
	 */
	private boolean jxHOST(String json){
		// Parses the host-list response; only when "result" equals "0" does it read twelve entries
		// under "hosts", put each entry's domain (ip for the two UDP entries) into one map and its
		// type into another, and replace the saved BaseUrl row. Returns true once those steps
		// finish; bad JSON or a missing entry throws JSONException, which is caught and gives
		// false.
		boolean b=false;
		try {
			JSONObject jo = new JSONObject(json);
			String ret = jo.getString("result");
			if ("0".equals(ret)) {
				HashMap<String,String> maps=new HashMap<String, String>();
				HashMap<String,String> mapsDomin=new HashMap<String, String>();
				JSONObject ja = jo.getJSONObject("hosts");
				JSONObject host_user = ja.getJSONObject("host_user");
				// optString returns an empty string for a missing domain or type, but
				// getJSONObject throws for a missing entry, so all twelve entries must be present
				// for any of them to be saved.
				String web = host_user.optString("domain");
				String user_domin = host_user.optString("type");
				JSONObject host_cherish = ja.getJSONObject("host_cherish");
				String host_cherish_domin = host_cherish.optString("domain");
				String cherish_domin = host_cherish.optString("type");
				JSONObject host_device = ja.getJSONObject("host_device");
				String host_device_domin = host_device.optString("domain");
				String device_domin = host_device.optString("type");
				JSONObject host_lbs = ja.getJSONObject("host_lbs");
				String host_lbs_domin = host_lbs.optString("domain");
				String lbs_domin = host_lbs.optString("type");
				JSONObject host_apns = ja.getJSONObject("host_apns");
				String host_apns_domin = host_apns.optString("domain");
				String apns_domin = host_apns.optString("type");
				JSONObject host_files = ja.getJSONObject("host_files");
				String host_files_domin= host_files.optString("domain");
				String files_domin = host_files.optString("type");
				JSONObject host_data = ja.getJSONObject("host_data");
				String host_data_domin = host_data.optString("domain");
				String data_domin= host_data.optString("type");
				JSONObject host_im = ja.getJSONObject("host_im");
				String host_im_domin = host_im.optString("domain");
				String im_domin = host_im.optString("type");
				JSONObject host_udp = ja.getJSONObject("host_udp");
				// The UDP entries carry their address under "ip"; getHost later splits these
				// values at the colon into host and port.
				String host_udp_domin = host_udp.optString("ip");
				String udp_domin = host_udp.optString("type");
				JSONObject host_apns_udp = ja.getJSONObject("host_apns_udp");
				String host_apns_udp_domin = host_apns_udp.optString("ip");
				String apns_udp_domin = host_apns_udp.optString("type");
				JSONObject host_wechat = ja.getJSONObject("host_wechat");
				String host_wechat_domin = host_wechat.optString("domain");
				String wachat_domin = host_wechat.optString("type");
				JSONObject host_company = ja.getJSONObject("host_company");
				String host_company_domin = host_company.optString("domain");
				String company_domin = host_company.optString("type");

				maps.put("host_user",web);
				maps.put("host_cherish",host_cherish_domin);
				maps.put("host_device",host_device_domin);
				maps.put("host_lbs",host_lbs_domin);
				maps.put("host_apns",host_apns_domin);
				maps.put("host_files",host_files_domin);
				maps.put("host_data",host_data_domin);
				maps.put("host_im",host_im_domin);
				maps.put("host_udp",host_udp_domin);
				maps.put("host_apns_udp",host_apns_udp_domin);
				// The wechat address is stored under the key host_wachat, so host-map lookups must
				// use that spelling.
				maps.put("host_wachat",host_wechat_domin);
				maps.put("host_company",host_company_domin);

				mapsDomin.put("host_user",user_domin);
				mapsDomin.put("host_cherish",cherish_domin);
				mapsDomin.put("host_device",device_domin);
				mapsDomin.put("host_lbs",lbs_domin);
				mapsDomin.put("host_apns",apns_domin);
				mapsDomin.put("host_files",files_domin);
				mapsDomin.put("host_data",data_domin);
				mapsDomin.put("host_im",im_domin);
				mapsDomin.put("host_udp",udp_domin);
				mapsDomin.put("host_apns_udp",apns_udp_domin);
				mapsDomin.put("host_wachat",wachat_domin);
				// In the type map the company entry is stored under company_domin rather than
				// host_company.
				mapsDomin.put("company_domin",company_domin);
				if (!StringUtils.isEmpty(Constants.Config.db)) {
					// Deleting first leaves the new row as the only one, so getHost, which reads
					// the first row, sees the new maps; with no database the maps are discarded
					// but true is still returned.
					Constants.Config.db.delete(BaseUrl.class);
					Constants.Config.db.save(new BaseUrl(maps, mapsDomin));
				}
				b=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * POST 请求
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            参数
	 * @param callBack
	 *            回调
	 * @return
	 */
	public Request<byte[]> post(String host, String suffix, HttpParams params, HttpCallBack callBack) {
		return post(host, suffix, params, false, callBack);
	}
	/**
	 * POST 请求
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            参数
	 * @param useCache
	 *            是否使用缓存
	 * @param callback
	 *            回调
	 * @return
	 */
	public Request<byte[]> post(final String host, final String suffix, final HttpParams params,
			final boolean useCache, final HttpCallBack callback) {
		// Same host resolution as get: non-empty hosts other than the fixed address are looked up
		// in the saved map and mark the request for the retry chain in getAginPost.
		boolean retryPost = false;
		final boolean[] finishPost = {false};
		String url;
		if(!StringUtils.isEmpty(host) && (!host.equals("http://api-b.example/user"))) {
			Map<String, String> urls = getHost();
			String hostUrl = urls.get(host);
			url = hostUrl;
			retryPost = true;
		}else {
			url = host;
		}
		 // Params are not appended to a POST URL; they are only handed to the FormRequest.
		 url += suffix;
		final String requestUrl = url;
		final boolean againPost = retryPost;
	        LogUtils.e("POST请求URL：",url);
		// Method 1 is POST.
		Request<byte[]> request = new FormRequest(1, url, params,callback,new I_HttpCallBack() {
			@Override
			public void deliverError(YHHttpException error) {
				super.deliverError(error);
				if(againPost){
					getAginPost(requestUrl, host, suffix, params, useCache, callback);
				}else {
					isPostAginFinish = true;
					int errorNo = -1;
					String strMsg = "unknow";
					if (error != null) {
						if (error.networkResponse != null) {
							errorNo = error.networkResponse.statusCode;
						}
						strMsg = error.getMessage();
					}
					callback.onFailure(errorNo, strMsg);
				}

			}

			public void deliverResponse(Map<String, String> headers, byte[] data) {
				super.deliverResponse(headers,data);
				if (!StringUtils.isEmpty(callback)) {
					finishPost[0] = true;
					callback.onSuccess(headers,data);
				}
			}
			// onFinish is sent only when a response reached a callback; failed posts end with
			// onFailure alone.
			public void requestFinish(){
				super.requestFinish();
				if (finishPost[0]  && !StringUtils.isEmpty(callback)) {
					callback.onFinish();
				}
			}
		});
		request.setShouldCache(useCache);
		doRequest(request);
		return request;
	}
	/**
	 * Shared flag for POST retry chains, playing the role isGetAginFinish plays for GET.
	 */
	boolean isPostAginFinish=false;
	/**
	 * POST counterpart of getAgin: resends the same URL, then fetches the host list (also as
	 * method 1 with the caller's params) and resends with the host rebuilt from the refreshed map.
	 */
	private void getAginPost(final String url, final String hostKey, final String pathSuffix, final HttpParams params,final boolean useCache,final HttpCallBack callback){
		isPostAginFinish=false;
		//先重试原请求，失败后获取线上最新的host
		Request<byte[]> request = new FormRequest(1, url, params,callback,new I_HttpCallBack() {
			@Override
			public void deliverError(YHHttpException error) {
				super.deliverError(error);
				String url="http://api-a.example/export/hosts?os=ad&&app_id=0";
				Request<byte[]> request = new FormRequest(1, url, params, callback, new I_HttpCallBack() {
					@Override
					public void deliverError(YHHttpException error) {
						super.deliverError(error);
						if(callback!=null) {
							isPostAginFinish=true;
							int errorNo = -1;
							String strMsg = "unknow";
							if (error != null) {
								if (error.networkResponse != null) {
									errorNo = error.networkResponse.statusCode;
								}
								strMsg = error.getMessage();
							}
							callback.onFailure(errorNo, strMsg);
						}
					}

					public void deliverResponse(Map<String, String> headers, byte[] data) {
						super.deliverResponse(headers, data);
						boolean x = jxHOST(new String(data));
						if (x) {
							String host = "";
							if (!StringUtils.isEmpty(hostKey) && (!host.equals("http://api-b.example/user"))) {
                                Map<String, String> urls = getHost();
								String hostUrl = urls.get(hostKey);
								host = hostUrl;
							}
							// Params stay out of the URL here too, matching post.
							String url = host + pathSuffix;
							Request<byte[]> request = new FormRequest(1, url, params, callback, null);
							request.setShouldCache(useCache);
							doRequest(request);
						}else{
							isPostAginFinish=true;
							if(callback!=null) {
								callback.onFailure(-2, "JSON解析异常");
							}
						}
					}
					public void requestFinish(){
						super.requestFinish();
						if (isPostAginFinish && !StringUtils.isEmpty(callback)) {
							callback.onFinish();
						}
					}
				});
				request.setShouldCache(useCache);
				doRequest(request);
			}
		});
		request.setShouldCache(useCache);
		doRequest(request);
	}
	/**
	 * 以JSON方式，提交Params
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            JsonParams。
	 * @param callBack
	 *            回调
	 * @return
	 */
	public Request<byte[]> jsonPost(String host,String suffix, HttpParams params, HttpCallBack callBack) {
		// Unlike the form get and post shortcuts, this overload turns caching on.
		return jsonPost(host,suffix, params, true,callBack);
	}


	/**
	 * 以JSON方式，提交Params
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            JsonParams。
	 * @param useCache
	 *            是否使用缓存
	 * @param callBack
	 *            回调
	 *
	 * @return
	 */
	public Request<byte[]> jsonPost(String host,String suffix,HttpParams params, boolean useCache, HttpCallBack callBack) {
		// JSON calls skip host-map resolution and the retry chain; host is joined to suffix as
		// given.
		String url = host +suffix;
		Request<byte[]> request = new JsonRequest(1, url, params,callBack,null);
		request.setShouldCache(useCache);
		doRequest(request);
		return request;
	}

	/**
	 * 以JSON方式，GET请求
	 * 
	 * @param url
	 *            url路径
	 * @param params
	 *            JsonParams。
	 * @param callBack
	 *            回调
	 * @return
	 */
	public Request<byte[]> jsonGet(String url, HttpParams params, HttpCallBack callBack) {
		// No setShouldCache call, so caching stays at the request's default and url is used as
		// given.
		Request<byte[]> request = new JsonRequest(0, url, params,callBack,null);
		doRequest(request);
		return request;
	}

	/**
	 * 以JSON方式，GET请求
	 * 
	 * @param host
	 *            host
	 * @param suffix
	 *            url路径
	 * @param params
	 *            JsonParams
	 * @param useCache
	 *            是否使用缓冲
	 * @param callBack
	 *            回调
	 * @return
	 */
	public Request<byte[]> jsonGet(String host,String suffix, HttpParams params, boolean useCache, HttpCallBack callBack) {
		String url = host +suffix;
		Request<byte[]> request = new JsonRequest(0, url, params,callBack,null);
		request.setShouldCache(useCache);
		doRequest(request);
		return request;
	}

	/**
	 * 下载文件
	 * 
	 * @param savePath
	 *            设置文件存放路径
	 * @param url
	 *            文件远程路径
	 * @param callBack
	 *            回调
	 */
	public DownloadTaskQueue download(String savePath, String url, HttpCallBack callBack) {
		// The request is registered with the config's download controller before it is queued, and
		// that controller is returned so the caller can look up and manage the task.
		FileRequest request = new FileRequest(savePath, url, callBack,null);
		mConfig.mController.add(request);
		doRequest(request);
		return mConfig.mController;
	}

	/**
	 * 根据存放路径和下载URL，恢复暂停的任务下载
	 * 
	 * @param savePath
	 * @param url
	 * @deprecated 不推荐使用
	 */
	@Deprecated
	public void resumeTask(String savePath, String url) {
		// Finds the task's controller by save path and URL and resumes it.
		DownloadController controller = mConfig.mController.get(savePath, url);
		controller.resume();
	}

	/**
	 * 根据存放路径和下载URL，得到下载直接控制句柄 pauseTask resumeTask removeTask等，请查看DownLoadController类
	 * 
	 * @param savePath
	 * @param url
	 * @return
	 */
	public DownloadController getDownloadController(String savePath, String url) {
		return mConfig.mController.get(savePath, url);
	}

	/**
	 * 中断所有下载任务
	 */
	public void cancleAll() {
		// Clears only the download tasks held by the controller; queued HTTP requests are
		// cancelled through cancelAll.
		mConfig.mController.clearAll();
	}

	/**
	 * 根据‘存放路径’和‘下载URL’中断一个下载
	 * 
	 * @param savePath
	 * @param url
	 * @return
	 */
	public boolean cancleDownload(String savePath, String url) {
		// Returns what removeTask reports for the task found by save path and URL.
		return mConfig.mController.get(savePath, url).removeTask();
	}

	/**
	 * Every request path ends here; since the config is attached at this point, a later setConfig
	 * only affects requests queued afterwards.
	 */
	public void doRequest(Request<?> request) { // 统统传到这里
		request.setConfig(mConfig);
		add(request);
	}

	public byte[] getCache(String url) {
		Cache cache = mConfig.mCache;
		// Calls initialize before every read; a missing entry gives an empty array, so
		// getStringCache then returns an empty string.
		cache.initialize();
		Cache.Entry entry = cache.get(url);
		return entry != null ? entry.data : new byte[0];
	}

	public String getStringCache(String url) {
		// Decodes with the platform default charset.
		return new String(getCache(url));
	}

	public void removeCache(String url) {
		mConfig.mCache.remove(url);
	}

	public void cleanCache() {
		mConfig.mCache.clear();
	}

	/**
	 * 得到本地磁盘缓存信息
	 * 
	 * @param uri
	 * @param params
	 * @return 缓存内容转成的String
	 * @deprecated 请使用getCache(String url)
	 */
	@Deprecated
	public String getCache(String uri, HttpParams params) {
		// Builds the key as uri plus the params' URL string, matching how get builds a GET URL.
		String url = uri;
		if (params != null) {
			url += params.getUrlParams();
		}
		return new String(getCache(url));
	}

	/**
	 * 删除全部缓存
	 * 
	 * @deprecated 请使用cleanCache()
	 */
	@Deprecated
	public void removeAllDiskCache() {
		cleanCache();
	}

	/**
	 * 删除当行路径的缓存
	 * 
	 * @param uri
	 * @param params
	 * @deprecated 请使用removeCache(String url)
	 */
	@Deprecated
	public void removeDiskCache(String uri, HttpParams params) {
		// Only uri is used as the key; params has no effect on which entry is removed.
		mConfig.mCache.remove(uri);
	}

	/**
	 * 得到HttpConfig参数。
	 * 
	 * @deprecated {@link #getConfig()}
	 */
	@Deprecated
	public HttpConfig getHttpConfig() {
		return getConfig();
	}

	/**
	 * 得到HttpConfig参数。
	 */
	public HttpConfig getConfig() {
		return mConfig;
	}

	/**
	 * 设置HttpConfig参数。必须在requset请求使用前设置，防止设置的CONFIG无效
	 * 
	 * @param httpConfig
	 * @deprecated {@link #setConfig(HttpConfig)}
	 */
	@Deprecated
	public void setHttpConfig(HttpConfig httpConfig) {
		setConfig(httpConfig);
	}

	/**
	 * 设置HttpConfig参数。必须在requset请求使用前设置，防止设置的CONFIG无效
	 * 
	 * @param httpConfig
	 */
	public void setConfig(HttpConfig httpConfig) {
		// Leaves the running dispatchers and the controller registration from the constructor
		// unchanged.
		this.mConfig = httpConfig;
	}

	private void start() {
		// Stops any dispatchers already in the array, then starts one CacheDispatcher that feeds
		// mNetworkQueue and one NetworkDispatcher per slot, all sharing the two queues and the
		// config's cache and delivery.
		stop(); // 首先重启的话要停止所有的进程
		mCacheDispatcher = new CacheDispatcher(mCacheQueue, mNetworkQueue, mConfig.mCache, mConfig.mDelivery, mConfig);
		mCacheDispatcher.start();
		for (int i = 0; i < mTaskThreads.length; i++) {
			NetworkDispatcher tasker = new NetworkDispatcher(mNetworkQueue, mConfig.mNetwork, mConfig.mCache,
					mConfig.mDelivery);
			mTaskThreads[i] = tasker;
			tasker.start();
		}
	}

	/**
	 * Stops the cache and network dispatchers. 停止缓存和网络请求调度线程
	 */
	private void stop() {
		if (mCacheDispatcher != null) {
			mCacheDispatcher.quit();
		}
		for (int i = 0; i < mTaskThreads.length; i++) {
			if (mTaskThreads[i] != null) {
				mTaskThreads[i].quit();
			}
		}
	}

	/**
	 * Compares with tag.equals, so a null tag throws NullPointerException; only requests still in
	 * mCurrentRequests, added and not yet finished, are marked cancelled.
	 */
	public void cancel(final String tag) {
		synchronized (mCurrentRequests) { // 加锁
			for (Request<?> request : mCurrentRequests) {
				if (tag.equals(request.getTag())) {
					request.cancel(); // 更改状态为正在取消
				}
			}
		}
	}

	/**
	 * Only marks requests cancelled while holding the set's lock; they leave the set later through
	 * finish.
	 */
	public void cancelAll() {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				request.cancel();
			}
		}
	}

	/**
	 * Adds a Request to the dispatch queue.
	 * 
	 * @param request
	 *            The request to service 带处理的请求
	 * @return The passed-in request 返回传入的请求
	 */
	public <T> Request<T> add(Request<T> request) {
		// onPreStar runs on the calling thread before the request is queued.
		if (request.getCallback() != null) { // 先行回调
			request.getCallback().onPreStar();
		}
		// Tag the request as belonging to this queue and add it to the set of
		// current requests.
		request.setRequestQueue(this);
		synchronized (mCurrentRequests) { // 加锁保证线程安全
			mCurrentRequests.add(request);
		}

		// Process requests in the order they are added.
		request.setSequence(mSequenceGenerator.incrementAndGet());

		// If the request is uncacheable, skip the cache queue and go straight
		// to the network. 若该请求不要求缓存，直接进入网络队列
		if (!request.shouldCache()) {
			// Non-cacheable requests bypass mWaitingRequests, so duplicates of them each go to the
			// network.
			mNetworkQueue.add(request);
			return request;
		}

		// Insert request into stage if there's already a request with the same
		// cache key in flight.
		synchronized (mWaitingRequests) {
			// A key present in mWaitingRequests means a request with that key is in flight; a null
			// value means nobody waits, a queue holds later duplicates. Example: three requests
			// with key K in a row, the first goes to mCacheQueue and maps K to null, the second
			// creates a queue of one, the third makes it two.
			String cacheKey = request.getCacheKey();
			if (mWaitingRequests.containsKey(cacheKey)) {
				// There is already a request in flight. Queue up.
				Queue<Request<?>> stagedRequests = mWaitingRequests.get(cacheKey);
				if (stagedRequests == null) {
					stagedRequests = new LinkedList<Request<?>>();
				}
				stagedRequests.add(request);
				mWaitingRequests.put(cacheKey, stagedRequests);
				if (HttpConfig.DEBUG) {
				}
			} else {
				// Insert 'null' queue for this cacheKey, indicating there is now
				// a request in
				// flight.
				mWaitingRequests.put(cacheKey, null); // 已队列处理，加入到正在处理队列中
				mCacheQueue.add(request);
			}
			return request;
		}
	}

	/**
	 * Called when processing of the given request has finished.
	 * 
	 * <p>
	 * Releases waiting requests for <code>request.getCacheKey()</code> if
	 * <code>request.shouldCache()</code>.
	 * </p>
	 */
	public void finish(Request<?> request) {
		// Remove from the set of requests currently being processed.
		synchronized (mCurrentRequests) {
			// Once removed here, cancel and cancelAll no longer reach the request.
			mCurrentRequests.remove(request);
		}

		if (request.shouldCache()) {
			synchronized (mWaitingRequests) {
				String cacheKey = request.getCacheKey();
				// Removing the key releases the whole waiting queue at once, and the next request
				// with this key again goes in flight on its own.
				Queue<Request<?>> waitingRequests = mWaitingRequests.remove(cacheKey);
				if (waitingRequests != null) {
					if (HttpConfig.DEBUG) {
					}
					// Process all queued up requests. They won't be considered
					// as in flight, but
					// that's not a problem as the cache has been primed by
					// 'request'.
					mCacheQueue.addAll(waitingRequests);
				}
			}
		}
	}

	/**
	 * Cancels tracked requests before stopping the threads; the queues are kept, and nothing
	 * restarts the dispatchers since start is private and only the constructor calls it.
	 */
	public void destroy() {
		this.cancelAll();
		this.stop();
	}

	/**
	 * 请求数据的提交格式
	 *
	 */
	public interface ContentType {
		/**
		 * Compared against Builder's contentType; any other value makes request(YHHttp) send
		 * nothing.
		 */
		int FORM = 0;
		int JSON = 1;
	}

	/**
	 * Collects request settings and sends nothing until request is called; unset int fields keep
	 * Java's default 0, so an unconfigured builder makes a form GET.
	 */
	public static class Builder {

		private HttpConfig httpConfig;
		private String host;
		private String url;
		private String suffix;
		private HttpCallBack callBack;
		private HttpParams params;
		private boolean useCache;

		private int httpMethod;
		private int contentType;

		public Builder() {

		}

		/**
		 * 网络配置
		 * 
		 * @param httpConfig
		 * @return
		 */
		public Builder config(HttpConfig httpConfig) {
			this.httpConfig = httpConfig;
			return this;
		}

		/**
		 * host
		 *
		 * @param host
		 *
		 * @return
		 */
		public Builder host(String host) {
			this.host = host;
			return this;
		}

		/**
		 * 由host和suffix拼出url
		 *
		 * @return
		 */
		public Builder url() {
			// Reads host and suffix as they are when called, so it must follow both setters;
			// earlier, a null part is joined as the text "null". The result is used only for
			// method values other than 0 and 1.
			this.url = host + suffix;
			return this;
		}

		/**
		 * suffix
		 *
		 * @param suffix
		 *
		 * @return
		 */
		public Builder suffix(String suffix) {
			this.suffix = suffix;
			return this;
		}

		/**
		 * 回调函数
		 * 
		 * @param callBack
		 * @return
		 */
		public Builder callback(HttpCallBack callBack) {
			this.callBack = callBack;
			return this;
		}

		/**
		 * 请求参数
		 * 
		 * @param params
		 * @return
		 */
		public Builder params(HttpParams params) {
			this.params = params;
			return this;
		}

		/**
		 * 是否使用缓存
		 * 
		 * @param useCache
		 * @return
		 */
		public Builder useCache(boolean useCache) {
			this.useCache = useCache;
			return this;
		}

		/**
		 * 提交类型：0 为 GET，1 为 POST，其他值直接按url提交
		 * 
		 * @param httpMethod
		 * @return
		 */
		public Builder httpMethod(int httpMethod) {
			this.httpMethod = httpMethod;
			return this;
		}

		/**
		 * 提交的数据格式：FORM,JSON，以FORM为主(因为FORM可以上传文件)。 请参考ContentType定义
		 * 
		 * @param contentType
		 * @return
		 */
		public Builder contentType(int contentType) {
			this.contentType = contentType;
			return this;
		}

		/**
		 * 直接提交请求信息。没有配置时用全局共用的YhCore对象，有配置时用该配置已有的对象，
		 * 只在该配置还没有对象时新建一个
		 */
		public void request() {
			// Without a config, uses the shared YhCore instance; with one, reuses the YHHttp that
			// the constructor registered with that config's controller.
			YHHttp kjhttp = httpConfig == null ? YhCore.getYHHttp() : httpConfig.mController.getRequestQueue();
			if (kjhttp == null) {
				// Building the instance registers it with the config's controller, so a later
				// request() with the same config finds and reuses it.
				kjhttp = new YHHttp(httpConfig);
			}
			request(kjhttp);
		}

		/**
		 * 提交请求信息
		 * 
		 * @param kjhttp
		 */
		public void request(YHHttp kjhttp) {
			// Methods 0 and 1 go through the named GET and POST helpers, the form ones with
			// host-map resolution and retry; any other value sends the url built by url(), which
			// must have been called first.
			switch (httpMethod) {
			case 0:
				if (contentType == ContentType.FORM) {
					kjhttp.get(host,suffix, params, useCache, callBack);
				} else if (contentType == ContentType.JSON) {
					kjhttp.jsonGet(host,suffix, params, useCache, callBack);
				}
				break;
			case 1:
				if (contentType == ContentType.FORM) {
					kjhttp.post(host,suffix, params, useCache, callBack);
				} else if (contentType == ContentType.JSON) {
					kjhttp.jsonPost(host,suffix, params, useCache, callBack);
				}
				break;
			default:
				if (contentType == ContentType.FORM) {
					// The empty I_HttpCallBack adds no retry or finish handling; results go only
					// through callBack.
					Request<byte[]> request = new FormRequest(httpMethod, url, params, callBack,new I_HttpCallBack() {
					});
					request.setShouldCache(useCache);
					kjhttp.doRequest(request);
				} else if (contentType == ContentType.JSON) {
					Request<byte[]> request = new JsonRequest(httpMethod, url, params, callBack,new I_HttpCallBack() {

					});
					// Caching and queuing match the form branch, with the body built by
					// JsonRequest instead.
					request.setShouldCache(useCache);
					kjhttp.doRequest(request);
				}
				break;
			}
		}
	}
}
