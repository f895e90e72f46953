/*
 * A non-cancelable dialog fragment that shows a notice with a close control and an agree control.
 * showDialog commits the fragment and then turns off cancelling. onCreate sets the style before
 * the view exists. onCreateView inflates the layout, wires the clicks and sizes the window to 85%
 * of the screen width, centred. Close only dismisses. Agree calls the listener and then dismisses,
 * but only when a listener has been set.
 */
package cn.minelix.updateApk.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.minelix.common.utils.AppUtils;

import com.qire.dati.R;

public class CheckPermissionDialog extends DialogFragment {

    public interface OnEnsureClickListener {
        void onEnsureClick();
    }

    public static CheckPermissionDialog showDialog(FragmentActivity activity) {
        CheckPermissionDialog dialog = new CheckPermissionDialog();
        dialog.show(activity.getSupportFragmentManager(), "CheckPermissionDialog");
        // The fragment transaction from show() is not yet executed here, and setCancelable is
        // still applied when the dialog is built. Back presses and outside taps therefore never
        // close it.
        dialog.setCancelable(false);
        return dialog;
    }

    private OnEnsureClickListener listener;

    public void setListener(OnEnsureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it sits in onCreate
        // and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.com_CustomDialogStyle);
    }

    private RelativeLayout rlClose;
    private TextView tvNotice;
    private ImageView ivAgree;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_permission, container, false);
        initView(view);
        initListener();
        int width = AppUtils.getScreenWidth(getActivity());
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor padding lets the window width below be the content width, without the
        // default inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: a 1080-pixel-wide screen gives a window 918 pixels wide. The height follows the
        // content.
        params.width = (int) (width * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        return view;
    }

    private void initView(View view) {
        rlClose = view.findViewById(R.id.rl_close);
        tvNotice = view.findViewById(R.id.tv_notice);
        ivAgree = view.findViewById(R.id.iv_agree);
    }

    private void initListener() {
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the agree control does nothing and the dialog stays open,
                // since close is the only other way out.
                if (listener != null) {
                    listener.onEnsureClick();
                    dismiss();
                }
            }
        });
    }

}
