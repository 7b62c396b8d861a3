// Stand-in for the app's recorder library (package mkrecorder, which is in no served artifact and
// not in the tree): a recording that can be paused, resumed and stopped.
package mkrecorder;

import java.io.IOException;

public interface Recorder {
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording() throws IOException;
}
