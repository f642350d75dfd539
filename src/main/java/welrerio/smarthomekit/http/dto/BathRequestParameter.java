/*
 * Holds one entry of a batch API request: the API name in a and its integer version in v, set by
 * the constructor or the setters.
 */
package welrerio.smarthomekit.http.dto;

public class BathRequestParameter {
    public String a;
    public int v;

    public BathRequestParameter(String api, int value) {
        this.a = api;
        this.v = value;
    }

    public String getA() {
        return a;
    }

    public int getV() {
        return v;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setV(int v) {
        this.v = v;
    }
}
