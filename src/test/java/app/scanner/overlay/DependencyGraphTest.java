/*
 * Checks the object graph that a DependencyGraph builds from seven module objects. The tests cover
 * the top product returned by zzb, which provider built each of its inputs, and which providers
 * hand back the same instance. They also check how set and map inputs gather their entries, and
 * that component methods read fields set on the modules. The helpers walk a product through its in
 * array and read its by field, and the assertions then compare those against the graph's public
 * providers.
 */
package app.scanner.overlay;

import static org.junit.Assert.*;

import com.google.android.gms.internal.ads.zzfgh;
import java.util.*;
import org.junit.Test;

public class DependencyGraphTest {
    /**
     * These are held as fields so a test can set fields on them after the graph is built and see
     * the graph read the new values.
     */
    private final lf7 executor = new lf7();
    private final yb7 app = new yb7();
    private final DependencyGraph g = new DependencyGraph(new e67(), new go4(), executor, app, new kq7(), new r28(), new c28());

    /** Follows a path of input indexes down from a product. */
    private static Object in(Object product, int... path) {
        // Each index picks one entry of the current product's in array, so in(p, 4, 6, 1) is
        // p.in[4].in[6].in[1]; a step that lands on something that is not a qa7 throws
        // ClassCastException.
        for (int i : path) {
            product = ((qa7) product).in[i];
        }
        return product;
    }

    private static AdsProvider by(Object product) {
        return ((qa7) product).by;
    }

    @Test
    public void adsManagerIsBuiltOnceFromItsElevenInputs() {
        qa7 manager = g.zzb();
        // A second call returning the very same object shows that the top product is built once
        // and reused.
        assertSame(manager, g.zzb());
        assertTrue(manager.by instanceof ra7);
        assertEquals(11, manager.in.length);
        assertSame(g.requestFactory, by(manager.in[0]));
        assertSame(g.contextHolder, by(manager.in[1]));
        // The second input was built from the app module and the constant 4, in that order.
        assertArrayEquals(new Object[] {app, 4}, ((qa7) manager.in[1]).in);
        assertSame(g.eventProvider.zzb(), manager.in[2]);
        assertSame(g.rendererChainFactory, by(manager.in[4]));
        // Input 6 is left null in the graph.
        assertNull(manager.in[6]);
        assertSame(g.requestComponentFactory, by(manager.in[8]));
    }

    @Test
    public void scopedProvidersMemoizeAndOthersDoNot() {
        assertSame(g.configProvider.zzb(), g.configProvider.zzb());
        // An unscoped provider gives a new product on every call.
        assertNotSame(g.requestFactory.zzb(), g.requestFactory.zzb());
    }

    @Test
    public void appOpenRenderersAreKeyedByName() {
        Map<?, ?> renderers = (Map<?, ?>) in(g.zzb(), 4, 6, 1);
        String suffix = "RendererAppOpenInterstitial";
        // Comparing against a list checks the map's iteration order as well as its keys.
        assertEquals(Arrays.asList("Rtb" + suffix, "FirstParty" + suffix, "Recursive" + suffix, "ThirdParty" + suffix),
                new ArrayList<>(renderers.keySet()));
        assertSame(g.rtbRendererFactory, by(renderers.get("Rtb" + suffix)));
        Object firstParty = renderers.get("FirstParty" + suffix);
        assertTrue(by(firstParty) instanceof wt7);
        assertSame(g, in(firstParty, 0));
        assertTrue(by(renderers.get("Recursive" + suffix)) instanceof b27);
        assertTrue(by(renderers.get("ThirdParty" + suffix)) instanceof u87);
    }

    @Test
    public void setsHoldOneValuePerProvider() {
        Set<?> events = (Set<?>) in(g.eventProvider.zzb(), 1, 0);
        assertEquals(4, events.size());
        assertTrue(events.contains(g.signalMapProvider.zzb()));
        assertTrue(events.contains(g.sessionProvider.zzb()));
        // The nested set inside input 8 of input 8 gathers 40 entries.
        assertEquals(40, ((Set<?>) in(g.zzb(), 8, 8, 1)).size());
        assertEquals(7, ((Set<?>) in(g.adListenerSetProvider.zzb(), 1)).size());

        // The builder is asked for two entries of one kind and one of the other; in[0] holds the y
        // entries and in[1] the u entry.
        ee6 builder = uv8.a(2, 1);
        builder.y(q66.a);
        builder.y(e66.a);
        builder.u(f66.a);
        // The set is built before the fourth y call, so x66.a added afterwards must not reach it.
        uv8 set = builder.z();
        builder.y(x66.a);
        assertEquals(2, ((List<?>) set.in[0]).size());
        assertEquals(1, ((List<?>) set.in[1]).size());
        Set<?> values = (Set<?>) set.zzb();
        assertEquals(3, values.size());
        for (Object value : values) {
            assertNotSame(x66.a, by(value));
        }
    }

    @Test
    public void mapsKeepKeysInOrder() {
        Object table = g.zzb().in[3];
        assertEquals(2, ((Map<?, ?>) in(table, 0)).size());
        Map<?, ?> secondary = (Map<?, ?>) in(table, 1);
        assertEquals(9, secondary.size());
        // The secondary map's first key is setCookie, which shows its entries are kept in
        // insertion order.
        assertEquals("setCookie", secondary.keySet().iterator().next());
        Map<?, ?> stages = (Map<?, ?>) in(g.signalMapProvider.zzb(), 1, 1);
        // The stage keys come out in the order SIGNALS, RENDERER.
        assertEquals(Arrays.asList(zzfgh.SIGNALS, zzfgh.RENDERER), new ArrayList<>(stages.keySet()));
        Map<?, ?> networks = (Map<?, ?>) in(g.zzb(), 9, 0);
        assertEquals(Collections.singleton("Network"), networks.keySet());
        assertTrue(networks.get("Network") instanceof y77);
    }

    @Test
    public void componentMethodsReadTheModules() {
        executor.o = new n28();
        app.b = new m48();
        assertSame(executor.o, g.zzf());
        assertSame(app.b, g.zzg());
        app.b = null;
        // With app.b null, zzg throws instead of returning null, and kv8.a rejects null in the
        // same way.
        assertThrows(NullPointerException.class, g::zzg);
        assertThrows(NullPointerException.class, () -> kv8.a(null));
    }
}
