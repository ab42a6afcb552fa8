/*
 * Draws the body of the hardness card for one stone. A full-width box holds a scale image with a
 * pointer image layered over it. Below it, a row shows the average hardness and, only when the
 * range spans more than one value, the min ~ max range. The pointer angle is a remembered
 * Animatable that starts at -65 degrees. A remembered effect receives that Animatable, a target
 * angle derived from the average, the inRange flag and a remembered shown flag, and it is
 * relaunched each time inRange's value changes. The shown flag picks 1 or 0 for the value row's
 * graphics layer, so those texts follow the same flag the effect is given.
 */
package qr.barcode.scanner.anyscan.autolayout.compose.stone;

import all.qrcodescanner.barcode.qrcode.scanner.R;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.HorizontalAlignElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.node.ComposeUiNode;

import app.scanner.overlay.Alignments;
import app.scanner.overlay.ColorParser;
import app.scanner.overlay.ColumnLayout;
import app.scanner.overlay.ComposeHelpers;
import app.scanner.overlay.ComposerApi;
import app.scanner.overlay.Effects;
import app.scanner.overlay.EmptySlot;
import kotlin.jvm.internal.Intrinsics;
import app.scanner.overlay.GraphicsLayerBlock;
import app.scanner.overlay.HorizontalPlacement;
import app.scanner.overlay.ImageScales;
import app.scanner.overlay.ImageScaling;
import app.scanner.overlay.ImageSource;
import app.scanner.overlay.LayoutPolicy;
import app.scanner.overlay.LocalKey;
import app.scanner.overlay.LocalValues;
import app.scanner.overlay.MeasuredRange;
import app.scanner.overlay.ModifierRoot;
import app.scanner.overlay.MutableValue;
import app.scanner.overlay.NodeUpdates;
import app.scanner.overlay.NumberParsing;
import app.scanner.overlay.NumberText;
import app.scanner.overlay.PainterResources;
import app.scanner.overlay.RowLayout;
import kotlin.jvm.functions.Function1;
import app.scanner.overlay.SlotDefaults;
import app.scanner.overlay.Spacers;
import app.scanner.overlay.StoneInfo;
import app.scanner.overlay.StringResources;
import app.scanner.overlay.TextStyles;
import kotlin.jvm.functions.Function2;
import app.scanner.overlay.UiModifier;
import app.scanner.overlay.UiNodeTypes;
import kotlin.Unit;
import app.scanner.overlay.VerticalSpacing;
import kotlin.jvm.functions.Function0;

/**
 * Composable content lambda whose invoke takes the composer and the caller's change bits, emits
 * the card body and always returns Unit. The stone supplies every hardness value shown, and
 * inRange is the visibility state owned by the enclosing details section.
 */
public final class MohsHardnessScale implements Function2 {
    public final StoneInfo stone;
    /**
     * Passed to the reveal effect, and its current value is read once per composition to key that
     * effect.
     */
    public final MutableValue inRange;

