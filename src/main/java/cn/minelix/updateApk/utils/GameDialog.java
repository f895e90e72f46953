/*
 * A non-cancelable Dialog whose style, layout and view ids are looked up by name at runtime. All
 * buttons start hidden. setText and setButton are chained to fill the dialog before show(). Each
 * visible button stores its role as a tag, and onClick reports the dialog's flag and that role to
 * the listener before dismissing.
 */
package cn.minelix.updateApk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GameDialog extends Dialog implements View.OnClickListener {
	public static interface OnButtonClickListener {
		void onButtonClick(int flag, int which);
	}

	private OnButtonClickListener listener;
	private TextView msgTextView;
	private Button updateButton;
	private Button okButton;
	private Button cancleButton;
	private final int flag;

	public GameDialog(Context ctx, int f) {
		// Resources are resolved by name through Utils.findResId, so the style, layout and ids
		// must exist under these exact names.
		super(ctx, Utils.findResId(ctx, "style", "yhh_dialog"));
		flag = f;
		setCancelable(false);
		setContentView(Utils.findResId(ctx, "layout", "yhh_dialog"));
		msgTextView = findViewById(Utils.findResId(ctx, "id",
				"zdialog_msg"));
		updateButton = findViewById(Utils.findResId(ctx, "id",
				"zdialog_btn_update"));
		okButton = findViewById(Utils.findResId(ctx, "id",
				"zdialog_btn_ok"));
		cancleButton = findViewById(Utils.findResId(ctx, "id",
				"zdialog_btn_cancle"));
		updateButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		cancleButton.setVisibility(View.GONE);
	}

	public GameDialog setText(String text) {
		msgTextView.setText(text);
		return this;
	}

	/**
	 * Zero arguments show default OK and Cancel buttons. One shows only the positive button. Two
	 * or three show both, and a third label is ignored. Four or more leave every button hidden.
	 */
	public GameDialog setButton(String... text) {
		switch (text.length) {
		case 0:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText("確定");
			okButton.setOnClickListener(this);
			// The tag holds DialogInterface.BUTTON_POSITIVE, which is -1, and onClick parses it
			// back into the which value.
			okButton.setTag(DialogInterface.BUTTON_POSITIVE);
			cancleButton.setVisibility(View.VISIBLE);
			cancleButton.setText("取消");
			cancleButton.setOnClickListener(this);
			cancleButton.setTag(DialogInterface.BUTTON_NEGATIVE);
			break;
		case 1:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(text[0]);
			okButton.setOnClickListener(this);
			okButton.setTag(DialogInterface.BUTTON_POSITIVE);
			break;
		case 2:
		case 3:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(text[0]);
			okButton.setOnClickListener(this);
			okButton.setTag(DialogInterface.BUTTON_POSITIVE);
			cancleButton.setVisibility(View.VISIBLE);
			cancleButton.setText(text[1]);
			cancleButton.setOnClickListener(this);
			cancleButton.setTag(DialogInterface.BUTTON_NEGATIVE);
			break;
		}
		return this;
	}

	public GameDialog setOnButtonClickListener(OnButtonClickListener l) {
		listener = l;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Tags are set only in setButton, so every clickable button has one. The dialog closes
			// only when a listener is set, and since cancelling is off it otherwise stays open.
			listener.onButtonClick(flag, Integer.parseInt(v.getTag().toString()));
			dismiss();
		}
	}
}
