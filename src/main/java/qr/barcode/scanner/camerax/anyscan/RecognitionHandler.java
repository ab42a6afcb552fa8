/*
 * Starts recognition of gallery images and watches for the results. The constructor creates the
 * view model lazily through ViewModelInitializer and launches a RecognitionResultObserver in the
 * fragment's lifecycle scope. recognize resolves the view model, accepts only gallery inputs, logs
 * a start event, then runs a RecognizeTask in the view model's scope. The task gets the input and
 * the camera preview controller.
 */
package qr.barcode.scanner.camerax.anyscan;

import app.scanner.overlay.Analytics;
import androidx.core.os.BundleKt;
import app.scanner.overlay.CameraPreviewController;
import kotlinx.coroutines.BuildersKt;
import app.scanner.overlay.GalleryFileInput;
import app.scanner.overlay.GalleryInput;
import kotlin.Lazy;
import app.scanner.overlay.RecognizeData;
import app.scanner.overlay.ViewModelInitializer;
import androidx.lifecycle.ViewModelKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import qr.barcode.scanner.camerax.CameraFragment;

/**
 * 管理相册图片的识别流程。
 */
public final class RecognitionHandler {

    public final CameraFragment fragment;
    public final CameraPreviewController cameraManager;
    public final Lazy viewModelLazy;
    /**
     * Holds the same fragment as the fragment field.
     */
    public final CameraFragment lifecycleOwner;

    public RecognitionHandler(CameraFragment fragment, CameraPreviewController cameraManager) {
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        // Nothing is built until the first getValue, which is the first recognize call.
        this.viewModelLazy = kotlin.LazyKt.lazy(new ViewModelInitializer(15, this));
        this.lifecycleOwner = fragment;
        BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RecognitionResultObserver(this, null));
    }

    /**
     * Only gallery inputs are accepted. Any other RecognizeData throws
     * NoWhenBranchMatchedException before the start event is logged or any work is launched.
     */
    public final void recognize(RecognizeData data) {
        // The view model is resolved before the type check, so even rejected input creates it.
        RecognitionViewModel viewModel = (RecognitionViewModel) this.viewModelLazy.getValue();
        if (!(data instanceof GalleryInput) && !(data instanceof GalleryFileInput)) {
            throw new NoWhenBranchMatchedException();
        }
        Analytics.logEvent("anyscan_recognition_start", BundleKt.bundleOf(new Pair<>("from", "gallery")));
        // The task runs in the view model's scope, so it is cancelled when the view model is
        // cleared, not when the fragment's view goes away.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RecognizeTask(viewModel, data, cameraManager, null));
    }
}
