/*
 * Holds the views of the camera screen's layout in public final fields, all set once in the
 * constructor, so callers reach them without repeated lookups. Every field except tipsView comes
 * straight from a constructor argument supplied by whoever inflated the layout. getRoot hands back
 * the root ConstraintLayout.
 */
package app.scanner.overlay;

import all.qrcodescanner.barcode.qrcode.scanner.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import qr.barcode.scanner.camerax.view.CameraFinderView;
import qr.barcode.scanner.camerax.view.PreviewLayout;
import qr.barcode.scanner.widgets.BoundsView;
import qr.barcode.scanner.widgets.CategoryImageView;
import qr.barcode.scanner.widgets.CreditLayout;
import qr.barcode.scanner.widgets.MarqueeTextView;
import qr.barcode.scanner.widgets.ScanTipsView;
import qr.barcode.scanner.widgets.ZoomSliderController;

/**
 * The views of fragment_camera that the scanner screen binds; the tips view is looked up from the
 * root.
 */
public final class FragmentCameraBinding {
    /**
     * The root is also the view that getRoot returns and the one searched for tipsView.
     */
    public final ConstraintLayout rootView;
    public final LinearLayout actionLayout;
    public final BoundsView boundsView;
    public final ImageView capture;
    public final CategoryImageView categoryImageView;
    public final CreditLayout creditLayout;
    public final CameraFinderView finderView;
    public final ImageView flash;
    public final ImageView gallery;
    public final MarqueeTextView marqueeTextView;
    public final ImageView noPermissionBg;
    public final PreviewLayout previewLayout;
    /**
     * This is the CameraX preview surface; previewLayout above is a separate view.
     */
    public final PreviewView previewView;
    public final FrameLayout shutter;
    public final ZoomSliderController zoomController;
    /**
     * The only field that is not a constructor parameter.
     */
    public final ScanTipsView tipsView;

    public FragmentCameraBinding(ConstraintLayout rootView, LinearLayout actionLayout, BoundsView boundsView,
            ImageView capture, CategoryImageView categoryImageView, CreditLayout creditLayout,
            CameraFinderView finderView, ImageView flash, ImageView gallery, MarqueeTextView marqueeTextView,
            ImageView noPermissionBg, PreviewLayout previewLayout, PreviewView previewView, FrameLayout shutter,
            ZoomSliderController zoomController) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.boundsView = boundsView;
        this.capture = capture;
        this.categoryImageView = categoryImageView;
        this.creditLayout = creditLayout;
        this.finderView = finderView;
        this.flash = flash;
        this.gallery = gallery;
        this.marqueeTextView = marqueeTextView;
        this.noPermissionBg = noPermissionBg;
        this.previewLayout = previewLayout;
        this.previewView = previewView;
        this.shutter = shutter;
        this.zoomController = zoomController;
        // This reads the rootView parameter, not the field. If the layout has no view with
        // R.id.tipsView, findViewById returns null and tipsView stays null, so callers must be
        // ready for that case.
        this.tipsView = rootView.findViewById(R.id.tipsView);
    }

    /**
     * Returns exactly the ConstraintLayout that was passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
