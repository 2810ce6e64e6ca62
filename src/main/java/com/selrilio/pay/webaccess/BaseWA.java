/*
 * Runs one web-service call per request on a shared three-thread pool and hands the result back
 * through the listener field. startDataDownload queues an HTTPSimulator. It sends the SOAP
 * request, and when the reply is non-empty and a parser exists for the method, it parses the
 * reply. It then calls back into this object, which forwards either the WebResponse or the
 * WebError to listener. The callbacks run on the pool thread, and listener must be set before the
 * work finishes.
 */
package com.selrilio.pay.webaccess;

import android.content.Context;
import android.util.Log;

import com.selrilio.lib.network.services.NetworkUtils;
import com.selrilio.pay.Parser.BaseParser;
import com.selrilio.pay.R;
import com.selrilio.pay.Utills.FileCache;
import com.selrilio.pay.Utills.LogUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseWA implements HttpListener {

	/**
	 * Static, so every BaseWA instance shares this pool and the shutdown in shutDownThread.
	 */
	public static ExecutorService executorServiceThreadPool;

	public WebAccessListener listener;
	public String DepartmentId = "";
	public String Token_ID = "";
	public Context mContext;

	public BaseWA(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * shutdownNow interrupts queued and running downloads for all instances. The next
	 * startDataDownload sees isShutdown and builds a fresh pool.
	 */
	public void shutDownThread() {
		if (executorServiceThreadPool != null) {
			executorServiceThreadPool.shutdownNow();
			executorServiceThreadPool.shutdown();
		}
	}

	/**
	 * Returns false, with no callback at all, when no network is available; a true result means
	 * exactly one callback will follow. The token and department are stored on the instance and
	 * read later by the worker, so a second call before the first one runs replaces the values the
	 * first one uses.
	 */
	protected boolean startDataDownload(WSMethods method,
										HashMap<String, String> parameters, String Token_ID, String DepartmentId) {
		boolean result = false;
		this.DepartmentId = DepartmentId;
		this.Token_ID = Token_ID;
		if (NetworkUtils.isNetworkConnectionAvailable(mContext)) {
			if (executorServiceThreadPool == null
					|| executorServiceThreadPool.isShutdown()) {
				executorServiceThreadPool = Executors.newFixedThreadPool(3);
			}
			// Although HTTPSimulator extends Thread, only its run() is used here, executed on a
			// pool thread.
			HTTPSimulator downloader = new HTTPSimulator(this, method,
					parameters);
			executorServiceThreadPool.execute(downloader);
			result = true;
		}
		return result;
	}

	protected void respondWithData(WebResponse data) {
		listener.dataDownloaded(data);
	}

	protected void respondWithError(WebError error) {
		listener.dataDownloadFailed(error);
	}

	@Override
	public void onResponseReceived(WebResponse data) {
		respondWithData(data);
	}

	@Override
	public void onResponseReceived(WebError error) {
		respondWithError(error);
	}

	class HTTPSimulator extends Thread {

		WSMethods method;
		HashMap<String, String> parameters;
		HttpListener listener;

		public HTTPSimulator(HttpListener listener, WSMethods method,
							 HashMap<String, String> parameters) {
			this.listener = listener;
			this.method = method;
			this.parameters = parameters;
		}

		@Override
		public void run() {
			// The error defaults to the app name and executionStatus to false. An empty reply, a
			// missing parser or any exception therefore reaches the listener as that generic
			// WebError.
			String isResponse = null;
			boolean executionStatus = false;
			WebResponse data = new WebResponse(null, method);
			WebError error = new WebError(mContext.getResources().getString(
					R.string.app_name), method);
			try {
				LogUtils.errorLog("JAServiceLog",
						"************************************");
				LogUtils.errorLog("JAServiceLog", "WebService: " + method);
				isResponse = new WASoapClient().sendRequest(method, parameters, Token_ID);
				Log.i("isresponse","globaldata");
				if (isResponse != null && !isResponse.equalsIgnoreCase("")) {
					FileCache.saveLog("RESPONSE SUCESSFULL: ************************************");
					BaseParser parser = BaseParser.getHandler(method, Token_ID, DepartmentId);
					if (parser != null) {
						LogUtils.errorLog("JAServiceLog", "Parsing started");
						LogUtils.errorLog("JAServiceLog", "Got the json string" + isResponse);
						parser.Parse(isResponse);
						LogUtils.errorLog("JAServiceLog",
								"got data and converted to objects...");
						LogUtils.errorLog("JAServiceLog", "Parsing completed");
						executionStatus = parser.getExecutionStatus();
						// Only a parser that reports success yields data; otherwise its own error
						// message replaces the default.
						if (executionStatus) {
							data.data = parser.getData();
						} else {
							error.error = parser.getErrorMessage();
						}
					}
				} else {
					LogUtils.errorLog("JAServiceLog", "InputStream null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (executionStatus) {
				listener.onResponseReceived(data);
			} else {
				listener.onResponseReceived(error);
			}
		}
	}

}
