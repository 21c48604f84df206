// Stand-in for the GiraffePlayer video player library (tcking/GiraffePlayer, not served by any
// registry here). It renders nothing; it keeps the player's state and runs the app's callbacks.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

/**
 * Headless video player: keeps the URL, the playing state, the position and the duration, and
 * calls the app's listeners on the main thread. Without a renderer, position and duration are
 * only what {@link #seekTo(int, int)} reports; reaching the end there completes the video. A play
 * without a URL fails with {@link #ERROR_COMMON}. An ad stays "on screen" for its duration and
 * then reports that it played over.
 */
public class GiraffePlayer {

    public static final int ERROR_TIME_OUT = 1;
    public static final int ERROR_COMMON = 2;
    public static final int REPORT_VV = 3;
    public static final int REPORT_REAL_VV = 4;

    /** Player state changes the app reacts to. */
    public interface StatusListener {
        void start();

        void pause();

        void stop();

        void complete();

        void error();

        void onVolumeChange(float percent);

        void onProgressChange(long position);

        void selectDevice();
    }

    /** Report events: {@link #REPORT_VV} when a video starts. */
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    /** Ad events. */
    public interface ADListener {
        void adClick(String link, boolean isForward);

        void adFrontPlayOver();

        void adBehindPlayOver();

        void adIsShowing(boolean isShowing);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /** Taps on the player's own controls. */
    public interface StatisticsListener {
        void onClickPlay();

        void onClickSRTEnglish();

        void onClickSRTChinese();

        void onClickSRTNone();

        void onClickSmallTV();

        void onClickLargeTV();

        void onClickCloseTV();

        void onSmallScrollVolUp();

        void onSmallScrollVolDown();

        void onLargeScrollVolUp();

        void onLargeScrollVolDown();

        void onSmallScrollNext();

        void onSmallScrollPre();

        void onLargeScrollNext();

        void onLargeScrollPre();

        void onClickPlayList();

        void onClickAudio(boolean isAudio);

        void onClickExitAudio(boolean isAudio);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StatusListener mStatusListener;
    private final OnInfoListener mInfoListener;
    private final ADListener mAdListener;
    private Runnable mOnComplete;
    private OnErrorListener mOnError;

    private String mUrl;
    private boolean mPlaying;
    private boolean mFailed;
    private boolean mResumeOnResume;
    private boolean mDlna;
    private int mPosition;
    private int mDuration;

    /** The ad on screen: its end callback, when it ends, and the time left while paused. */
    private Runnable mAdEnd;
    private long mAdEndsAt;
    private long mAdLeft;
    /** A front ad set aside until the next play, in seconds; -1 when none. */
    private int mPresetAdSec = -1;

    public GiraffePlayer(Activity activity, StatusListener statusListener, String tag,
                         OnInfoListener infoListener, ADListener adListener) {
        this(activity, null, statusListener, tag, infoListener, adListener);
    }

    public GiraffePlayer(Activity activity, View root, StatusListener statusListener, String tag,
                         OnInfoListener infoListener, ADListener adListener) {
        mStatusListener = statusListener;
        mInfoListener = infoListener;
        mAdListener = adListener;
    }

    /** The player shows no audio-only hint, so there is nothing to reset. */
    public static void setAudioHasShow(boolean hasShow) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Starts a new video: resets position and duration and reports {@link #REPORT_VV}. */
    public void play(String url) {
        // No stream is opened; GiraffePlayer would load this URL into its video view, while here
        // only the URL, position and playing flag change.
        mUrl = url;
        mPosition = 0;
        mDuration = 0;
        play();
        if (mPlaying && mInfoListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mInfoListener.onInfo(REPORT_VV, 0);
                }
            });
        }
    }

    /** Plays the current URL, first showing a front ad set aside by presetFrontAD. */
    public void play() {
        if (TextUtils.isEmpty(mUrl)) {
            fail(ERROR_COMMON);
            return;
        }
        mFailed = false;
        mPlaying = true;
        if (mPresetAdSec >= 0) {
            showAd(mPresetAdSec, true);
            mPresetAdSec = -1;
        }
    }

