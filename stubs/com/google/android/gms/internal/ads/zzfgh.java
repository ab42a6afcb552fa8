// Stand-in for the ads SDK's pipeline stage enum, used as map keys.
package com.google.android.gms.internal.ads;

public enum zzfgh {
    SIGNALS, RENDERER
}
