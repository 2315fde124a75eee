/*
 * A dialog without a title bar that shows a spinner beside a line of text, both built in code
 * inside a padded horizontal layout.
 */
package com.valsalor.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 转圈和一行文字
 */
public class ShapeLoadingDialog extends Dialog {
	private TextView loadingText;

	public ShapeLoadingDialog(Context context) {
		super(context);
		// Has to run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		// The padding is 40 raw pixels on each side and is not scaled for screen density.
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		loadingText = new TextView(context);
		layout.addView(loadingText);
		setContentView(layout);
	}

	public void setLoadingText(CharSequence text) {
		loadingText.setText(text);
	}
}
