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

/**
 * Implements the repository contract for unit points against the server. queryData logs its
 * parameters, posts synchronously on the caller's thread and turns each returned record into a map
 * with the raw JSON under attrJosn and a point shape under shapeJson. update and delete each run a
 * fresh AsyncTask against the unit merge endpoint and report the server's result string to the
 * CallBack on the UI thread. Each request begins with the base parameters StringUtil.setParamMap
 * puts into an empty map.
 */
public class UnitService implements DataRepertory {

    /**
     * 查询数据
     *
     * @param queryParam 查询参数
     */
    @Override
    public List<Map<String, Object>> queryData(Map<String, Object> queryParam) {
        Map<String, String> map = new HashMap<String, String>();
        RequestBase requestBase = new RequestBase();
        StringUtil.setParamMap(MyApplication.getContext(), map,
                requestBase);

        // Logs only the query keys, converted to strings, without the base parameters.
        Log.e("单元点  查询  请求",StringUtils.Object2String(queryParam).toString());
        // Later keys win, so a query key replaces a base parameter of the same name.
        map.putAll(StringUtils.Object2String(queryParam));

        List<Map<String, Object>> resultList;
        try {
            String responseString = PostManager.sendPost(StringUtil.POST_URL
                    + "buildingGather/getGpUnit", map);
            Log.e("单元点  查询  返回",responseString);

            resultList = new ArrayList<> ();

            JSONObject jo = new JSONObject(responseString);
            String result = jo.optString("result");
            // Only "1" counts as success; any other value, or "" for a missing key, leaves the
            // list empty.
            if (DataRepertory.RESULT_SUCCESS.equals(result)) {

                JSONArray ja = jo.optJSONArray("list");
                // An absent list makes ja null and this loop throw, so the catch returns an empty
                // list.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject socjo = ja.getJSONObject(i);
                    String lon = socjo.optString("lng");
                    String lat = socjo.optString("lat");
                    // A missing lng or lat arrives as "" before MapUtils.toPoint builds the shape.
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
            // The error is printed and the caller gets an empty list.
            System.err.println(e.getMessage());
            resultList = new ArrayList<>();
        }

        return resultList;
    }


    /**
     * No-op: units cannot be added here.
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
        // A new task is needed for each call, since an AsyncTask instance can execute only once.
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
         * Assigned in doInBackground and read in onPostExecute once the post has finished.
         */
        CallBack callBack;

        @Override
        protected Object doInBackground(Object... params) {

            Map<String, Object> saveParam = (Map<String, Object>) params[0];
            // Expects execute arguments in the order (map, callback), as update passes them.
            callBack = (CallBack) params[1];

            Map<String, String> map = new HashMap<String, String>();
            RequestBase requestBase = new RequestBase();
            StringUtil.setParamMap(MyApplication.getContext(), map,
                    requestBase);

            // Only unitId, lng and lat are sent.
            map.put("unitId", StringUtils.Object2String(saveParam.get("unitId")));
            map.put("lng", StringUtils.Object2String(saveParam.get("lng")));
            map.put("lat", StringUtils.Object2String(saveParam.get("lat")));

            // Stays "" if the post or parsing fails, so the returned result is not null.
            String result = "";
            try {
                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoUnit", map);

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

            // Example: {"result":"1"} calls success; {"result":"2"} or a failed post calls fail.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


    /**
     * Removes a unit by sending its unitId with status "3" to the merge endpoint.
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
            map.put("unitId", StringUtils.Object2String(deleteParam.get("unitId")));
            map.put("status", "3");

            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoUnit", map);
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
