/*
 * Implements the repository contract for building points against the server. queryData posts
 * synchronously on the caller's thread and turns each returned record into a map with the raw JSON
 * under attrJosn and a point shape under shapeJson. update and delete each launch a fresh
 * AsyncTask that posts to the same merge endpoint, then report the server's result string to the
 * CallBack on the UI thread. Every request starts from the base parameters StringUtil.setParamMap
 * writes into an empty map.
 */
package com.meltazo.zhjjr.collect.bmap.data.impl;

import android.os.AsyncTask;
import android.util.Log;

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

public class BuildingService implements DataRepertory {

    /**
     * 查询数据
     *
     * @param queryParam 查询参数
     */
    @Override
    public List<Map<String, Object>> queryData(Map<String, Object> queryParam) {
        Map<String, String> map = new HashMap<String, String>();
        RequestBase requestBase = new RequestBase();
        // Base parameters go in first, so the query keys merged below replace any base entry with
        // the same name.
        StringUtil.setParamMap(MyApplication.getContext(), map,
                requestBase);

        map.putAll(StringUtils.Object2String(queryParam));

        List<Map<String, Object>> resultList;
        try {
            String responseString = PostManager.sendPost(StringUtil.POST_URL
                    + "buildingGather/getGpBuilding", map);
            Log.e("小区楼栋点返回",responseString);
            resultList = new ArrayList<>();

            JSONObject jo = new JSONObject(responseString);
            String result = jo.optString("result");
            // Only a result of "1" counts as success; any other value, or a missing key that
            // optString reports as "", yields an empty list.
            if (DataRepertory.RESULT_SUCCESS.equals(result)) {

                // If list is missing, optJSONArray returns null, ja.length() throws and the catch
                // returns an empty list; an empty array also gives an empty list.
                JSONArray ja = jo.optJSONArray("list");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject socjo = ja.getJSONObject(i);
                    String lon = socjo.optString("lng");
                    String lat = socjo.optString("lat");
                    // A missing lng or lat comes through as "", and MapUtils.toPoint builds the
                    // shape JSON from the two strings.
                    String shapeJson = MapUtils.toPoint(lon,lat);

                    Map<String, Object> data = new HashMap<>();
                    data.put("attrJosn", socjo);
                    data.put("shapeJson", shapeJson);
                    resultList.add(data);
                }

            } else {
                resultList = new ArrayList<>();
            }


        } catch (Exception e) {
            // Failures are only printed; the caller sees the same empty list as for a non-success
            // answer.
            System.err.println(e.getMessage());
            resultList = new ArrayList<>();
        }

        return resultList;
    }


    @Override
    public void add(Map<String, Object> saveMap) {

    }

    /**
     * @param saveMap 保存数据属性
     * @desc 修改数据
     */
    @Override
    public void update(Map<String, Object> saveMap, CallBack callBack) {
        // A new task is made for each call because an AsyncTask instance may run only once; the
        // outcome arrives later through callBack.
        UpdateTask updateTask = new UpdateTask();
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
         * Set in doInBackground from the second execute argument and read in onPostExecute on the
         * UI thread.
         */
        CallBack callBack;

        @Override
        protected Object doInBackground(Object... params) {

            // Relies on execute receiving (map, callback) in that order, as update passes them.
            Map<String, Object> saveParam = (Map<String, Object>) params[0];
            callBack = (CallBack) params[1];

            Map<String, String> map = new HashMap<String, String>();
            RequestBase requestBase = new RequestBase();
            StringUtil.setParamMap(MyApplication.getContext(), map,
                    requestBase);

            // Only buildingId, lng and lat are taken from saveMap.
            map.put("buildingId", StringUtils.Object2String(saveParam.get("buildingId")));
            map.put("lng", StringUtils.Object2String(saveParam.get("lng")));
            map.put("lat", StringUtils.Object2String(saveParam.get("lat")));

            // Starts as "" so a failed post still returns a non-null string, which onPostExecute
            // treats as failure.
            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoBuilding", map);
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

            // Example: a reply of {"result":"1"} yields "1" and calls success; a thrown exception
            // leaves "" and calls fail.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


    /**
     * Deletes by posting the building's id with status "3" to the same merge endpoint that update
     * uses.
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
            map.put("buildingId", StringUtils.Object2String(deleteParam.get("buildingId")));
            map.put("status", "3");

            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoBuilding", map);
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

            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


}
