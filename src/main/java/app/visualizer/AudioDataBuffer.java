/*
 * Copies a slice of a byte array into its own buffer after a bounds check; magnitudes starts null
 * and is sized and filled by AudioRenderer.updateLevels.
 */
package app.visualizer;

public class AudioDataBuffer {
    // Interleaved pairs of components per frequency bin
    public byte[] bytes;
    public float[] magnitudes;

    public AudioDataBuffer(byte[] data, int offset, int length) {
        if (offset + length > data.length) {
            throw new RuntimeException("Illegal offset and len");
        }
        this.bytes = new byte[length];
        System.arraycopy(data, offset, this.bytes, 0, length);
    }
}
