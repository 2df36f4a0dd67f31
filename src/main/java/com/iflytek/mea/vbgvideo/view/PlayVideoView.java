/*
 * A custom LinearLayout that plays a remote video in its child VideoView and drives a seek bar,
 * elapsed and total time labels, a play/pause button, a replay overlay, a loading overlay and a
 * retry overlay. After XML inflation, onFinishInflate looks up the children and wires their
 * listeners; a caller then supplies a URL with setVideoPlayUrl and calls playVideo. VideoView
 * callbacks (prepared, completion, error, info) swap the overlays and start or cancel the
 * once-a-second ProgressUpdater on the shared handler. Playback pauses when a CLOSE_SYSTEM_DIALOGS
 * broadcast reports home or recent apps, or when a call rings; both listeners are dropped on
 * detach and restored on attach.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.listener.RetryListener;
import com.iflytek.mea.vbgvideo.util.DateUtil;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

public class PlayVideoView extends LinearLayout {

    private static final String logTag = PlayVideoView.class.getSimpleName();

    private Context context;

    private TextView currentTimeText;

    private TextView totalTimeText;

    private VideoView videoView;

    private SeekBar progressBar;

    private ImageView loadImage;

    private TextView loadText;

    private ImageView pauseButton;

    private TextView retryText;

    private ImageView replayImage;

    private LinearLayout loadingLayout;

    private LinearLayout retryLayout;

    /**
     * When false, a click on the retry text does nothing, and the touch listener instead hides the
     * retry layout while pressed and shows it again on release. Defaults to true.
     */
    private boolean haveVideo = true;

    /**
     * Set true by playVideo and onPrepared, false by completion, error and pausePlayback, and
     * flipped by togglePlayback.
     */
    private boolean started = false;

    /**
     * A null or empty URL makes playVideo only hide the loading overlay, and makes a retry call
     * retryListener instead of playing.
     */
    private String videoUrl;

    /**
     * A single shared instance, so handler.removeCallbacks(progressUpdater) cancels exactly the
     * runnable that was posted.
     */
    private ProgressUpdater progressUpdater = new ProgressUpdater();

    /**
     * The "reason" extra of the broadcast tells home from recent apps; both reasons pause
     * playback, and any other reason is ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";

        String homeKeyValue = "homekey";

        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppConfig.isShowTips) {
                Log.d(logTag, "action:" + action);
            }
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra(reasonKey);
                // 按下HOME键
                if (TextUtils.equals(reason, homeKeyValue)) {
                    pausePlayback();
                    // 最近任务列表键
                } else if (TextUtils.equals(reason, recentAppsValue)) {
                    pausePlayback();
                }
            }
        }
    };

    /**
     * The constructors register homeKeyReceiver, so it starts out registered.
     */
    private boolean receiverRegistered = true;

    /**
     * Called on retry when no URL is set, so the owner can fetch one; it may be null, in which
     * case the retry only hides the layout.
     */
    private RetryListener retryListener;

    public void setOnRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setVideoPlayUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Created without a looper argument, so it is bound to the thread that constructs the view;
     * the progress updater runs there.
     */
    private Handler handler = new Handler();

    /**
     * Each constructor registers the receiver on the given context; onDetachedFromWindow
     * unregisters it and onAttachedToWindow registers it again.
     */
    public PlayVideoView(Context context) {
        super(context);
        this.context = context;
        context.registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        context.registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        context.registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    /**
     * The ids must exist in the inflated layout; these lookups run only from onFinishInflate, so a
     * view built purely in code keeps these fields null.
     */
    private void initViews() {
        currentTimeText = (TextView) findViewById(R.id.currentTime_tv);
        totalTimeText = (TextView) findViewById(R.id.totalTime_tv);
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        loadImage = (ImageView) findViewById(R.id.load_img);
        loadText = (TextView) findViewById(R.id.laod_tv);
        pauseButton = (ImageView) findViewById(R.id.pause);
        retryText = (TextView) findViewById(R.id.retry_tv);
        replayImage = (ImageView) findViewById(R.id.replay_img);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
    }

    private void bindListeners() {
        // Completion already rewound to 0, so replay restarts from the beginning and restarts the
        // progress updater.
        replayImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.start();
                pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_pause);
                replayImage.setVisibility(View.GONE);
                handler.post(progressUpdater);
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!haveVideo) {
                    return;
                }
                // Retries at once only when a network is up and it is not mobile; a mobile
                // connection, or no connection at all, goes through the confirmation dialog first.
                if (!NetworkUtils.isMobileNetwork(getContext()) && NetworkUtils.isNetworkAvailable(getContext())) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    } else {
                        playVideo();
                    }
                    retryLayout.setVisibility(View.GONE);
                } else {
                    final CustomDialog dialog = new CustomDialog(getContext());
                    dialog.setTitleText("当前是非WiFi网络，是否继续播放");
                    dialog.setSaveText("是");
                    dialog.setNoSaveText("否");
                    dialog.setSaveClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (TextUtils.isEmpty(videoUrl)) {
                                if (retryListener != null) {
                                    retryListener.onRetry();
                                }
                            } else {
                                playVideo();
                            }
                            retryLayout.setVisibility(View.GONE);
                        }
                    });
                    dialog.setNoSaveClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // While haveVideo is true this returns false and normal click handling runs. Otherwise it
        // consumes ACTION_DOWN so the matching ACTION_UP is delivered, hiding the layout on press
        // and showing it on release.
        retryText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean response = false;
                if (haveVideo) {
                    return response;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        retryLayout.setVisibility(View.GONE);
                        response = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        retryLayout.setVisibility(View.VISIBLE);
                        break;
                }
                return response;
            }
        });
        // Seek bar units are seconds: setDuration sets the max in seconds, and ProgressUpdater
        // sets progress to position / 1000.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int dest = seekBar.getProgress();
                if (isPlaying()) {
                    // progress is in seconds, seekTo expects milliseconds
                    videoView.seekTo(dest * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by ProgressUpdater, so only
                // dragging seeks. For example, dragging to 75 calls seekTo(75000) and formats the
                // label from 75.
                if (fromUser) {
                    videoView.seekTo(progress * 1000);
                    currentTimeText.setText(DateUtil.formatProgress(progress));
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        // playVideo already called start(); VideoView begins once prepared. Here the loading
        // overlay is removed, the bar and label are reset to zero, and the updater is started.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (AppConfig.isShowTips) {
                    Log.d(logTag, "onPrepared");
                }
                hideLoading();
                started = true;
                progressBar.setProgress(0);
                currentTimeText.setText("00:00");
                handler.post(progressUpdater);
            }
        });
        // Rewinds to 0, shows the replay overlay and the play icon, and stops the updater. While
        // the replay overlay is visible, playVideo returns early, so only a tap on replay restarts
        // playback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                hideLoading();
                started = false;
                replayImage.setVisibility(View.VISIBLE);
                pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
                videoView.seekTo(0);
                progressBar.setProgress(0);
                currentTimeText.setText("00:00");
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
            }
        });
        // Every playback error ends in the retry layout with the updater stopped; the seek bar
        // keeps its last position, and only the time label is reset.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(logTag, "onError:" + what);
                hideLoading();
                showRetry();
                started = false;
                currentTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
                // Returning true marks the error handled, so VideoView shows no dialog and skips
                // the completion callback.
                return true;
            }
        });

        // VideoView.setOnInfoListener exists only from API 17, so on older devices no buffering
        // overlay is shown after preparation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start shows the loading overlay and hides retry; buffering end
                    // hides it. Other info codes only log.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        showLoading();
                        hideRetry();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        hideLoading();
                    }
                    Log.d(logTag, "onInfo:" + what);
                    // Returning false leaves the info event unhandled, so the player keeps its
                    // default handling.
                    return false;
                }
            });
        }
    }

    /**
     * Posting the updater instead of running it means it executes after this click handler
     * returns, and so after start() has been requested.
     */
    private void togglePlayback() {
        if (!isPlaying()) {
            handler.post(progressUpdater);
            videoView.start();
            pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_pause);
            // Clears the overlay left by completion, so a play press after the end also works as
            // replay.
            if (replayImage.getVisibility() == View.VISIBLE) {
                replayImage.setVisibility(View.GONE);
            }
        } else {
            handler.removeCallbacks(progressUpdater);
            videoView.pause();
            pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
        }
        started = !started;
    }

    /**
     * Null until listenPhoneState first runs in onFinishInflate; attach and detach check it to
     * know whether call listening was ever set up.
     */
    private PhoneCallListener phoneCallListener;

    private void listenPhoneState() {
        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // The listener is kept in a field so it can be stopped on detach. Only the ringing state
        // pauses playback; the other states only log.
        if (phoneCallListener == null) {
            phoneCallListener = new PhoneCallListener();
        }
        telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Only CALL_STATE_RINGING pauses playback; the off-hook and idle states only log, so playback
     * does not resume by itself after a call.
     */
    class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Log.i(logTag, "[Listener]电话号码:" + phoneNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    pausePlayback();
                    Log.i(logTag, "[Listener]等待接电话:" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(logTag, "[Listener]通话中:" + phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(logTag, "[Listener]电话挂断:" + phoneNumber);
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    /**
     * The animated GIF is loaded through Glide with the application context, so the request is
     * tied to the application lifecycle rather than to this view's activity.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(NetworkUtils.getAppContext()).load(Integer.valueOf(R.drawable.templatedetail_loading))
                .asGif()
                .into(loadImage);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    public void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when not playing, so a repeated home broadcast or a ring while paused leaves
     * the button icon and the flag as they are.
     */
    public void pausePlayback() {
        if (isPlaying()) {
            started = false;
            handler.removeCallbacks(progressUpdater);
            videoView.pause();
            pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_play);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The checks run in this order: network first (toast plus retry layout), then the URL (only
     * hides loading), then the replay overlay (returns silently). Only when all three pass does it
     * set the path and call start; onPrepared later hides loading.
     */
    public void playVideo() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "网络有问题", Toast.LENGTH_SHORT).show();
            hideLoading();
            showRetry();
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            hideLoading();
            return;
        }
        if (replayImage.getVisibility() == View.VISIBLE) {
            return;
        }
        started = true;
        hideRetry();
        showLoading();
        pauseButton.setBackgroundResource(R.mipmap.vvc_ic_media_pause);
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    /**
     * Registers again only when a previous detach unregistered the receiver, so the registration
     * made in the constructor is not doubled. Call listening resumes only if a listener was
     * created before.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            context.registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            receiverRegistered = true;
        }
        if (phoneCallListener != null) {
            listenPhoneState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the view no longer pauses on home, recent-apps or a call until attached again.
        if (receiverRegistered) {
            context.unregisterReceiver(homeKeyReceiver);
            receiverRegistered = false;
        }
        // LISTEN_NONE stops call callbacks, but the listener object is kept so the next attach can
        // reuse it.
        if (phoneCallListener != null) {
            TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * initViews must run before bindListeners, because bindListeners attaches listeners to the
     * fields that initViews fills.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (AppConfig.isShowTips) {
            Log.d(logTag, "onFinishInflate");
        }
        listenPhoneState();
        initViews();
        bindListeners();
    }

    /**
     * The duration must be in seconds to match the seek bar units. For example, 125 sets the max
     * to 125 and the label formats 125.
     */
    public void setDuration(int duration) {
        totalTimeText.setText(DateUtil.formatTime(duration));
        progressBar.setMax(duration);
        Log.d(logTag, "duration:" + DateUtil.formatTime(duration) + "," + duration);
    }

    /**
     * Changes how the retry text reacts to clicks and touches; see haveVideo.
     */
    public void setHaveVideo(boolean b) {
        this.haveVideo = b;
    }

    /**
     * Reads the position in milliseconds and truncates it to whole seconds, so 61500 becomes 61.
     * It reschedules itself every 1000 ms only while the video is playing, so it stops after the
     * first run once playback halts, and removeCallbacks cancels any pending run.
     */
    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            int pos = videoView.getCurrentPosition() / 1000;
            progressBar.setProgress(pos);
            currentTimeText.setText(DateUtil.formatTime(pos));
            Log.d(logTag, "pos:" + pos);
            if (isPlaying()) {
                handler.postDelayed(progressUpdater, 1000);
            }
        }
    }
}
