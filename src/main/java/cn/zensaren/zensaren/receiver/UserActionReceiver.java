/*
 * Turns result broadcasts for praise, collection and delete actions into callbacks on two
 * listeners, and shows one shared message for every error action. The OnActionListener is passed
 * to the constructor, while the subscription listener is a public field set afterwards. Each
 * callback first checks its listener for null, so an unset listener silently drops its events.
 * Actions not named in the switch are ignored.
 */
package cn.zensaren.zensaren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UserActionReceiver extends BroadcastReceiver {

    private OnActionListener mOnActionListener;
    /**
     * Public so callers can attach it after construction; it may stay null.
     */
    public OnSubscriptionListener mOnSubscriptionListener;

    private final Toast toast;

    public UserActionReceiver(Context context, OnActionListener l) {
        this.mOnActionListener = l;
        // One Toast is built here and reused, so each error action shows this same instance again.
        toast = Toast.makeText(context, "网络请求繁忙", Toast.LENGTH_SHORT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "cn.playplus.pb.action.praise.success":
                if (mOnActionListener != null) {
                    // -1 is passed when the broadcast carries no nid extra.
                    mOnActionListener.onPraise(intent.getIntExtra("nid", -1));
                }
                break;
            case "cn.playplus.pb.action.delete.praise.success":
                if (mOnActionListener != null) {
                    mOnActionListener.onDelPraise(intent.getIntExtra("nid", -1));
                }
                break;
            case "cn.playplus.pb.action.collection.success":
                // This one action carries four outcomes. flag calls onCollection, while request
                // and cancel go to the subscription listener. Any other value, including a missing
                // extra, calls onDelCollection.
                String action = intent.getStringExtra("action");
                if ("flag".equals(action)) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCollection();
                    }
                } else if ("request".equals(action)) {
                    if (mOnSubscriptionListener != null) {
                        mOnSubscriptionListener.onSubscription();
                    }
                } else if ("cancel".equals(action)) {
                    if (mOnSubscriptionListener != null) {
                        mOnSubscriptionListener.onCancelSubscription();
                    }
                } else {
                    if (mOnActionListener != null) {
                        mOnActionListener.onDelCollection();
                    }
                }
                break;
            case "cn.playplus.pb.action.delete.success":
                if (mOnActionListener != null) {
                    mOnActionListener.onDelete();
                }
                break;
            // All four error actions fall through to the same toast, and no listener is called.
            case "cn.playplus.pb.action.praise.error":
            case "cn.playplus.pb.action.delete.praise.error":
            case "cn.playplus.pb.action.collection.error":
            case "cn.playplus.pb.action.delete.error":
                toast.show();
                break;
        }
    }

    public interface OnActionListener {
        void onPraise(int nid);

        void onDelPraise(int nid);

        void onCollection();

        void onDelCollection();


        void onDelete();
    }

    /**
     * An abstract class with empty bodies rather than an interface, so a subclass overrides only
     * the callback it needs.
     */
    public static abstract class OnSubscriptionListener {
        public void onSubscription() {
        }

        public void onCancelSubscription() {
        }
    }
}
