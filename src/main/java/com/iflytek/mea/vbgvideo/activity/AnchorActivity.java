/*
 * Shows a list of anchors fetched from the server and plays a local audio file with a seek bar and
 * a play/stop button. onCreate finds the views, starts the anchor request, and registers click,
 * seek and call-state listeners. The network callback appends parsed entries to anchorList, which
 * the adapter shares. Playback state lives in mediaPlayer, playPosition, timer and the play
 * button's label. Stopping saves the position and cancels the timer; starting resets the player
 * and calls playAudio, which prepares asynchronously and seeks back to playPosition. onDestroy
 * unregisters the call listener, cancels the timer and releases the player.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.AnchorAdapter;
import com.iflytek.mea.vbgvideo.bean.AnchorBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AnchorActivity extends Activity {

    private static final String logTag = AnchorActivity.class.getSimpleName();
    private EditText searchEdit;
    private ListView listView;
    private TextView defaultAnchorView;
    private AnchorAdapter adapter;
    /**
     * The adapter built in onCreate holds this same list, so loadAnchors only appends to it and
     * then notifies the adapter.
     */
    private List<AnchorBean.ResultBean.AnchorDtosBean> anchorList = new ArrayList<AnchorBean.ResultBean.AnchorDtosBean>();

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    /**
     * True while the user drags the seek bar, so the 50 ms timer task does not pull the thumb back
     * to the player's position mid-drag.
     */
    private boolean isSeeking;
    private Timer timer;
    /**
     * Set only when a ringing call stopped active playback, so playback restarts on idle only in
     * that case.
     */
    private boolean pausedByCall;
    /**
     * Milliseconds saved whenever playback stops; onPrepared seeks here, so a restart continues
     * from it. It is 0 before the first stop.
     */
    private int playPosition;
    private TextView playButton;
    private CallStateListener callStateListener;

    /**
     * Must run after onCreate has found playButton and seekBar. The listener is kept in a field so
     * onDestroy can pass the same instance with LISTEN_NONE.
     */
    private void bindListeners() {
        playButton.setOnClickListener(new PlayClickListener());
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    //对seek的处理
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            // The seek bar's max is the duration in ms and its progress mirrors
            // getCurrentPosition, so progress serves directly as a seek target in ms.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }


    /**
     * 监听来电状态
     */
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing and idle are handled; the off-hook state leaves playback as it is.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer.isPlaying()) {
                        // The player is stopped, not paused, so resuming needs reset and a new
                        // prepare; onPrepared seeks back to playPosition. Timer.cancel stops the
                        // 50 ms progress task.
                        playPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.stop();
                        pausedByCall = true;
                        playButton.setText("暂停");
                        timer.cancel();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        // reset returns the stopped player to its idle state, which the
                        // setDataSource call inside playAudio requires.
                        mediaPlayer.reset();
                        playAudio();
                        playButton.setText("播放");
                    }
                    break;
            }
        }
    }

    /**
     * 播放本地音频文件
     */
    private void playAudio() {

        // Plays the fixed file 30004.mp3 from AppConfig.videosDir; callers reset the player first.
        // If the file is missing, only a toast appears and no new timer is created.
        File file = new File(AppConfig.videosDir, "30004.mp3");
        Log.i(logTag, file.getAbsolutePath());
        if (file.exists()) {
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // Seeking right after start resumes at the saved position. Setting max to
                        // the duration in ms makes the timer's progress values line up with the
                        // bar.
                        mp.seekTo(playPosition);
                        seekBar.setMax(mediaPlayer.getDuration());
                    }
                });

                // A new Timer is made for each start because a cancelled Timer cannot schedule
                // again. It polls the position every 50 ms, starting at once.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isSeeking) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 50);

            } catch (Exception e) {
                // Failures in setDataSource or prepareAsync land here before the timer is created,
                // so no progress polling starts.
                Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                System.out.println(e);


            }
        } else {
            Toast.makeText(getApplicationContext(), "读文件失败", Toast.LENGTH_LONG).show();
        }
    }

    private class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The label doubles as playback state: while it reads "播放" a click stops and saves the
            // position. Any other label resets and restarts from playPosition.
            if (playButton.getText().toString().equals("播放")) {
                playPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                playButton.setText("暂停");
                timer.cancel();
            } else {
                mediaPlayer.reset();
                playAudio();
                playButton.setText("播放");
            }
        }
    }

    private void bindDefaultAnchor() {
        defaultAnchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AnchorActivity.this, "这是默认主播", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadAnchors() {
        // Only the first page of 20 entries is requested.
        String path = AppConfig.anchorsPath + "pageIndex=1" + "&" + "pageSize=20";
        Log.d(logTag, "load: " + path);
        HttpClient.getInstance(this).get(path, new StringCallback() {
            public void handleResponse(Call call, String result) {
                // A null bean from JsonUtils leaves the list and adapter unchanged.
                AnchorBean bean = (AnchorBean) JsonUtils.fromJson(result, AnchorBean.class);
                if (bean != null) {
                    List<AnchorBean.ResultBean.AnchorDtosBean> list = bean.getResult().getAnchorDtos();
                    anchorList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, Object o) {
                // The callback receives an Object and forwards it, cast to String, to
                // handleResponse.
                handleResponse(call, (String) o);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);
        mediaPlayer = new MediaPlayer();
        searchEdit = findViewById(R.id.edit);
        listView = findViewById(R.id.listview);
        defaultAnchorView = findViewById(R.id.default_anchor);
        playButton = findViewById(R.id.palyanchor);
        seekBar = findViewById(R.id.seekbar);
        adapter = new AnchorAdapter(this, anchorList);
        listView.setAdapter(adapter);
        // loadAnchors runs after setAdapter, so the response can notify an attached adapter.
        loadAnchors();
        bindDefaultAnchor();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Passing LISTEN_NONE with the same instance stops call callbacks from reaching the player
        // released below.
        telManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // timer stays null if playAudio never reached scheduling.
        if (timer != null) {
            timer.cancel();
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
