package com.iflytek.mea.vbgvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.AnchorListAdapter;
import com.iflytek.mea.vbgvideo.bean.AnchorListBean;
import com.iflytek.mea.vbgvideo.bean.DubbingBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.manage.MyLinearLayoutManager;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.SignUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.tts.http.client.TtsHttpClient;
import com.zhy.http.okhttp.callback.StringCallback;

import io.netty.handler.codec.http.FullHttpResponse;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class DubbingActivity extends Activity {
    /**
     * Holds the anchor list from the latest page response; allAnchors is the copy the adapter
     * actually shows.
     */
    List<AnchorListBean.ResultBean.AnchorDtosBean> anchorList;
    private String previewFlag;
    private int pageIndex = 1; //页码
    private int pageSize = 20; //每页条数
    private RecyclerView anchorRecyclerView;
    private AnchorListAdapter anchorAdapter;
    /**
     * The adapter is built on this same list object, so its contents are replaced in place and
     * never reassigned.
     */
    private List<AnchorListBean.ResultBean.AnchorDtosBean> allAnchors = new ArrayList<>();
    private TextView sureText;
    private RelativeLayout defaultAnchorLayout;
    private ImageView anchorSelectedIcon;
    private ImageView playButton;
    private SeekBar seekBar;
    /**
     * List index of the chosen anchor, or -1 when the default anchor is in use; it comes in and
     * goes back through the mClickPos extra.
     */
    private int clickPos = -1;
    private Intent resultIntent;
    private EditText dubbingEditText;
    private TextView numberText;
    private String initialText;
    private String dubbing;
    private String templateDubbing;
    private String title;
    private String templateName;
    private String maxText;
    private String minText;
    private String inputHint;
    /**
     * Set once a too-long input has been trimmed and toasted, so repeated overflow typing shows
     * only one toast until the text falls below the limit.
     */
    private boolean overLimit = false;
    private int maxLength;
    private TitleHeaderView titleHeader;
    private static final String TAG = DubbingActivity.class.getSimpleName();
    private String audioPath;
    private MediaPlayer mediaPlayer;
    private int unusedIndexDefault = 0;
    /**
     * True after the user pressed play; the completion listener then rewinds currentPosition to 0
     * so the next play starts from the beginning.
     */
    boolean playRequested = false;
    private Timer progressTimer;
    /**
     * While the user drags the SeekBar, the progress timer stops overwriting its position.
     */
    private boolean seekTracking;
    /**
     * Resume position in milliseconds; playAudio's onPrepared seeks here after each start.
     */
    private int currentPosition;
    private int duration;
    /**
     * Set by each synthesizeDubbing call and used in the audio file name; playAudio rebuilds the
     * same name from this field.
     */
    private long timestamp;
    private String anchorId;
    /**
     * Dubbing JSON rebuilt for a list anchor; null means the template dubbing is returned instead.
     */
    private String newDubbing;
    /**
     * Whether the latest list-anchor synthesis succeeded; passed to the adapter's setSelectable.
     */
    private boolean dubbingCompleted = false;
    /**
     * True while the template's default anchor is chosen; the success branch of messageHandler
     * then only shows the default check icon.
     */
    private boolean defaultSelected = false;
    private static int SUCCESS_CODE = 1;
    private static int FAILURE_CODE = -1;
    private File audioFile;
    /**
     * Set when a ringing call stopped playback, so the return to idle restarts it.
     */
    private boolean resumeAfterCall;
    private String dubbingPath;
    /**
     * Value of the flag extra; 1 with mClickPos -1 makes loadAnchors redo the synthesis for the
     * anchor in the incoming dubbing JSON.
     */
    private int flag;
    /**
     * Sequence number of the newest synthesis request; messages carrying any other number are
     * stale.
     */
    private int requestSeq;
    private CallStateListener callStateListener;
    /**
     * Runs on the main thread and receives one message per synthesis: what is the request
     * sequence, arg1 the outcome and arg2 the anchor position.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results of superseded requests, e.g. anchor A clicked (seq 1), then B (seq 2):
            // A's reply arrives with what 1 and is ignored.
            if (msg.what != requestSeq) {
                return;
            }
            if (msg.arg1 == SUCCESS_CODE) {
                Log.d(TAG, "handleMessage: 配音下载成功");
                // For the default anchor the GIF loading indicator set by Glide is replaced by the
                // check image; arg2 is not used here.
                if (defaultSelected) {
                    anchorSelectedIcon.setImageResource(R.drawable.anchor_check);
                    anchorSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    // arg2 is the list index given to synthesizeDubbing; only that entry gets its
                    // check set, other entries keep the marks set when the anchor was clicked.
                    int pos = msg.arg2;
                    dubbingCompleted = true;
                    Toast.makeText(DubbingActivity.this, "配音下载成功", Toast.LENGTH_SHORT).show();
                    anchorAdapter.setSelectable(dubbingCompleted);
                    Log.d(TAG, "handleMessage: iscom=" + dubbingCompleted);
                    for (int k = 0; k < allAnchors.size(); k++) {
                        if (k == pos) {
                            Log.d(TAG, "handleMessage: pos=" + pos);
                            anchorAdapter.setSelectable(dubbingCompleted);
                            allAnchors.get(k).setShowGou(true);
                            anchorAdapter.setSelectedPosition(pos);
                        } else {
                            anchorAdapter.setSelectable(dubbingCompleted);
                        }
                    }
                    anchorAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(DubbingActivity.this, "配音下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * initView must run first because it creates anchorAdapter and the text fields that the
     * loadAnchors callback later uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing);
        initView();//初始化View
        loadAnchors();


    }

    /**
     * Wires the play button, completion, SeekBar and phone-state listeners after a synthesis has
     * started; the call-state listener is created once and reused, so onDestroy can unregister
     * that single instance.
     */
    private void setupPlayback(String anchorId) {
        audioPath = AppConfig.videosDir + timestamp + anchorId + "mp3";
        playButton.setOnClickListener(new PlayToggleListener());//给播放按钮添加点击事件
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion: 播放完成");
                playButton.setImageResource(R.drawable.ttsplay);
                Log.d(TAG, "onCompletion:" + "isstop= " + "current=" + playRequested + "," + currentPosition);
                if (playRequested) {
                    Log.d(TAG, "onCompletion: current是0");
                    currentPosition = 0;
                } else {
                    currentPosition = currentPosition;
                }
            }
        });
        Log.d(TAG, "playTts:" + "currentPosition= " + currentPosition);
        seekBar.setOnSeekBarChangeListener(new ProgressListener());//给进度条添加事件监听
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (callStateListener == null) {
            callStateListener = new CallStateListener();
        }
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);//设置listener监听电话状态
    }

    /**
     * 实现 seekbar 的拖动监听
     */
    public class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Suspends the timer's progress updates so the thumb follows the finger.
            seekTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
            // While playing the player seeks at once; when stopped, the position is kept so the
            // next playAudio's onPrepared seeks there.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(seekBar.getProgress());//选择之后确定位置
            } else {
                currentPosition = seekBar.getProgress();
            }
        }
    }


    /**
     * Check system phone call state; pause media play when ringing,
     * and resume when idle
     */

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Playback is resumed only if it was interrupted by a ringing call; reset
                    // returns the player to idle so playAudio can set the data source again, and
                    // onPrepared seeks to the position saved on ringing.
                    if (resumeAfterCall) {

                        resumeAfterCall = false;
                        mediaPlayer.reset(); //reset to 0 position
                        playAudio();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Saves the position before stopping so the resume after the call continues
                    // where it left off.
                    if (mediaPlayer.isPlaying()) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.stop();
                        resumeAfterCall = true;
                        progressTimer.purge();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Click listener for play button, toggles between start/pause
     */
    private class PlayToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Pause is done with stop, which means the player must be reset and prepared again to
            // play; the saved currentPosition lets playAudio continue from the same spot.
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.ttsstop);
                currentPosition = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
                Log.d(TAG, "onClick:" + "currentPosition= " + currentPosition);
                mediaPlayer.stop();
                playRequested = false;
                progressTimer.purge();
            } else {
                // Marks an explicit play so that finishing the track rewinds currentPosition to 0
                // for the next play.
                playRequested = true;
                Log.d(TAG, "onClick: else " + "isplay=" + mediaPlayer.isPlaying());
                playButton.setImageResource(R.drawable.ttsplay);
                // 如果暂停时候的播放
                mediaPlayer.reset(); //reset to 0
                try {
                    mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                playAudio();
            }
        }
    }

    /**
     * peekDecorView can return null before the window has a decor view, in which case nothing is
     * hidden.
     */
    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads the caller's extras, configures the title, editor, character counter and anchor list,
     * and may start synthesis for the default anchor; ends by attaching the click listeners.
     */
    private void initView() {
        mediaPlayer = new MediaPlayer();

        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setTitle("配音标题");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        anchorRecyclerView = (RecyclerView) findViewById(R.id.anchor_recycleview);
        sureText = (TextView) findViewById(R.id.sure_tv);
        defaultAnchorLayout = (RelativeLayout) findViewById(R.id.defaultanchorview);
        playButton = (ImageView) findViewById(R.id.palyanchor);
        anchorSelectedIcon = (ImageView) findViewById(R.id.anchorselected);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        dubbingEditText = (EditText) findViewById(R.id.dubbing_et);
        numberText = (TextView) findViewById(R.id.numbertv);

        // getIntent is also kept as resultIntent and later reused to carry the result back.
        resultIntent = getIntent();
        if (resultIntent != null) {
            initialText = resultIntent.getStringExtra("edittext");
            dubbing = resultIntent.getStringExtra("dubbing");
            templateDubbing = resultIntent.getStringExtra("templatedubbing");
            Log.d(TAG, "initView:" + "dubbing= " + dubbing);
            Log.d(TAG, "initView:" + "templatedubbing= " + templateDubbing);
            dubbingPath = resultIntent.getStringExtra("dubbingpath");
            Log.d(TAG, "initView:" + "dubbingpath= " + dubbingPath);
            previewFlag = resultIntent.getStringExtra("preview");
            title = resultIntent.getStringExtra("mtilte");
            templateName = resultIntent.getStringExtra("name");
            maxText = resultIntent.getStringExtra("max");
            minText = resultIntent.getStringExtra("min");
            // mClickPos and flag come back from a previous sure click, restoring the earlier
            // anchor choice.
            clickPos = resultIntent.getIntExtra("mClickPos", -1);
            flag = resultIntent.getIntExtra("flag", -1);
            Log.d(TAG, "initView: flag=" + flag);
        }
        titleHeader.setTitle(title);

        if (initialText != null) {
            dubbingEditText.setText(initialText);

        } else {
            dubbingEditText.setHint(R.string.hintdubbing);
        }
        Log.d(TAG, "initView:" + "mDubbingEt " + dubbingEditText.getText().toString());
        // Counter shown as current length over max, e.g. "12/50".
        numberText.setText(dubbingEditText.getText().toString().length() + "/" + maxText);
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        dubbingEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "onTouch: ");
                    if (initialText == null) {
                        dubbingEditText.setHint("输入要替换的配音文字");
                    }
                    limitText();
                }
                return false;
            }
        });
        inputHint = getResources().getString(R.string.inputhit);
        // Requires the max extra to hold an integer; a missing or non-numeric value throws here.
        maxLength = Integer.parseInt(maxText);
        dubbingEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editReplaceString) {
                // Only the last character is checked on each change; the watcher re-parses max and
                // min each time, so min must also hold an integer.
                int number = editReplaceString.toString().length();//字数
                int maxLength = Integer.parseInt(maxText);
                int minlength = Integer.parseInt(minText);
                // A space or line break is removed, CJK characters pass as letters, and
                // punctuation survives only if it appears in forbiddenChars; the delete re-enters
                // this method with the shortened text, which refreshes the counter.
                if (number > 0) {

                    // 只保留数字、字母和允许的标点
                    if (Character.isDigit(editReplaceString.charAt(number - 1)) || Character.isLetter(editReplaceString.charAt(number - 1)) || forbiddenChars.contains(editReplaceString.charAt(number - 1) + "")) {

                    } else {
                        editReplaceString.delete(number - 1, number);
                        return;
                    }
                    // Going over the limit removes the last character.
                    if (number > maxLength) {
                        // Example with max 10: the 11th character is deleted, the nested call sees
                        // 10 characters and leaves overLimit alone, then this call shows the toast
                        // once and sets overLimit.
                        editReplaceString.delete(number - 1, number);
                        if (!overLimit) {
                            String hintStr = String.format(inputHint, minlength, maxLength);
                            Toast.makeText(DubbingActivity.this, hintStr, Toast.LENGTH_SHORT).show();
                        }
                        overLimit = true;
                    } else if (number < maxLength) {
                        // At exactly maxLength overLimit keeps its value, so the toast stays
                        // suppressed until the text drops below the limit.
                        overLimit = false;
                    }
                } else {
                    overLimit = false;
                }
                numberText.setText(editReplaceString.toString().length() + "/" + maxText);
            }
        });
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(DubbingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        anchorRecyclerView.setLayoutManager(layoutManager);
        // The adapter shares allAnchors, which is still empty until loadAnchors fills it.
        anchorAdapter = new AnchorListAdapter(this, allAnchors);
        anchorRecyclerView.setAdapter(anchorAdapter);
        String editString = dubbingEditText.getText().toString();
        Log.d(TAG, "initView:" + "mClickPos= " + clickPos);
        // With text present, only the default-anchor case is handled here; the flag 1 and
        // mClickPos cases need the anchor list and are handled in the loadAnchors callback.
        if (initialText != null && initialText.length() != 0) {
            if (clickPos == -1) {
                if (flag == 1) {

                } else {
                    Log.d(TAG, "initView:" + "mClickPos == -1 ");
                    defaultSelected = true;
                    Glide.with(DubbingActivity.this).load(R.drawable.downloadanchor).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anchorSelectedIcon);
                    // Takes speed, anchor and engine URL from the first clip of the incoming
                    // dubbing JSON; position 0 is passed but the default branch of the handler
                    // ignores it.
                    DubbingBean dubbingBean = JsonUtils.fromJson(dubbing, DubbingBean.class);
                    Log.d(TAG, "dubbing: " + dubbing);
                    String speed = dubbingBean.getClips().get(0).getSpeed();
                    anchorId = dubbingBean.getClips().get(0).getAnchor();
                    String netEngineUrl = dubbingBean.getClips().get(0).getEngineUrl();
                    Log.d(TAG, "anchorId= " + anchorId);
                    try {
                        synthesizeDubbing(netEngineUrl, anchorId, speed, editString, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Playback listeners are attached right after the request starts, before the
                    // audio file exists.
                    setupPlayback(anchorId);
                }

            } else {
                Log.d(TAG, "initView: mClickPos ！= -1");
            }
        } else {
            // Empty text starts no synthesis at all.
            Toast.makeText(DubbingActivity.this, "配音文本不能为空", Toast.LENGTH_SHORT).show();
        }
        setListeners();
    }

    /**
     * The watcher treats this as a set of permitted punctuation: a character is kept if it occurs
     * anywhere in this string, so the brackets and backslash count as members too.
     */
    String forbiddenChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    /**
     * Called on each touch-down to trim text longer than maxLength, such as an over-long initial
     * text from the extras.
     */
    private void limitText() {
        String s = dubbingEditText.getText().toString();
        int length = s.length();
        if (length != 0) {
            if (length > maxLength) {
                String hintStr = String.format(inputHint, minText, maxText);
                dubbingEditText.setText(dubbingEditText.getText().toString().substring(0, maxLength));
                Toast.makeText(this, hintStr, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Requests only page pageIndex of size pageSize; the callback fills allAnchors and then
     * restores or redoes the anchor selection described by the extras.
     */
    private void loadAnchors() {
        Log.d(TAG, "loadAnchor: ");
        String anchorspaths = AppConfig.anchorsPath + "pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        HttpClient.getInstance(DubbingActivity.this).get(anchorspaths, new StringCallback() {

            // Not an override; onResponse forwards the raw body string here. A null parse result
            // or a null anchor list leaves the list untouched.
            public void parseResponse(Call call, String response) {
                AnchorListBean anchorListBean = JsonUtils.fromJson(response, AnchorListBean.class);
                if (anchorListBean != null) {
                    anchorList = anchorListBean.getResult().getAnchorDtos();
                    String hasNextPage = String.valueOf(anchorListBean.getResult().getHasNextPage());
                    if ("0".equals(hasNextPage)) {
                    }
                    if (anchorList != null) {
                        pageIndex = 2; //加载成功之后 加载第二页数据
                        // Clearing and refilling keeps the adapter's list reference valid.
                        allAnchors.clear();//刷新列表
                        allAnchors.addAll(anchorList);
                        anchorAdapter.notifyDataSetChanged();
                        Log.d(TAG, "onResponse:" + "totalanchorDtosBe.size= " + allAnchors.size());
                        if (initialText != null && initialText.length() != 0) {
                            // Redo path: the anchor inside the incoming dubbing JSON is compared
                            // with the template default's anchor to decide which selection to
                            // restore.
                            if (clickPos == -1 && flag == 1) {
                                Log.d(TAG, "initView: flag==1");
                                dubbingCompleted = false;
                                Log.d(TAG, "onResponse: dubbing!=null");
                                Log.d(TAG, "initView: 重做的dubbing=" + dubbing);
                                DubbingBean dubbingBean = JsonUtils.fromJson(dubbing, DubbingBean.class);
                                String speed1 = dubbingBean.getClips().get(0).getSpeed();
                                String chongzuoanchor = dubbingBean.getClips().get(0).getAnchor();
                                Log.d(TAG, "initView:" + "重做带过来的anchorid= " + chongzuoanchor);
                                String netEngineUrl1 = dubbingBean.getClips().get(0).getEngineUrl();
                                String editString1 = dubbingEditText.getText().toString();
                                Log.d(TAG, "initView:editZipString= " + editString1);
                                Log.d(TAG, "initView: totalanchorDtosBe.size()=" + allAnchors.size());
                                DubbingBean defaultAnchor = JsonUtils.fromJson(templateDubbing, DubbingBean.class);
                                String defaultId = defaultAnchor.getClips().get(0).getAnchor();
                                // If the redo anchor is the template default, only the default
                                // check icon is shown and no synthesis starts.
                                if (chongzuoanchor.equals(defaultId)) {
                                    defaultSelected = true;
                                    anchorSelectedIcon.setVisibility(View.VISIBLE);
                                } else {
                                    defaultSelected = false;
                                    anchorSelectedIcon.setVisibility(View.GONE);
                                    // Each list entry is checked against the redo anchor; the
                                    // match gets its check and is resynthesized with its index so
                                    // the handler marks the same entry.
                                    for (int a = 0; a < allAnchors.size(); a++) {
                                        Log.d(TAG, "initView: i=" + a);
                                        String listid = allAnchors.get(a).getAnchorId();
                                        Log.d(TAG, "initView: 主播列表anchoris=" + listid);
                                        if (listid.equals(chongzuoanchor)) {
                                            Log.d(TAG, "initView:equals " + a);
                                            allAnchors.get(a).setShowGou(true);
                                            anchorAdapter.notifyDataSetChanged();
                                            try {
                                                anchorId = chongzuoanchor;
                                                synthesizeDubbing(netEngineUrl1, chongzuoanchor, speed1, editString1, a);
                                                setupPlayback(chongzuoanchor);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            allAnchors.get(a).setShowGou(false);
                                        }
                                    }

                                }

                            }
                            // Requires clickPos to be a valid index in the freshly loaded page;
                            // the entry at that index is marked and synthesized again.
                            if (clickPos != -1) {
                                Log.d(TAG, "onResponse: mClickPos != -1");
                                anchorSelectedIcon.setVisibility(View.GONE);
                                if (allAnchors == null) {
                                    Log.d(TAG, "initView: totalanchorDtosBe==null");
                                } else {
                                    Log.d(TAG, "initView: totalanchorDtosBe!=null=" + allAnchors.size());
                                }
                                allAnchors.get(clickPos).setShowGou(true);
                                anchorAdapter.notifyDataSetChanged();
                                String speed = allAnchors.get(clickPos).getSpeed();
                                anchorId = allAnchors.get(clickPos).getAnchorId();
                                String netEngineUrl = allAnchors.get(clickPos).getEnginAddress();
                                String editString = dubbingEditText.getText().toString();
                                try {
                                    synthesizeDubbing(netEngineUrl, anchorId, speed, editString, clickPos);
                                    setupPlayback(anchorId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                }
            }


            // Errors are ignored, leaving the list empty and no selection restored.
            @Override
            public void onError(Call call, Exception e) {
            }

            // The callback delivers the body as Object, cast to String for parsing.
            @Override
            public void onResponse(Call call, Object response) {
                parseResponse(call, (String) response);
            }
        }); //请求回调

    }

    /**
     * Plays the file written by the latest synthesis; the name comes from the timestamp and
     * anchorId fields, so it matches only if they still hold that call's values.
     */
    private void playAudio() {
        audioFile = new File(AppConfig.videosDir + timestamp + anchorId + ".mp3");
        Log.d(TAG, "play:播放地址 " + AppConfig.videosDir + timestamp + anchorId + ".mp3");
        // If synthesis has not yet written the file, or it failed, a read-failure toast is shown
        // instead.
        if (audioFile.exists()) {
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                // Preparation is asynchronous; the listener below starts playback, seeks to the
                // saved position and sizes the SeekBar to the track length.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();  // 音频播放开始
                        mediaPlayer.seekTo(currentPosition);
                        //seekbar最大值为音频总时长
                        seekBar.setMax(mediaPlayer.getDuration());
                    }
                });

                // Any earlier progress timer is cancelled so only one updater runs per playback.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = new Timer();//实时更新进度条
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Updates the SeekBar every 50 ms from the player position unless the user
                        // is dragging.
                        if (!seekTracking) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                }, 0, 50);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                System.out.println(e);
            }
        } else {
            Toast.makeText(getApplicationContext(), "读文件失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Attaches the anchor-list, default-anchor and sure listeners; each stops running playback
     * first.
     */
    public void setListeners() {
        anchorAdapter.setOnItemClickListener(new AnchorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Stops current playback so the old audio does not keep playing over a new
                // selection.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    progressTimer.purge();
                }

                clickPos = position;

                // Resetting dubbingCompleted makes the adapter's items unselectable until the
                // handler reports success for this request.
                dubbingCompleted = false;
                defaultSelected = false;
                anchorSelectedIcon.setVisibility(View.GONE);
                Log.d(TAG, "onItemClick: 点击了第" + position + "个主播");
                for (int i = 0; i < allAnchors.size(); i++) {
                    if (i == position) {
                        allAnchors.get(i).setShowGou(true);
                        anchorAdapter.setSelectable(dubbingCompleted);
                    } else {
                        allAnchors.get(i).setShowGou(false);
                    }

                }
                anchorAdapter.notifyDataSetChanged();
                // Speed, anchor id and engine address for the request come from the clicked list
                // entry.
                String speed = allAnchors.get(position).getSpeed();
                anchorId = allAnchors.get(position).getAnchorId();
                String netEngineUrl = allAnchors.get(position).getEnginAddress();
                Log.d(TAG, "onItemClick:" + "anchorId " + anchorId);
                String editString = dubbingEditText.getText().toString();
                try {
                    Log.d(TAG, "testTTS: 去合成配音...");
                    synthesizeDubbing(netEngineUrl, anchorId, speed, editString, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setupPlayback(anchorId);
                // Builds the returned dubbing from the incoming dubbing JSON: background music
                // paths are set from templateName and only the first clip's anchor is replaced.
                DubbingBean dubbingBean = JsonUtils.fromJson(dubbing, DubbingBean.class);
                dubbingBean.setBgm(templateName + "/bgm.mp3");
                dubbingBean.setBgmUrl("http://203.0.113.10:4025/resource/meav/template/" + templateName + "/bgm.mp3");
                dubbingBean.getClips().get(0).setAnchor(anchorId);
                newDubbing = JsonUtils.toJson(dubbingBean);
                Log.d(TAG, "onItemClick:" + "newdubbing= " + newDubbing);
                Log.d(TAG, "onItemClick:" + "mClickPos= " + clickPos);
            }
        });

        defaultAnchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    progressTimer.purge();
                }
                dubbingCompleted = false;
                // Clearing newDubbing makes sure and back return the template dubbing.
                newDubbing = null;
                clickPos = -1;
                Log.d(TAG, "onItemClick: 点击了默认主播");
                defaultSelected = true;
                for (int i = 0; i < allAnchors.size(); i++) {
                    allAnchors.get(i).setShowGou(false);
                    anchorAdapter.setSelectable(dubbingCompleted);
                }
                anchorAdapter.notifyDataSetChanged();
                // Shows the GIF loading indicator until the handler swaps it for the check image
                // on success.
                Glide.with(DubbingActivity.this).load(R.drawable.downloadanchor).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anchorSelectedIcon);
                anchorSelectedIcon.setVisibility(View.VISIBLE);

                Log.d(TAG, "onClick: dubbing=" + dubbing);
                // Without a template dubbing nothing is synthesized and the loading indicator
                // remains.
                if (templateDubbing != null) {

                    Log.d(TAG, "onClick: templatedubbing=" + templateDubbing);
                    DubbingBean dubbingBean = JsonUtils.fromJson(templateDubbing, DubbingBean.class);
                    String speed = dubbingBean.getClips().get(0).getSpeed();
                    anchorId = dubbingBean.getClips().get(0).getAnchor();
                    Log.d(TAG, "onClick: " + "默认主播的anchorid=" + anchorId);
                    String netEngineUrl = dubbingBean.getClips().get(0).getEngineUrl();
                    dubbingBean.getClips().get(0).getGains();
                    Log.d(TAG, "onClick: " + speed + "," + anchorId + "," + netEngineUrl);
                    String editString1 = dubbingEditText.getText().toString();
                    try {
                        synthesizeDubbing(netEngineUrl, anchorId, speed, editString1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setupPlayback(anchorId);
                } else {
                    Log.d(TAG, "onClick: templatedubbing is null");
                }


            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    progressTimer.purge();
                }

                // newDubbing is only built when a list anchor is clicked and is cleared when the
                // default anchor is clicked. Otherwise, the template dubbing is returned.
                if (newDubbing == null) {
                    Log.d(TAG, "onClick:newdubbing==null ");
                    // Result keys differ from the input keys: the dubbing goes back under
                    // dubbtext, not dubbing.
                    resultIntent.putExtra("dubbtext", templateDubbing);
                } else {
                    resultIntent.putExtra("dubbtext", newDubbing);
                }
                resultIntent.putExtra("edittext", dubbingEditText.getText().toString());
                // mClickPos and flag are returned so the next launch can restore this choice in
                // initView and loadAnchors.
                resultIntent.putExtra("mClickPos", clickPos);
                resultIntent.putExtra("flag", flag);
                Log.d(TAG, "sureonClick: mClickPos=" + clickPos);
                // Sure and back use different result codes so the caller can tell a confirmed
                // choice from a back press.
                setResult(668443, resultIntent);
                finish();
            }
        });
    }


    /**
     * Starts a worker thread because the request below blocks until it completes. The result
     * reaches the UI only through messageHandler: arg1 is SUCCESS_CODE or FAILURE_CODE, and arg2
     * carries pos. If an exception is caught here, a FAILURE_CODE message is sent.
     */
    public void synthesizeDubbing(String url, String anchorId, String speed, String editString, int pos) {
        // Incremented on the calling thread before the worker starts, so messageHandler already
        // knows this is the newest request.
        final int seq = ++requestSeq;
        // Set before the thread starts so playAudio, run later on the main thread, can rebuild the
        // same file name.
        timestamp = System.currentTimeMillis();
        final long stamp = timestamp;
        new Thread(new Runnable() {
            @Override
            public void run() {

                byte[] bs;
                Map<String, String> headers = new HashMap<String, String>();
                // Synthesis parameters travel in headers: voice id, volume 20, the anchor's speed,
                // pitch 0 and gain 4.
                headers.put("Synth-Param", "Vid=" + anchorId + "" + ";Volume=" + "20" + ";Speed=" + speed + ";Pitch=0;Gain=4");
                headers.put("Accept", "tts/mp316k1c");
                headers.put("Synth-Encoding", "gbk");
                Log.d(TAG, "testTTS: editString=" + editString+","+editString.length());
                try {
                    // Text is sent as GBK bytes to match the Synth-Encoding header.
                    bs = editString.getBytes("gbk");
                    // Signature: "1", the current seconds and the lower-cased encoded text are
                    // joined and encoded again; e.g. with nowSecond 42 the input is "142" followed
                    // by the encoded text.
                    long nowSecond = System.currentTimeMillis() / 1000;
                    String signInfo = String.format("%s%s%s", 1, nowSecond, SignUtils.encode(editString).toLowerCase());
                    String serverSign = SignUtils.encode(signInfo).toLowerCase();
                    String finalSign = "md5 ts=" + nowSecond + ",sign=" + serverSign;
                    headers.put("Authorization", finalSign);

                    // stamp is the timestamp field's value set by this call on the calling thread.
                    // playAudio rebuilds the path from that field and the anchorId field, so both
                    // must still hold this call's values when play is pressed. The file name uses
                    // the anchorId argument, while playAudio reads the field of the same name.
                    String filename = stamp + anchorId + ".mp3"; //音色id加时间戳
                    Log.d(TAG, "testTTS: filename=" + filename);

                    // get() blocks this worker until the request completes; an interruption or
                    // request failure surfaces as the exceptions caught below.
                    FullHttpResponse postRequest = TtsHttpClient.post(new URI(url), "", headers, bs).get();
                    Message message = Message.obtain();
                    message.what = seq;
                    // A null response or a non-2xx status is reported as failure without writing a
                    // file.
                    if (postRequest != null && postRequest.status().codeClass() == io.netty.handler.codec.http.HttpStatusClass.SUCCESS) {
                        Log.d(TAG, "testTTS: 配音下载成功了");
                        io.netty.buffer.ByteBuf pcmContent = postRequest.content();
                        Log.d(TAG, "testTTS: content=" + pcmContent);
                        byte[] byteArr = new byte[pcmContent.readableBytes()];
                        // Copies all readable bytes using an absolute index, which leaves the
                        // buffer's reader index unchanged.
                        pcmContent.getBytes(pcmContent.readerIndex(), byteArr);
                        File newTxtPcm = new File(AppConfig.videosDir + filename);
                        FileUtils.writeByteArrayToFile(newTxtPcm, byteArr);
                        message.arg1 = SUCCESS_CODE;
                        // arg2 is set only on success, since only the success branch of the
                        // handler reads it.
                        message.arg2 = pos;
                    } else {
                        message.arg1 = FAILURE_CODE;
                    }
                    messageHandler.sendMessage(message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Every caught exception is reported with the same sequence number, so stale
                    // failures are dropped just like stale successes.
                    sendFailure(seq);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    sendFailure(seq);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    sendFailure(seq);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendFailure(seq);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    sendFailure(seq);
                }
            }
        }).start();

    }

    /**
     * Failure messages carry the request's sequence number and no position.
     */
    private void sendFailure(int seq) {
        Message message = Message.obtain();
        message.what = seq;
        message.arg1 = FAILURE_CODE;
        messageHandler.sendMessage(message);
    }


    /**
     * Returns the same dubbtext and edittext as sure, but without mClickPos or flag and with a
     * different result code.
     */
    @Override
    public void onBackPressed() {

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            progressTimer.purge();
        }
        if (newDubbing == null) {
            Log.d(TAG, "onClick:newdubbing==null ");
            resultIntent.putExtra("dubbtext", templateDubbing);
        } else {
            resultIntent.putExtra("dubbtext", newDubbing);
        }
        resultIntent.putExtra("edittext", dubbingEditText.getText().toString());
        setResult(668449, resultIntent);
        finish();

    }

    /**
     * The timer is cancelled and the phone listener removed before the player is released, so
     * neither touches a released player.
     */
    @Override
    protected void onDestroy() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (callStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hideKeyboard();
        Log.d(TAG, "onStart: ");
    }
}
