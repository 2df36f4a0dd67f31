/*
 * Shows the recharge agreement, read from a raw resource, under a header titled 充值协议 with an empty
 * menu. No app-name substitution is done here. readStream works the same way as
 * ProtocolActivity's.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class RechargeProtocoActivity extends VBGBaseActivity {

    private TitleHeaderView titleHeader;
    private TextView protocolText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_protocol);
        initViews();
    }

    /**
     * Reads UTF-8 lines and joins them with a trailing "\n" on each. Read errors are logged and
     * the partial text is returned, and the reader is always closed.
     */
    public static String readStream(InputStream is) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * Must run after setContentView, since every view here is looked up from that layout. The
     * whole resource is loaded into the text view at once.
     */
    private void initViews() {
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setTitle("充值协议");
        titleHeader.setBackgroundColor(getResources().getColor(R.color.yellow));
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        InputStream is = getResources().openRawResource(R.raw.recharge);
        String json = readStream(is);
        protocolText.setText(json);

    }
}
