/*
 * Implements the repository contract for community outlines against the server. queryData posts
 * synchronously on the caller's thread and returns at most one entry, built from the first record
 * of the reply: its raw JSON under attrJosn, a polygon shape under shapeJson, and its
 * lpbCommunityId. update and delete each launch a fresh AsyncTask that posts to the community
 * merge endpoint and hand the server's result string to the CallBack on the UI thread. Requests
 * are built on the base parameters StringUtil.setParamMap writes into an empty map.
 */
package com.meltazo.zhjjr.collect.bmap.data.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.meltazo.zhjjr.bean.request.RequestBase;
import com.meltazo.zhjjr.collect.bmap.data.CallBack;
import com.meltazo.zhjjr.collect.bmap.data.DataRepertory;
import com.meltazo.zhjjr.collect.bmap.utils.MapUtils;
import com.meltazo.zhjjr.collect.bmap.utils.StringUtils;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Package com.meltazo.zhjjr.collect.bmap.data.impl
 */
public class CommunityService implements DataRepertory {

    /**
     * 查询数据
     *
     * @param queryParam 查询参数
     */
    @Override
    public List<Map<String, Object>> queryData(Map<String, Object> queryParam) {
        List<Map<String, Object>> resultList;

        Map<String, String> map = new HashMap<String, String>();
        RequestBase requestBase = new RequestBase();
        StringUtil.setParamMap(MyApplication.getContext(), map,
                requestBase);

        // Query keys are merged after the base parameters, so a query key overrides a base entry
        // of the same name.
        map.putAll(StringUtils.Object2String(queryParam));
        try {
            String responseString = PostManager.sendPost(StringUtil.POST_URL
                    + "buildingGather/getGrCommunity", map);

            System.err.println("小区面加载json:>>>>>>>>>>>>>>>"+responseString);
            resultList = new ArrayList<>();

            JSONObject jo = new JSONObject(responseString);
            String result = jo.optString("result");
            // Success means the result value "1"; a missing key reads as "" and counts as failure.
            if (DataRepertory.RESULT_SUCCESS.equals(result)) {

                JSONArray ja = jo.optJSONArray("list");

                // Only the first record is read, so any further records are dropped; an empty or
                // missing list throws here and the catch returns an empty list.
                JSONObject socjo = ja.getJSONObject(0);
                String rings = socjo.optString("points");
                // The points string is passed unchanged to MapUtils.toPolygon to build the shape
                // JSON.
                String shapeJson = MapUtils.toPolygon(rings);

                // Copied to the top level of the entry as well as being inside attrJosn.
                String lpbCommunityId = socjo.optString("lpbCommunityId");

                Map<String, Object> data = new HashMap<>();
                data.put("attrJosn", socjo);
                data.put("shapeJson",shapeJson);
                data.put("lpbCommunityId",lpbCommunityId);

                resultList.add(data);

            } else {
                // A non-success result yields an empty list, as errors do.
                resultList = new ArrayList<>();
            }


        } catch (Exception e) {
            // Errors are only printed and yield an empty list.
            System.err.println(e.getMessage());
            resultList = new ArrayList<>();
        }

        return resultList;
    }

    /**
     * No-op: adding communities has no implementation here.
     */
    @Override
    public void add(Map<String, Object> saveMap) {

    }


    /**
     * @param saveMap 保存数据属性
     * @desc 修改数据
     */
    @Override
    public void update(Map<String, Object> saveMap, CallBack callBack) {
        UpdateTask updateTask = new UpdateTask();
        // Each call needs a new task because an AsyncTask instance can execute only once.
        updateTask.execute(saveMap, callBack);
    }


    /**
     * 删除
     */

    @Override
    public void delete(Map<String, Object> deleteMap, CallBack callBack) {
        DeleteTask deleteTask = new DeleteTask();
        deleteTask.execute(deleteMap, callBack);
    }

    class UpdateTask extends AsyncTask {
        /**
         * Filled in doInBackground from the second execute argument, then used by onPostExecute.
         */
        CallBack callBack;

        @Override
        protected Object doInBackground(Object... params) {

            // Used only to print the request map when logging is on.
            Gson gson = new Gson();

            Map<String, Object> saveParam = (Map<String, Object>) params[0];
            callBack = (CallBack) params[1];

            Map<String, String> map = new HashMap<String, String>();
            RequestBase requestBase = new RequestBase();
            StringUtil.setParamMap(MyApplication.getContext(), map,
                    requestBase);
            // Only communityId and the points string from saveMap are sent.
            map.put("communityId", StringUtils.Object2String(saveParam.get("communityId")));
            map.put("points", StringUtils.Object2String(saveParam.get("points")));

            // Stays "" if the post or parsing fails, which onPostExecute then reports as failure.
            String result = "";
            try {

                if (StringUtil.SHOW_LOG) Log.i("update", "UpdateTask  请求参数："+gson.toJson(map));

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoCommunity", map);

                if (StringUtil.SHOW_LOG) Log.i("update", "UpdateTask  返回参数："+responseString);

                JSONObject jo = new JSONObject(responseString);
                result = jo.optString("result");


            } catch (Exception e) {
                System.err.println(e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Example: a reply of {"result":"1"} calls success; {"result":"0"} or an exception
            // calls fail.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


    /**
     * Deletion is a merge request carrying the community id and status "3".
     */
    class DeleteTask extends AsyncTask {
        CallBack callBack;

        @Override
        protected Object doInBackground(Object... params) {

            Map<String, Object> deleteParam = (Map<String, Object>) params[0];
            callBack = (CallBack) params[1];

            Map<String, String> map = new HashMap<String, String>();
            RequestBase requestBase = new RequestBase();
            StringUtil.setParamMap(MyApplication.getContext(), map,
                    requestBase);
            map.put("communityId", StringUtils.Object2String(deleteParam.get("communityId")));
            map.put("status", "3");

            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoCommunity", map);
                JSONObject jo = new JSONObject(responseString);
                result = jo.optString("result");

            } catch (Exception e) {
                System.err.println(e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // o is not null here, as doInBackground returns "" at worst.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }
}
