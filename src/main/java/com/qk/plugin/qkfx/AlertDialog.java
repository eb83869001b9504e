/*
 * Blocking dialog built from AlertDialogLayout that the back key or an outside touch cannot
 * dismiss. Its close button either hands exit to the Platform's exit notifier or finishes the
 * activity and ends the process.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.xiaowanziuc.Platform;

public class AlertDialog extends Dialog  {
	
	private Activity mActivity = null;
	private Button closeButton = null;
	public AlertDialog(Activity activity){
		super(activity, activity.getResources().getIdentifier("qk_game_style_loading", "style",activity.getPackageName()));
		mActivity = activity;
		// With cancel disabled, back does not dismiss the dialog; the key listener returns false,
		// so keys still reach default handling.
		setCancelable(false);
		setOnCancelListener(new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
	    }
	    );
		AlertDialogLayout dialogLayout = new AlertDialogLayout(activity);
		setContentView(dialogLayout, dialogLayout.getMyLayoutParams());
		// The click listener is attached only if the layout holds a Button with id 10004.
		closeButton = findViewById(10004);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dismiss();
					// The exit notifier takes priority; without one, the activity is finished and
					// the process is terminated.
					if (Platform.getInstance().getExitNotifier() != null) {
						Platform.getInstance().getExitNotifier().onSuccess();
					} else {
                        mActivity.finish();
                        System.exit(0);
                    }
				}
			});
		}
	}

	public void show() {
		super.show();
	}
	
}
