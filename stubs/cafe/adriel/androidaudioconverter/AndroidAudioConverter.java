// Stand-in for AndroidAudioConverter (cafe.adriel, not served by the registry). The real one runs
// an ffmpeg binary built for Android, which can't run here; this one reads the 16-bit PCM WAV
// itself and encodes it with the pure-Java LAME port jump3r (de.sciss:jump3r) into a file beside
// the input with the format's extension in place of ".wav". The work runs off the main thread and
// the callback is called on the main thread.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndroidAudioConverter {

    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    // The encoder is plain Java and needs nothing loaded.
    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This works whether or not load() ran, unlike the real converter, which reports a failure
     * when its ffmpeg binary was not loaded first.
     */
    public void convert() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Only existence is checked here; the real converter also rejects a file it cannot
                // read.
                if (file == null || !file.exists()) throw new IOException("The file to convert doesn't exist: " + file);
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                File converted = new File(file.getParentFile(),
                        (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat());
                encodeMp3(file, converted);
                main.post(() -> callback.onSuccess(converted));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    private static void encodeMp3(File wav, File mp3) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(wav)));
             OutputStream out = new FileOutputStream(mp3)) {
            if (!"RIFF".equals(tag(in)) || in.skipBytes(4) != 4 || !"WAVE".equals(tag(in))) {
                throw new IOException("Not a WAV file: " + wav);
            }
            int channels = 0, sampleRate = 0, bits = 0;
            long dataSize;
            while (true) {
                String chunk = tag(in);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                if (chunk.equals("fmt ")) {
                    int encoding = Short.reverseBytes(in.readShort());
                    channels = Short.reverseBytes(in.readShort());
                    sampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(6);
                    bits = Short.reverseBytes(in.readShort());
                    in.skipBytes((int) size - 16 + (int) (size & 1));
                    if (encoding != 1 || bits != 16) throw new IOException("Only 16-bit PCM WAV is converted: " + wav);
                } else if (chunk.equals("data")) {
                    dataSize = size;
                    break;
                } else {
                    in.skipBytes((int) (size + (size & 1)));
                }
            }
            if (channels == 0) throw new IOException("The WAV file has no format chunk: " + wav);

            LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, channels, true, false),
                    LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] encoded = new byte[encoder.getMP3BufferSize()];
            long left = dataSize;
            while (left > 0) {
                int n = (int) Math.min(pcm.length, left);
                in.readFully(pcm, 0, n);
                left -= n;
                out.write(encoded, 0, encoder.encodeBuffer(pcm, 0, n, encoded));
            }
            out.write(encoded, 0, encoder.encodeFinish(encoded));
            encoder.close();
        } catch (EOFException e) {
            throw new IOException("The WAV file is cut short: " + wav, e);
        }
    }

    private static String tag(DataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        return new String(tag, "US-ASCII");
    }
}
