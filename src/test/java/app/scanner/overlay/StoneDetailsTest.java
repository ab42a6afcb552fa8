/*
 * Composes StoneDetails for a quartz sample on a ComposerImpl and then reads its recorded node
 * tree. The view, context, configuration and view-model owner locals all come from a Robolectric
 * activity. compose builds the stone with the given hardness range and settles the first frame.
 * pointer reads the rotation of the hardness pointer's layer, and painter reads the drawable id
 * shown under a content description. The tests check the texts and images, that the pointer swing
 * and the value fades wait until the section is placed on screen, and that equal bounds hide the
 * range row.
 */
package app.scanner.overlay;

import static androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalConfiguration;
import static androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalContext;
import static androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalView;
import static androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.LocalViewModelStoreOwner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import all.qrcodescanner.barcode.qrcode.scanner.R;
import android.app.Application;
import android.view.View;
import androidx.activity.ComponentActivity;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.node.RecordedNode;
import androidx.lifecycle.ViewModelProvider;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import qr.barcode.scanner.anyscan.autolayout.compose.stone.StoneDetailsSectionKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoneDetailsTest {
    /**
     * This activity supplies the locals and also the ViewModelStore that the hardness click writes
     * to.
     */
    private final ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();

    private ComposerImpl compose(MeasuredRange hardness) {
        // Each with call adds one composition local to the set, starting from empty.
        LocalValues locals = LocalValues.EMPTY.with(LocalView, new View(activity)).with(LocalContext, activity)
                .with(LocalConfiguration, activity.getResources().getConfiguration()).with(LocalViewModelStoreOwner, activity);
        StoneInfo stone = new StoneInfo("Quartz", new PropertyEntry("Tenacity", "Brittle", "brittle"),
                new PropertyEntry("Crystal system", "Cubic", "cubic"), hardness, new MeasuredRange("Density", "2.65", 2.6f, 2.7f));
        ComposerImpl composer = new ComposerImpl(locals);
        composer.setContent((c, changed) -> {
            StoneDetailsSectionKt.StoneDetails(stone, ModifierRoot.instance, null, (ComposerApi) c, 0);
            return Unit.INSTANCE;
        });
        // The first settle must report true, while the one-frame settles further down report false
        // while something is still moving.
        assertTrue(composer.settle(100));
        return composer;
    }

    private static float pointer(ComposerImpl c) {
        // The pointer is found by its content description, and its rotation is read from the layer
        // in degrees.
        return c.root().withDescription("Mohs Hardness scale pointer").layer().getRotationZ();
    }

    private static int painter(ComposerImpl c, String description) {
        return ((ImageSource) c.root().withDescription(description).props.get("painter")).getResId();
    }

    @Test
    public void showsTheStoneAndSwingsThePointerOnceOnScreen() {
        ComposerImpl c = compose(new MeasuredRange("Mohs hardness", "7", 6f, 8f));
        assertTrue(c.root().texts().containsAll(Arrays.asList("Quartz", "Tenacity", "Brittle", "Crystal system", "Cubic",
                "Mohs hardness", "7.0", "Average", "6 ~ 8", "Range", "Density", "2.65", "2.6 ~ 2.7 g/cm³")));
        assertEquals(R.drawable.stone_tenacity_image, painter(c, "Tenacity"));
        assertEquals(R.drawable.crystal_system_cubic, painter(c, "Crystal system"));
        assertEquals(R.drawable.stone_hardness_scale, painter(c, "Mohs Hardness scale"));
        assertEquals(R.drawable.stone_hardness_scale_pointer, painter(c, "Mohs Hardness scale pointer"));
        // Before the section is placed, the pointer rests at -65, the mark for hardness 1, and the
        // average value is not drawn.
        assertEquals(-65f, pointer(c), 0f);
        assertEquals(0f, c.root().withText("7.0").drawnAlpha(), 0f);

        // Laid out below the bottom of the 470 px screen: nothing moves.
        c.root().children.get(0).positioned(new PlacedCoordinates(0f, 1000f, 320, 300));
        // Settling with the section off screen leaves both the pointer and the density value
        // unchanged.
        assertTrue(c.settle(100));
        assertEquals(-65f, pointer(c), 0f);
        assertEquals(0f, c.root().withText("2.65").drawnAlpha(), 0f);

        // At y 100 the section falls inside the 470 px screen, which starts the animations.
        c.root().children.get(0).positioned(new PlacedCoordinates(0f, 100f, 320, 300));
        // The loop steps one frame at a time until the pointer leaves -65, for at most 20 steps,
        // and each step must report that it is still moving.
        for (int steps = 0; pointer(c) == -65f && steps < 20; steps++) {
            assertFalse(c.settle(1));
        }
        assertTrue(pointer(c) > -65f && pointer(c) < 21f);
        // Part way through, the density value has already faded in while the hardness value is
        // still hidden, so the fades run one after the other.
        assertEquals(0f, c.root().withText("7.0").drawnAlpha(), 0f);
        assertEquals(1f, c.root().withText("2.65").drawnAlpha(), 0f);
        assertTrue(c.settle(100));
        // Mohs 1 to 10 spans -65 to +65 degrees, so hardness 7 gives 6 / 9 × 130 - 65 ≈ 21.67.
        assertEquals((7f - 1) / 9 * 130 - 65, pointer(c), 1e-4f);
        assertEquals(1f, c.root().withText("7.0").drawnAlpha(), 0f);

        // Clicking the hardness label stores the key "hardness" and the raw value "7" in the
        // activity's view model.
        c.root().withText("Mohs hardness").click();
        StoneDetailViewModel viewModel = new ViewModelProvider(activity).get(StoneDetailViewModel.class);
        assertEquals(new Pair<>("hardness", "7"), viewModel.openedProperty.getValue());
        c.dispose();
    }

    @Test
    public void equalBoundsShowNoRange() {
        List<String> texts = compose(new MeasuredRange("Mohs hardness", "7", 7f, 7f)).root().texts();
        assertTrue(texts.contains("7.0"));
        // With the minimum equal to the maximum, neither the Range label nor a "7 ~ 7" text
        // appears, but the value still does.
        assertFalse(texts.contains("Range") || texts.contains("7 ~ 7"));
    }
}
