/*
 * Part of the stand-in for the app's backend (which can't be had): the media it hands out are
 * placeholders made here, not real pictures, videos or speech. Images are solid-colour PNGs, videos a
 * tiny MP4-shaped file naming the work, and TTS a WAV tone sequence computed from the text.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    /** A solid PNG whose colour is derived from the name, so different files look different. */
    static byte[] png(String name, int w, int h) {
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f), g = 64 + ((hash >> 8) & 0x7f), b = 64 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[h * (w * 3 + 1)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = new byte[13];
        be32(ihdr, 0, w);
        be32(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A placeholder video file: an MP4 'ftyp' box and a 'free' box holding a label. */
    static byte[] video(String label) {
        byte[] text = ("placeholder video: " + label).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = new byte[24];
        be32(ftyp, 0, 24);
        System.arraycopy("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, ftyp, 4, 8);
        be32(ftyp, 12, 512);
        System.arraycopy("isommp41".getBytes(StandardCharsets.US_ASCII), 0, ftyp, 16, 8);
        out.write(ftyp, 0, ftyp.length);
        byte[] head = new byte[8];
        be32(head, 0, 8 + text.length);
        System.arraycopy("free".getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        out.write(head, 0, 8);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * Speech stand-in: 16 kHz mono 16-bit WAV, one 120 ms tone per character (pitch from the
     * character's code), 30 ms of silence between, at most 400 characters.
     */
    static byte[] tts(String text, int speed) {
        int rate = 16000;
        int toneMs = Math.max(40, 120 * 50 / Math.max(10, speed));
        int n = Math.min(text.length(), 400);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int k = 0; k < n; k++) {
            char c = text.charAt(k);
            double f = Character.isWhitespace(c) ? 0 : 220 + (c % 48) * 15;
            int samples = rate * toneMs / 1000;
            for (int s = 0; s < samples; s++) {
                double env = Math.min(1.0, Math.min(s, samples - s) / 160.0);
                short v = (short) (f == 0 ? 0 : 8000 * env * Math.sin(2 * Math.PI * f * s / rate));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
            for (int s = 0; s < rate * 30 / 1000; s++) {
                pcm.write(0);
                pcm.write(0);
            }
        }
        byte[] data = pcm.toByteArray();
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, h, 0, 4);
        le32(h, 4, 36 + data.length);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, h, 8, 8);
        le32(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        le32(h, 24, rate);
        le32(h, 28, rate * 2);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, h, 36, 4);
        le32(h, 40, data.length);
        byte[] all = new byte[44 + data.length];
        System.arraycopy(h, 0, all, 0, 44);
        System.arraycopy(data, 0, all, 44, data.length);
        return all;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        be32(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be32(len, 0, (int) crc.getValue());
        out.write(len, 0, 4);
    }

    private static void be32(byte[] b, int o, int v) {
        b[o] = (byte) (v >>> 24);
        b[o + 1] = (byte) (v >>> 16);
        b[o + 2] = (byte) (v >>> 8);
        b[o + 3] = (byte) v;
    }

    private static void le32(byte[] b, int o, int v) {
        b[o] = (byte) v;
        b[o + 1] = (byte) (v >>> 8);
        b[o + 2] = (byte) (v >>> 16);
        b[o + 3] = (byte) (v >>> 24);
    }
}
