// Stand-in for the ads SDK's dependency-injection runtime, factories, parent component and modules that DependencyGraph wires.
package app.scanner.overlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** The component contract DependencyGraph implements. */
interface sb7 {
    qa7 zzb();

    n28 zzf();

    m48 zzg();
}

/** A product: the provider that built it and the values of its inputs. */
class qa7 {
    final AdsProvider by;
    final Object[] in;

    qa7(AdsProvider by, Object[] in) {
        this.by = by;
        this.in = in;
    }
}

/** Scoped provider: builds its wrapped provider's product once and hands out that one. */
class iv8 extends AdsProvider {
    private Object value;

    iv8(AdsProvider provider) {
        super(provider);
    }

    static iv8 b(AdsProvider provider) {
        return new iv8(provider);
    }

    @Override
    public synchronized Object zzb() {
        if (value == null) {
            value = ((AdsProvider) in[0]).zzb();
        }
        return value;
    }
}

/** Single-check scoped provider, made by vv8.a. */
class sv8 extends iv8 {
    sv8(AdsProvider provider) {
        super(provider);
    }
}

class vv8 {
    static sv8 a(AdsProvider provider) {
        return new sv8(provider);
    }
}

/** Instance factory: hands out the instance it holds; a rejects null, b allows it. */
class kv8 extends AdsProvider {
    private kv8(Object instance) {
        super(instance);
    }

    static kv8 a(Object instance) {
        ba6.b(instance, "instance cannot be null");
        return new kv8(instance);
    }

    static kv8 b(Object instance) {
        return new kv8(instance);
    }

    @Override
    public Object zzb() {
        return in[0];
    }
}

/** Set factory: the values of its individual providers plus the elements of its collection providers. */
class uv8 extends AdsProvider {
    uv8(List<AdsProvider> individual, List<AdsProvider> collection) {
        super(individual, collection);
    }

    static ee6 a(int individualSize, int collectionSize) {
        return new ee6(individualSize, collectionSize);
    }

    @Override
    public Object zzb() {
        Set<Object> values = new LinkedHashSet<>();
        for (Object provider : (List<?>) in[0]) {
            values.add(((AdsProvider) provider).zzb());
        }
        for (Object provider : (List<?>) in[1]) {
            Object value = ((AdsProvider) provider).zzb();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else {
                values.add(value);
            }
        }
        return Collections.unmodifiableSet(values);
    }
}

/** Builder of a set factory; z() takes copies, so later additions stay out of it. */
class ee6 {
    private final List<AdsProvider> individual;
    private final List<AdsProvider> collection;

    ee6(int individualSize, int collectionSize) {
        individual = new ArrayList<>(individualSize);
        collection = new ArrayList<>(collectionSize);
    }

    void y(AdsProvider provider) {
        individual.add(provider);
    }

    void u(AdsProvider provider) {
        collection.add(provider);
    }

    uv8 z() {
        return new uv8(new ArrayList<>(individual), new ArrayList<>(collection));
    }
}

/** Map factory: key to the product of each provider, in insertion order. */
class lv8 extends AdsProvider {
    static int b;

    lv8(Map<?, ?> providers) {
        super(providers);
    }

    static el7 a(int size) {
        return new el7(size);
    }

    @Override
    public Object zzb() {
        Map<?, ?> providers = (Map<?, ?>) in[0];
        Map<Object, Object> values = aa6.b(providers.size());
        for (Map.Entry<?, ?> entry : providers.entrySet()) {
            values.put(entry.getKey(), ((AdsProvider) entry.getValue()).zzb());
        }
        return Collections.unmodifiableMap(values);
    }
}

/** Map-of-providers factory: key to the provider itself. */
class mv8 extends lv8 {
    mv8(Map<?, ?> providers) {
        super(providers);
    }

    @Override
    public Object zzb() {
        return Collections.unmodifiableMap((Map<?, ?>) in[0]);
    }
}

/** Builder of a map factory; a repeated key replaces the earlier provider. */
class el7 {
    private final LinkedHashMap<Object, AdsProvider> providers;

    el7(int size) {
        providers = aa6.b(size);
    }

    void b(Object key, AdsProvider provider) {
        ba6.b(key, "key");
        ba6.b(provider, "provider");
        providers.put(key, provider);
    }

