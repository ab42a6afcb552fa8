/*
 * Builds the stone details section as a padded column. It holds a search header, a row of tenacity
 * and crystal-system cards, a full-width hardness card whose body is MohsHardnessScale, and a
 * density card. The view model comes from the caller or, by default, from
 * LocalViewModelStoreOwner. Its screen state and the column's last reported layout coordinates
 * decide whether the column is on screen. That flag drives a remembered effect that also receives
 * a shared visible state, which the hardness and density card bodies read. Each card's click
 * action is remembered and rebuilt only when the view model instance or the stone changes.
 */
package qr.barcode.scanner.anyscan.autolayout.compose.stone;

import all.qrcodescanner.barcode.qrcode.scanner.R;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import app.scanner.overlay.Alignments;
import androidx.lifecycle.ViewModel;
import app.scanner.overlay.CardModifiers;
import kotlin.jvm.internal.Reflection;
import app.scanner.overlay.ColumnLayout;
import app.scanner.overlay.ComposableLambdas;
import app.scanner.overlay.ComposeHelpers;
import app.scanner.overlay.ComposerApi;
import app.scanner.overlay.Effects;
import androidx.lifecycle.viewmodel.CreationExtras;
import app.scanner.overlay.EmptySlot;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import app.scanner.overlay.LocalKey;
import app.scanner.overlay.LocalValues;
import app.scanner.overlay.MeasuredRange;
import androidx.lifecycle.ViewModelStoreOwner;
import app.scanner.overlay.ModifierRoot;
import app.scanner.overlay.MutableValue;
import app.scanner.overlay.NodeCoordinates;
import app.scanner.overlay.NodeUpdates;
import app.scanner.overlay.ObservableState;
import app.scanner.overlay.PairAction;
import app.scanner.overlay.PositionCallback;
import app.scanner.overlay.PropertyCards;
import app.scanner.overlay.PropertyClickAction;
import app.scanner.overlay.PropertyEntry;
import app.scanner.overlay.RecomposeAction;
import app.scanner.overlay.ResourceIds;
import app.scanner.overlay.RestartScope;
import app.scanner.overlay.RowLayout;
import kotlin.jvm.functions.Function1;
import app.scanner.overlay.ScreenInfo;
import app.scanner.overlay.SearchSection;
import app.scanner.overlay.SlotDefaults;
import app.scanner.overlay.Spacers;
import app.scanner.overlay.StoneDetailViewModel;
import app.scanner.overlay.StoneInfo;
import app.scanner.overlay.TaggedContent;
import kotlin.jvm.functions.Function2;
import app.scanner.overlay.UiModifier;
import app.scanner.overlay.UiNodeTypes;
import app.scanner.overlay.ViewModelResolver;
import kotlin.jvm.functions.Function0;

import java.util.Arrays;

