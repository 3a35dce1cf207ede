package studio.telvotor.documentscanner;

import m.c.b.a.a.v.b;
import m.c.b.a.a.v.c;

/**
 * Single shared instance; its a(b) discards the status it receives.
 */
public final class CreditsAdInitListener implements c {
   public static final CreditsAdInitListener instance;

   @Override
   public final void a(b status) {
   }

   static {
      CreditsAdInitListener listener = new CreditsAdInitListener();
      instance = listener;
   }
}
