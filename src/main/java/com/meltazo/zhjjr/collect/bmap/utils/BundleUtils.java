/*
 * Turns a JSON object string into a Bundle of string values, and copies a Bundle into a HashMap
 * under the same keys.
 */
package com.meltazo.zhjjr.collect.bmap.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************
 * 
 *
 * @Description:String转Bundle
 * ***********************************************/
public class BundleUtils {
	/**json格式字符串转bundle*/
	public static Bundle jsonToBundle(String interStr){
		Bundle data = new Bundle();
		// Input that StringUtils.isEmpty reports as empty gives an empty Bundle without parsing.
		if(StringUtils.isEmpty(interStr))
	   		return data;
	   	try {
			JSONObject jsonObject = new JSONObject(interStr);
		   	@SuppressWarnings("unchecked")
			Iterator<String> iterator = jsonObject.keys();
		   	while (iterator.hasNext()) {  
	            String key = String.valueOf(iterator.next()); 
	            // Every value goes through StringUtils.Object2String and putString, so readers
	            // must use getString.
	            String value = StringUtils.Object2String(jsonObject.get(key)); 
	            data.putString(key, value); 
	        }  
		} catch (JSONException e) {e.printStackTrace();}
	    return data;
	}
	
	/**bundle转HashMap<String, Object>*/
	public static HashMap<String, Object> bundleToHashMap(Bundle bundle){
		HashMap<String, Object> data = new HashMap<String, Object>();
		for (String key: bundle.keySet()) {
		    data.put(key, bundle.get(key));
		}
	    return data;
	}
}
