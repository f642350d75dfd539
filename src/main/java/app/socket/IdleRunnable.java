/*
 * Does nothing when run; TcpClient.ReadTask's constructor takes one, and connect passes null.
 */
package app.socket;

public class IdleRunnable implements Runnable {

    @Override
    public void run() {

    }
}
