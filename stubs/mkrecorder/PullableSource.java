// Stand-in for the app's recorder library (package mkrecorder, defined nowhere): the microphone
// that a recording pulls PCM from, through android.media.AudioRecord.
package mkrecorder;

import android.media.AudioRecord;

public interface PullableSource {
    AudioRecordConfig config();

    int bufferSize();

    AudioRecord prepare();

    class Default implements PullableSource {
        private final AudioRecordConfig config;
        private final int bufferSize;

        public Default(AudioRecordConfig config) {
            this.config = config;
            this.bufferSize = AudioRecord.getMinBufferSize(config.frequency(),
                    config.channelPositionMask(), config.audioEncoding());
        }

        public AudioRecordConfig config() {
            return config;
        }

        public int bufferSize() {
            return bufferSize;
        }

        public AudioRecord prepare() {
            return new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelPositionMask(), config.audioEncoding(), bufferSize);
        }
    }
}
