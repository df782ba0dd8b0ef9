/*
 * An empty completion callback for the mobile ads initialisation; finishing sets no state, so
 * nothing here waits on it.
 */
package callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    /**
     * The completion status is ignored, and nothing is inspected.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
