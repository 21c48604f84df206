/*
 * Lets the user edit their profile: avatar, own nickname, baby nickname, baby sex and baby
 * birthday, then uploads the changes. onCreate binds the views, prepares the crop and camera
 * files, shows the cached user and asks the server for fresh details. Each edit sets isChange, and
 * a finished crop sets isIconChange. Save, the back icon or the confirm dialog calls upload. With
 * a new avatar, the cropped file is sent as Base64 first, and its returned file id travels with
 * the text fields in uploadData(int). A successful upload fetches the user again, saves it,
 * broadcasts a change and closes the screen.
 */
package cn.zensaren.zensaren.ui.profile.edit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.upload.FileInfo;
import cn.zensaren.zensaren.model.upload.UploadInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.utils.BitmapHelp;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.ImageToBase64;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 编辑资料页面
 */

public class EditDataActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_edit_data_back)
    ImageView ivBack;// 返回

    @InjectView(R.id.tv_edit_data_save)
    TextView tvSave;// 保存

    @InjectView(R.id.ll_edit_data_icon)
    LinearLayout llIcon;// 更换头像布局
    @InjectView(R.id.iv_edit_data_icon)
    ImageView ivIcon;// 头像

    @InjectView(R.id.rl_edit_data_nickname)
    RelativeLayout rlNickname;// 用户昵称布局
    @InjectView(R.id.tv_edit_data_nickname)
    TextView tvNickname;// 用户昵称

    @InjectView(R.id.rl_edit_data_baby_nickname)
    RelativeLayout rlBabyNickname;// 宝宝昵称布局
    @InjectView(R.id.tv_edit_data_baby_nickname)
    TextView tvBabyNickname;// 宝宝昵称

    @InjectView(R.id.rl_edit_data_baby_sex)
    RelativeLayout rlBabySex;// 宝宝性别布局
    @InjectView(R.id.tv_edit_data_baby_sex)
    TextView tvBabySex;// 性别

    @InjectView(R.id.rl_edit_data_baby_birthday)
    RelativeLayout rlBabyBirthday;// 宝宝生日布局
    @InjectView(R.id.tv_edit_data_baby_birthday)
    TextView tvBabyBirthday;// 生日

    /**
     * onActivityResult switches on these codes, so each must stay distinct; permission requests
     * use the separate literals 1008 and 1009.
     */
    private static final int REQ_CODE_CHANGE_NICKNAME = 1;// 更换昵称请求码
    private static final int REQ_CODE_CHANGE_BABY_NICKNAME = 2;// 更换宝宝昵称请求码
    private static final int SELECT_PIC_KITKAT = 3;// 从相册选择照片请求码
    private static final int SELECT_PIC = 4;// 从相册选择照片请求码
    private static final int REQ_CODE_PHOTO_CROP = 5;// 裁剪请求码
    private static final int REQ_CODE_CAMERA = 6;// 拍照请求码
    /**
     * mImageUri is where the crop writes its output and where the Base64 upload reads from.
     * mCameraImageUri is the camera's output, replaced by a content Uri on API 24 and above.
     */
    private Uri mImageUri, mCameraImageUri;// 相册图片Uri,拍照图片Uri
    public File galleryFile, cameraFile;// 本地相册图片文件,本地拍照图片文件
    /**
     * These hold a Calendar-style zero-based month and seed the date picker; the default birthday
     * 2012-02-10 is stored as 2012, 1, 10.
     */
    private int year, monthOfYear, dayOfMonth;// 日期
    /**
     * Either flag makes save or back upload instead of simply closing; only a completed crop sets
     * isIconChange.
     */
    private boolean isChange, isIconChange;// 是否修改,是否修改头像


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        // Injection must come before setupView, which sets listeners on the injected fields, and
        // initData prepares the files before any picker can open.
        ButterKnife.inject(this);
        initData();
        setupView();
        setData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The crop target lives in the directory returned by makeAppDir and is named from the
        // current time, so its name changes once per second and carries no extension.
        String catchDir = new FileUtils(this).makeAppDir();
        String fn = "icon" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

        // The camera photo goes to the public DCIM/Camera folder, where the camera app is asked to
        // write it.
        String systemDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        galleryFile = new File(catchDir + "/" + fn);
        mImageUri = Uri.fromFile(galleryFile);
        // The timestamp is formatted a second time here, so the photo name can differ from the
        // crop name by one second.
        cameraFile = new File(systemDir, new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg");
        mCameraImageUri = Uri.fromFile(cameraFile);
    }


    /**
     * 设置控件
     */
    private void setupView() {
        // Every row reports to onClick, which chooses the action by view id.
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llIcon.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlBabyNickname.setOnClickListener(this);
        rlBabySex.setOnClickListener(this);
        rlBabyBirthday.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The cached user is shown at once; updateUserInfo later redraws the views with the
        // server's copy.
        UserBean userBean = UserUtils.getUser(this);
        setUser(userBean);
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getUserDetails(this, userBean.getUid(), updateUserInfo);
    }

    private void setUser(UserBean userBean) {
        // When there is no avatar object, the icon keeps its layout image. An empty thumbnail url
        // shows the default drawable, and otherwise Picasso shows that drawable while the image
        // loads.
        if (userBean.getAvatar() != null) {
            String url = userBean.getAvatar().getThumbnail();
            if (TextUtils.isEmpty(url)) {
                ivIcon.setImageResource(R.drawable.default_icon);
            } else {
                Picasso.with(this).load(url).placeholder(R.drawable.default_icon).into(ivIcon);
            }
        }
        tvNickname.setText(userBean.getNickname());
        tvBabyNickname.setText(userBean.getBaby_name());
        tvBabySex.setText(userBean.getBaby_sex());
        long birthday = userBean.getBaby_birthday();
        // A zero birthday counts as unset: the text and the picker seed fall back to the same
        // default date.
        if (birthday == 0) {
            tvBabyBirthday.setText("2012-02-10");
            year = 2012;
            // 月份从0开始
            monthOfYear = 1;
            dayOfMonth = 10;
        } else {
            tvBabyBirthday.setText(Utils.millisToDate(birthday));
            Calendar c = Calendar.getInstance();
            // The stored value is in seconds and is scaled to milliseconds for Calendar, so 86400
            // becomes 86400000.
            c.setTimeInMillis(birthday * 1000);
            year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so no
            // adjustment is needed here.
            monthOfYear = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_data_back:
                // The back icon and the save text behave alike: they upload when anything changed
                // and otherwise close with no request. The hardware back key asks for confirmation
                // first instead.
                if (isChange || isIconChange) {
                    upload();
                } else {
                    finish();
                }
                break;
            case R.id.tv_edit_data_save:
                if (isChange || isIconChange) {
                    upload();
                } else {
                    finish();
                }
                break;
            case R.id.ll_edit_data_icon:
                showIconDialog();
                break;
            case R.id.rl_edit_data_nickname:
                // The same editor screen serves both nicknames. Only the request code tells the
                // results apart, and the "nickname" extra key carries the value in both
                // directions.
                Intent nickname = new Intent(this, EditNicknameActivity.class);
                nickname.putExtra("nickname", tvNickname.getText().toString());
                startActivityForResult(nickname, REQ_CODE_CHANGE_NICKNAME);
                break;
            case R.id.rl_edit_data_baby_nickname:
                Intent babyNickname = new Intent(this, EditNicknameActivity.class);
                babyNickname.putExtra("nickname", tvBabyNickname.getText().toString());
                startActivityForResult(babyNickname, REQ_CODE_CHANGE_BABY_NICKNAME);
                break;
            case R.id.rl_edit_data_baby_sex:
                showSexDialog();
                break;
            case R.id.rl_edit_data_baby_birthday:
                showDateDialog();
                break;
        }
    }

    /**
     * 上传数据
     */
    private void upload() {
        // When offline, nothing is sent and both flags stay set, so the user can try again.
        if (NetUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            // With a new avatar, the image goes first, and its uploadIcon callback sends the text
            // fields along with the file id. Otherwise uploadData() sends only the text fields.
            if (isIconChange) {
                try {
                    NetEngine netEngine = NetEngine.getInstance();
                    // The Base64 text is read from the cropped file's path, which startPhotoCrop
                    // wrote through mImageUri.
                    netEngine.uploadIcon(this, ImageToBase64.imgToBase64(mImageUri.getPath()), uploadIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uploadData();
            }
        } else {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 选择照片
     */
    private void showIconDialog() {
        // The content is set on the window after show(), replacing the default alert layout.
        // Because the dialog is not cancelable, only its three buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_icon_choose);

        // The same two-choice layout is reused by showSexDialog, so its texts are set in code.
        TextView tvGallery = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_first);
        tvGallery.setText("从手机相册选取");
        TextView tvCamera = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_second);
        tvCamera.setText("拍照");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_cancel);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Reading the gallery needs storage permission. When it is missing, the request is
                // made under code 1009, and onRequestPermissionsResult opens the picker if it is
                // granted.
                if (ContextCompat.checkSelfPermission(EditDataActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EditDataActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1009);
                    return;
                }
                openPic();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //拍照
                showCamera();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void openPic() {
        // On API 19 and above, the document picker is limited to JPEG and returns under
        // SELECT_PIC_KITKAT. Older versions use GET_CONTENT for any image under SELECT_PIC.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            startActivityForResult(intent, SELECT_PIC_KITKAT);
        } else {
            Intent intent = new Intent();

            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_PIC);
        }
    }

    /**
     * 拍照
     */
    private void showCamera() {
        // Runtime permissions exist only from API 23. If either the camera or the storage
        // permission is missing, both are requested together under code 1008 and the camera waits
        // for the result.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int checkCallSD = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED || checkCallSD != PackageManager.PERMISSION_GRANTED) {
                // This returns true after an earlier denial, so the toast tells the user before
                // the system asks again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "您已经拒绝过一次", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1008);
                return;
            }
            showCameraAction();
        } else {
            showCameraAction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which for 1008 is CAMERA, the first permission
        // requested. Unknown codes go to the superclass.
        switch (requestCode) {
            case 1008:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraAction();
                } else {
                    Toast.makeText(this, "相机权限禁用了。请务必开启相机权", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1009:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPic();
                } else {
                    Toast.makeText(this, "相册权限禁用了。请务必开启相册权", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showCameraAction() {
        Intent intentCamera = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            mCameraImageUri = FileProvider.getUriForFile(this, "cn.zensaren.zensaren.fileprovider", cameraFile);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 意图是启动拍照
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this Uri, so the result Intent is not read;
        // REQ_CODE_CAMERA then crops mCameraImageUri.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        startActivityForResult(intentCamera, REQ_CODE_CAMERA);
    }

    /**
     * 上传数据
     */
    private void uploadData() {
        NetEngine netEngine = NetEngine.getInstance();
        UploadInfo uploadInfo = new UploadInfo();
        // Each field is set only when its text is non-empty, so an empty view leaves that
        // UploadInfo field at its default.
        if (!TextUtils.isEmpty(tvNickname.getText().toString())) {
            uploadInfo.setNickname(tvNickname.getText().toString());
        }
        if (!TextUtils.isEmpty(tvBabyNickname.getText().toString())) {
            uploadInfo.setBaby_name(tvBabyNickname.getText().toString());
        }
        if (!TextUtils.isEmpty(tvBabySex.getText().toString())) {
            uploadInfo.setBaby_sex(tvBabySex.getText().toString());
        }
        if (!TextUtils.isEmpty(tvBabyBirthday.getText().toString())) {
            uploadInfo.setBaby_birthday(tvBabyBirthday.getText().toString());
        }
        try {
            // The reply goes to the upload callback, which refreshes the user and closes the
            // screen.
            netEngine.uploadData(this, uploadInfo, upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择日期
     */
    private void showDateDialog() {
        // The screen is marked as changed as soon as the picker opens, before any date is chosen.
        isChange = true;
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The fields keep the last pick, so reopening the picker starts from it.
                EditDataActivity.this.year = year;
                EditDataActivity.this.monthOfYear = monthOfYear;
                EditDataActivity.this.dayOfMonth = dayOfMonth;
                // The month is shifted to one-based for display, and single digits get a leading
                // zero: monthOfYear 1 with day 5 gives "02" and "05".
                String month = monthOfYear + 1 + "";// 获取月份
                String day = dayOfMonth + "";// 获取天
                if (month.length() == 1) {
                    // The empty string forces string concatenation, so this yields "0" followed by
                    // the digit rather than a sum.
                    month = 0 + "" + (monthOfYear + 1);
                }
                if (day.length() == 1) {
                    day = 0 + "" + dayOfMonth;
                }
                tvBabyBirthday.setText(year + "-" + month + "-" + day);
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show();
    }

    /**
     * 选择性别
     */
    private void showSexDialog() {
        // This dialog reuses the avatar chooser layout with new texts. The sex is stored and
        // uploaded as the displayed text.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_icon_choose);

        TextView tvMale = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_first);
        tvMale.setText("男");
        TextView tvFemale = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_second);
        tvFemale.setText("女");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_icon_choose_cancel);

        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only an actual choice marks the screen as changed; cancel leaves the flag alone.
                isChange = true;
                tvBabySex.setText("男");
            }
        });
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isChange = true;
                tvBabySex.setText("女");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session timing needs onResume and onPause paired in every activity that
        // reports.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the progress dialog here keeps it from staying attached to the window of an
        // activity that has been destroyed.
        dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never finishes the
        // activity behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange || isIconChange) {
                showSaveDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存提示
     */
    private void showSaveDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // This dialog uses a different layout, with a title and confirm and cancel buttons.
        window.setContentView(R.layout.dialog_choose);

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("是否保存修改？");
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvConfirm.setText("确定");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uploads, and the screen closes once the reply succeeds; cancel throws
                // away the edits and closes at once.
                dialog.dismiss();
                upload();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so neither the views nor the flags change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CHANGE_NICKNAME:
                    isChange = true;
                    tvNickname.setText(data.getStringExtra("nickname"));
                    break;
                case REQ_CODE_CHANGE_BABY_NICKNAME:
                    isChange = true;
                    tvBabyNickname.setText(data.getStringExtra("nickname"));
                    break;
                case SELECT_PIC_KITKAT:
                    // The helper tries to resolve the picked Uri to a file path. On API 24 and
                    // above, or when no path is found, the original content Uri goes to the crop;
                    // below 24 a file Uri is built from the path.
                    Uri localUri = data.getData();
                    if (localUri != null) {
                        String picPath = BitmapHelp.getPath(this, localUri);
                        Uri uri = (Build.VERSION.SDK_INT >= 24 || picPath == null) ? localUri : Uri.fromFile(new File(picPath));
                        readLocalImage(uri);
                    }
                    break;
                case SELECT_PIC:// 本地相册
                    // The older picker's Uri is cropped as returned.
                    Uri mUri = data.getData();
                    if (mUri != null)
                        readLocalImage(mUri);
                    break;
                case REQ_CODE_PHOTO_CROP:
                    // The crop wrote to mImageUri through EXTRA_OUTPUT, so the preview is decoded
                    // from that file. This is the only place that sets isIconChange.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImageUri.getPath());
                    ivIcon.setImageBitmap(bitmap);
                    isIconChange = true;
                    break;
                case REQ_CODE_CAMERA:
                    // The camera result carries no data; the photo is read from the Uri passed to
                    // the camera.
                    readLocalImage(mCameraImageUri);// 读取本地图片
                    break;
            }
        }
    }

    /**
     * 裁剪本地图片
     */
    private void readLocalImage(Uri uri) {
        // A null Uri starts no crop, leaving the avatar unchanged.
        if (uri != null) {
            startPhotoCrop(uri, REQ_CODE_PHOTO_CROP);// 发起裁剪请求
        }
    }

    /**
     * 截取照片文件
     */
    private void startPhotoCrop(Uri uri, int reqCode) {
        // This is an implicit intent, so startActivityForResult throws ActivityNotFoundException
        // when no installed app handles the crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // The read grant lets the crop app open a content Uri on API 24 and above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 200 by 200 output makes the avatar square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // The crop is written to the crop target file and no bitmap comes back in the extras, so
        // REQ_CODE_PHOTO_CROP decodes the file instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, reqCode);
    }

    /**
     * 上传用户资料后刷新用户信息
     */
    private NetWorkCallBack upload = new NetWorkCallBack() {
        // After the profile upload succeeds, the user details are fetched again and passed to the
        // user callback to finish the save.
        @Override
        public void onSuccess(String responseString) {
            if (NetUtils.isNetworkAvailable(EditDataActivity.this)) {
                try {
                    SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                    // The uid comes from the "user" preferences, with -1 meaning none is stored;
                    // in that case no fetch is made.
                    int uid = sp.getInt("uid", -1);
                    if (uid != -1) {
                        showProgressDialog();
                        NetEngine netEngine = NetEngine.getInstance();
                        netEngine.getUserDetails(EditDataActivity.this, uid, user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The upload already reached the server, so going offline here only stops the
                // refresh and tells the user.
                dismissProgressDialog();
                toast("当前网络不可用", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFail(String response) {
            dismissProgressDialog();
            toast(response, Toast.LENGTH_SHORT);
        }
    };

    /**
     * This is the last step of a save: parse the fresh user, store it, announce the change, and
     * close the screen.
     */
    private NetWorkCallBack user = new NetWorkCallBack() {
        @Override
        public void onSuccess(String responseString) {
            dismissProgressDialog();
            UserBean userBean = GsonUtil.fromJson(responseString, UserBean.class);
            UserUtils.save(EditDataActivity.this, userBean);
            // setPackage limits the broadcast to receivers in this app's own package.
            Intent intent = new Intent("com.playplus.pb.action.user.change");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }

        @Override
        public void onFail(String response) {
            dismissProgressDialog();
            toast(response, Toast.LENGTH_SHORT);
        }
    };

    /**
     * This handles the refresh started on open. It saves and broadcasts like user does, but
     * redraws through setUser and keeps the screen open.
     */
    private NetWorkCallBack updateUserInfo = new NetWorkCallBack() {
        @Override
        public void onSuccess(String responseString) {
            dismissProgressDialog();
            UserBean userBean = GsonUtil.fromJson(responseString, UserBean.class);
            UserUtils.save(EditDataActivity.this, userBean);
            setUser(userBean);
            Intent intent = new Intent("com.playplus.pb.action.user.change");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        @Override
        public void onFail(String response) {
            dismissProgressDialog();
            toast(response, Toast.LENGTH_SHORT);
        }
    };

    /**
     * 上传头像
     */
    NetWorkCallBack uploadIcon = new NetWorkCallBack() {
        // The avatar upload replies with a FileInfo, and its file id is added to the profile
        // fields in uploadData(int).
        @Override
        public void onSuccess(String responseString) {
            try {
                FileInfo fileInfo = GsonUtil.fromJson(responseString, FileInfo.class);
                uploadData(fileInfo.getFid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String responseString) {
            // The progress dialog is closed and the server's text is shown; isIconChange stays
            // set, so the next save retries the image.
            dismissProgressDialog();
            toast(responseString, Toast.LENGTH_SHORT);
        }
    };

    private void uploadData(int fid) {
        // This runs from a network callback, so connectivity is checked again before the second
        // request.
        if (NetUtils.isNetworkAvailable(EditDataActivity.this)) {
            try {
                NetEngine netEngine = NetEngine.getInstance();
                UploadInfo uploadInfo = new UploadInfo();
                // The picture id is always sent, while each text field is included only when its
                // view is non-empty, the same rule uploadData() uses.
                uploadInfo.setPicture(fid);
                if (!TextUtils.isEmpty(tvNickname.getText().toString())) {
                    uploadInfo.setNickname(tvNickname.getText().toString());
                }
                if (!TextUtils.isEmpty(tvBabyNickname.getText().toString())) {
                    uploadInfo.setBaby_name(tvBabyNickname.getText().toString());
                }
                if (!TextUtils.isEmpty(tvBabySex.getText().toString())) {
                    uploadInfo.setBaby_sex(tvBabySex.getText().toString());
                }
                if (!TextUtils.isEmpty(tvBabyBirthday.getText().toString())) {
                    uploadInfo.setBaby_birthday(tvBabyBirthday.getText().toString());
                }
                // The same upload callback finishes both paths, so a save with or without an
                // avatar ends the same way.
                netEngine.uploadData(EditDataActivity.this, uploadInfo, upload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        }
    }
}
