// Stand-in for the app's recorder library (package mkrecorder, defined nowhere): the AudioRecord
// settings a recording uses.
package mkrecorder;

import android.media.AudioFormat;

/**
 * Default stores the four settings unchecked, and the helpers count only CHANNEL_IN_STEREO as two
 * channels and only ENCODING_PCM_8BIT as 8 bits, treating anything else as mono or 16-bit.
 */
public interface AudioRecordConfig {
    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        public int audioSource() {
            return audioSource;
        }

        public int audioEncoding() {
            return audioEncoding;
        }

        public int channelPositionMask() {
            return channelPositionMask;
        }

        public int frequency() {
            return frequency;
        }
    }

    static int channels(AudioRecordConfig config) {
        return config.channelPositionMask() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    static int bitsPerSample(AudioRecordConfig config) {
        return config.audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
