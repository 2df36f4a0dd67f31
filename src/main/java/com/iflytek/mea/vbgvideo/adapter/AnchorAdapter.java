/*
 * Shows anchors, each with a name and a head image, in a list adapter; tapping a head image
 * requests speech synthesis for that anchor and saves the audio. getView binds the
 * AnchorViewHolder fields and installs a click listener. The listener reads the anchor's speed and
 * engine address and passes them to synthesize with a fixed voice id. synthesize builds signed
 * HTTP headers and posts a fixed GBK-encoded text through TtsHttpClient. A successful response
 * body is written to an mp3 file under AppConfig.videosDir.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.AnchorBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.util.SignUtils;
import com.iflytek.tts.http.client.TtsHttpClient;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorAdapter extends BaseAdapter
{

    private static final String TAG = AnchorAdapter.class.getSimpleName();
    /**
     * Backing list supplied by the caller and used as given; adapter positions index directly into
     * it.
     */
    private List<AnchorBean.ResultBean.AnchorDtosBean> anchors;
    private LayoutInflater inflater;


    public AnchorAdapter(Context context, List<AnchorBean.ResultBean.AnchorDtosBean> data)
    {
        this.inflater = LayoutInflater.from(context);
        this.anchors = data;
    }

    /**
     * 调用合成接口
     *
     * @throws IOException
     * @throws InterruptedException
     * @throws URISyntaxException
     */
    public void synthesize(String url, String voiceId, String voiceSpeed) throws IOException, InterruptedException, URISyntaxException
    {
        Map<String, String> headers = new HashMap<>();
        String aue = "mp316k1c";
        // Volume is fixed at 20 and pitch and gain at 0. For example, voiceId "30004" and speed
        // "50" give "Vid=30004;Volume=20;Speed=50;Pitch=0;Gain=0".
        String paramValue = String.format("Vid=%s;Volume=%s;Speed=%s;Pitch=%s;Gain=%s",
                voiceId, 20, voiceSpeed, 0, 0);
        headers.put("Synth-Param", paramValue);
        headers.put("Accept", String.format("tts/%s", aue));
        String encoding = "gbk";
        headers.put("Synth-Encoding", encoding);

        Log.d("PersonCenterFragment", "testTTS:Synth-Param " + paramValue);
        Log.d("PersonCenterFragment", "testTTS:Accept " + String.format("tts/%s", aue));
        Log.d("PersonCenterFragment", "testTTS:Synth-Encoding " + encoding);
        String content = "你好我是张我是张明我司虎刺红色喜我是张我是张明";
        // The request body is the text encoded in GBK, matching the Synth-Encoding header;
        // getBytes throws UnsupportedEncodingException, an IOException, if that charset is
        // unavailable.
        byte[] cb = content.getBytes(encoding);
        // ts is Unix time in seconds. The signed string is "1" followed by ts and the lowercase
        // MD5 of the text, so for ts 1000 it begins "11000". The header carries the MD5 of that
        // string.
        long ts = System.currentTimeMillis() / 1000;
        String md5 = SignUtils.md5(content).toLowerCase();
        String signFormat = "%s%s%s";
        String sign = String.format(signFormat, 1, ts, md5);
        String authorize = "md5 ts=" + ts + "," + "sign=" + SignUtils.md5(sign);
        // Lowercasing covers the whole header value, including the md5 scheme word and the digest.
        authorize = authorize.toLowerCase();
        headers.put("Authorization", authorize);
        String fileName = voiceId + ".mp3";
        final io.netty.handler.codec.http.FullHttpResponse response = TtsHttpClient.post(new URI(url), "", headers, cb).getResponse();
        // Nothing is written when there is no successful response. Otherwise any earlier file for
        // this voice is overwritten.
        if (response != null && response.status().codeClass() == io.netty.handler.codec.http.HttpStatusClass.SUCCESS)
        {
            Log.d(TAG, "testTTS: " + response.status());
            io.netty.buffer.ByteBuf buf = response.content();
            Log.d(TAG, "testTTS: content=" + buf);
            // getBytes with an explicit index copies all readable bytes without moving the
            // buffer's reader index.
            byte[] responseData = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), responseData);

            // The path is plain string concatenation, so the separator between the folder and the
            // file name has to come from videosDir.
            FileUtils.writeByteArrayToFile(new File(AppConfig.videosDir + fileName), responseData);

        }

    }


    @Override
    public int getCount()
    {
        return anchors.size();
    }

    @Override
    public Object getItem(int position)
    {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id follows the row slot, not the anchor, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        AnchorAdapter.AnchorViewHolder holder = null;
        // Rows are recycled: a row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the stored holder is reused.
        if (convertView == null)
        {
            holder = new AnchorAdapter.AnchorViewHolder();
            convertView = inflater.inflate(R.layout.anthor_item, parent, false);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.headimg);
            holder.nameView = ((TextView) convertView.findViewById(R.id.name));
            convertView.setTag(holder);
        } else
        {
            holder = (AnchorAdapter.AnchorViewHolder) convertView.getTag();
        }
        final String imgaddress = anchors.get(position).getImg();
        final String name = anchors.get(position).getName();
        holder.nameView.setText(name);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled view acts on the anchor it now shows.
        holder.headImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d(TAG, "onClick:点击了主播 " + position);
                final String speed = anchors.get(position).getSpeed();
                String voiceUrl = anchors.get(position).getEnginAddress();
                Log.d(TAG, "onClick: " + speed + ",30004," + voiceUrl);
                try
                {
                    // The voice id is always "30004" here; only speed and engine URL vary per
                    // anchor. Any exception is caught and printed, and in that case no file is
                    // written.
                    synthesize(voiceUrl, "30004", speed);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private static class AnchorViewHolder
    {
        public ImageView headImageView;
        public TextView nameView;
    }
}
