/*
 * Manages a WebView's loading state: while a page loads, the WebView is hidden and a spinning
 * ImageView is shown, and when it finishes they swap back. A load error hides the WebView and
 * inserts an error layout into its parent. That layout is inflated once and reused, and the next
 * page start detaches it again. Every link is loaded in the same WebView.
 */
package com.meltazo.zhjjr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltazo.zhjjr.R;

/**
 * @Description 自定义WebViewClient，主要是为了加载过程中显示进度监听动态页面
 */
public class MyWebViewClient extends WebViewClient {
    private Context context;
    private ImageView load;
    private View mErrorView;
    /**
     * Set only when the error layout was actually added to a parent.
     */
    boolean mIsErrorPage;
    private Animation operatingAnim;

    public MyWebViewClient(Context context, ImageView load) {
        this.context = context;
        this.load = load;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Removing the error view first lets a retry or a new page start without the old error
        // screen remaining in the layout.
        if (mErrorView != null && mErrorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mErrorView.getParent()).removeView(mErrorView);
        }
        load.setVisibility(View.VISIBLE);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.runandrun);
        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            load.startAnimation(operatingAnim);
        }
        // History is cleared at every page start, so back navigation in this WebView has nothing
        // earlier to return to.
        view.clearHistory();//消除历史记录
        view.setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        load.clearAnimation();
        load.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here keeps every link inside this WebView rather
        // than handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.setVisibility(View.GONE);
        showErrorPage(view);
    }


    /**
     * 显示加载失败时自定义的网页
     */
    protected void showErrorPage(WebView view) {
        ViewGroup webParentView = null;
        if (view != null) {
            webParentView = (ViewGroup) view.getParent();
        }
        if (mErrorView == null) {
            mErrorView = View.inflate(context, R.layout.webview_load_error, null);
        }
        if (webParentView != null) {
            // Children are removed from the front until one remains, then the error layout takes
            // index 0 at full size; with three children, the first two are dropped.
            while (webParentView.getChildCount() > 1) {
                webParentView.removeViewAt(0);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webParentView.addView(mErrorView, 0, lp);
            mIsErrorPage = true;
        }
    }
}
