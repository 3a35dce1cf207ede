package studio.telvotor.documentscanner;

import m.c.b.a.a.v.b;
import m.c.b.a.a.v.c;

/**
 * Single shared instance; its a(b) ignores the status it receives.
 */
public final class AdInitListener implements c {
   public static final AdInitListener instance;

   @Override
   public final void a(b status) {
   }

   static {
      AdInitListener listener = new AdInitListener();
      instance = listener;
   }
}
