/*
 * onCreate picks the tip's URL and sets listeners that close the screen on completion or error,
 * then starts playback. onPause saves the position only while playing and pauses. onResume seeks
 * back to that position and restarts. onDestroy stops playback, so the screen's lifecycle fully
 * drives the VideoView.
 */
package cn.zensaren.zensaren.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;

import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen player for a course tip. Extra "video" is the whole {@link TipsBean}; its video
 * plays (video_other when video is empty) and the screen closes when it ends.
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * Assigned before the early-finish path in onCreate, so onPause, onResume and onDestroy can
     * use it even when no URL was found.
     */
    private VideoView mVideoView;
    /**
     * Where playback stood when the screen was paused, in milliseconds.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TipsBean tip = (TipsBean) getIntent().getSerializableExtra("video");
        String url = null;
        if (tip != null) {
            txtTitle.setText(tip.getName());
            // Example: video empty and video_other set plays video_other. If both are empty the
            // toast below shows and the screen closes.
            url = TextUtils.isEmpty(tip.getVideo()) ? tip.getVideo_other() : tip.getVideo();
        }
        if (TextUtils.isEmpty(url)) {
            toast(getString(R.string.not_find_address), Toast.LENGTH_SHORT);
            finish();
            // Returning right after finish skips the listeners and playback setup for a screen
            // that is closing.
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                toast(getString(R.string.small_problem), Toast.LENGTH_SHORT);
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // mPosition stays 0 until a pause during playback, so the first resume after onCreate does
        // not seek. Example: paused at 42000 ms, resume seeks to 42000 and plays.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The position is saved only while the video is playing; a pause while stopped leaves the
        // stored value as it was.
        if (mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
