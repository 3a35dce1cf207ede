/*
 * Completion callback that Creadits passes to MobileAds.initialize; it has an empty body, so
 * nothing in that screen waits for initialization to finish.
 */
package studio.telvotor.documentscanner;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Single shared instance; its onInitializationComplete discards the status it receives.
 */
public final class CreditsAdInitListener implements OnInitializationCompleteListener {
   public static final CreditsAdInitListener instance;

   @Override
   public final void onInitializationComplete(InitializationStatus status) {
   }

   static {
      // Built once in the static initializer, so each initialize call receives this same object.
      CreditsAdInitListener listener = new CreditsAdInitListener();
      instance = listener;
   }
}
