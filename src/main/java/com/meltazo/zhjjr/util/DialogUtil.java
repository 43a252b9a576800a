/*
 * Builds plain white dialogs in code: a centred title, then either a caller's view with one button
 * or a message with two buttons of equal width. Both builders share createRoot for the title,
 * addButton for the button row and createDialog for the window. Each button passes its click to
 * the caller's listener along with the context, the tapped button and its id.
 */
package com.meltazo.zhjjr.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：只创建不显示，由调用方 show()；按钮回调里由调用方 dismiss()
 */
public class DialogUtil {

	public static interface DialogSingleButtonListener {
		void onSingleClick(Context context, View v, int viewId);
	}

	public static interface DialogDoubleButtonListener {
		void onLeftClick(Context context, View v, int viewId);

		void onRightClick(Context context, View v, int viewId);
	}

	/**
	 * 标题 + 自定义内容 + 一个按钮
	 */
	public Dialog showTipsDialog(final Context context, String title, View content, String buttonText,
			final DialogSingleButtonListener listener, boolean cancelable) {
		LinearLayout root = createRoot(context, title);
		// A view may have only one parent, so content still attached elsewhere, such as in an
		// earlier dialog, is detached first; addView would throw otherwise.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		root.addView(content);
		// The default horizontal orientation puts the buttons side by side.
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons);
		addButton(context, buttons, buttonText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button does nothing and the dialog stays open.
				if (listener != null) {
					listener.onSingleClick(context, v, v.getId());
				}
			}
		});
		return createDialog(context, root, cancelable);
	}

	/**
	 * 标题 + 文字 + 左右两个按钮
	 */
	public Dialog showTipsDialog(final Context context, String title, String message, String leftText, String rightText,
			final DialogDoubleButtonListener listener, boolean cancelable) {
		LinearLayout root = createRoot(context, title);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 16));
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons);
		addButton(context, buttons, leftText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick(context, v, v.getId());
				}
			}
		});
		// addButton gives each button its own generated id, so onLeftClick and onRightClick
		// receive different viewIds.
		addButton(context, buttons, rightText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick(context, v, v.getId());
				}
			}
		});
		return createDialog(context, root, cancelable);
	}

	private static LinearLayout createRoot(Context context, String title) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 8));
		root.addView(titleView);
		return root;
	}

	private static Button addButton(Context context, LinearLayout buttons, String text) {
		Button button = new Button(context);
		// generateViewId returns an id that does not clash with the ids from resources, so
		// listeners can tell buttons apart by viewId.
		button.setId(View.generateViewId());
		button.setText(text);
		// Width 0 with weight 1 splits the row evenly: two buttons take half each, and a single
		// button takes all of it.
		buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private static Dialog createDialog(Context context, View root, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		// Must come before setContentView, since Android accepts window features only before
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		// With cancelable false, neither the back key nor a tap outside closes the dialog.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	private static int dp(Context context, int dp) {
		// Rounds dp to the nearest pixel: at density 1.33125, 8 dp is 10.65 + 0.5 = 11.15, which
		// gives 11 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
