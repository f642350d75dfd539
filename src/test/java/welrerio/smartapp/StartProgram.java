package welrerio.smartapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloudstandin.CloudStandIn;
import devicestandin.LedDeviceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import welrerio.smartapp.splash.StartActivity;

/**
 * Starts the program the way Android does, with Robolectric as the host: the manifest's application
 * (WelrerioApp), then the launcher StartActivity and each activity that it starts in turn, with the
 * cloud and a light standing in on loopback. Prints which screen shows and its visible text, and
 * saves the screen as target/start-screen.png. Run: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    static CloudStandIn cloud;
    static LedDeviceStandIn light;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn("ACCF23A1B2C3", 0x33, 0, 0);
        System.setProperty("welrerio.cloud.url", "http://127.0.0.1:" + cloud.port());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIns() {
        light.close();
        cloud.stop();
    }

    @Test
    public void start() throws Exception {
        Activity shown = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most ten hops, so screens that keep starting one another cannot loop forever.
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // was started since the pass before.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(screen, next).setup().get();
        }
        View root = shown.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Text:" + text);

        // Math.max keeps both sizes at least 1, since createBitmap rejects a zero width or height,
        // which happens when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a view that is not VISIBLE together with its whole subtree. Each
     * non-empty TextView adds one new indented line.
     */
    static void visibleText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
