// Stand-in for the ads SDK's provider base: a provider builds a new product from its inputs on each zzb().
package app.scanner.overlay;

public class AdsProvider {
    /** The inputs exactly as passed: other providers, int kinds, modules. */
    public final Object[] in;

    public AdsProvider(Object... in) {
        this.in = in;
    }

    /** A new product recording this provider and its inputs, each provider input replaced by its own product. */
    public Object zzb() {
        Object[] values = in.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof AdsProvider) {
                values[i] = ((AdsProvider) values[i]).zzb();
            }
        }
        return new qa7(this, values);
    }
}
