/*
 * One light's reported state; every field defaults to zero.
 */
package meldetor.mesh.model;

public class LightStatus {

    public int meshAddress = 0;
    public Byte state = 0;
    public int brightness = 0;
    public Byte temperature = 0;
    public Byte mode = 0;
}
