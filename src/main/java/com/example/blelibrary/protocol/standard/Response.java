package com.example.blelibrary.protocol.standard;

/**
 * A light's answer in the Bluetooth set-up protocol, read from JSON: a status code (200 when the
 * request succeeded) and the payload.
 */
public class Response<T> {
    public int code;
    public T payload;

    public int getCode() {
        return code;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", payload=" + payload + "}";
    }
}
