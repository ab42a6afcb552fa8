/*
 * A one-shot pre-draw listener that sizes the preview to a target rectangle, then slides it from
 * the rectangle's centre toward a screen edge. In landscape the preview moves along x to a 36 dp
 * margin; otherwise it moves along y to 36 dp below the status bar. Both moves take 600 ms. The
 * action view moves with the preview, and the loading hint and overlay are shifted by the
 * preview's offset. The listener then resets the hint's state and starts its LoadingHintLoop in
 * the hint's own scope.
 */
package qr.barcode.scanner.camerax.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.scanner.overlay.DensityUtils;
import app.scanner.overlay.EaseInterpolator;
import kotlinx.coroutines.BuildersKt;
import app.scanner.overlay.PreviewBinding;
import app.scanner.overlay.PreviewEndAction;
import app.scanner.overlay.ScreenUtils;

/**
 * 在下一次绘制前把预览视图调整为目标区域的大小，
 * 然后将其从目标区域中心动画移动到屏幕边缘，并启动加载提示。
 */
public final class PreDrawLayoutAnimator implements ViewTreeObserver.OnPreDrawListener {

    public final PreviewBinding views;

    public final PreviewLayout layout;

    public final Rect targetRect;

    public PreDrawLayoutAnimator(PreviewBinding views, PreviewLayout layout, Rect targetRect) {
        this.views = views;
        this.layout = layout;
        this.targetRect = targetRect;
    }

    @Override
    public final boolean onPreDraw() {
        PreviewBinding binding = views;
        // Removed first, so later frames do not run the resize and animation again.
        binding.previewView.getViewTreeObserver().removeOnPreDrawListener(this);
        View view = binding.previewView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Rect rect = this.targetRect;
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        PreviewLayout previewLayout = this.layout;
        int orientation = previewLayout.getContext().getResources().getConfiguration().orientation;
        PreviewBinding previewViews = previewLayout.binding;
        // 横屏：沿 x 轴移动；否则沿 y 轴移动
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int margin = DensityUtils.dpToPx(36.0f);
            float halfWidth = previewViews.previewView.getWidth() / 2.0f;
            int centerX = rect.centerX();
            float targetX = margin;
            View previewView = previewViews.previewView;
            // Read before setX moves the view, so the offset is from the preview's old x to the
            // margin; for example, an old x of 0 makes the hint and overlay shift by the whole
            // margin.
            float offsetX = targetX - previewView.getX();
            // Puts the preview's centre on the target's centre: a centre x of 540 and a half width
            // of 200 place it at x = 340 before it animates toward the margin.
            previewView.setX(centerX - halfWidth);
            previewView.setAlpha(1.0f);
            previewView.animate().x(targetX).setDuration(600L).setInterpolator(new EaseInterpolator(1)).withEndAction(new PreviewEndAction(previewViews, 0)).start();
            View actionView = previewViews.actionView;
            actionView.animate().x(targetX).setDuration(600L).start();
            // In landscape the action view, hint and overlay copy the preview's vertical
            // translation, so they stay on the same row.
            actionView.setTranslationY(previewView.getTranslationY());
            ScanLoadingHintLayout loadingHint = previewViews.loadingHint;
            loadingHint.setTranslationX(offsetX);
            loadingHint.setTranslationY(previewView.getTranslationY());
            View overlayView = previewViews.overlayView;
            overlayView.setTranslationX(offsetX);
            overlayView.setTranslationY(previewView.getTranslationY());
            // The flag and index are reset before the loop is launched, so each run starts from
            // the same state.
            loadingHint.running = true;
            loadingHint.currentIndex = -1;
            LoadingHintLoop startTask = new LoadingHintLoop(loadingHint, null);
            BuildersKt.launch(loadingHint.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, startTask);
        } else {
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            // The target top is 36 dp plus the status bar height, so the preview ends below the
            // status bar.
            int top = DensityUtils.dpToPx(36.0f) + statusBarHeight;
            float halfHeight = previewViews.previewView.getHeight() / 2.0f;
            int centerY = rect.centerY();
            float targetY = top;
            View previewView = previewViews.previewView;
            // Read before setY, so this is the distance from the preview's old y to the target
            // top.
            float offsetY = targetY - previewView.getY();
            previewView.setY(centerY - halfHeight);
            previewView.setAlpha(1.0f);
            previewView.animate().y(targetY).setDuration(600L).setInterpolator(new EaseInterpolator(1)).withEndAction(new PreviewEndAction(previewViews, 1)).start();
            previewViews.actionView.animate().y(targetY).setDuration(600L).start();
            // The hint and overlay get the same vertical shift.
            ScanLoadingHintLayout loadingHint = previewViews.loadingHint;
            loadingHint.setTranslationY(offsetY);
            loadingHint.running = true;
            loadingHint.currentIndex = -1;
            LoadingHintLoop startTask = new LoadingHintLoop(loadingHint, null);
            BuildersKt.launch(loadingHint.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, startTask);
            previewViews.overlayView.setTranslationY(offsetY);
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
