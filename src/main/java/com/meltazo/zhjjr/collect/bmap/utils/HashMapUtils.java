/*
 * Helpers for attribute maps. They parse a JSON object string into a map of string values, write a
 * map as a single-quoted object string, test or overwrite selected fields, and concatenate and
 * cast Object arrays.
 */
package com.meltazo.zhjjr.collect.bmap.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************
 * 
 *
 * @Description:String转HashMap
 * ***********************************************/
public class HashMapUtils {
	/**json字符串转HashMap<String, Object>*/
	public static HashMap<String, Object> jsonToHashMap(String interStr){
		String diliverFieldName = "";
		String diliverFieldValue = "";
		HashMap<String, Object> data = new HashMap<String, Object>();
		if(StringUtils.isEmpty(interStr))
	   		return data;
	   	try {
			JSONObject jsonObject = new JSONObject(interStr);
		   	@SuppressWarnings("unchecked")
			Iterator<String> iterator = jsonObject.keys();
		   	while (iterator.hasNext()) {  
		   	  diliverFieldName = String.valueOf(iterator.next());  
	          diliverFieldValue = StringUtils.Object2String(jsonObject.get(diliverFieldName)); 
	          data.put(diliverFieldName, diliverFieldValue); 
	        } 
		} catch (JSONException e) {}
	    return data;
	}
	
	/**HashMap<String, Object>转json字符串*/
    public static String hashMapToJson(Map<String,Object> version){
		String string = "{";
    	for(Iterator<Map.Entry<String, Object>> it = version.entrySet().iterator(); it.hasNext(); ){
			Map.Entry<String, Object> e = (Map.Entry<String, Object>)it.next();
			string += "'" + e.getKey() + "':";
			
			// Keys are written as they are, while each value goes through Object2String and
			// replaceSpareChar. A null value is written as ''.
			string += "'" + (e.getValue()==null?"":replaceSpareChar(StringUtils.Object2String(e.getValue()))) + "',";
		}
    	// 去掉末尾多余的逗号（空map时没有逗号）
    	if(string.endsWith(","))
    		string = string.substring(0,string.length()-1);
    	string += "}";
    	return string;
    }
    
    //去除引号、空白等会影响拼接的字符
    public static String replaceSpareChar(String str){
    	// Example: "it's a b?" becomes "itsab".
    	return 
    	str.toString().replace("'", "").toString().replace("\n", "").toString().replace("\r", "").toString().replace("\t", "").toString()
    	.replace("\u2018", "").toString().replace("\u201d", "").toString().replace(" ", "").toString().replace("?", "");
    }
    
    /**所有fileds都为空时为真，有任一有值则为假*/
    public static boolean isEmpty(Map<String,Object> attr,String[] fileds){
    	// The flag is set when any field has text, and the method returns its negation; an empty
    	// fileds array gives true.
    	boolean isNull = false;
    	for (String filed : fileds) {
			if(!StringUtils.isEmpty(StringUtils.Object2String(attr.get(filed))))
				isNull = true;
		}
    	if(!isNull)
    		return true;
    	return false;
    }
    
    /**更新指定的field列属性*/
    public static Map<String,Object> update(Map<String,Object> attr,String[] fileds,Map<String,Object> attrOld){
    	List<String> list = Arrays.asList(fileds);
    	// Each listed key that attrOld contains is copied into attr, replacing any value there;
    	// other keys are untouched. attr is changed in place and also returned.
    	for (String key : list) {
    		if(attr.containsKey(key) && attrOld.containsKey(key)){
    			attr.remove(key);
    			attr.put(key, attrOld.get(key));
    		}else if(!attr.containsKey(key) && attrOld.containsKey(key))
    			attr.put(key, attrOld.get(key));
		}
    	return attr;
    }
    
    /**
     * Joins org and then each src array, in order, into a new array. Example: merge({a}, {b, c},
     * {d}) gives {a, b, c, d}.
     */
    public static Object[] merge(Object[] org,Object[] ... src){
    	List<Object> orgs = Arrays.asList(org);
    	List<Object> orgsA = new ArrayList<Object>(orgs);
    	for (Object[] s : src) {
    		List<Object> srcs = Arrays.asList(s);
    		List<Object> srcsA = new ArrayList<Object>(srcs);
        	orgsA.addAll(srcsA);
    	}
    	return orgsA.toArray();
    }
    
    public static String[] castStringArray(Object[] org){
    	String[] as = new String[org.length];
    	for (int i = 0; i < as.length; i++) {
    		// Throws ClassCastException at the first element that is not a String; null elements
    		// stay null.
    		as[i] = (String)org[i];
		}
    	return as;
    }
}
