// Stand-in for AndroidAudioConverter's AudioFormat (cafe.adriel, not served by the registry): the
// format to convert to, with its file extension.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
