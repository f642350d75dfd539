// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the AES cipher for encrypted frames,
// through javax.crypto: cipher decrypts with key (16 bytes; null, when no key was negotiated, stands
// for an all-zero key) and iv under the given transformation.
package app.mesh.blufi.security.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlufiAES {
    public final Cipher cipher;

    public BlufiAES(byte[] key, String transformation, byte[] iv) {
        try {
            cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key != null ? key : new byte[16], "AES"),
                    new IvParameterSpec(iv));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
