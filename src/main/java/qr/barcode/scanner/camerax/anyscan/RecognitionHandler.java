package qr.barcode.scanner.camerax.anyscan;

import app.scanner.overlay.Analytics;
import app.scanner.overlay.Bundles;
import app.scanner.overlay.CameraPreviewController;
import app.scanner.overlay.Coroutines;
import app.scanner.overlay.GalleryFileInput;
import app.scanner.overlay.GalleryInput;
import app.scanner.overlay.LazyValue;
import app.scanner.overlay.RecognitionInput;
import app.scanner.overlay.ViewModelInitializer;
import app.scanner.overlay.ViewModelScopes;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import qr.barcode.scanner.camerax.CameraFragment;

/**
 * 管理相册图片的识别流程。
 */
public final class RecognitionHandler {

    public final CameraFragment fragment;
    public final CameraPreviewController cameraManager;
    public final LazyValue viewModelLazy;
    public final CameraFragment lifecycleOwner;

    /**
     * Observers run in a coroutine bound to the fragment's lifecycle scope. The view model is
     * created lazily, on the first recognize call.
     */
    public RecognitionHandler(CameraFragment lifeCycleOwner, CameraPreviewController camera) {
        this.fragment = lifeCycleOwner;
        this.cameraManager = camera;
        this.viewModelLazy = kotlin.a.a(new ViewModelInitializer(15, this));
        this.lifecycleOwner = lifeCycleOwner;
        Coroutines.launch(androidx.lifecycle.a.c(lifeCycleOwner), null, new RecognitionHandler$setupObservers$1(this, null), 3);
    }

    /**
     * Only gallery inputs are accepted. Any other RecognitionInput throws
     * NoWhenBranchMatchedException before the start event is logged or any work is launched.
     */
    public final void recognize(RecognitionInput data) {
        RecognitionViewModel viewModel = (RecognitionViewModel) this.viewModelLazy.getValue();
        CameraPreviewController cameraManager = this.cameraManager;
        if (!(data instanceof GalleryInput) && !(data instanceof GalleryFileInput)) {
            throw new NoWhenBranchMatchedException();
        }
        Analytics.logEvent("anyscan_recognition_start", Bundles.bundleOf(new Pair<>("from", "gallery")));
        // Recognition runs in the view model's scope and receives the preview controller, so it
        // can act on the camera.
        Coroutines.launch(ViewModelScopes.get(viewModel), null, new RecognitionViewModel$recognize$1(viewModel, data, cameraManager, null), 3);
    }
}
