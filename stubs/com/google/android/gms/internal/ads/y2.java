// Stand-in for the ads SDK's factory y2: its product records its inputs (see AdsProvider).
package com.google.android.gms.internal.ads;

import app.scanner.overlay.AdsProvider;

public class y2 extends AdsProvider {
    public y2(Object... in) {
        super(in);
    }
}
