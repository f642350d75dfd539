/*
 * Pairs one command byte with its payload bytes for a single mesh send.
 */
package d.c.f.a.g.command;

public class CommandFrame {
    // 命令
    public byte cmd;
    // 参数
    public byte[] payload;

    public CommandFrame(byte cmd, byte[] payload) {
        this.cmd = cmd;
        this.payload = payload;
    }

    public CommandFrame() {
    }
}
