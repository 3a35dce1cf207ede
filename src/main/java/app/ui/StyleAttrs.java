/*
 * Re-exports the app's RoundCornerFrameLayout attribute array for code in app.ui.
 */
package app.ui;

import studio.telvotor.documentscanner.R;

public final class StyleAttrs {
    public static final int[] RoundCornerFrameLayout = R.styleable.RoundCornerFrameLayout;
}