    /**
     * GiraffePlayer pauses its video view; here only the playing flag is cleared.
     */
    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
        mPosition = 0;
    }

    public void replay() {
        mPosition = 0;
        play();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** True when the player has nothing it can play: no URL, or the last play failed. */
    public boolean isPlayerNotFunctioning() {
        return mFailed || TextUtils.isEmpty(mUrl);
    }

    /**
     * Only seekTo, stop, replay and play(url) change this value; GiraffePlayer reads the live
     * position from its video view, which advances while playing.
     */
    public int getCurrentPosition() {
        return mPosition;
    }

    /**
     * Only seekTo sets this value, and play(url) resets it to 0; GiraffePlayer asks its video view
     * for the loaded video's length.
     */
    public int getDuration() {
        return mDuration;
    }

    /** Moves to posMs of a durMs long video; a local play that reaches the end completes. */
    public void seekTo(int posMs, int durMs) {
        mDuration = Math.max(0, durMs);
        mPosition = Math.max(0, Math.min(posMs, mDuration));
        if (mPlaying && !mDlna && mDuration > 0 && mPosition >= mDuration) {
            mPlaying = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnComplete != null) {
                        mOnComplete.run();
                    }
                    if (mStatusListener != null) {
                        mStatusListener.complete();
                    }
                }
            });
        }
    }

    public void onComplete(Runnable onComplete) {
        mOnComplete = onComplete;
    }

    public void onError(OnErrorListener listener) {
        mOnError = listener;
    }

    /** The player has no controls of its own to tap, so the listener is never called. */
    public void setOnStatisticsListener(StatisticsListener listener) {
    }

    private void fail(final int what) {
        mPlaying = false;
        mFailed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnError != null) {
                    mOnError.onError(what, 0);
                }
                if (mStatusListener != null) {
                    mStatusListener.error();
                }
            }
        });
    }

    /** Pauses playback and an ad's countdown; {@link #onResume()} and resumeTimer undo it. */
    public void onPause() {
        mResumeOnResume = mPlaying;
        mPlaying = false;
        if (mAdEnd != null && mAdLeft == 0) {
            mHandler.removeCallbacks(mAdEnd);
            mAdLeft = Math.max(1, mAdEndsAt - SystemClock.uptimeMillis());
        }
    }

    public void onResume() {
        if (mResumeOnResume) {
            mResumeOnResume = false;
            mPlaying = true;
        }
        resumeTimer();
    }

    public void onDestroy() {
        // GiraffePlayer releases its video view here; this only stops playing and drops pending
        // callbacks, including any ad end.
        mPlaying = false;
        mAdEnd = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty here; GiraffePlayer lays the player out again for portrait or full screen after a
     * rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Ignored here; GiraffePlayer keeps the screen in landscape full screen when this is set.
     */
    public void setFullScreenOnly(boolean fullScreenOnly) {
    }

    /**
     * Ignored here; GiraffePlayer shows or hides its back icon.
     */
    public void setShowNavIcon(boolean show) {
    }

    /**
     * Ignored here; GiraffePlayer passes the scale type on to its video view.
     */
    public void setScaleType(String scaleType) {
    }

    public void showBottomControl(boolean show) {
    }

    /** There is no surface to write the status on. */
    public void showStatus(String status) {
    }

    /** Subtitles have no surface to show on. */
    public void setSRT(VideoBean bean) {
    }

    /** Shows an ad for durSec seconds, then reports it as played over. */
    public void setAD(Bitmap bitmap, int durSec, String link, boolean isFront) {
        showAd(durSec, isFront);
    }

    /** Sets a front ad aside until the next play (used off Wi-Fi). */
    public void presetFrontAD(Bitmap bitmap, int durSec, String link, boolean isFront) {
        mPresetAdSec = durSec;
    }

    private void showAd(int durSec, final boolean isFront) {
        if (mAdEnd != null) {
            mHandler.removeCallbacks(mAdEnd);
        }
        mAdEnd = new Runnable() {
            @Override
            public void run() {
                mAdEnd = null;
                mAdLeft = 0;
                if (mAdListener != null) {
                    mAdListener.adIsShowing(false);
                    if (isFront) {
                        mAdListener.adFrontPlayOver();
                    } else {
                        mAdListener.adBehindPlayOver();
                    }
                }
            }
        };
        mAdLeft = 0;
        mAdEndsAt = SystemClock.uptimeMillis() + Math.max(0, durSec) * 1000L;
        if (mAdListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdListener.adIsShowing(true);
                }
            });
        }
        mHandler.postAtTime(mAdEnd, mAdEndsAt);
    }

    /** Takes any ad off the screen without reporting it as played over. */
    public void onADResume() {
        if (mAdEnd != null) {
            mHandler.removeCallbacks(mAdEnd);
            mAdEnd = null;
            mAdLeft = 0;
            if (mAdListener != null) {
                mAdListener.adIsShowing(false);
            }
        }
    }

    public void onADResume(boolean resumePlay) {
        onADResume();
    }

    /** Restarts an ad countdown that onPause held. */
    public void resumeTimer() {
        if (mAdEnd != null && mAdLeft > 0) {
            mAdEndsAt = SystemClock.uptimeMillis() + mAdLeft;
            mAdLeft = 0;
            mHandler.postAtTime(mAdEnd, mAdEndsAt);
        }
    }

    public void setDLNA(boolean dlna) {
        mDlna = dlna;
    }

    public boolean getIsDLNA() {
        return mDlna;
    }

    /** Casting shows on the renderer named here; the local player only keeps the DLNA flag. */
    public void dlnaStart(String name) {
        mDlna = true;
    }

    public void dlnaPause() {
    }

    public void stopDLNA() {
        mDlna = false;
    }
}
