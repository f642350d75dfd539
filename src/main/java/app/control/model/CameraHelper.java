package app.control.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.view.PreviewView;

import f0.d.b.a1;
import f0.d.b.j0_2;
import f0.d.b.j1.b0;
import f0.d.b.j1.f0_2;
import f0.d.b.j1.k0_2;
import f0.d.b.p0_2;
import f0.d.b.s0_2;
import f0.d.b.w0;
import f0.d.c.b;
import f0.j.f.a;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraHelper implements p0_2.b {

    public Context context;
    public f0.q.n lifecycleOwner;
    public PreviewView previewView;

    public Executor executor;
    public b cameraBinding;
    public h0.g.b.i.a.k<b> cameraFuture;

    public ImageAnalysis imageAnalysis;

    public CameraHelper(Context context, f0.q.n lifecycleOwner, PreviewView previewView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        // This executor delivers both the binding callback and every analysis frame.
        this.executor = a.g(context);

        Objects.requireNonNull(this.context);
        cameraFuture = f0.d.b.j1.g1.d.f.h(CameraX.f(this.context), f0.d.c.a.a, e0.a.a.a.j.J());

        ((f0.d.b.j1.g1.d.e) cameraFuture).e(() -> {
                try {
                    cameraBinding = cameraFuture.get();
                    bindCamera(cameraBinding);
                }
                catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }, executor);

        ImageAnalysis.b builder = new ImageAnalysis.b(f0.d.b.j1.p0_2.A());
        // The target size and aspect ratio come from the preview view's laid-out width and height
        // at construction time.
        Size size = new Size(previewView.getWidth(), previewView.getHeight());
        builder.a.C(ImageOutputConfig.g, f0.d.b.j1.p0_2.x, size);
        Config.a optionKey0 = ImageOutputConfig.d;
        Rational aspectRatio = new Rational(size.getWidth(), size.getHeight());

        builder.a.C(optionKey0, f0.d.b.j1.p0_2.x, aspectRatio);

        Config.a optionKey1 = b0.v;
        Integer optionValue = 0;
        builder.a.C(optionKey1, f0.d.b.j1.p0_2.x, optionValue);

        // Builder rule: target resolution and target aspect ratio may not both be set, as the
        // message states.
        if (builder.a.d(ImageOutputConfig.e_3, null) != null && builder.a.d(ImageOutputConfig.g, null) != null) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }

        imageAnalysis = new ImageAnalysis(builder.b());

        ImageAnalysis.a frameCallback = imageProxy -> {
            w0.a[] planes = imageProxy.e();
            j0_2.a yPlane = (j0_2.a) planes[0];
            j0_2.a uPlane = (j0_2.a) planes[1];
            j0_2.a vPlane = (j0_2.a) planes[2];

            //buffer to byte array
            ByteBuffer yBuffer = yPlane.a();
            ByteBuffer uBuffer = uPlane.a();
            ByteBuffer vBuffer = vPlane.a();
            // Sizes are read before any get(), because get() advances each buffer's position.
            int ySize = yBuffer.remaining();
            int uSize = uBuffer.remaining();
            int vSize = vBuffer.remaining();

            // The array holds exactly the remaining bytes of all three planes.
            byte[] nv21 = new byte[ySize + uSize + vSize];
            yBuffer.get(nv21, 0, ySize);
            // NV21 puts Y first and then chroma in V-before-U order, so the V bytes are copied
            // ahead of the U bytes.
            vBuffer.get(nv21, ySize, vSize);
            uBuffer.get(nv21, ySize + vSize, uSize);

            //byte array to bitmap
            YuvImage yuv_image = new YuvImage(nv21, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);
            ByteArrayOutputStream byos = new ByteArrayOutputStream();
            // The whole frame is encoded to JPEG at quality 75 and decoded back into a Bitmap.
            yuv_image.compressToJpeg(new Rect(0, 0, yuv_image.getWidth(), yuv_image.getHeight()), 75, byos);
            byte[] jpeg = byos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            onFrameBitmap(bitmap);
            // The bitmap is recycled as soon as onFrameBitmap returns, so implementations must not
            // keep it or use it later.
            bitmap.recycle();

            // The frame is closed only after the bitmap work is done.
            imageProxy.close();
        };

        // install the frame callback on the analysis use case, run on the main executor
        synchronized (imageAnalysis.j_2) {
            imageAnalysis.i.g();
            s0_2 analyzer = imageAnalysis.i;
            ImageAnalysis.a wrappedCallback = imageProxy -> imageAnalysis.w(frameCallback, imageProxy);
            synchronized (analyzer.d) {
                analyzer.a = wrappedCallback;
                analyzer.c = this.executor;
            }
            if (imageAnalysis.k == null) {
                imageAnalysis.i();
            }
            imageAnalysis.k = frameCallback;
        }

    }

    /**
     * Called on the executor once per analysed frame; the bitmap is valid only during the call.
     */
    public abstract void onFrameBitmap(Bitmap bitmap);

    @NonNull
    @Override
    public p0_2 getCameraXConfig() {
        return e0.a.a.a.j.I();
    }

    /**
     * Builds the preview use case, binds it together with imageAnalysis to lifecycleOwner, and
     * attaches the preview to previewView.
     */
    public final void bindCamera(b cameraBinding) {
        a1.c builder = new a1.c(f0.d.b.j1.p0_2.A());
        if (builder.a.d(ImageOutputConfig.e_3, null) != null && builder.a.d(ImageOutputConfig.g, null) != null) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }


        if (builder.a.d(f0.d.b.j1.s0_2.w, null) != null) {
            Config.a optionKey = f0_2.a_4;
            Integer valueOf = 35;
            builder.a.C(optionKey, f0.d.b.j1.p0_2.x, valueOf);
        }
        else {
            Config.a optionKey2 = f0_2.a_4;
            Integer valueOf2 = 34;
            builder.a.C(optionKey2, f0.d.b.j1.p0_2.x, valueOf2);
        }

        a1 previewUseCase = new a1(builder.b());
        LinkedHashSet<f0.d.b.j1.p> filters = new LinkedHashSet<>();
        // back-facing lens
        filters.add(new k0_2(1));
        CameraSelector cameraSelector = new CameraSelector(filters);
        Objects.requireNonNull(cameraBinding);
        CameraX.t();
        CameraX.a(lifecycleOwner, cameraSelector, imageAnalysis, previewUseCase);

        PreviewView previewView = this.previewView;
        Objects.requireNonNull(previewView);
        e0.a.a.a.j.l();
        // Old child views are cleared before the new preview request is handed to the view.
        previewView.removeAllViews();
        previewUseCase.w(request -> previewView.f(request));
    }

}
