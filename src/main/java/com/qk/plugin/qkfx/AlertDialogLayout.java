/*
 * Builds a vertical white panel with a fixed message and a close button, and supplies layout
 * params that wrap its content in both directions for showing it.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plugin ships no resources, so the dialog's layout is built in code; AlertDialog finds the
 * close button by id 10004.
 */
public class AlertDialogLayout extends LinearLayout {

	public AlertDialogLayout(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		// Raw pixels, not density-scaled, so the margin looks smaller on denser screens.
		setPadding(40, 40, 40, 40);

		TextView message = new TextView(activity);
		message.setTextColor(Color.BLACK);
		// The text is fixed; nothing here changes it.
		message.setText("该服务器已停止创建角色，请前往其他服务器游戏");
		addView(message);

		Button closeButton = new Button(activity);
		closeButton.setId(10004);
		closeButton.setText("关闭");
		addView(closeButton);
	}

	public ViewGroup.LayoutParams getMyLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
