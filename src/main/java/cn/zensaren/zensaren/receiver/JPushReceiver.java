/*
 * Handles the broadcast sent when a push notification is opened by turning its extras into a
 * screen launch. The extra string is parsed into a JPushBean. That bean's content field is itself
 * a JSON string, so it is parsed a second time into Content. The bean's type then picks the
 * activity to open and the key its id is stored under.
 */
package cn.zensaren.zensaren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.zensaren.zensaren.model.jpush.JPushBean;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.SplashActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.utils.GsonUtil;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other action is ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                JPushBean jPushBean = GsonUtil.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JPushBean.class);
                JPushBean.Content objContent = GsonUtil.fromJson(jPushBean.getContent(), JPushBean.Content.class);
                // If the second parse yields null, nothing is launched, not even the splash
                // screen.
                if (null == objContent) {
                    return;
                }

                if ("web".equals(jPushBean.getType())) {
                    Intent intent1 = new Intent(context, WebActivity.class);
                    intent1.putExtra("url", objContent.getUrl());
                    // A receiver's context is not an activity, so NEW_TASK is required to start an
                    // activity from it; CLEAR_TOP drops activities above an existing instance of
                    // the target.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);

                } else if ("coursedetail".equals(jPushBean.getType())) {
                    Intent intent1 = new Intent(context, CourseDetailActivity.class);
                    // The nid arrives as a string, so "12" becomes 12, and Integer.parseInt throws
                    // NumberFormatException on anything that is not a plain integer.
                    intent1.putExtra("course_nid", Integer.parseInt(objContent.getNid()));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else {
                    // Any type other than web and coursedetail, including a missing one, opens the
                    // story screen under the key nid instead of course_nid.
                    Intent intent1 = new Intent(context, StoryDetailsActivity.class);
                    intent1.putExtra("nid", Integer.parseInt(objContent.getNid()));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            } else {
                // With no extra payload, the app is simply opened at its splash screen.
                Intent intentSplash = new Intent(context, SplashActivity.class);
                intentSplash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentSplash);
            }
        }

    }
}
