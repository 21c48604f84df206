/*
 * A screen for writing a short text and uploading up to nine chosen photos with it. The photo
 * paths, a course id and an operation type come in through the starting intent. The grid shows the
 * photos and, while there are fewer than nine, an empty-string entry that acts as an "add" tile.
 * Tapping that tile opens the multi-image selector, and tapping a photo opens the photo browser
 * with delete on; both results come back to onActivityResult. Upload runs in two network steps:
 * each image is sent as a Base64 string, then the returned file ids are used to create the post.
 * The post's link, id and first image go back to the caller with RESULT_OK, while leaving by
 * cancel or back asks first and returns 0.
 */
package cn.zensaren.zensaren.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.photo.CreatePhotoBean;
import cn.zensaren.zensaren.model.photo.UploadPhotoBean;
import cn.zensaren.zensaren.model.photo.UploadResultBean;
import cn.zensaren.zensaren.model.upload.UploadWorksBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.PhotoItemAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.ImageToBase64;
import cn.zensaren.zensaren.utils.NetUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;

public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tv_upload_photo_cancel)
    TextView tvCancel;
    @InjectView(R.id.tv_upload_photo_upload)
    TextView tvUpload;
    @InjectView(R.id.et_upload_photo_body)
    EditText etBody;
    @InjectView(R.id.gv_upload_photo)
    GridView gvPhoto;

    private PhotoItemAdapter adapter;
    /**
     * Request code used for both the selector and the browser; onActivityResult treats their
     * results the same way, reading "select_result".
     */
    private static final int REQUEST_IMAGE = 10086;
    /**
     * path holds only real image paths and is what gets uploaded; list is path plus an optional
     * trailing "" placeholder, and it is what the grid shows.
     */
    private ArrayList<String> path;
    private ArrayList<String> list;
    /**
     * Course id from the intent, 0 when the extra is missing; sent with the created post.
     */
    private int mNid;

    /**
     * An intent value of "1" makes the post type "baby_record"; any other value, or none, makes it
     * "work".
     */
    public String opertionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        ButterKnife.inject(this);
        // Listeners first: setOnClickListener makes a view clickable, and setData turns upload off
        // when there are no photos.
        setupView();
        setData();
        addListeners();
    }

    private void setData() {
        // Without a "path" extra, path stays null, and the upload button is greyed and set not
        // clickable below.
        path = getIntent().getStringArrayListExtra("path");
        mNid = getIntent().getIntExtra("course", 0);
        opertionType = getIntent().getStringExtra("OpertionType");
        list = new ArrayList<String>();
        if (path != null) {
            list.addAll(path);
            // Example: 3 paths give a 4-entry list ending in ""; with 9 paths no placeholder is
            // added, so the grid offers no way to add more.
            if (path.size() < 9) {
                list.add("");
            }
            tvUpload.setTextColor(getResources().getColor(R.color.color_02));
            tvUpload.setClickable(true);
        } else {
            tvUpload.setTextColor(Color.parseColor("#d4d4d4"));
            tvUpload.setClickable(false);
        }
        adapter = new PhotoItemAdapter(UploadPhotoActivity.this, list);
        gvPhoto.setAdapter(adapter);
    }

    private void setupView() {
        tvCancel.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
    }

    private void addListeners() {
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty entry can only be the placeholder, so it opens the selector; any other
                // entry is a real photo.
                if (TextUtils.isEmpty(list.get(position))) {
                    Intent intent = new Intent(UploadPhotoActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 最大图片选择数量
                    intent.putExtra("max_select_count", 9);
                    // 设置模式：多选
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择
                    intent.putStringArrayListExtra("default_list", path);
                    startActivityForResult(intent, REQUEST_IMAGE);
                } else {
                    Intent intent = new Intent(UploadPhotoActivity.this, PhotoBrowserActivity.class);
                    intent.putStringArrayListExtra("urls", path);
                    // The position can be used as an index into path because the placeholder is
                    // always last in list.
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", true);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
        etBody.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Example: pasting text until it is 150 characters long opens the dialog, and
                // confirming keeps the first 140; that setText fires this watcher again, but at
                // 140 characters no dialog opens.
                if (s.toString().length() > 140) {
                    final AlertDialog dialog = new AlertDialog.Builder(UploadPhotoActivity.this).create();
                    try {
                        // The dialog is shown before its window content is replaced, so the custom
                        // layout set below takes the place of the default AlertDialog content.
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Not cancelable, so the dialog only closes through the confirm button, which
                    // also cuts the text.
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setContentView(R.layout.dialog_single_choose);
                    TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_single_choose_title);
                    tvTitle.setText("不能超出140字");
                    tvTitle.setGravity(Gravity.CENTER);
                    TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_single_choose_confirm);
                    tvConfirm.setText("确定");
                    tvConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            etBody.setText(s.toString().substring(0, 140));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_photo_cancel:
                showDialog();
                break;
            case R.id.tv_upload_photo_upload:
                // Connectivity is checked before any image is read or encoded.
                if (NetUtils.isNetworkAvailable(UploadPhotoActivity.this)) {
                    uploadPhoto();
                } else {
                    toast("当前网络不可用", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void showDialog() {
        // Exit confirmation used both by the cancel text and by the back key.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView title = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        title.setText("是否退出此次编辑？");
        TextView tvContinue = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvContinue.setText("退出");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A result code of 0 is RESULT_CANCELED, so the caller sees the edit was
                // abandoned.
                setResult(0);
                finish();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void uploadPhoto() {
        String body = etBody.getText().toString().trim();
        // The trimmed text must not be empty; nothing is sent without a caption.
        if (TextUtils.isEmpty(body)) {
            toast("为您宝宝的作品说点什么吧", Toast.LENGTH_SHORT);
        } else {
            showProgressDialog();
            // Switched off for the whole two-step upload; each failure path and the final success
            // turn it back on.
            tvUpload.setClickable(false);
            ArrayList<UploadPhotoBean> bean = new ArrayList<UploadPhotoBean>();
            for (int i = 0; i < path.size(); i++) {
                UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                uploadPhotoBean.setType("work-image");
                uploadPhotoBean.setFormat("jpg");
                // Each image file is read and sent as a Base64 string, always labelled jpg and of
                // type "work-image".
                uploadPhotoBean.setFile(ImageToBase64.bitmapToString(path.get(i)));
                bean.add(uploadPhotoBean);
            }
            NetEngine netEngine = NetEngine.getInstance();
            try {
                netEngine.uploadPhoto(this, bean, upload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private NetWorkCallBack upload = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            UploadResultBean uploadResultBean = GsonUtil.fromJson(response, UploadResultBean.class);
            ArrayList<Integer> images = new ArrayList<Integer>();
            // File ids arrive as strings and are parsed to Integer, in the order the server
            // returned them.
            for (int i = 0; i < uploadResultBean.getResult().size(); i++) {
                images.add(Integer.valueOf(uploadResultBean.getResult().get(i).getFid()));
            }

            CreatePhotoBean createPhotoBean = new CreatePhotoBean();
            if (opertionType != null && opertionType.equals("1")) {
                createPhotoBean.setType("baby_record");
            } else {
                createPhotoBean.setType("work");
            }
            // mNid is 0 when the intent had no course.
            createPhotoBean.setCourse(mNid);
            // The text is read again from the field here, untrimmed, rather than the trimmed copy
            // checked in uploadPhoto.
            createPhotoBean.setContent(etBody.getText().toString());
            createPhotoBean.setImages(images);
            NetEngine netEngine = NetEngine.getInstance();
            try {
                // Second step: the post is created only from ids that the image upload returned;
                // its reply goes to create.
                netEngine.createPhoto(UploadPhotoActivity.this, createPhotoBean, create);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String error) {
            // The image step failed, so the progress dialog closes and the button works again for
            // a retry.
            dismissProgressDialog();
            tvUpload.setClickable(true);
            toast(error, Toast.LENGTH_SHORT);
        }

    };

    private NetWorkCallBack create = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            UploadWorksBean bean = GsonUtil.fromJson(response, UploadWorksBean.class);
            Intent intent = new Intent();
            // Extras handed back to the caller: share link, caption, work id and, when present,
            // the first image URL.
            intent.putExtra("link", bean.work_share_link);
            intent.putExtra("author_desc", etBody.getText().toString());
            intent.putExtra("work_id", bean.nid);
            if (bean != null && bean.images != null && bean.images.size() > 0) {
                intent.putExtra("upload_img_url", bean.images.get(0));
            }
            dismissProgressDialog();
            toast("发送成功", Toast.LENGTH_SHORT);
            tvUpload.setClickable(true);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFail(String error) {
            // Only the create step failed here, but tapping upload again runs uploadPhoto from the
            // start and sends every image again.
            tvUpload.setClickable(true);
            dismissProgressDialog();
            toast(error, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces path; the button state and the grid list are rebuilt with
            // the same rules as setData, including the placeholder below nine.
            path = data.getStringArrayListExtra("select_result");
            if (path.size() == 0) {
                tvUpload.setTextColor(Color.parseColor("#d4d4d4"));
                tvUpload.setClickable(false);
            } else {
                tvUpload.setTextColor(getResources().getColor(R.color.color_02));
                tvUpload.setClickable(true);
            }
            list.clear();
            list.addAll(path);
            if (path.size() < 9) {
                list.add("");
            }
            // Hands the same list object back to the adapter after it has been refilled.
            adapter.changeData(list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving always goes through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics page timing, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
