// Stand-in for the app's recorder library (package mkrecorder, defined nowhere): records the
// transport's PCM into a WAV file, writing the header's sizes when the recording stops.
package mkrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * startRecording writes 44 zero bytes and hands the stream to the transport. After the transport
 * stops, the stream is closed and those bytes are rewritten as a little-endian header from the
 * source's config and the file length, so stopRecording must follow startRecording.
 */
public final class MKRecorder {

    private MKRecorder() {
    }

    public static Recorder wav(PullTransport transport, File file) {
        return new WavRecorder(transport, file);
    }

    private static final class WavRecorder implements Recorder {
        private final PullTransport transport;
        private final File file;
        private OutputStream out;

        WavRecorder(PullTransport transport, File file) {
            this.transport = transport;
            this.file = file;
        }

        public void startRecording() {
            try {
                out = new FileOutputStream(file);
                out.write(new byte[44]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            transport.start(out);
        }

        public void pauseRecording() {
            transport.pause(true);
        }

        public void resumeRecording() {
            transport.pause(false);
        }

        public void stopRecording() throws IOException {
            try {
                transport.stop();
            } finally {
                out.close();
            }
            writeHeader();
        }

        private void writeHeader() throws IOException {
            AudioRecordConfig config = transport.source().config();
            int channels = AudioRecordConfig.channels(config);
            int bits = AudioRecordConfig.bitsPerSample(config);
            int rate = config.frequency();
            try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
                int dataSize = (int) (wav.length() - 44);
                wav.seek(0);
                wav.writeBytes("RIFF");
                wav.writeInt(Integer.reverseBytes(36 + dataSize));
                wav.writeBytes("WAVEfmt ");
                wav.writeInt(Integer.reverseBytes(16));
                wav.writeShort(Short.reverseBytes((short) 1));
                wav.writeShort(Short.reverseBytes((short) channels));
                wav.writeInt(Integer.reverseBytes(rate));
                wav.writeInt(Integer.reverseBytes(rate * channels * bits / 8));
                wav.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
                wav.writeShort(Short.reverseBytes((short) bits));
                wav.writeBytes("data");
                wav.writeInt(Integer.reverseBytes(dataSize));
            }
        }
    }
}
