/*
 * Runs one background request per instance and handles its reply on the UI thread. Subclasses
 * supply doInBack, which runs on a worker thread, and onPost, which gets the result. start checks
 * connectivity and then runs the inner LoadTast. LoadTast can cover a given ViewGroup with a
 * spinning loading view while it runs, and removes it on finish or cancel. Before onPost sees a
 * result, handleResult reacts to certain server result codes, and two of them log the user out.
 */
package com.meltazo.zhjjr.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.concurrent.Executors;

public abstract class AsyncTaskService {
    private Context mContext;
    private boolean loading = false;
    private ViewGroup loadView = null;
    /**
     * Made once per instance, and an AsyncTask can only be executed once, so start must be called
     * at most once on a given instance.
     */
    private LoadTast loadtast = new LoadTast();
    /**
     * The inflated loading view, shared by onPreExecute, cancel and onPostExecute so that
     * whichever runs last can remove it.
     */
    private View child;


    public abstract BaseResultBean doInBack();

    public abstract void onPost(BaseResultBean result);

    public AsyncTaskService(Context activity) {
        mContext = activity;
    }

    /**
     * With this constructor the loading view is shown inside loadView while the task runs.
     */
    public AsyncTaskService(Context activity, ViewGroup loadView) {
        mContext = activity;
        this.loadView = loadView;
    }

    public AsyncTaskService(Context activity, boolean loading) {
        mContext = activity;
        this.loading = loading;
    }

    /**
     * Returns null when offline, or when the context is null, since isNetworkConnected then
     * reports false; in that case no task runs and onPost is never called.
     */
    public LoadTast start() {
        if (!isNetworkConnected()) {
            if (mContext != null) {
                Toast.makeText(mContext, "网络错误，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
            return null;
        } else {
            // A new cached thread pool is made on each call, so this task does not wait behind
            // other AsyncTasks in the shared serial executor.
            loadtast.executeOnExecutor(Executors.newCachedThreadPool());
            return loadtast;
        }
    }

    public void cancel() {
        if (loadtast != null) {
            loadtast.cancel();
        }
    }

   // 异步任务
    public class LoadTast extends AsyncTask<Object, Integer, BaseResultBean> {
        public LoadTast() {
        }

        /**
         * Removes the loading view here because a cancelled AsyncTask gets onCancelled instead of
         * onPostExecute, so neither onPost nor the cleanup below runs.
         */
        public void cancel() {
            if (loadView != null && child != null) {
                loadView.removeView(child);
            }
            // True allows the worker thread running doInBack to be interrupted.
            cancel(true);
        }

        @Override
        protected void onCancelled(BaseResultBean result) {
            super.onCancelled(result);
        }

        public void onPreExecute() {
            if (loadView != null) {
                // Filled to MATCH_PARENT on both axes, so the loading view covers the whole
                // container.
                child = LayoutInflater.from(mContext).inflate(R.layout.load_layout, null);
                ViewGroup.LayoutParams layoutParams;
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                loadView.addView(child, layoutParams);
                ImageView load = (ImageView) child.findViewById(R.id.load);
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.runandrun);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    load.startAnimation(operatingAnim);
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(BaseResultBean result) {
            // handleResult runs before onPost, so for codes 5 and 6 the activity is already
            // finishing when the subclass gets the result.
            if (mContext != null) {
                handleResult(result);
                onPost(result);
            }
            if (loadView != null && child != null) {
                loadView.removeView(child);
            }
        }

        @Override
        protected BaseResultBean doInBackground(Object... params) {
            if (mContext != null) {
                return doInBack();
            } else {
                return null;
            }
        }
    }

    /**
     * An available active network counts as connected; it does not test whether the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Codes 5 and 6 log the user out; codes 2 and 10 only show a toast; any other code does
     * nothing. A null result, from a reply that could not be read, is left to onPost.
     */
    public void handleResult(BaseResultBean brb) {
        if (brb == null) {
            return;
        }
        // Code 2 alone shows nothing; the toast is shown only when the message also contains the
        // given text.
        if (brb.getResult() == 2 && brb.getMsg().contains("您的号码今日获取短信验证码次数过多")) {
            Toast.makeText(mContext, "主人。今天获取验证码次数过多。请明日再试", Toast.LENGTH_LONG).show();
        } else if (brb.getResult() == 5) {
            if (StringUtil.SHOW_LOG) Log.e("AsyncTaskService", "result == 5。。。token失效。。。");
            Toast.makeText(mContext, "主人。。登录状态已失效。。请重新登录。。", Toast.LENGTH_LONG).show();
            exit();
        } else if (brb.getResult() == 6) {
            if (StringUtil.SHOW_LOG)
                Log.e("AsyncTaskService", "result == 6。。。该账号已经在其它设备上的登录。。");
            Toast.makeText(mContext, "主人。。该账号已经在其它设备上的登录。。", Toast.LENGTH_LONG).show();
            exit();
        } else if (brb.getResult() == 10) {
            if (StringUtil.SHOW_LOG)
                Log.e("AsyncTaskService", "result == 10。。。该账号没有缴费。。");
            Toast.makeText(mContext, "主人。。该账号没有缴费。。该充钱啦。。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * mContext must be an Activity here, or the cast throws ClassCastException.
     */
    private void exit() {
        SharedPreferences sp = mContext.getSharedPreferences("gxd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login", "");
        // commit writes synchronously, so the cleared login value is saved before the login screen
        // starts.
        editor.commit();// 清除保存的登录信息
        JPushInterface.setAlias(mContext, "", null);
        Intent intent = new Intent(mContext, LoginToKey.class);
        // NEW_TASK is needed because the activity is finished before startActivity is called.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) mContext).finish();
        mContext.startActivity(intent);
    }
}
