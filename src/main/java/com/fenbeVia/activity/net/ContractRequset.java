/*
 * Builds POST requests that fetch contract documents. Two constructors take a caller-supplied path
 * and copy each entry of a string map into the body. A third, chosen by its trailing int, posts a
 * cId to the regular service contract path. A fourth, with no data arguments, posts an empty body
 * to the personal bill path used for the debt-transfer agreement.
 */
package com.fenbeVia.activity.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ContractRequset extends BaseRequest {

	private static final String relativeUrl=  "/v2/Contract/loan";
	//定期合同
	private static final String relativeUrl_Rager=  "/v2/Contract/regularServiceContract";
	//债权转让合同
	private static final String bill_Url ="/v2/Page/personalBillUrl";
	public  ContractRequset(String new_relativeUrl,HashMap<String,String> Interfaces,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		// The path is appended after a slash, so callers pass it without a leading one:
		// v2/Contract/loan yields HOST + /v2/Contract/loan.
		super(Request.Method.POST, HOST + "/"+new_relativeUrl , listener, errorListener,
				context);
		try{
		    // A null map throws inside the try and is caught, leaving the body empty. HashMap
		    // order is unspecified, which is harmless because JSON keys are unordered.
		    if(Interfaces.isEmpty() == false){
	            Set<Map.Entry<String,String>> set = Interfaces.entrySet();
	            Iterator<Map.Entry<String,String>> itt = set.iterator();
	            while(itt.hasNext()){
	                  Map.Entry me = itt.next();
	                  // Concatenating with an empty string makes every key text, so a null key
	                  // would be stored under the key "null".
	                  jsonObj.put(""+me.getKey(), me.getValue());
	            }
	      }
		}catch(Exception e){
			
		}
	}
	
	public  ContractRequset(String new_relativeUrl,HashMap<String,String> Interfaces,int position,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + "/"+new_relativeUrl , listener, errorListener,
				context);
		try{
		    if(Interfaces.isEmpty() == false){
	            Set<Map.Entry<String,String>> set = Interfaces.entrySet();
	            Iterator<Map.Entry<String,String>> itt = set.iterator();
	            while(itt.hasNext()){
	                  Map.Entry me = itt.next();
	                  jsonObj.put(""+me.getKey(), me.getValue());
	            }
	      }
		}catch(Exception e){
			
		}
	}
	
	public ContractRequset(String myid,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context,int code) {
		super(Request.Method.POST, HOST + relativeUrl_Rager , listener, errorListener,
				context);
		try{
			jsonObj.put("cId", myid);
		}catch(Exception e){
			
		}
	}
		
		/****债权转让协议***/
	public ContractRequset(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Context context) {
		super(Request.Method.POST, HOST + bill_Url, listener, errorListener,
				context);
	}

}
