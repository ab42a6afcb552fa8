package qr.barcode.scanner.anyscan.autolayout.compose.stone;

import app.scanner.overlay.MutableValue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The section's effect on its on-screen result: once on screen, the shared visibility flag turns on and stays on, so
 * the cards stay revealed.
 */
public final class OnScreenRevealEffect implements Function2<Object, Object, Object> {
    private final boolean onScreen;
    private final MutableValue visibleState;

    public OnScreenRevealEffect(boolean onScreen, MutableValue visibleState, Continuation<?> completion) {
        this.onScreen = onScreen;
        this.visibleState = visibleState;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        if (onScreen) {
            visibleState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
