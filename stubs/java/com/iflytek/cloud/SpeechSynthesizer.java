// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; not served by any registry here).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Text-to-speech engine. There is no speech engine here: parameters have nothing to configure and
 * each text is reported as spoken at once, on the main thread.
 */
public class SpeechSynthesizer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public void setParameter(String key, String value) {
    }

    /**
     * Nothing is played here: the listener hears of completion on the next main-thread turn,
     * whereas the iFlytek synthesizer speaks the text first.
     */
    public void startSpeaking(String text, final SynthesizerListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted();
                }
            });
        }
    }

    public void stopSpeaking() {
    }

    public void destroy() {
    }
}
