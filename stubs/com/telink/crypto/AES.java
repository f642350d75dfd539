// Stand-in for the Telink BLE mesh SDK's AES helper (no registry serves that SDK): AES-128 through
// javax.crypto. a() encrypts one 16-byte block with a key; encryptCmd/decryptCmd protect mesh
// command packets with a counter-mode keystream built from the 8-byte nonce; encryptCmd leaves the
// 3-byte sequence number at the packet's start readable, since the nonce carries it.
package com.telink.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AES {

    private AES() {
    }

    /** AES-128-ECB of one block: data (zero-padded or cut to 16 bytes) under key (16 bytes). */
    public static byte[] a(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException,
            NoSuchProviderException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(key), "AES"));
        return cipher.doFinal(fit(data));
    }

    /** Encrypts a command packet; its length is kept. */
    public static byte[] encryptCmd(byte[] message, byte[] nonce, byte[] key) {
        byte[] out = crypt(message, nonce, key);
        System.arraycopy(message, 0, out, 0, Math.min(3, message.length));
        return out;
    }

    /** Decrypts what encryptCmd made with the same nonce and key (past the sequence number). */
    public static byte[] decryptCmd(byte[] message, byte[] nonce, byte[] key) {
        return crypt(message, nonce, key);
    }

    private static byte[] crypt(byte[] message, byte[] nonce, byte[] key) {
        byte[] out = new byte[message.length];
        byte[] counterBlock = new byte[16];
        System.arraycopy(nonce, 0, counterBlock, 0, Math.min(nonce.length, 8));
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(key), "AES"));
            for (int offset = 0, counter = 0; offset < message.length; offset += 16, counter++) {
                counterBlock[15] = (byte) counter;
                byte[] stream = cipher.doFinal(counterBlock);
                for (int i = 0; i < 16 && offset + i < message.length; i++) {
                    out[offset + i] = (byte) (message[offset + i] ^ stream[i]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static byte[] fit(byte[] bytes) {
        byte[] block = new byte[16];
        if (bytes != null) {
            System.arraycopy(bytes, 0, block, 0, Math.min(bytes.length, 16));
        }
        return block;
    }
}
