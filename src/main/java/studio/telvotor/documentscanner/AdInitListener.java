/*
 * Completion callback that About passes to MobileAds.initialize; it does nothing, so ad requests
 * there do not wait for initialization.
 */
package studio.telvotor.documentscanner;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Single shared instance; its onInitializationComplete ignores the status it receives.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
   public static final AdInitListener instance;

   @Override
   public final void onInitializationComplete(InitializationStatus status) {
   }

   static {
      // Built once in the static initializer, so every initialize call gets the same object.
      AdInitListener listener = new AdInitListener();
      instance = listener;
   }
}