    public MohsHardnessScale(StoneInfo stone, MutableValue inRange) {
        this.stone = stone;
        this.inRange = inRange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerApi composerApi = (ComposerApi) composerArg;
        // When the low two change bits equal 2, nothing this lambda reads has changed. If the
        // composer is also skipping, the whole body is skipped and the nodes already emitted stay
        // as they are.
        if ((((Number) changedArg).intValue() & 3) == 2 && ((ComposerImpl) composerApi).getSkipping()) {
            ((ComposerImpl) composerApi).skipToGroupEnd();
        } else {
            StoneInfo stoneInfo = stone;
            ComposerImpl composer = (ComposerImpl) composerApi;
            composer.startReplaceGroup(1849434622);
            // The shown state is created as false only when the slot still holds the empty marker,
            // which happens on the first composition. Later passes get back the same state object,
            // so the flag survives recomposition.
            Object shownSlot = composer.rememberedValue();
            EmptySlot emptySlot = SlotDefaults.empty;
            if (shownSlot == emptySlot) {
                shownSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(shownSlot);
            }
            MutableValue shown = (MutableValue) shownSlot;
            composer.endReplaceGroup();
            ModifierRoot modifier = ModifierRoot.instance;
            // The box fills the width and is 86 high. The 69-high scale and the 62-high pointer
            // are aligned inside it by their own alignments.
            UiModifier boxModifier = SizeKt.height(SizeKt.fillMaxWidth(modifier, 1.0F), 86);
            LayoutPolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignments.boxAlignment, false);
            int boxHash = composer.getCompoundKeyHash();
            LocalValues boxLocals = composer.getCurrentCompositionLocalMap();
            UiModifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            UiNodeTypes.companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Constructor;
            // Standard node emission: a new layout node is created only while inserting, and
            // otherwise the existing one is reused. Policy, locals, key hash and modifier are then
            // applied to it, and the matching endNode after the pointer image closes it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setPolicy = ComposeUiNode.SetMeasurePolicy;
            NodeUpdates.set(composer, setPolicy, boxPolicy);
            Function2 setLocals = ComposeUiNode.SetCompositionLocalMap;
            NodeUpdates.set(composer, setLocals, boxLocals);
            Function2 setHash = ComposeUiNode.SetCompositeKeyHash;
            // The key hash is written only on insertion or when it differs from the remembered
            // one, so an unchanged node gets no redundant update.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), boxHash)) {
                ComposeHelpers.updateCompositeKeyHash(boxHash, composer, boxHash, setHash);
            }
            Function2 setModifier = ComposeUiNode.SetModifier;
            NodeUpdates.set(composer, setModifier, boxMaterialized);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Worked example for the mapping below: an average of 5.5 gives (4.5 / 9) * 130 - 65 =
            // 0, the middle of the arc, and 7 gives about 21.7. Nothing clamps the result, so an
            // average outside 1..10 lands outside -65..65.
            MeasuredRange hardness = stoneInfo.hardness;
            // Maps a hardness of 1..10 onto a pointer angle of -65..65 degrees
            float targetAngle = (NumberParsing.toFloat(hardness.average) - 1.0F) / 9.0F * 130.0F + -65.0F;
            composer.startReplaceGroup(1849434622);
            Object angleSlot = composer.rememberedValue();
            if (angleSlot == emptySlot) {
                // Starts at -65, which is the hardness-1 end of the mapping, with 0.01 as the last
                // argument. Being remembered, the animation state and its running value persist
                // across recompositions.
                angleSlot = new Animatable(Float.valueOf(-65.0F), TwoWayConverter.VectorConverter, Float.valueOf(0.01F), 8);
                composer.updateRememberedValue(angleSlot);
            }
            Animatable angle = (Animatable) angleSlot;
            composer.endReplaceGroup();
            MutableValue visible = this.inRange;
            Object visibleValue = visible.getValue();
            composer.startReplaceGroup(-1224400529);
            // The effect block is rebuilt when the Animatable instance or the computed target
            // angle changes, so a different average hands the effect a new target.
            boolean changed = composer.changedInstance(angle) | composer.changed(targetAngle);
            Object effectSlot = composer.rememberedValue();
            if (changed || effectSlot == emptySlot) {
                HardnessRevealEffect effect = new HardnessRevealEffect(visible,
                        angle, targetAngle, shown, null);
                composer.updateRememberedValue(effect);
                effectSlot = effect;
            }
            Function2 effectBlock = (Function2) effectSlot;
            composer.endReplaceGroup();
            // Keyed on the inRange value read above: whenever that value changes, the running
            // effect is cancelled and the current block is launched again.
            Effects.launch(composer, effectBlock, visibleValue);
            ImageSource scaleImage = PainterResources.load(R.drawable.stone_hardness_scale, composer, 6);
            ImageScaling scaleMode = ImageScales.standard;
            ImageKt.Image(scaleImage, "Mohs Hardness scale", boxScope.align(SizeKt.height(modifier, 69), Alignments.scaleAlignment), null, scaleMode, 0.0F, null,
                    composer, 24624, 104);
            ImageSource pointerImage = PainterResources.load(R.drawable.stone_hardness_scale_pointer, composer, 6);
            UiModifier pointerModifier = boxScope.align(SizeKt.height(modifier, 62), Alignments.pointerAlignment);
            composer.startReplaceGroup(5004770);
            boolean angleChanged = composer.changedInstance(angle);
            Object layerSlot = composer.rememberedValue();
            // Recreated only when the Animatable instance changes. graphicsLayer uses it on the
            // pointer image, so the pointer's layer is built from the same Animatable the effect
            // receives.
            if (angleChanged || layerSlot == emptySlot) {
                layerSlot = new GraphicsLayerBlock(11, angle);
                composer.updateRememberedValue(layerSlot);
            }
            Function1 layerBlock = (Function1) layerSlot;
            composer.endReplaceGroup();
            ImageKt.Image(pointerImage, "Mohs Hardness scale pointer",
                    GraphicsLayerModifierKt.graphicsLayer(pointerModifier, layerBlock), null, null, 0.0F, null, composer, 48, 120);
            // Closes the box. The value row below is emitted as its sibling, not inside it.
            composer.endNode();
            HorizontalPlacement valueAlignment = Alignments.valueAlignment;
            // The graphics layer gets 1 when shown is true and 0 otherwise, and the padding adds
            // 16 only at the top.
            UiModifier textModifier = PaddingKt.padding(GraphicsLayerModifierKt.graphicsLayer(new HorizontalAlignElement(valueAlignment),
                    ((Boolean) shown.getValue()).booleanValue() ? 1.0F : 0.0F, 0.0F, 0.0F, null, false, 131067), 0.0F, 16,
                    0.0F, 0.0F, 13);
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangement.Start, Alignments.rowAlignment, composer, 0);
            int rowHash = composer.getCompoundKeyHash();
            LocalValues rowLocals = composer.getCurrentCompositionLocalMap();
            UiModifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, textModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(composer, setPolicy, rowPolicy);
            NodeUpdates.set(composer, setLocals, rowLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
                ComposeHelpers.updateCompositeKeyHash(rowHash, composer, rowHash, setHash);
            }
            NodeUpdates.set(composer, setModifier, rowMaterialized);
            VerticalSpacing columnArrangement = Arrangement.Top;
            // The average sits in its own column aligned by the same valueAlignment the row uses.
            ColumnMeasurePolicy averagePolicy = ColumnLayout.measurePolicy(columnArrangement, valueAlignment, composer, 48);
            int averageHash = composer.getCompoundKeyHash();
            LocalValues averageLocals = composer.getCurrentCompositionLocalMap();
            UiModifier averageMaterialized = ComposedModifierKt.materializeModifier(composer, modifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(composer, setPolicy, averagePolicy);
            NodeUpdates.set(composer, setLocals, averageLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), averageHash)) {
                ComposeHelpers.updateCompositeKeyHash(averageHash, composer, averageHash, setHash);
            }
            NodeUpdates.set(composer, setModifier, averageMaterialized);
            // The text comes from String.valueOf on the parsed float, so an average of 7 is shown
            // as 7.0 and 5.5 as 5.5.
            String averageText = String.valueOf(NumberParsing.toFloat(hardness.average));
            LocalKey typographyKey = TypographyKt.LocalTypography;
            TextKt.Text(averageText, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((TextStyles) composer.consume(typographyKey)).bodyStyle, composer, 48,
                    0, 65532);
            // Caption under the value, drawn in a fixed grey with the caption style; the range
            // column repeats the same pattern.
            TextKt.Text(StringResources.get(R.string.average_value, composer), modifier, ColorParser.parse("#959FA3"), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, ((TextStyles) composer.consume(typographyKey)).captionStyle, composer, 48, 0, 65528);
            composer.endNode();
            composer.startReplaceGroup(811072292);
            // The range appears only when min is below max. For example, min 5 and max 7 add a 24
            // spacer and a column with the formatted "5 ~ 7". When min equals or exceeds max, only
            // the average is shown. The surrounding replace group keeps slot positions consistent
            // whether or not the block runs.
            if (hardness.min < hardness.max) {
                Spacers.spacer(composer, SizeKt.size(modifier, 24));
                ColumnMeasurePolicy rangePolicy = ColumnLayout.measurePolicy(columnArrangement, valueAlignment, composer, 48);
                int rangeHash = composer.getCompoundKeyHash();
                LocalValues rangeLocals = composer.getCurrentCompositionLocalMap();
                UiModifier rangeMaterialized = ComposedModifierKt.materializeModifier(composer, modifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdates.set(composer, setPolicy, rangePolicy);
                NodeUpdates.set(composer, setLocals, rangeLocals);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rangeHash)) {
                    ComposeHelpers.updateCompositeKeyHash(rangeHash, composer, rangeHash, setHash);
                }
                NodeUpdates.set(composer, setModifier, rangeMaterialized);
                TextKt.Text(ComposeHelpers.concat(NumberText.format(hardness.min), " ~ ", NumberText.format(hardness.max)), modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, ((TextStyles) composer.consume(typographyKey)).bodyStyle, composer, 48, 0, 65532);
                TextKt.Text(StringResources.get(R.string.range_value, composer), modifier, ColorParser.parse("#959FA3"), 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, ((TextStyles) composer.consume(typographyKey)).captionStyle, composer, 48, 0, 65528);
                composer.endNode();
            }
            composer.endReplaceGroup();
            // Closes the value row.
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
