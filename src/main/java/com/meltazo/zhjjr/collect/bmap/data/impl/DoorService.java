/*
 * Implements the repository contract for door points, identified by passagewayId, against the
 * server. queryData posts synchronously on the caller's thread and turns each returned record into
 * a map with its raw JSON under attrJosn and a point shape under shapeJson. update and delete each
 * run a fresh AsyncTask against the door merge endpoint and pass the server's result string to the
 * CallBack on the UI thread. All requests begin with the base parameters StringUtil.setParamMap
 * puts into an empty map.
 */
package com.meltazo.zhjjr.collect.bmap.data.impl;

import android.os.AsyncTask;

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

public class DoorService implements DataRepertory {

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

        // Merged after the base parameters, so a query key replaces any base entry with the same
        // name.
        map.putAll(StringUtils.Object2String(queryParam));

        List<Map<String, Object>> resultList;
        try {
            String responseString = PostManager.sendPost(StringUtil.POST_URL
                    + "buildingGather/getGpCommunity", map);
            resultList = new ArrayList<>();

            JSONObject jo = new JSONObject(responseString);
            String result = jo.optString("result");
            // Only "1" is success; any other value, including a missing result read as "", leaves
            // the list empty.
            if (DataRepertory.RESULT_SUCCESS.equals(result)) {

                JSONArray ja = jo.optJSONArray("list");
                // A missing list gives null and makes ja.length() throw, ending in the catch's
                // empty list; an empty array also returns nothing.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject socjo = ja.getJSONObject(i);
                    String lon = socjo.optString("lng");
                    String lat = socjo.optString("lat");
                    // lng and lat are kept as strings, "" when absent, and passed to
                    // MapUtils.toPoint.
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
            // Failures are printed and end as an empty list, just like a refused query.
            System.err.println(e.getMessage());
            resultList = new ArrayList<>();
        }

        return resultList;
    }


    /**
     * No-op: adding doors does nothing here.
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
        // A fresh task is needed for each call, since one AsyncTask may execute only once;
        // callBack fires later.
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
         * Handed from doInBackground to onPostExecute, which runs after it on the UI thread.
         */
        CallBack callBack;

        @Override
        protected Object doInBackground(Object... params) {

            Map<String, Object> saveParam = (Map<String, Object>) params[0];
            callBack = (CallBack) params[1];

            Map<String, String> map = new HashMap<String, String>();
            RequestBase requestBase = new RequestBase();
            StringUtil.setParamMap(MyApplication.getContext(), map,
                    requestBase);

            // Only passagewayId, lng and lat are sent.
            map.put("passagewayId", StringUtils.Object2String(saveParam.get("passagewayId")));
            map.put("lng", StringUtils.Object2String(saveParam.get("lng")));
            map.put("lat", StringUtils.Object2String(saveParam.get("lat")));

            // Left as "" on any failure so onPostExecute always has a string to compare.
            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoDoor", map);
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

            // Example: {"result":"1"} gives "1" and calls success; any other value or an exception
            // calls fail.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


    /**
     * Deletes a door by posting its passagewayId with status "3" to the merge endpoint.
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
            map.put("passagewayId", StringUtils.Object2String(deleteParam.get("passagewayId")));
            map.put("status", "3");

            String result = "";
            try {

                String responseString = PostManager.sendPost(StringUtil.POST_URL
                        + "buildingGather/mergeIntoDoor", map);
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

            // o is not null here, because doInBackground returns "" at worst.
            if (DataRepertory.RESULT_SUCCESS.equals(o.toString())) {
                callBack.success();
            } else {
                callBack.fail();
            }
        }
    }


}
