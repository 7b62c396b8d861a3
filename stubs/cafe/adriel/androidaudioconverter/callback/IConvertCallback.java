// Stand-in for AndroidAudioConverter's IConvertCallback (cafe.adriel, not served by the registry):
// handed the converted file, or the error.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
