/*
 * Shows a full-screen transparent dialog with an optional icon and title, then closes itself after
 * a set time and tells the listener. The caller sets icon, title, display time and listener before
 * showing it, through the setters or newInstance. These values are held in plain fields.
 * onCreateDialog builds the window, and onCreateView inflates the layout and runs initView.
 * initView fills in the views and starts a CountDownTimer whose finish dismisses the dialog.
 * onDestroyView cancels that timer.
 */
package com.renrato.gosell.ui.general.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class NoticeToastDialogFragment extends DialogFragment {
    public static final String TAG = NoticeToastDialogFragment.class.getSimpleName();

    @BindView(R.id.fragment_general_center_notice_toast_dialog_iv_icon)
    ImageView ivIcon;

    @BindView(R.id.fragment_general_center_notice_toast_dialog_tv_title)
    FontTextView tvTitle;

    private NoticeToastDialogFragmentListener listener;
    private Dialog mDialog;
    /**
     * Zero means no icon; initView then leaves the image view as the layout defines it.
     */
    private int icon = 0;
    private int title = 0;
    /**
     * Milliseconds the dialog stays up. It is passed as both the duration and the tick interval of
     * the timer, so onFinish runs after about this long.
     */
    private long showTime = 1000;
    private CountDownTimer timer;
    /**
     * An empty or null value means no string title. When both this and title are set, this one is
     * shown, because initView applies it second.
     */
    private String sTitle = "";

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * Reads the string title stored by setTitleString(String).
     */
    public String setTitleString() {
        return sTitle;
    }

    public void setTitleString(String title) {
        this.sTitle = title;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public NoticeToastDialogFragmentListener getListener() {
        return listener;
    }

    public void setListener(NoticeToastDialogFragmentListener listener) {
        this.listener = listener;
    }

    public static NoticeToastDialogFragment newInstance() {
        return new NoticeToastDialogFragment();
    }

    public static NoticeToastDialogFragment newInstance(int icon, int title) {
        NoticeToastDialogFragment fragment = new NoticeToastDialogFragment();
        fragment.setIcon(icon);
        fragment.setTitle(title);
        return fragment;
    }

    public static NoticeToastDialogFragment newInstance(int icon, String title) {
        NoticeToastDialogFragment fragment = new NoticeToastDialogFragment();
        fragment.setIcon(icon);
        fragment.setTitleString(title);
        return fragment;
    }

    /**
     * Shows under TAG and returns this, so a caller can chain setListener after showing.
     */
    public NoticeToastDialogFragment showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_center_notice_toast_dialog, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Needs the views bound first, so it only works after ButterKnife.bind in onCreateView. For
     * example, title = a string resource and sTitle = "Saved" leaves the text as "Saved".
     */
    public void initView() {
        if (icon != 0)
            ivIcon.setImageResource(icon);
        if (title != 0)
            tvTitle.setText(title);
        if (sTitle != null && !"".equals(sTitle))
            tvTitle.setText(sTitle);

        // The countdown starts when the view is created, not when showDialog is called, and stops
        // when the view is destroyed.
        timer = new CountDownTimer(showTime, showTime){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // mDialog was set in onCreateDialog, which the DialogFragment runs before
                // onCreateView.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onNoticeToastDialogClose();
                }
            }
        }.start();

    }

    @Override
    public void onDestroyView() {
        // Stops a pending onFinish from dismissing and calling the listener after the view is
        // gone. timer is non-null here because initView always runs in onCreateView.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty layout that fills its parent serves as the dialog's first content view.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        android.view.ViewGroup.LayoutParams laparams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(laparams);

        mDialog = new Dialog(getActivity(), R.style.DialogTransparentTheme);
        // The window animation style gives the dialog its own enter and exit transition, on top of
        // the transparent theme.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.BeecowNoticeFadedDialogTheme;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(relativeLayout);
        // Stretches the window to the whole screen, so the toast covers the activity instead of
        // using the default dialog size.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mDialog;
    }

    /**
     * Called at most once per shown view, from the timer's onFinish after the auto-dismiss.
     */
    public interface NoticeToastDialogFragmentListener {
        void onNoticeToastDialogClose();
    }

}
