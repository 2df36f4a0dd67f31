/*
 * A video player view that wraps the live player SDK with its own seek bar, play/pause button,
 * replay icon, loading GIF and retry panel. onFinishInflate must run first: it inflates default
 * controls if the view is empty, creates and configures the player, finds the child views, binds
 * listeners and starts watching call state. setVideoPlayUrl must precede startPlayback, and
 * onResume, onStop and onDestroy mirror lifecycle callbacks that the owner has to forward. The
 * player reports back through onPlayEvent, which drives the loading, retry, replay and progress
 * UI, while the playing flag is shared by the button, the lifecycle methods and the event handler.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.listener.RetryListener;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXPlayerView extends LinearLayout implements ITXLivePlayListener {

    private static final String TAG = TXPlayerView.class.getSimpleName();
    private TXCloudVideoView videoView;
    private SeekBar progressBar;
    private ImageView pauseButton;
    private ImageView replayImage;
    private ImageView loadImage;
    private LinearLayout loadingLayout;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView retryText;
    private LinearLayout retryLayout;
    private RetryListener retryListener;
    //腾讯云直播参数开始
    private TXLivePlayer livePlayer = null;
    /**
     * True while the user drags the seek bar; progress events are dropped meanwhile so the thumb
     * is not moved under the finger.
     */
    private boolean seeking = false;
    /**
     * Wall-clock milliseconds when the last drag ended, used to ignore progress events for 500 ms
     * afterwards.
     */
    private long lastSeekTime = 0;
    private TXLivePlayConfig playConfig;
    /**
     * Set by startPlayback and cleared by stop, pause, end of video and network loss; onResume
     * only resumes the player while it is true.
     */
    private boolean playing = false;//是否在播放
    private int playType;
    //腾讯云直播参数结束
    private String videoUrl;
    /**
     * Holds the value returned by startPlay and is read only by debug logs; it stays -1 until the
     * first start.
     */
    private int playId = -1;//播放视频的id
    /**
     * Set by onStop and cleared by onResume; a play-start event that arrives while it is true
     * pauses the player again.
     */
    private boolean paused = false;//是否暂停
    private CallStateListener callStateListener;

    public TXPlayerView(Context context) {
        super(context);
    }

    public TXPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        // Needs the child fields found in onFinishInflate. While the seek bar moves, its value is
        // shown as minutes and seconds: 125 gives 125/60 = 2 and 125%60 = 5, displayed as 02:05.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (livePlayer != null) {
                    // The seek happens only once the drag ends, so intermediate positions never
                    // reach the player.
                    livePlayer.seek(seekBar.getProgress());
                }
                lastSeekTime = System.currentTimeMillis();
                seeking = false;
            }
        });

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the playing flag rather than on the player's state: after the
                // end-of-video event has paused and rewound the player and cleared playing, a tap
                // here resumes from the start.
                if (!playing) {
                    livePlayer.resume();
                    pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_pause);
                } else {
                    livePlayer.pause();
                    pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
                }
                playing = !playing;
            }
        });
        replayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is hidden by the next line even when startPlayback returns early
                // because there is no network or no URL.
                startPlayback();
                replayImage.setVisibility(View.GONE);
            }
        });
        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wi-Fi connected with the network available retries at once; no network only
                // shows a toast and leaves the retry panel up; any other connection asks for
                // confirmation first. With no URL yet, the retry goes to retryListener instead of
                // startPlayback.
                if (NetworkUtils.isWifiConnected(getContext()) && NetworkUtils.isNetworkAvailable(getContext())) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    } else {
                        startPlayback();
                    }
                    retryLayout.setVisibility(View.GONE);
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), "网络有问题", Toast.LENGTH_SHORT).show();
                } else {
                    // "Yes" repeats the immediate-retry branch; "no" only closes the dialog and
                    // leaves the retry panel shown.
                    final CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.setTitleText("当前是非WiFi网络，是否继续播放");
                    customDialog.setSaveText("是");
                    customDialog.setNoSaveText("否");
                    customDialog.setSaveClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                            if (TextUtils.isEmpty(videoUrl)) {
                                if (retryListener != null) {
                                    retryListener.onRetry();
                                }
                            } else {
                                startPlayback();
                            }
                            retryLayout.setVisibility(View.GONE);
                        }
                    });
                    customDialog.setNoSaveClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }


            }
        });
    }

    /**
     * 隐藏加载框
     */
    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    //用于侦听电话的改变
    class CallStateListener extends PhoneStateListener {
        /**
         * Only the ringing state acts on playback, by pausing it; idle and off-hook are just
         * logged, so playback does not resume by itself after a call.
         */
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.i(TAG, "[Listener]电话号码:" + phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "[Listener]电话挂断:" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "[Listener]通话中:" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    pausePlayback();
                    Log.i(TAG, "[Listener]等待接电话:" + phoneNumber);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    //系统播放器监听电话状态
    private void listenPhoneState() {
        // Called once from onFinishInflate; the instance is kept so onDestroy can pass the same
        // object back with LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);

        Glide.with(NetworkUtils.getAppContext())
                .load(Integer.valueOf(R.drawable.templatedetail_loading)).asGif().into(loadImage);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示重试
     */
    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    public void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * 在这里停止播放
     */
    public void onDestroy() {
        // Stops the player, releases the video view and unregisters the call listener; clearing
        // callStateListener makes a second call skip the unregistration.
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onDestroy:" + playId);
        }
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (callStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
    }

    /**
     * Leaves playing untouched, so onResume can still tell whether playback was running.
     */
    public void onStop() {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onStop:" + playId);
        }
        paused = true;
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * The player is resumed only while playing is true, so a video the user paused or that ended
     * stays paused; the video view is resumed either way.
     */
    public void onResume() {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onResume:" + playId);
        }
        paused = false;
        if (playing) {
            if (livePlayer != null) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "onResume:mLivePlayer" + playId);
                }
                livePlayer.resume();
            }
        }
        if (videoView != null) {
            if (AppConfig.isShowTips) {
                Log.d(TAG, "onResume:mPlayerView" + playId);
            }
            videoView.onResume();
        }
    }

    /**
     * With no network it shows the retry panel and disables both controls; with an empty URL it
     * returns and changes nothing. Otherwise the pause button stays disabled until the play-start
     * event enables it.
     */
    public void startPlayback() {
        //如果没有网络显示没有网络
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "网络有问题", Toast.LENGTH_SHORT).show();
            showRetry();
            hideLoadingLayout();
            pauseButton.setEnabled(false);
            progressBar.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playing = true;

        // 隐藏重播控件
        if (replayImage.getVisibility() == View.VISIBLE) {
            replayImage.setVisibility(View.GONE);
        }
        // 隐藏重试布局
        hideRetry();
        // 显示加载框
        showLoading();
        pauseButton.setEnabled(false);
        pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_pause);
        // Needed because stopPlayback clears the play listener; without it, no events would reach
        // onPlayEvent after a stop.
        livePlayer.setPlayListener(this);
        playId = livePlayer.startPlay(videoUrl, playType);
    }

    //停止播放
    public void stopPlayback() {
        // The listener is detached before stopping, so events from the stopped session no longer
        // reach onPlayEvent; the pause button stays disabled until the next play-start event.
        playing = false;
        hideLoadingLayout();
        pauseButton.setEnabled(false);
        pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    // 获取播放状态
    public boolean isPlaying() {
        return playing;
    }

    // 暂停播放
    public void pausePlayback() {
        // Used by the ringing-phone branch; unlike onStop it clears playing, so a later onResume
        // leaves the player paused.
        playing = false;
        livePlayer.pause();
        pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
    }


    /**
     * Order matters here: the default layout must be inflated before the child lookups, the player
     * must exist before it is configured and given the video view, and listeners are bound last,
     * once every field is set.
     */
    @Override
    protected void onFinishInflate() {
        // A host layout that declares this view without children gets the default player controls.
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.view_tx_player, this);
        }
        // 监听电话状态
        listenPhoneState();
        // 实例化播放器
        if (null == livePlayer) {
            livePlayer = new TXLivePlayer(getContext());
        }
        // 实例化播放器配置
        playConfig = new TXLivePlayConfig();
        currentTimeText = (TextView) findViewById(R.id.currentTime_tv);
        totalTimeText = (TextView) findViewById(R.id.totalTime_tv);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        pauseButton = (ImageView) findViewById(R.id.pause);
        replayImage = (ImageView) findViewById(R.id.replay_img);
        loadImage = (ImageView) findViewById(R.id.load_img);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        retryText = (TextView) findViewById(R.id.retry_tv);
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        // 关闭日志
        videoView.disableLog(true);
        // 播放类型协议
        playType = 4;
        // Because the minimum and the maximum are equal, auto-adjustment has no range to move in
        // and the cache time stays at 1.0.
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMaxAutoAdjustCacheTime(1.0f);
        playConfig.setMinAutoAdjustCacheTime(1.0f);
        livePlayer.setRenderRotation(0);
        livePlayer.setRenderMode(1);
        livePlayer.setConfig(playConfig);
        livePlayer.setPlayerView(videoView);
        bindListeners();
        playing = false;
    }

    /**
     * Every branch except progress falls through to the final block, which shows the retry panel
     * for negative event codes and hides it for all others; the progress branch returns early and
     * skips that step.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        // 播放开始
        if (event == 2004) {
            // 隐藏加载框
            hideLoadingLayout();
            // 隐藏重试布局
            hideRetry();
            pauseButton.setEnabled(true);
            progressBar.setEnabled(true);
            // A start that completes while the host is stopped is paused at once, but playing
            // stays true so onResume starts it again.
            if (paused) {
                if (livePlayer != null) {
                    livePlayer.pause();
                }
                if (videoView != null) {
                    videoView.onPause();
                }
            }
        }
        // 实时进度,参数里带有视频的进度信息
        else if (event == 2005) {
            if (seeking) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION"); // 总长度
            // Progress is dropped for 500 ms after a drag ends, so it does not pull the thumb away
            // from where the user released it: with a release at time t, an event at t+300 is
            // ignored and one at t+600 is applied.
            if (Math.abs(System.currentTimeMillis() - lastSeekTime) < 500) {
                return;
            }
            // 设置进度
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            // 设置当前时长
            if (currentTimeText != null) {
                currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            // 设置总时长
            if (totalTimeText != null) {
                totalTimeText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            // 进度条最大值
            if (progressBar != null) {
                progressBar.setMax(duration);
            }
            return;
        }

        // 视频播放结束事件
        else if (event == 2006) {
            // 暂停播放器
            livePlayer.pause();
            // 视频跳到开始位置
            livePlayer.seek(0);
            // 显示重播按钮
            replayImage.setVisibility(View.VISIBLE);
            // 保存暂停状态
            playing = false;
            // 当前时长归零
            if (currentTimeText != null) {
                currentTimeText.setText("00:00");
            }
            // 进度条归零
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            // The player is paused and rewound rather than stopped, so the replay icon restarts
            // through startPlayback, while the pause button (playing is now false) resumes from 0.
            pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
        }

        // 视频播放loading事件
        else if (event == 2007) {
            showLoading();
            hideRetry();
        }

        //网络连接失败事件
        else if (event == -2301) {
            if (AppConfig.isShowTips) {
                Log.d(TAG, "PLAY_ERR_NET_DISCONNECT");
            }
            // stopPlayback also detaches the play listener, so after a disconnect no further
            // events arrive until a retry calls startPlayback.
            hideLoadingLayout();
            showRetry();
            stopPlayback();
            playing = false;
            if (currentTimeText != null) {
                currentTimeText.setText("00:00");
            }
            // 进度条归零
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }

        param.getString("EVT_DESCRIPTION");

        if (event < 0) {
            hideLoadingLayout();
            showRetry();
        } else {
            hideRetry();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

    }

    public void setOnRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Only stores the URL: nothing plays until startPlayback, and an empty value sends retry taps
     * to retryListener.
     */
    public void setVideoPlayUrl(String playUrl) {
        videoUrl = playUrl;
    }
}
