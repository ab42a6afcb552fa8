// Stand-in for the ads SDK's factory k3: its product records its inputs (see AdsProvider).
package com.google.android.gms.internal.ads;

import app.scanner.overlay.AdsProvider;

public class k3 extends AdsProvider {
    public k3(Object... in) {
        super(in);
    }
}
