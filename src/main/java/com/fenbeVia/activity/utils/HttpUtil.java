/*
 * Runs HTTP requests through a single shared instance and returns each response body as UTF-8
 * text. Every public request overload creates a new DefaultHttpClient and passes it to a private
 * method. That method adds each baseParms entry as a request header, executes the request and
 * reads the body with retrieveInputStream, whatever the status code. GET handles a 302 itself by
 * saving cookies and requesting the Location URL again. The form POST builds its fields from an
 * object's public fields by reflection and saves cookies to ConstantUtil.cookieList and shared
 * preferences. downfile streams a URL to external storage and reports progress to a ProgressBar
 * and a Handler.
 */
package com.fenbeVia.activity.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.fenbeVia.activity.android.MyApplication;
import com.fenbeVia.activity.base.BaseParams;
import com.fenbeVia.activity.base.ConstantUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {
	public static final String URL_AND_PARA_SEPARATOR = "?";
	public static final String PARAMETERS_SEPARATOR = "&";
	public static final String EQUAL_SIGN = "=";
	public static final String PATHS_SEPARATOR = "/";
	/**
	 * Created eagerly. The constructor is private, so getInstance is the only way to get an
	 * instance.
	 */
	private static HttpUtil instance = new HttpUtil();
	/**
	 * Set to the last Location header value seen by a GET's redirect handler. Because the instance
	 * is shared, every GET overwrites the same field.
	 */
	String location = "";
	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * A new client per call, so no connections or client cookie store carry over between requests.
	 */
	public String httpGet(String requestUrl, Map<String, String> baseParms) throws Exception {
		return httpGet(requestUrl, baseParms, new DefaultHttpClient());
	}
	
	/**
	 * Sent as a URL-encoded form whose fields come from the public fields of bodyParams; see
	 * getBodyParams.
	 */
	public String httpPost(String requestUrl, Map<String, String> baseParms,  Object bodyParams) throws Exception {
		return httpPost(requestUrl,baseParms, new DefaultHttpClient(), bodyParams);
	}
	/**
	 * Sends data unchanged as the request body.
	 */
	public String httpPost(String requestUrl, Map<String, String> baseParms, byte[] data) throws Exception {
		return httpPost(requestUrl,baseParms, new DefaultHttpClient(), data);
	}
	/**
	 * Sends a multipart body of UTF-8 string parts plus the file at filePath when it exists.
	 */
	public String httpPost(String requestUrl, Map<String, String> baseParms, Map<String, String> bodyParams, String filePath) throws Exception {
		return httpPost(requestUrl,baseParms, bodyParams,new DefaultHttpClient(),filePath);
	}

	@SuppressLint("UseValueOf")
	private String httpGet(String requestUrl, Map<String, String> baseParms,
			DefaultHttpClient httpClient) throws Exception {

		HttpClientParams.setRedirecting(httpClient.getParams(), true);
		// isRedirectRequested always returns false, so the client never follows redirects itself
		// and a 3xx response reaches the status check below.
		httpClient.setRedirectHandler(new RedirectHandler() {
			@Override
			public boolean isRedirectRequested(HttpResponse response,
					HttpContext context) {
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					if (header.getName().equals("Location")) {
						location = header.getValue();
					}
				}
				return false;
			}

			// The client calls this only after a redirect is requested, which this handler never
			// does.
			@Override
			public URI getLocationURI(HttpResponse response, HttpContext context)
					throws ProtocolException {
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					if (header.getName().equals("Location")) {
						location = header.getValue();

						try {
							URI newUri = new URI(location);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		});
		new DefaultHttpRequestRetryHandler(0, false);
		HttpGet getMethod = new HttpGet(requestUrl);
		// baseParms must not be null; the loop runs before the try, so a NullPointerException here
		// is not wrapped.
		for (Entry<String, String> entry : baseParms.entrySet()) {
			getMethod.addHeader(entry.getKey(), entry.getValue());
		}

		// Values are milliseconds, so both timeouts are 200 seconds.
		getMethod.getParams().setParameter("http.socket.timeout",
				new Integer(200000));
		getMethod.getParams().setParameter("http.connection.timeout",
				new Integer(200000));
		String result = null;
		try {
			HttpResponse response = httpClient.execute(getMethod);
			int code = response.getStatusLine().getStatusCode();
			// A 2xx or any status other than 302 returns the body the same way, so the caller
			// cannot tell success from error by the result.
			if ((code >= 200) && (code < 300)) {
				result = retrieveInputStream(response.getEntity());
			} else if (code == 302) {
				saveCookie(response);
				Header locationHeader = response.getFirstHeader("Location");
				String redirectUrl = locationHeader != null ? locationHeader.getValue() : "";
				result = httpGet(redirectUrl, BaseParams.getInstance().getBaseParams());
			} else {
				result = retrieveInputStream(response.getEntity());
			}
			System.out.println("url="+requestUrl+"\n" + "result="+result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			// Runs after the body has already been read into result, so abort only releases the
			// connection.
			getMethod.abort();
		}
		return result;
	}

	@SuppressLint("UseValueOf")
	private String httpPost(String requestUrl, Map<String, String> baseParms, DefaultHttpClient httpClient,
			Object bodyParams) throws Exception {
		String result = null;
		// Zero retries and no resending of a request that was already sent, so a failed POST is
		// never repeated.
		DefaultHttpRequestRetryHandler requestRetryHandler = new DefaultHttpRequestRetryHandler(
				0, false);
		httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		HttpPost postMethod = new HttpPost(requestUrl);
		for (Entry<String, String> entry : baseParms.entrySet()) {
			postMethod.addHeader(entry.getKey(), entry.getValue());
		}
		// Only the socket timeout (200 s) is set; the connection timeout keeps the client default.
		postMethod.getParams().setParameter("http.socket.timeout",
				new Integer(200000));
		
		try {
			// A null bodyParams yields an empty form.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					getBodyParams(bodyParams), "UTF-8");
			postMethod.setEntity(formEntity);
			
			HttpResponse response = httpClient.execute(postMethod);
			// Cookies are saved from every response, before the status is checked.
			saveCookie(response);
			int code = response.getStatusLine().getStatusCode();
			if (code >= 200 && code < 300) {
				result = retrieveInputStream(response.getEntity());
			} else {
				result = retrieveInputStream(response.getEntity());
			}
			System.out.println("url="+requestUrl+"\n" + "result="+result);
		} catch (Exception e) {
			e.printStackTrace();
			postMethod.abort();
			throw new Exception(e);
		} finally {
			postMethod.abort();
		}
		return result;
	}

	/**
	 * Matches any header whose name contains "Cookie", such as Set-Cookie. The first match
	 * rebuilds ConstantUtil.cookieList, keeping only the last old entry containing "JSESSIONID=".
	 * Each matching value is then appended. Example: old list [a, "JSESSIONID=x"] and headers
	 * Set-Cookie: b, Set-Cookie: c give ["JSESSIONID=x", b, c]. With no matching header the list
	 * is left as it was.
	 */
	private void saveCookie(HttpResponse response) {
		int count = 0;
		Header[] headers = response.getAllHeaders();
		if (headers != null) {
			for (Header header : headers) {
				if (header.getName().indexOf("Cookie") != -1) {
					if (++count == 1) {
						String oldJSessionId = null;
						if (ConstantUtil.cookieList != null) {
							for (String str : ConstantUtil.cookieList) {
								if (str.contains("JSESSIONID=")) {
									oldJSessionId = str;
								}
							}
						}
						ConstantUtil.cookieList = new ArrayList<String>();
						if (oldJSessionId != null) {
							ConstantUtil.cookieList.add(oldJSessionId);
						}
					}
					ConstantUtil.cookieList.add(header.getValue());
				}
			}

			if (ConstantUtil.cookieList != null) {
				// Persists the list even if no cookie header arrived, as long as it is not null.
				MyApplication.getInstance().sharedPreferencesFactory.setCookie(ConstantUtil.cookieList);
			}
		}
	}

	@SuppressLint("UseValueOf")
	private String httpPost(String requestUrl, Map<String, String> baseParms, DefaultHttpClient httpClient,
			byte[] data) throws Exception {
		String result = null;
		HttpPost postMethod = new HttpPost(requestUrl);
		for (Entry<String, String> entry : baseParms.entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
			postMethod.addHeader(entry.getKey(), entry.getValue());
		}
		// 30 s socket timeout and 150 s connection timeout, in milliseconds.
		postMethod.getParams().setParameter("http.socket.timeout",
				new Integer(30000));
		postMethod.getParams().setParameter("http.connection.timeout",
				new Integer(150000));
		try {
			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data);
			postMethod.setEntity(byteArrayEntity);
			HttpResponse response = httpClient.execute(postMethod);
			int code = response.getStatusLine().getStatusCode();
			if (code >= 200 && code < 300) {
				result = retrieveInputStream(response.getEntity());
			} else {
				result = retrieveInputStream(response.getEntity());
			}
			System.out.println("url="+requestUrl+"\n" + "result="+result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			postMethod.abort();
		}
		return result;
	}

	@SuppressLint("UseValueOf")
	private String httpPost(String requestUrl, Map<String, String> baseParms,
			Map<String, String> bodyParams,
			DefaultHttpClient httpClient, String filePath) throws Exception {
		String result = null;
		HttpPost postMethod = new HttpPost(requestUrl);
		for (Entry<String, String> entry : baseParms.entrySet()) {
			System.out.println(entry.getKey() + "=" + entry.getValue());
			postMethod.addHeader(entry.getKey(), entry.getValue());
		}
		postMethod.getParams().setParameter("http.socket.timeout",
				new Integer(150000));
		try {
			MultipartEntity entity = new MultipartEntity();
			for (Entry<String, String> params : bodyParams.entrySet()) {
				System.out.println(params.getKey() + "=" + params.getValue());
				entity.addPart(params.getKey(), new StringBody(
						params.getValue(), Charset.forName("UTF-8")));
			}
			
			// The file part is named "myFile" and is added only if the path exists; otherwise just
			// the string parts are sent. A null filePath throws inside the try and is wrapped.
			File file=new File(filePath);
			if(file.exists()){
				FileBody fb = new FileBody(file);
				entity.addPart("myFile", fb);
			}

			postMethod.setEntity(entity);
			HttpResponse response = httpClient.execute(postMethod);
			int code = response.getStatusLine().getStatusCode();
			if (code >= 200 && code < 300) {
				result = retrieveInputStream(response.getEntity());
			} else {
				result = retrieveInputStream(response.getEntity());
			}
			System.out.println("url="+requestUrl+"\n" + "result="+result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			postMethod.abort();
		}
		return result;
	}

	/**
	 * Content-Length sets only the read chunk size, not a cap on the text. Example: 250 gives a
	 * 250-char buffer; unknown (-1) or above 10000 gives 10000. A declared length of 0 makes a
	 * zero-length buffer, so the first read returns 0 and the result is an empty string. A read or
	 * decoding error is logged and null is returned.
	 */
	protected String retrieveInputStream(HttpEntity httpEntity) {
		String result = null;
		int length = (int) httpEntity.getContentLength();
		if (length < 0 || length > 10000) {
			length = 10000;
		}
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			char[] charArray = new char[length];
			int count;
			while ((count = inputStreamReader.read(charArray, 0,
					charArray.length)) > 0) {
				stringBuffer.append(charArray, 0, count);
			}
			result = stringBuffer.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Walks Class.getFields, which covers public fields, inherited and static ones included. Null
	 * values are skipped. List values are expanded by addListFromParams, and other values become
	 * name=toString(). An exception on one field is logged and that field is skipped.
	 */
	private List<NameValuePair> getBodyParams(Object obj){
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		if(obj!=null){
			Class<?> classType = obj.getClass();
			for (int i = 0; i < classType.getFields().length; i++) {
				try{
					Field itemField =  classType.getFields()[i];
					Object itemFeildValue = itemField.get(obj);
					if (itemFeildValue != null) {
						if(itemFeildValue instanceof List){
							addListFromParams(list,itemField.getName(),itemFeildValue);
						}else{
							list.add(new BasicNameValuePair(itemField.getName(), itemFeildValue.toString()));
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	/**
	 * Names each pair listName[index].field. A nested list extends the prefix, giving names like
	 * items[0].tags[1].name. Example: field items = [obj with id 5] gives "items[0].id" = "5". A
	 * null element throws at getClass outside this method's try, so the caller's catch skips the
	 * rest of that list.
	 */
	private void addListFromParams(List<NameValuePair> list ,String listFeildName,Object listData){
		List<Object>  value = (List<Object>) listData;
		for(int j=0;j<value.size();j++){
			Object itemObj = value.get(j);
			Class<?> item=itemObj.getClass();
			for (int z = 0; z < item.getFields().length; z++) {
				try{
					Field itemField =  item.getFields()[z];
					Object itemFeildValue = itemField.get(itemObj);
					if (itemFeildValue != null) {
					
						if(itemFeildValue instanceof List){
							addListFromParams(list,listFeildName+"["+j+"]."+itemField.getName(),itemFeildValue);
						}else{
							list.add(new BasicNameValuePair(listFeildName+"["+j+"]."+itemField.getName(), itemFeildValue.toString()));
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Makes one GET with a 30 s connection timeout. Only a 2xx response writes a file; any other
	 * status returns null. The progress bar's maximum is the reported content length.
	 */
	public File downfile(String path,ProgressBar pb,Handler mHandler) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		conn.setConnectTimeout(30*1000); 
		conn.setRequestMethod("GET"); 
		int fileSize = conn.getContentLength(); 
		int code = conn.getResponseCode();
		File file = null;
		if(code >= 200 && code < 300){
		   pb.setMax(fileSize);
		   InputStream inputStream = conn.getInputStream();
		   FileOutputStream fileOutputStream = null;
		   try {
		   // The file name is everything after the last '/'; for example ".../a/app.apk" saves as
		   // app.apk in the external storage root.
		   int index=path.lastIndexOf("/")+1;
		   String fileName = path.substring(index, path.length());
		   file = new File(Environment.getExternalStorageDirectory(), fileName); 
		   fileOutputStream = new FileOutputStream(file);
		   byte[] buffer = new byte[1024]; 
		   int length;
		   int total = 0;
		   String str=String.valueOf((double)fileSize/1024/1024);
		   str.substring(0,str.indexOf(".")+2);
		   while ((length = inputStream.read(buffer)) != -1) { 
			   fileOutputStream.write(buffer, 0, length); 
			   total=total+length;
			   pb.setProgress(total);
			   // Example: fileSize 2048 and total 1024 give 50, sent as "50%".
			   int porcess=(int)Math.floor(total/(double)fileSize*100);
			   Message msg=Message.obtain();
			   Bundle bundle=new Bundle();
			   bundle.putString("percent", porcess+"%");
			   bundle.putInt("currentLength", total);
			   bundle.putInt("totalLength", fileSize);
			   // The receiving Handler must check what == 3 and read the keys percent,
			   // currentLength and totalLength.
			   msg.what=3;
			   msg.setData(bundle);
			   mHandler.sendMessage(msg);
		   }
		   fileOutputStream.flush(); 
		   } finally {
		   if (fileOutputStream != null) {
			   fileOutputStream.close();
		   }
		   inputStream.close(); 
		   conn.disconnect();
		   }
		}
		return file;
	}
}
