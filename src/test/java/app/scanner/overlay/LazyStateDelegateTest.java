package app.scanner.overlay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LazyStateDelegateTest {
    @Test
    public void getValueRefreshesFromTheCurrentSegment() {
        TransitionStore transition = new TransitionStore(0);
        AnimationHolder<Integer> holder = new AnimationHolder<>(0);
        // The spec goes halfway from the initial value to the target; states map to ten times their number.
        LazyStateDelegate<Integer> delegate = new LazyStateDelegate<>(transition, holder,
                request -> (Transform<Integer>) (from, to) -> (from + to) / 2, state -> (Integer) state * 10);

        transition.moveTo(4);
        assertEquals(Integer.valueOf(20), delegate.getValue());
        assertEquals(Integer.valueOf(30), delegate.getValue());

        // Seeking passes the segment's initial state (4, so 40) as the start.
        transition.setSeeking(true);
        transition.moveTo(6);
        assertEquals(Integer.valueOf(50), delegate.getValue());
        assertEquals(Integer.valueOf(50), holder.getState().getValue());
    }
}
