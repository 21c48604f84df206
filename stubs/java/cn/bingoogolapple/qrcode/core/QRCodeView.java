// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode; not served by any registry here).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scanner view. There is no camera or decoder here: the camera calls only keep their state, and
 * the delegate hears of a code only when one is handed in through {@link #onCodeDecoded(String)}
 * while the camera is on and spotting. A delivered code stops spotting until startSpot is called
 * again.
 */
public class QRCodeView extends FrameLayout {

    /** Told about scan results and camera failures. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate mDelegate;
    private boolean mCameraOn;
    private boolean mSpotting;
    private boolean mScanRectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        // Only the flag changes here, so onScanQRCodeOpenCameraError is never called, unlike
        // BGAQRCode-Android, where startCamera opens the device camera and reports a failure to
        // open it through that callback.
        mCameraOn = true;
    }

    public void stopCamera() {
        mCameraOn = false;
        mSpotting = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void showScanRect() {
        mScanRectShown = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Hands in a decoded code; the delegate gets it on the main thread if the view is scanning. */
    public void onCodeDecoded(final String result) {
        if (!mCameraOn || !mSpotting || mDelegate == null) {
            return;
        }
        mSpotting = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** Outlines the centred square scan area. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScanRectShown) {
            // The box is fixed at 60% of the shorter side, whereas BGAQRCode-Android sizes its
            // scan box from the view's layout attributes.
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mFramePaint);
        }
    }
}
