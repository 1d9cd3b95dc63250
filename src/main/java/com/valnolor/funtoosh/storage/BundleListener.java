package com.valnolor.funtoosh.storage;

import android.os.Bundle;

/**
 * Receives the bundle a dialog or child screen hands back, e.g. with an "action" of save, report
 * or delete.
 */
public interface BundleListener {
    void onBundleReady(Bundle bundle);
}
