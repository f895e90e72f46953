/*
 * A dialog fragment that shows a title, a body text and a fixed HTML-formatted string, with a back
 * button and a continue button. The static show() packs title and content into the arguments
 * bundle, onCreate copies them into fields, and onCreateView inflates the layout, fills the views
 * and attaches click handlers in that order. The caller sets the listener on the returned
 * fragment. The buttons only react once a listener is set. onResume re-applies the window
 * background each time the dialog comes back to the foreground.
 */
package cn.minelix.common.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qire.dati.R;

public class ReaderDialogFragment extends DialogFragment {

    public void setListener(OnReaderClickListener listener) {
        this.listener = listener;
    }

    public interface OnReaderClickListener {
        void onBackClick();

        void onContinueClick();
    }

    private OnReaderClickListener listener;

    private TextView tvBack;

    private TextView tvContinue;

    private TextView tv_content1;

    private TextView tvTitle;

    private String mTitle;
    private String mContent;
    private TextView tvContent;

    /**
     * The title and content go through the arguments bundle rather than fields, so they survive
     * when the fragment is recreated. The keys must match those read in onCreate.
     */
    public static ReaderDialogFragment show(FragmentActivity activity,String title,String content) {
        ReaderDialogFragment fragment = new ReaderDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Title",title);
        bundle.putString("Content",content);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(),"ReaderDialogFragment");
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with arguments, as show() does. Without them
        // getArguments() yields null and the next line fails.
        Bundle arguments = getArguments();
        mTitle = arguments.getString("Title");
        mContent = arguments.getString("Content");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and initListener use the TextViews it looks
        // up.
        View view = initView(inflater, container);
        initData();
        initListener();
        return view;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_reader, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvBack = view.findViewById(R.id.tv_back);
        tvContinue = view.findViewById(R.id.tv_continue);
        tv_content1 = view.findViewById(R.id.tv_content1);
        return view;
    }

    private void initData() {
        tvTitle.setText(mTitle);
        tvContent.setText(mContent);
        // The string resource is parsed as HTML, so markup inside it renders as styled text rather
        // than literal tags.
        tv_content1.setText(Html.fromHtml(getResources().getString(R.string.gray_white)));
    }

    private void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click neither dismisses the dialog nor does anything
                // else. The dismiss happens before the callback, so the callback sees a closing
                // dialog.
                if (listener != null) {
                    getDialog().dismiss();
                    listener.onBackClick();
                }
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    getDialog().dismiss();
                    listener.onContinueClick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window background is set in onResume, when getDialog() has a window, and it replaces
        // the default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.yhh_transparent2)));
        dialogWindow.setAttributes(params);
    }
}
