/*
 * Shows a non-cancelable dialog with a spinner above one line of text, built in code with 16 dp
 * padding on each side. showDialog sets the text, hides the text line when the text is null or
 * empty, then shows the dialog.
 */
package com.altavio.advertising.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altavio.advertising.utils.DensityUtil;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        // Neither back nor an outside touch closes it, so the caller must dismiss it when the
        // request ends.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
    }

    public void showDialog(String text) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so an empty text leaves no blank space under the spinner.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        show();
    }
}
