/*
 * Sends form-encoded HTTP requests over HttpURLConnection and wraps each reply in an HttpResponse.
 * The public get and post both go through request, which picks GET when there are no parameters
 * and POST otherwise. It applies the header map and the two timeouts, then makes up to retryCount
 * + 1 attempts. A 200 status ends the loop and returns the response. Any other final status, or
 * attempts that only threw, becomes an Exception whose message is the status code, a bar and a
 * fixed text.
 */
package com.fenvoria.net;

import com.fenvoria.exception.CrashUtils;
import com.fenvoria.utils.CalviFenLog;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClient implements Serializable {
    /**
     * Static, so all instances share it, and each constructor overwrites it with "Request " plus
     * the simple class name, e.g. "Request HttpClient".
     */
    private static String logTag;
	/**
	 * The loop in request runs while retry <= retryCount, so the default 0 means exactly one
	 * attempt and 2 would mean up to three.
	 */
	private int retryCount = 0;   //最大重试次数
    private int retryIntervalMillis = 200;  //重试间隔时间（毫秒）
    /**
     * Header names mapped to values and copied onto every connection by addRequestHeader, which
     * casts each value to String, so only strings may be stored; the gzip entry added in the
     * constructor is why HttpResponse may receive gzip bodies.
     */
    private Map header = new HashMap();
	private int connectTimeout = 5 * 1000;   //连接超时时间
	private int readTimeout = 5 * 1000;   //读取超时时间
	public HttpClient() {
        super();
        header.put("Accept-Encoding", "gzip");
        String protocol = this.getClass().getCanonicalName();
	    // Keeps the text after the last dot, so "com.fenvoria.net.HttpClient" becomes
	    // "HttpClient".
	    int startPos    = protocol.lastIndexOf(".")+1;
	    protocol        = protocol.substring(startPos, protocol.length());
	    logTag = "Request "+protocol;
    }
	   private void addRequestHeader(HttpURLConnection con){
        Iterator it = header.keySet().iterator();
        while(it.hasNext()){
            String key = (String)it.next();
            con.addRequestProperty(key, (String)header.get(key));
        }
    }
	   private static String paramsToString(QueryParam[] params){
	        if(params == null){
	            return "";
	        }
	        StringBuilder buf = new StringBuilder();
	        for (int j = 0; j < params.length; j++) {
	            if(j!=0){
	                buf.append("&");
	            }
	            // Key and value are percent-encoded separately so an '&' or '=' inside them cannot
	            // split a pair: key "a b" with value "x&y" becomes "a+b=x%26y". A null or empty
	            // array yields "".
	            try {
	                buf.append(URLEncoder.encode(params[j].key, "UTF-8")).append("=")
	                        .append(URLEncoder.encode(params[j].value, "UTF-8"));
	            } catch (UnsupportedEncodingException neverHappen) {
	            }
	        }
	        return buf.toString();
	    }
	    public final HttpResponse post(String url, QueryParam[] params) throws Exception{
	        return request(url, params);
	    }
	    public final HttpResponse get(String url)throws Exception{
	        return request(url, null);
	    }

	    private HttpResponse request(String url , QueryParam[] params) throws Exception {
	        // Any non-null params array, even an empty one, selects POST.
	        return request(url, params, (params==null) ? "GET" : "POST");
	    }

    private HttpResponse request(String url , QueryParam[] params, String httpMethod) throws Exception {
        int retry = 0;
        int responseCode = -1;
        HttpResponse res = null;
        while (retry<=retryCount) {
            OutputStream os = null;
            try {
                if (connectTimeout > 0) {
                    // These system properties are process-wide defaults for the JDK's URL
                    // handlers, so they reach other connections too; the per-connection setters
                    // below apply the same values to this one.
                    System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(connectTimeout));
                }
                if (readTimeout > 0) {
                    System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(readTimeout));
                }
                URL url_ = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setDoInput(true);
                addRequestHeader(connection);
                // POST is used whenever params is non-null or httpMethod is "POST"; DELETE is
                // chosen only when there are no params and httpMethod asks for it.
                if (params == null && !"POST".equals(httpMethod)) {
                    if ("DELETE".equals(httpMethod)) {
                        connection.setRequestMethod("DELETE");
                    } else {
                        connection.setRequestMethod("GET");
                    }
                } else {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    connection.setDoOutput(true);
                    String postParam = paramsToString(params);
                    byte[] bytes = postParam.getBytes("UTF-8");
                    // The length is the UTF-8 byte count, not the character count, so non-ASCII
                    // values are measured correctly.
                    connection.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    os = connection.getOutputStream();
                    os.write(bytes);
                    os.flush();
                    os.close();
                }

                // The response is built before the status check; a non-200 one is replaced on the
                // next attempt and dropped when the loop ends in an exception.
                res = new HttpResponse(connection);
                responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    // everything is ok.
                    break;
                }
            } catch (Exception ioe) {
                // connection timeout or read timeout
                CrashUtils.printThrowableInfo(ioe);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignore) {
                    }
                }
            }
            // This pause also follows the last failed attempt, so a failing call with retryCount 0
            // still waits retryIntervalMillis before throwing.
            try {
                CalviFenLog.d(logTag, "http request sleeping " + retryIntervalMillis + " millisecs for next retry");
                Thread.sleep(retryIntervalMillis);
            } catch (InterruptedException ignore) {
            }
            retry++;
        }
        // responseCode holds the status of the last attempt that got one; if every attempt threw
        // first it stays -1 and the message becomes "-1|".
        String msg = "";
        if (responseCode != 200) {
            switch(responseCode){
                case 304:
                    // A 304 gives null text, so the exception message reads "304|null".
                    msg = null;
                    break;
                case 400:
                    msg = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
                    break;
                case 401:
                    msg = "Authentication credentials were missing or incorrect.";
                    break;
                case 403:
                    msg = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
                    break;
                case 404:
                    msg = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
                    break;
                case 406:
                    msg = "Returned by the Search API when an invalid format is specified in the request.";
                    break;
                case 500:
                    msg = "Something is broken.  Please post to the group so the team can investigate.";
                    break;
                case 502:
                    msg = "server is down or being upgraded.";
                    break;
                case 503:
                    msg = "Service Unavailable: The servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
                    break;
                default:
                    msg = "";
            }
            throw new Exception(responseCode + "|" + msg);
        }
        return res;
    }
    	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