    void c(Object key, AdsProvider provider) {
        b(key, provider);
    }

    lv8 d() {
        return new lv8(providers);
    }
}

class aa6 {
    static <K, V> LinkedHashMap<K, V> b(int expectedSize) {
        return new LinkedHashMap<>(expectedSize * 4 / 3 + 1);
    }
}

class ba6 {
    static void b(Object reference, String message) {
        Objects.requireNonNull(reference, message);
    }

    static void c(Object reference) {
        Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable component method");
    }
}

// Factories: each product records the factory and its input values (see AdsProvider).
class ao7 extends AdsProvider { ao7(Object... in) { super(in); } }
class k97 extends AdsProvider { k97(Object... in) { super(in); } }
class nm7 extends AdsProvider { nm7(Object... in) { super(in); } }
class ri7 extends AdsProvider { ri7(Object... in) { super(in); } }
class dp7 extends AdsProvider { dp7(Object... in) { super(in); } }
class b27 extends AdsProvider { b27(Object... in) { super(in); } }
class oz6 extends AdsProvider { oz6(Object... in) { super(in); } }
class vo6 extends AdsProvider { vo6(Object... in) { super(in); } }
class qz6 extends AdsProvider { qz6(Object... in) { super(in); } }
class sh7 extends AdsProvider { sh7(Object... in) { super(in); } }
class f37 extends AdsProvider { f37(Object... in) { super(in); } }
class m77 extends AdsProvider { m77(Object... in) { super(in); } }
class s57 extends AdsProvider { s57(Object... in) { super(in); } }
class pk6 extends AdsProvider { pk6(Object... in) { super(in); } }
class gz7 extends AdsProvider { gz7(Object... in) { super(in); } }
class wz6 extends AdsProvider { wz6(Object... in) { super(in); } }
class mf7 extends AdsProvider { mf7(Object... in) { super(in); } }
class cp7 extends AdsProvider { cp7(Object... in) { super(in); } }
class fz7 extends AdsProvider { fz7(Object... in) { super(in); } }
class u87 extends AdsProvider { u87(Object... in) { super(in); } }
class m87 extends AdsProvider { m87(Object... in) { super(in); } }
class v57 extends AdsProvider { v57(Object... in) { super(in); } }
class w57 extends AdsProvider { w57(Object... in) { super(in); } }
class nz7 extends AdsProvider { nz7(Object... in) { super(in); } }
class va7 extends AdsProvider { va7(Object... in) { super(in); } }
class ta7 extends AdsProvider { ta7(Object... in) { super(in); } }
class rl6 extends AdsProvider { rl6(Object... in) { super(in); } }
class ti6 extends AdsProvider { ti6(Object... in) { super(in); } }
class y77 extends AdsProvider { y77(Object... in) { super(in); } }
class cc7 extends AdsProvider { cc7(Object... in) { super(in); } }
class ra7 extends AdsProvider { ra7(Object... in) { super(in); } }
class n96 extends AdsProvider { n96(Object... in) { super(in); } }
class wt7 extends AdsProvider { wt7(Object... in) { super(in); } }
class ri6 extends AdsProvider { ri6(Object... in) { super(in); } }
class wd6 extends AdsProvider { wd6(Object... in) { super(in); } }
class zb7 extends AdsProvider { zb7(Object... in) { super(in); } }
class bz7 extends AdsProvider { bz7(Object... in) { super(in); } }
class t57 extends AdsProvider { t57(Object... in) { super(in); } }
class x57 extends AdsProvider { x57(Object... in) { super(in); } }
class y57 extends AdsProvider { y57(Object... in) { super(in); } }

// Instance holders: providers without inputs.
class j56 extends wd6 { static final j56 a = new j56(); }
class h56 extends wd6 { static final h56 a = new h56(); }
class q66 extends AdsProvider { static final q66 a = new q66(); }
class e66 extends AdsProvider { static final e66 a = new e66(); }
class f66 extends AdsProvider { static final f66 a = new f66(); }
class m66 extends AdsProvider { static final m66 a = new m66(); }
class n66 extends AdsProvider { static final n66 a = new n66(); }
class x66 extends AdsProvider { static final x66 a = new x66(); }
class g56 extends AdsProvider { static final g56 a = new g56(); }
class c76 extends AdsProvider { static final c76 a = new c76(); }

