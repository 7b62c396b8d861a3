// Stand-in for the app's recorder library (package mkrecorder, defined nowhere): pulls PCM from the
// source into the output on a background thread, handing each block to the listener on the main
// thread; blocks read while paused are dropped.
package mkrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * start prepares and starts the source's AudioRecord. A thread then reads buffers of at least 2048
 * bytes until stop clears running or a read returns a negative count, and then it stops and
 * releases the record. stop needs start to have run first.
 */
public interface PullTransport {

    PullableSource source();

    void start(OutputStream out);

    void pause(boolean paused);

    // Waits for the pulling to end; a failed write is thrown here.
    void stop() throws IOException;

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean running;
        private volatile boolean paused;
        private Thread thread;
        private IOException failure;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        public PullableSource source() {
            return source;
        }

        public void start(final OutputStream out) {
            final AudioRecord record = source.prepare();
            record.startRecording();
            running = true;
            thread = new Thread(() -> pull(record, out));
            thread.start();
        }

        private void pull(AudioRecord record, OutputStream out) {
            int bits = AudioRecordConfig.bitsPerSample(source.config());
            byte[] buffer = new byte[Math.max(source.bufferSize(), 2048)];
            try {
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) break;
                    if (n == 0 || paused) continue;
                    out.write(buffer, 0, n);
                    if (listener != null) {
                        final AudioChunk chunk = new AudioChunk(buffer, n, bits);
                        main.post(() -> listener.onAudioChunkPulled(chunk));
                    }
                }
            } catch (IOException e) {
                failure = e;
            } finally {
                record.stop();
                record.release();
            }
        }

        public void pause(boolean paused) {
            this.paused = paused;
        }

        public void stop() throws IOException {
            running = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure != null) throw failure;
        }
    }
}