public abstract class StoneDetailsSectionKt {
    /**
     * Composable entry point. The changed bits from the caller decide both skipping and defaults:
     * when bit 0 is set and the defaults are still valid, the passed modifier and view model are
     * kept. Otherwise the view model is resolved from the current owner and the modifier falls
     * back to the default. Resolving throws IllegalStateException when no ViewModelStoreOwner is
     * present.
     */
    public static final void StoneDetails(StoneInfo stone, ModifierRoot modifier, StoneDetailViewModel viewModel, ComposerApi composerApi, int changed) {
        ComposerImpl composer = (ComposerImpl) composerApi;
        composer.startRestartGroup(563474907);
        // Example: with changed 0 and an unchanged stone, dirty is 0xb2, and masking with 0x93
        // gives 0x92 = 146, so the body is skipped if the composer is skipping. A changed stone
        // adds 4 instead of 2, which fails the test and forces composition.
        int dirty = changed | (composer.changed(stone) ? 4 : 2) | 0xb0;
        ModifierRoot resolvedModifier;
        StoneDetailViewModel resolvedViewModel;
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedViewModel = viewModel;
        } else {
            composer.startDefaults();
            ModifierRoot defaultModifier = ModifierRoot.instance;
            int flags;
            // Defaults are kept only when the caller marked them as already supplied and the
            // composer has not invalidated them.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedViewModel = viewModel;
                // Clears bits 7 to 9. Later code reads only the stone bits (mask 0xe), where a
                // value of 4 means the stone compared unequal in this composition.
                flags = dirty & ~0x380;
                resolvedModifier = modifier;
            } else {
                // In this branch the modifier argument is discarded in favour of the default. The
                // view model is looked up by class in the owner's store, using that owner's
                // creation extras.
                composer.startReplaceableGroup(1729797275);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.getCurrent(composer);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                // Owners that are not a HasDefaultViewModelProviderFactory get CreationExtras.Empty, so the resolve call
                // never receives null extras.
                CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                ViewModel created = ViewModelResolver.resolve(Reflection.getOrCreateKotlinClass(StoneDetailViewModel.class), owner, extras, composer);
                composer.endReplaceableGroup();
                resolvedViewModel = (StoneDetailViewModel) created;
                flags = dirty & ~0x380;
                resolvedModifier = defaultModifier;
            }
            composer.endDefaults();
            // Current screen info from the view model; its height is the lower bound used by the
            // on-screen check.
            ScreenInfo screen = (ScreenInfo) ((ObservableState) resolvedViewModel.screenState).getValue();
            composer.startReplaceGroup(1849434622);
            Object coordinatesSlot = composer.rememberedValue();
            EmptySlot emptySlot = SlotDefaults.empty;
            if (coordinatesSlot == emptySlot) {
                // Holds the column's last layout coordinates. It stays null until the position
                // callback first runs, and while null the section counts as off screen.
                coordinatesSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(coordinatesSlot);
            }
            MutableValue coordinatesState = (MutableValue) coordinatesSlot;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1849434622);
            Object visibleSlot = composer.rememberedValue();
            if (visibleSlot == emptySlot) {
                // Starts false. The same state object is handed to the reveal effect, to
                // MohsHardnessScale as inRange, and to the density card content.
                visibleSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(visibleSlot);
            }
            MutableValue visibleState = (MutableValue) visibleSlot;
            composer.endReplaceGroup();
            NodeCoordinates coordinates = (NodeCoordinates) coordinatesState.getValue();
            composer.startReplaceGroup(-1633490746);
            // The on-screen flag is recomputed only when the screen info or the coordinates
            // change; otherwise the remembered Boolean is reused.
            boolean layoutChanged = composer.changed(screen) | composer.changed(coordinates);
            Object onScreenSlot = composer.rememberedValue();
            if (layoutChanged || onScreenSlot == emptySlot) {
                NodeCoordinates current = (NodeCoordinates) coordinatesState.getValue();
                boolean onScreenNow;
                if (current != null) {
                    // The section counts as visible while any part of it lies between the top and bottom of the screen
                    float top = Float.intBitsToFloat((int) (current.toWindow(0L) & 0xffffffffL));
                    // toWindow packs x in the high and y in the low 32 bits, so top is the window
                    // y, and size keeps the height in its low 32 bits. Example on a 2000-high
                    // screen: top -100 with height 300 gives 200 > 0 and -100 < 2000, so it is
                    // visible. Top -400 gives -100, so it is not.
                    long size = current.size();
                    int screenHeight = screen.height;
                    if (top + (int) (size & 0xffffffffL) > 0.0F && top < screenHeight) {
                        onScreenNow = true;
                    } else {
                        onScreenNow = false;
                    }
                } else {
                    onScreenNow = false;
                }
                onScreenSlot = onScreenNow;
                composer.updateRememberedValue(onScreenSlot);
            }
            Boolean onScreenBoxed = (Boolean) onScreenSlot;
            boolean onScreen = onScreenBoxed;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1633490746);
            // The effect block is rebuilt when the flag flips. Launching it keyed on the boxed
            // flag restarts it on each flip, with the new flag and the shared visibleState.
            boolean onScreenChanged = composer.changed(onScreen);
            Object effectSlot = composer.rememberedValue();
            if (onScreenChanged || effectSlot == emptySlot) {
                effectSlot = new OnScreenRevealEffect(onScreen, visibleState, null);
                composer.updateRememberedValue(effectSlot);
            }
            Function2 effectBlock = (Function2) effectSlot;
            composer.endReplaceGroup();
            Effects.launch(composer, effectBlock, onScreenBoxed);
            float sidePadding = 16;
            // The section fills the width, with 16 on each side and 20 on top; the bottom keeps
            // its default.
            UiModifier padded = PaddingKt.padding(SizeKt.fillMaxWidth(resolvedModifier, 1.0F), sidePadding, 20, sidePadding, 0.0F, 8);
            composer.startReplaceGroup(5004770);
            Object positionSlot = composer.rememberedValue();
            if (positionSlot == emptySlot) {
                // Created once with coordinatesState and passed to onGloballyPositioned, which
                // calls it after layout. The coordinates read by the on-screen check go through
                // this state.
                positionSlot = new PositionCallback(coordinatesState, 11);
                composer.updateRememberedValue(positionSlot);
            }
            Function1 positionCallback = (Function1) positionSlot;
            composer.endReplaceGroup();
            UiModifier tracked = OnGloballyPositionedModifierKt.onGloballyPositioned(padded, positionCallback);
            ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Arrangement.Top, Alignments.sectionAlignment, composer, 0);
            int columnHash = composer.getCompoundKeyHash();
            LocalValues columnLocals = composer.getCurrentCompositionLocalMap();
            UiModifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, tracked);
            UiNodeTypes.companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Constructor;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setPolicy = ComposeUiNode.SetMeasurePolicy;
            NodeUpdates.set(composer, setPolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.SetCompositionLocalMap;
            NodeUpdates.set(composer, setLocals, columnLocals);
            Function2 setHash = ComposeUiNode.SetCompositeKeyHash;
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnHash)) {
                ComposeHelpers.updateCompositeKeyHash(columnHash, composer, columnHash, setHash);
            }
            Function2 setModifier = ComposeUiNode.SetModifier;
            NodeUpdates.set(composer, setModifier, columnMaterialized);
            LocalKey viewKey = AndroidCompositionLocals_androidKt.LocalView;
            // In edit mode no tag is passed to the search header; otherwise the tag "search" is
            // used.
            String searchTag = ((View) composer.consume(viewKey)).isInEditMode() ? null : "search";
            float gap = 8;
            SearchSection.show(PaddingKt.padding(defaultModifier, 0.0F, 0.0F, 0.0F, gap, 7), stone.header, searchTag, composer, 6, 0);
            Spacers.spacer(composer, SizeKt.size(defaultModifier, gap));
            // The two property cards share this row, separated by the 8 gap and given an intrinsic
            // height.
            UiModifier rowModifier = IntrinsicKt.height(SizeKt.fillMaxWidth(defaultModifier, 1.0F));
            RowMeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangement.spacedBy(gap), Alignments.rowAlignment, composer, 6);
            int rowHash = composer.getCompoundKeyHash();
            LocalValues rowLocals = composer.getCurrentCompositionLocalMap();
            UiModifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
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
            PropertyEntry tenacity = stone.tenacity;
            String tenacityTitle = tenacity.title;
            UiModifier tenacityModifier = CardModifiers.cardModifier();
            composer.startReplaceGroup(-1633490746);
            boolean viewModelChanged = composer.changedInstance(resolvedViewModel);
            // Only the stone bits of the flags matter here: a value of 4 means the stone changed.
            // Each card action is rebuilt when that holds or when the view model instance changes.
            int stoneFlags = flags & 0xe;
            boolean tenacityChanged = viewModelChanged | stoneFlags == 4;
            Object tenacitySlot = composer.rememberedValue();
            if (tenacityChanged || tenacitySlot == emptySlot) {
                // The last argument selects the property: 0 for tenacity, 1 for crystal system, 2
                // for hardness.
                tenacitySlot = new PropertyClickAction(resolvedViewModel, stone, 0);
                composer.updateRememberedValue(tenacitySlot);
            }
            Function0 tenacityAction = (Function0) tenacitySlot;
            composer.endReplaceGroup();
            PropertyCards.imageCard(tenacityModifier, tenacityTitle, tenacity.value, R.drawable.stone_tenacity, R.drawable.stone_tenacity_image, 5, tenacityAction, composer, 224256, 0);
            PropertyEntry crystalSystem = stone.crystalSystem;
            String crystalTitle = crystalSystem.title;
            composer.startReplaceGroup(859822077);
            // Edit mode uses a fixed drawable. Otherwise the drawable is looked up by name from
            // the crystal system key, so a key such as "cubic" looks up "crystal_system_cubic".
            int crystalImage = ((View) composer.consume(viewKey)).isInEditMode() ? R.drawable.stone_crystalsystem_image
                    : ResourceIds.drawableId("crystal_system_" + crystalSystem.key, composer);
            composer.endReplaceGroup();
            UiModifier crystalModifier = CardModifiers.cardModifier();
            composer.startReplaceGroup(-1633490746);
            boolean crystalChanged = composer.changedInstance(resolvedViewModel) | stoneFlags == 4;
            Object crystalSlot = composer.rememberedValue();
            if (crystalChanged || crystalSlot == emptySlot) {
                crystalSlot = new PropertyClickAction(resolvedViewModel, stone, 1);
                composer.updateRememberedValue(crystalSlot);
            }
            Function0 crystalAction = (Function0) crystalSlot;
            composer.endReplaceGroup();
            PropertyCards.imageCard(crystalModifier, crystalTitle, crystalSystem.value, R.drawable.stone_crystal_system, crystalImage, 0, crystalAction, composer, 3072, 32);
            composer.endNode();
            Spacers.spacer(composer, SizeKt.height(defaultModifier, gap));
            UiModifier hardnessModifier = SizeKt.fillMaxWidth(defaultModifier, 1.0F);
            String hardnessTitle = stone.hardness.title;
            composer.startReplaceGroup(-1633490746);
            boolean hardnessChanged = composer.changedInstance(resolvedViewModel) | stoneFlags == 4;
            Object hardnessSlot = composer.rememberedValue();
            if (hardnessChanged || hardnessSlot == emptySlot) {
                hardnessSlot = new PropertyClickAction(resolvedViewModel, stone, 2);
                composer.updateRememberedValue(hardnessSlot);
            }
            Function0 hardnessAction = (Function0) hardnessSlot;
            composer.endReplaceGroup();
            // The hardness card's content is MohsHardnessScale, built with this stone and the
            // shared visibleState.
            PropertyCards.card(hardnessModifier, hardnessTitle, R.drawable.stone_mohs_hardness, hardnessAction,
                    ComposableLambdas.create(-1690588392, new MohsHardnessScale(stone, visibleState), composer), composer, 24966, 0);
            Spacers.spacer(composer, SizeKt.height(defaultModifier, gap));
            Object[] densityArgs = new Object[2];
            MeasuredRange density = stone.density;
            densityArgs[0] = density.min;
            densityArgs[1] = density.max;
            // Consuming LocalConfiguration makes this composition depend on configuration changes,
            // so the density string below is fetched again when the configuration changes.
            composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration);
            // The density range is formatted from the string resource, with min and max as its two
            // arguments.
            String densityRange = ((Context) composer.consume(AndroidCompositionLocals_androidKt.LocalContext)).getResources()
                    .getString(R.string.stone_density_range, Arrays.copyOf(densityArgs, 2));
            composer.startReplaceGroup(-1633490746);
            // The density action is rebuilt when the view model instance or the formatted text
            // changes, so it always carries the current string.
            boolean densityChanged = composer.changedInstance(resolvedViewModel) | composer.changed(densityRange);
            Object densitySlot = composer.rememberedValue();
            if (densityChanged || densitySlot == emptySlot) {
                densitySlot = new PairAction(11, resolvedViewModel, densityRange);
                composer.updateRememberedValue(densitySlot);
            }
            Function0 densityAction = (Function0) densitySlot;
            composer.endReplaceGroup();
            // The density card body receives the density range, the shared visibleState and the
            // formatted text.
            ComposableLambdaImpl densityContent = ComposableLambdas.create(-752477297, new TaggedContent(1, density, visibleState, densityRange), composer);
            PropertyCards.card(null, density.title, R.drawable.stone_density, densityAction, densityContent, composer, 24960, 1);
            // Closes the section column opened before the search header.
            composer.endNode();
        }
        // A non-null scope means this group can be restarted. Its update block is given the
        // resolved modifier and view model together with the original changed bits, so a restart
        // reuses them instead of resolving again.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new RecomposeAction(stone, resolvedModifier, resolvedViewModel, changed, 3);
        }
    }
}
