/*
 * Shows one TipsBean in a dialog: its name, its content text, an optional image and a video area
 * that opens VideoPlayerActivity. Callers build it with newInstance and must call setTipsBean
 * before it is shown. The bean is also kept in the arguments bundle so onCreate can restore it.
 * onCreateDialog inflates a custom layout into an AlertDialog and wires the close and video
 * clicks.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;
import cn.zensaren.zensaren.ui.VideoPlayerActivity;

import com.squareup.picasso.Picasso;

public class ShowTipsDialogFragment extends DialogFragment {

    /**
     * Null until setTipsBean or onCreate fills it; onCreateDialog dereferences it without a check.
     */
    private TipsBean mTipsBean;

    private TextView mTipsTitle;
    private FrameLayout mTipsVideoLayout;
    private ImageView mTipsImage;
    private TextView mTipsDetail;

    /**
     * Held in a field so the close button's listener can dismiss the dialog built in
     * onCreateDialog.
     */
    Dialog dialog;

    public static ShowTipsDialogFragment newInstance() {
        ShowTipsDialogFragment showTipsDialogFragment = new ShowTipsDialogFragment();
        // An empty Bundle is attached here so getArguments() in setTipsBean and onCreate returns
        // non-null.
        Bundle bundle = new Bundle();
        showTipsDialogFragment.setArguments(bundle);
        return showTipsDialogFragment;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog dereferences mTipsBean.
     * It is also kept in the arguments bundle, so a re-created dialog still has it.
     */
    public void setTipsBean(TipsBean tipsBean) {
        this.mTipsBean = tipsBean;
        getArguments().putSerializable("tips", tipsBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "tips" must match the one setTipsBean writes; a missing entry leaves mTipsBean
        // null.
        mTipsBean = (TipsBean) getArguments().getSerializable("tips");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_show_tips, null);
        mTipsTitle = (TextView) view.findViewById(R.id.tips_title);
        mTipsVideoLayout = (FrameLayout) view.findViewById(R.id.tips_video_layout);
        mTipsImage = (ImageView) view.findViewById(R.id.tips_img);
        mTipsDetail = (TextView) view.findViewById(R.id.tips_detail);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        dialog = builder.create();
        // The close view dismisses the dialog; the field is assigned just above, before any click
        // can arrive.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTipsTitle.setText(mTipsBean.getName());
        mTipsDetail.setText(mTipsBean.getContent());
        // The image is loaded only when the bean has a non-empty image and the fragment is
        // attached to an activity.
        if (getActivity() != null && !TextUtils.isEmpty(mTipsBean.getImage())) {
            Picasso.with(getActivity()).load(mTipsBean.getImage()).into(mTipsImage);
        }
        mTipsVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent videoIntent = new Intent();
                    videoIntent.setClass(getActivity(), VideoPlayerActivity.class);
                    // The whole bean is passed under the extra "video" as a Serializable for the
                    // player screen to read.
                    videoIntent.putExtra("video", mTipsBean);
                    getActivity().startActivity(videoIntent);
                }
            }
        });


        return dialog;
    }
}
