/*
 * Sets up a back-camera preview and a frame analysis use case, and binds both to the lifecycle
 * owner once the camera provider future resolves. Each analysed frame is copied into an NV21
 * array, compressed to JPEG, decoded to a Bitmap and handed to the subclass through onFrameBitmap,
 * all on the main executor. The constructor builds the imageAnalysis that bindCamera later binds,
 * so the analysis use case must exist before the provider listener runs.
 */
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
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.view.PreviewView;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraHelper implements CameraXConfig.Provider {

    public Context context;
    public LifecycleOwner lifecycleOwner;
    public PreviewView previewView;

    public Executor executor;
    public ProcessCameraProvider cameraBinding;
    public ListenableFuture<ProcessCameraProvider> cameraFuture;

    public ImageAnalysis imageAnalysis;

    public CameraHelper(Context context, LifecycleOwner lifecycleOwner, PreviewView previewView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        this.executor = ContextCompat.getMainExecutor(context);

        Objects.requireNonNull(this.context);
        cameraFuture = ProcessCameraProvider.getInstance(this.context);

        // The resolved provider is bound on the main executor; a failed or interrupted future is
        // only printed, and the camera then stays unbound.
        cameraFuture.addListener(() -> {
                try {
                    cameraBinding = cameraFuture.get();
                    bindCamera(cameraBinding);
                }
                catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }, executor);

        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
        // The target aspect ratio comes from the preview view's laid-out width and height at
        // construction time.
        Size size = new Size(previewView.getWidth(), previewView.getHeight());
        // Rational keeps the ratio as given, so a 1080 by 1920 view asks for frames of the same
        // 9:16 shape.
        Rational aspectRatio = new Rational(size.getWidth(), size.getHeight());

        builder.setTargetAspectRatioCustom(aspectRatio);

        // While the analyzer is busy, a newer frame replaces the waiting one, so slow bitmap work
        // drops frames rather than queuing them.
        builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);

        // Builder rule: target resolution and target aspect ratio may not both be set; build()
        // throws if they are.
        imageAnalysis = builder.build();

        ImageAnalysis.Analyzer frameCallback = imageProxy -> {
            ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
            ImageProxy.PlaneProxy yPlane = planes[0];
            ImageProxy.PlaneProxy uPlane = planes[1];
            ImageProxy.PlaneProxy vPlane = planes[2];

            //buffer to byte array
            ByteBuffer yBuffer = yPlane.getBuffer();
            ByteBuffer uBuffer = uPlane.getBuffer();
            ByteBuffer vBuffer = vPlane.getBuffer();
            int ySize = yBuffer.remaining();
            int uSize = uBuffer.remaining();
            int vSize = vBuffer.remaining();

            // NV21 stores Y first, then V and U interleaved, which is why the V buffer is copied
            // ahead of the U buffer.
            byte[] nv21 = new byte[ySize + uSize + vSize];
            yBuffer.get(nv21, 0, ySize);
            vBuffer.get(nv21, ySize, vSize);
            uBuffer.get(nv21, ySize + vSize, uSize);

            //byte array to bitmap
            YuvImage yuv_image = new YuvImage(nv21, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);
            ByteArrayOutputStream byos = new ByteArrayOutputStream();
            // The whole frame is compressed at JPEG quality 75 and decoded back, giving up some
            // detail to get a plain Bitmap.
            yuv_image.compressToJpeg(new Rect(0, 0, yuv_image.getWidth(), yuv_image.getHeight()), 75, byos);
            byte[] jpeg = byos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            onFrameBitmap(bitmap);
            // The bitmap is recycled as soon as the callback returns, so onFrameBitmap must finish
            // with it there and not keep it.
            bitmap.recycle();

            // Closing the proxy releases the frame so that the next one can be delivered to the
            // analyzer.
            imageProxy.close();
        };

        // install the frame callback on the analysis use case, run on the main executor
        imageAnalysis.setAnalyzer(this.executor, frameCallback);

    }

    /**
     * Called on the main thread for every analysed frame; the bitmap is valid only during the
     * call.
     */
    public abstract void onFrameBitmap(Bitmap bitmap);

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }

    public final void bindCamera(ProcessCameraProvider cameraBinding) {
        Preview previewUseCase = new Preview.Builder().build();
        // back-facing lens
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        Objects.requireNonNull(cameraBinding);
        // Clearing all earlier use cases first lets the analysis and preview pair be bound again.
        cameraBinding.unbindAll();
        cameraBinding.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis, previewUseCase);

        PreviewView previewView = this.previewView;
        Objects.requireNonNull(previewView);
        // The preview starts drawing into the view once its surface provider is set.
        previewUseCase.setSurfaceProvider(previewView.createSurfaceProvider());
    }

}
