package qr.barcode.scanner.camerax.camera;

import androidx.camera.core.ImageCaptureException;

import app.scanner.overlay.CaptureHost;
import app.scanner.overlay.CaptureResultHandler;
import app.scanner.overlay.CapturedImage;
import kotlinx.coroutines.BuildersKt;
import app.scanner.overlay.DebugLog;
import app.scanner.overlay.OutputStrategy;
import kotlinx.coroutines.CoroutineScope;

/**
 * A callback for handling the result of a photo capture operation.
 * On success the captured image is processed in a coroutine; on error the
 * failure is logged together with the elapsed time and forwarded.
 *
 * @property startTimeMillis The timestamp when the capture was initiated, used for performance measurement.
 * @property errorCallback Callback to be invoked with the exception on error.
 */
public final class PhotoCaptureCallback {

    public final CaptureHost captureHost;

    /**
     * Must come from System.currentTimeMillis(), because the error path subtracts it from that
     * clock.
     */
    public final long startTimeMillis;

    public final CaptureResultHandler successCallback;

    public final CaptureResultHandler errorCallback;

    public final OutputStrategy outputStrategy;

    public PhotoCaptureCallback(CaptureHost captureHost, long startTimeMillis, CaptureResultHandler successCallback, CaptureResultHandler errorCallback, OutputStrategy outputStrategy) {
        this.captureHost = captureHost;
        this.startTimeMillis = startTimeMillis;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.outputStrategy = outputStrategy;
    }

    /**
     * Processing is launched on the capture host's scope. The coroutine gets the start time, both
     * callbacks and the output strategy, so it can report either outcome itself.
     */
    public final void onCaptureSuccess(CapturedImage image) {
        CoroutineScope scope = captureHost.scope;
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CaptureProcessing(startTimeMillis, image, successCallback, errorCallback, outputStrategy, null));
    }

    /**
     * Logs the elapsed time and forwards the exception to errorCallback only. For example, a start
     * at 1000 and an error at 1350 logs "capture error after 350 ms".
     */
    public final void onCaptureError(ImageCaptureException exception) {
        DebugLog.log("capture error after " + (System.currentTimeMillis() - startTimeMillis) + " ms: " + exception.getMessage());
        errorCallback.onFailure(exception);
    }
}
