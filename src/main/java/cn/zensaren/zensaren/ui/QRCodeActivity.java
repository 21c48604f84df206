/*
 * Reads QR codes from the camera and routes each result one of two ways. Links whose host contains
 * "zensaren" and that carry a psredirect parameter open an in-app detail screen chosen from that
 * parameter's nid and path. Every other result is stored in mResult and checked by mHandler
 * against a black list of host substrings; the list is fetched once from NetEngine, and the cached
 * copy is used when the fetch fails. Each scan is also appended on a background thread to a
 * Base64-encoded, Java-serialized history in the same preferences file.
 */
package cn.zensaren.zensaren.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.upload.QRCodeInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.utils.StartActivityUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Scans a QR code, opens zensaren links in their in-app screens and opens any other URL in
 * WebActivity, warning first when the host matches the black list.
 */
public class QRCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    private RotateAnimation mAnimation;
    private ImageView mImgBack, mImgProgress;
    private SharedPreferences mPreference;
    private SharedPreferences.Editor mEditor;
    private ClipboardManager mManager;

    private ZBarView mQRCodeView;
    private LinearLayout mLayoutDeal;

    /**
     * Used as the name of the preferences file, which holds both the scan history and the cached
     * black list.
     */
    public static String QR_CODE_URL_LIST = "qr_code_url_list";
    /**
     * Preference key for the scan history, stored as a Java-serialized List of QRCodeInfo encoded
     * in Base64.
     */
    public static String SCAN_LIST = "scan_list";
    /**
     * Preference key holding the last black-list response, kept as the raw JSON array text.
     */
    private static String BLACK_LIST = "black_list";

    /**
     * Substrings matched with contains against the scanned host, so an entry "example" matches
     * "a.example.com".
     */
    private List<String> mListBlack = new ArrayList<>();
    /**
     * Last non-zensaren scan result; mHandler reads it, so it must be set before a message is
     * sent.
     */
    private String mResult;
    /**
     * Holds only the latest scan, cleared and refilled on each success, for the history thread to
     * append.
     */
    private List<QRCodeInfo> mInfoList = new ArrayList<>();

    private boolean mHasGetBlackList = false;

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Only a network success sets this, so after a failure the next non-zensaren scan
            // asks the server again.
            mHasGetBlackList = true;
            setBlackList(response);
        }

        @Override
        public void onFail(String error) {
            // Falls back to the cached text; with nothing cached the empty string fails to parse,
            // the list stays empty and the URL opens without a warning.
            setBlackList(mPreference.getString(BLACK_LIST, ""));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity);
        mPreference = getSharedPreferences(QR_CODE_URL_LIST, Context.MODE_PRIVATE);
        mEditor = mPreference.edit();
        mAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.ratate_progress);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mQRCodeView = (ZBarView) findViewById(R.id.qr_view);
        mLayoutDeal = (LinearLayout) findViewById(R.id.layout_deal);
        mImgProgress = (ImageView) findViewById(R.id.img_progress);
        mImgProgress.startAnimation(mAnimation);
        mQRCodeView.setDelegate(this);
        mQRCodeView.changeToScanQRCodeStyle();
        mQRCodeView.startSpot();
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Persists the raw response before parsing, so even text that fails to parse is cached; a
     * parse error leaves the list empty or partly filled.
     */
    private void setBlackList(String response) {
        mListBlack.clear();
        mEditor.putString(BLACK_LIST, response).apply();
        try {
            JSONArray array = new JSONArray(response);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                mListBlack.add(array.optString(i));
            }
        } catch (Exception e) {

        }
        // Always continues to the host check, whichever callback called this.
        mHandler.sendEmptyMessage(0);

    }

    // Checks the scanned URL's host against the black list before opening it
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Text that is not a URL, such as "hello", has no host and takes the failure branch
            // below.
            Uri uri = Uri.parse(mResult);
            final String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                for (int i = 0; i < mListBlack.size(); i++) {
                    if (host.contains(mListBlack.get(i))) {
                        String result;
                        try {
                            // The decoded text is only shown in the dialog; WebActivity still
                            // receives the raw mResult.
                            result = URLDecoder.decode(mResult, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            result = mResult;
                            e.printStackTrace();
                        }
                        alert(getString(R.string.qr_code_risk_tips_title), getString(R.string.qr_code_risk_tips_content, result),
                                getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent web = new Intent(QRCodeActivity.this, WebActivity.class);
                                        web.putExtra("url", mResult);
                                        startActivity(web);
                                        finish();
                                    }
                                }, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling resumes scanning and hides the processing
                                        // overlay, so the user can scan again.
                                        mQRCodeView.startSpot();
                                        mLayoutDeal.setVisibility(View.GONE);
                                    }
                                }, false);
                        return;
                    }
                }
                // Reached only when no black-list entry matched the host.
                Intent web = new Intent(QRCodeActivity.this, WebActivity.class);
                web.putExtra("url", mResult);
                startActivity(web);
                finish();
            } else {
                String result;
                try {
                    result = URLDecoder.decode(mResult, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    result = mResult;
                    e.printStackTrace();
                }

                Toast.makeText(QRCodeActivity.this, "扫描失败，请重新再试试！",
                        Toast.LENGTH_LONG).show();
                mQRCodeView.startSpot();
                mLayoutDeal.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The overlay stays up until a branch below either finishes the activity or hides it
        // again.
        mLayoutDeal.setVisibility(View.VISIBLE);
        QRCodeInfo info = new QRCodeInfo();
        info.info = result;
        info.scan_stamp = System.currentTimeMillis();
        mInfoList.clear();
        mInfoList.add(info);
        // mThread is used only as a Runnable here, so each scan runs its run method on a new
        // thread, whichever branch follows.
        new Thread(mThread).start();
        Uri srcUri = Uri.parse(result);
        String host = srcUri.getHost();
        String value = srcUri.getQueryParameter("psredirect");
        // A zensaren link carries its target in the psredirect query parameter, and that value is
        // parsed as a URI of its own.
        if (!TextUtils.isEmpty(host) && host.contains("zensaren")
                && !TextUtils.isEmpty(value)) {
            Uri subUri = Uri.parse(value);
            String id = subUri.getQueryParameter("nid");
            if (!TextUtils.isEmpty(id)) {

            }
            // Integer.valueOf throws on a null or non-numeric nid, leaving -1 and the failure
            // toast; for example, psredirect ".../storydetail?nid=42" gives 42 and opens the story
            // detail.
            int nId = -1;
            try {
                nId = Integer.valueOf(id);
            } catch (Exception e) {

            }
            if (nId >= 0) {
                BannerBean bannerBean = new BannerBean();
                if (value.contains("storydetail")) {
                    bannerBean.setType_alias(Constants.STORY_DETAIL);
                } else {
                    // Any psredirect value without "storydetail" is treated as a video course.
                    bannerBean.setType_alias(Constants.VIDEO_COURSE_DETAIL);
                }
                bannerBean.setNid(nId);
                StartActivityUtils.startActivity(this, bannerBean);
                finish();
            } else {
                Toast.makeText(QRCodeActivity.this, R.string.qr_code_deal_black, Toast.LENGTH_LONG).show();
                mQRCodeView.startSpot();
                mLayoutDeal.setVisibility(View.GONE);
            }
        } else {
            mResult = result;
            // After one successful fetch, later scans reuse mListBlack without a network call.
            if (mHasGetBlackList) {
                mHandler.sendEmptyMessage(0);
            } else {
                NetEngine netEngine = NetEngine.getInstance();
                netEngine.getBlackList(mCallBack);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Without a camera nothing can be scanned, so the screen closes.
        Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_LONG).show();
        finish();
    }

    // Appends the latest scan to the serialized scan history in preferences
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Stays empty when no history is stored: decoding "" gives no bytes, the
            // ObjectInputStream constructor throws, and the catch keeps the empty list.
            List<QRCodeInfo> list = new ArrayList<>();

            String scanListBase64 = mPreference.getString(SCAN_LIST, "");
            byte[] scanListBase64Bytes = scanListBase64.getBytes();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(scanListBase64Bytes, Base64.DEFAULT));
            ObjectInputStream objectInputStream;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                list = (List<QRCodeInfo>) objectInputStream.readObject();
                objectInputStream.close();
                byteArrayInputStream.close();

            } catch (Exception e) {

            }
            // Skips the write when mInfoList has been emptied, so the stored history is not
            // rewritten unchanged.
            if (mInfoList.size() > 0) {
                list.addAll(mInfoList);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = null;
                try {
                    objectOutputStream = new ObjectOutputStream(outputStream);
                    objectOutputStream.writeObject(list);
                    // Closing the ByteArrayOutputStream first does no harm, because its close has
                    // no effect and the ObjectOutputStream close still flushes into it.
                    outputStream.close();
                    objectOutputStream.close();

                } catch (Exception e) {
                    try {
                        outputStream.close();
                        objectOutputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                String listString = null;
                try {
                    // Base64.DEFAULT inserts line breaks, and the Base64.DEFAULT decode above
                    // accepts them.
                    listString = new String(Base64.encode(outputStream.toByteArray(), Base64.DEFAULT));
                } catch (Exception e) {

                }
                // apply writes to disk asynchronously; each scan rewrites the whole history list
                // under this key.
                mEditor.putString(SCAN_LIST, listString);
                mEditor.apply();
            }

        }
    });

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened on start and released in onStop, so it is never held while the
        // screen is hidden.
        mQRCodeView.startCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Spotting restarts on every resume, so returning to this screen scans again without user
        // action.
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Stops the camera before the superclass handles the stop.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view release its own resources before the activity is destroyed.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }
}
