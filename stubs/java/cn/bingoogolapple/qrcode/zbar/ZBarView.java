// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode; not served by any registry here).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The ZBar-decoding scanner view.
 */
public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** QR codes are the only style here. */
    public void changeToScanQRCodeStyle() {
    }
}
