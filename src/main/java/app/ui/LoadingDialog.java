/*
 * Builds a modal loading dialog through a static factory. createDialog makes a Dialog, inflates
 * the loading layout as its whole content and turns off cancelling, so whoever shows it must
 * dismiss it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import studio.telvotor.documentscanner.R;

public final class LoadingDialog {

    public static final Factory factory = new Factory(null);
    public static final class Factory {
        public Factory(DefaultConstructorMarker $constructor_marker) {
        }

        @SuppressLint("InflateParams") public final Dialog createDialog(Context context) {
            Dialog dia = new Dialog(context);
            // A window feature must be requested before setContentView, so this call has to stay
            // ahead of it.
            dia.requestWindowFeature(1);
            LayoutInflater inf = LayoutInflater.from(context);
            dia.setContentView(inf.inflate(R.layout.layout_loading_dialog, null));
            // With cancelling off, the back key and touches outside leave the dialog open.
            dia.setCancelable(false);
            return dia;
        }
    }
}