// Modules and the values the component methods hand out.
class go4 { }
class kq7 { }
class r28 { }
class c28 { }
class n28 { }
class m48 { }
class lf7 { n28 o; }
class yb7 { m48 b; }

/** Parent component: each provider it hands out is a memoized leaf whose product records the slot it fills. */
class e67 {
    iv8 A0 = leaf("A0"), B0 = leaf("B0"), C = leaf("C"), C0 = leaf("C0"), D = leaf("D"), F0 = leaf("F0"),
            H = leaf("H"), N = leaf("N"), P = leaf("P"), R = leaf("R"), T = leaf("T"), V = leaf("V"),
            W = leaf("W"), X = leaf("X"), Y = leaf("Y"), Z = leaf("Z"), a0 = leaf("a0"), b0 = leaf("b0"),
            c0 = leaf("c0"), d0 = leaf("d0"), e = leaf("e"), e0 = leaf("e0"), f = leaf("f"), f0 = leaf("f0"),
            g = leaf("g"), g0 = leaf("g0"), i = leaf("i"), i0 = leaf("i0"), j = leaf("j"), j0 = leaf("j0"),
            k0 = leaf("k0"), l0 = leaf("l0"), m = leaf("m"), m0 = leaf("m0"), n = leaf("n"), n0 = leaf("n0"),
            o = leaf("o"), o0 = leaf("o0"), p = leaf("p"), p0 = leaf("p0"), q = leaf("q"), r = leaf("r"),
            r0 = leaf("r0"), s = leaf("s"), s0 = leaf("s0"), t = leaf("t"), t0 = leaf("t0"), u0 = leaf("u0"),
            v0 = leaf("v0"), w = leaf("w"), w0 = leaf("w0"), x = leaf("x"), x0 = leaf("x0"), y = leaf("y"),
            z0 = leaf("z0");
    t57 h = new t57("h");
    x57 k = new x57("k");
    y57 Q = new y57("Q");
    s57 S = new s57("S");
    kv8 B = kv8.a("B");
    private final iv8 A_ = leaf("A()"), C_ = leaf("C()"), e_ = leaf("e()"), f_ = leaf("f()"), g_ = leaf("g()"),
            i_ = leaf("i()"), j_ = leaf("j()"), k_ = leaf("k()"), m_ = leaf("m()"), n_ = leaf("n()"),
            o_ = leaf("o()"), p_ = leaf("p()"), q_ = leaf("q()"), t_ = leaf("t()"), u_ = leaf("u()"),
            w_ = leaf("w()"), y_ = leaf("y()");
    private final s57 d_ = new s57("d()");
    private final kv8 h_ = kv8.a("h()");
    private final x57 r_ = new x57("r()");
    private final vo6 v_ = new vo6("v()");
    private final t57 z_ = new t57("z()");

    private static iv8 leaf(String slot) {
        return iv8.b(new AdsProvider(slot));
    }

    static iv8 A(e67 c) { return c.A_; }
    static iv8 C(e67 c) { return c.C_; }
    static s57 d(e67 c) { return c.d_; }
    static iv8 e(e67 c) { return c.e_; }
    static iv8 f(e67 c) { return c.f_; }
    static iv8 g(e67 c) { return c.g_; }
    static kv8 h(e67 c) { return c.h_; }
    static iv8 i(e67 c) { return c.i_; }
    static iv8 j(e67 c) { return c.j_; }
    static iv8 k(e67 c) { return c.k_; }
    static iv8 m(e67 c) { return c.m_; }
    static iv8 n(e67 c) { return c.n_; }
    static iv8 o(e67 c) { return c.o_; }
    static iv8 p(e67 c) { return c.p_; }
    static iv8 q(e67 c) { return c.q_; }
    static x57 r(e67 c) { return c.r_; }
    static iv8 t(e67 c) { return c.t_; }
    static iv8 u(e67 c) { return c.u_; }
    static vo6 v(e67 c) { return c.v_; }
    static iv8 w(e67 c) { return c.w_; }
    static iv8 y(e67 c) { return c.y_; }
    static t57 z(e67 c) { return c.z_; }
}
