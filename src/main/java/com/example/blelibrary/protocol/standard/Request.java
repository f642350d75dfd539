package com.example.blelibrary.protocol.standard;

/**
 * A request of the newer Bluetooth set-up protocol, sent as JSON: the command id and its payload.
 */
public class Request<T> {
    public int cmdId;
    public T payload;

    public Request(int cmdId, T payload) {
        this.cmdId = cmdId;
        this.payload = payload;
    }
}
