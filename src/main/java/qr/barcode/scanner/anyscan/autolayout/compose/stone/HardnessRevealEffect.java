/*
 * Adapts revealHardness to a two-argument function so it can serve as a coroutine body. invoke
 * ignores the scope and passes the four captured values along with the continuation it is handed.
 * The completion given to the constructor is not stored.
 */
package qr.barcode.scanner.anyscan.autolayout.compose.stone;

import androidx.compose.animation.core.Animatable;

import app.scanner.overlay.MutableValue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The hardness card's effect: once visible, the pointer swings to its angle and the value row is shown. */
public final class HardnessRevealEffect implements Function2<Object, Object, Object> {
    private final MutableValue visible;
    private final Animatable angle;
    private final float targetAngle;
    private final MutableValue shown;

    public HardnessRevealEffect(MutableValue visible, Animatable angle, float targetAngle, MutableValue shown,
            Continuation<?> completion) {
        this.visible = visible;
        this.angle = angle;
        this.targetAngle = targetAngle;
        this.shown = shown;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object scope, Object continuation) {
        // Returns whatever revealHardness returns for this continuation, which is the coroutine
        // suspension marker while the swing is still animating rather than Unit.
        return HardnessRevealKt.revealHardness(visible, angle, targetAngle, shown, (Continuation<? super Unit>) continuation);
    }
}
