// Stand-in for the app's recorder library (package mkrecorder, defined nowhere): one block of PCM
// read from the microphone.
package mkrecorder;

import java.util.Arrays;

public class AudioChunk {

    private final byte[] bytes;
    private final int bitsPerSample;

    AudioChunk(byte[] buffer, int length, int bitsPerSample) {
        this.bytes = Arrays.copyOf(buffer, length);
        this.bitsPerSample = bitsPerSample;
    }

    // The loudest sample of the block: 0..32767 for 16-bit PCM, 0..128 for 8-bit.
    public double maxAmplitude() {
        int max = 0;
        if (bitsPerSample == 8) {
            for (byte b : bytes) max = Math.max(max, Math.abs((b & 0xff) - 128));
        } else {
            for (int i = 0; i + 1 < bytes.length; i += 2) {
                max = Math.max(max, Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
            }
        }
        return max;
    }

    public byte[] toBytes() {
        return bytes;
    }
}
