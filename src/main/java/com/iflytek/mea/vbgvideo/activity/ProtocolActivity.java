/*
 * Shows a protocol text read from a raw resource. Every "趣片" in both the title and the body is
 * replaced with the app name, so one resource serves each app build. readStream turns the raw
 * stream into a string.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ProtocolActivity extends VBGBaseActivity {
    private TextView protocolText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        TextView title=(TextView) findViewById(R.id.tv_pro);
        title.setText(title.getText().toString().replace("趣片",getString(R.string.app_name)));
        InputStream is = getResources().openRawResource(R.raw.xy);
        String json = readStream(is);
        json=json.replace("趣片",getString(R.string.app_name));
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        protocolText.setText(json);
    }

    /**
     * Decodes the stream as UTF-8 line by line and appends "\n" after each line, so non-empty text
     * always ends with a newline. An IOException stops the reading and returns what was read so
     * far. The reader is closed in finally.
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
}
