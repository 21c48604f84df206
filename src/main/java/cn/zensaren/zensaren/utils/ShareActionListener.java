/*
 * Receives ShareSDK share results. Success and failure each show a short toast and send an
 * in-package broadcast with the matching GlobleUtils action, while cancel does nothing. Only the
 * context-and-id constructor sets shareNid and shareType, so only listeners built with it can
 * report a share count to NetEngine after success.
 */
package cn.zensaren.zensaren.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.net.NetEngine;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareActionListener implements PlatformActionListener {

    private String mVideoName;
    private String shareType;
    private int shareNid;

    private String mIPName;
    private String mType;
    private int mVId;
    private String mNickName;
    private String mTitle;
    private Context mContext;

    public ShareActionListener(String shareType, int nid, String videoName, String IPName) {
        mType = shareType;
        mVId = nid;
        mVideoName = videoName;
        mIPName = IPName;
    }

    public ShareActionListener(){

    }

    public ShareActionListener(String shareType, String nickname, String title){
        mType = shareType;
        mNickName = nickname;
        mTitle = title;
    }

    public ShareActionListener(Context context,String shareType,int shareNid){
        this.shareNid = shareNid;
        this.shareType = shareType;
        mContext = context;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功", GlobleUtils.ACTION_SHARE_SUCCESS);

        // shareNid stays 0 under the other constructors, which skips the network call. With type
        // "add_share_count" and id 5, addShareCount(mContext, 5) runs.
        if(shareNid > 0){//增加分享次数
            if (shareType.equals("add_share_count")) {
                NetEngine netEngine = NetEngine.getInstance();
                try {
                    netEngine.addShareCount(mContext,shareNid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (shareType.equals("add_share_completed")) {
                // nothing to do for this type
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败", GlobleUtils.ACTION_SHARE_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    private void showToast(String text, String action) {
        // Uses the application context, so the toast and broadcast do not depend on mContext,
        // which three of the four constructors leave null.
        Toast.makeText(PBApplication.sApplicationContext, text, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(PBApplication.sApplicationContext.getPackageName());
        PBApplication.sApplicationContext.sendBroadcast(intent);
    }
}
