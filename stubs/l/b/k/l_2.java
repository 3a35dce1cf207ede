package l.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/* Stub under a minified name: androidx.appcompat.app.AlertDialog (a(int) = getButton) with its builder
   l_2.a, whose public field a holds what the callers set; the builder's a() makes the real dialog. */
public class l_2 extends AlertDialog {
    protected l_2(Context context) {
        super(context);
    }

    public Button a(int whichButton) {
        return getButton(whichButton);
    }

    /* The builder: a(View) view, b(int, listener) positive button, a(int, listener) neutral button,
       a() create. */
    public static class a {
        public final Params a;

        public a(Context context) {
            this.a = new Params(context);
        }

        public a a(View view) {
            this.a.z = view;
            return this;
        }

        public a b(int textId, DialogInterface.OnClickListener listener) {
            this.a.i = this.a.context.getText(textId);
            this.a.k = listener;
            return this;
        }

        public a a(int textId, DialogInterface.OnClickListener listener) {
            this.a.o = this.a.context.getText(textId);
            this.a.q = listener;
            return this;
        }

        public l_2 a() {
            Params p = this.a;
            l_2 dialog = new l_2(p.context);
            if (p.f != null) {
                dialog.setTitle(p.f);
            }
            if (p.c != 0) {
                dialog.setIcon(p.c);
            }
            if (p.h != null) {
                dialog.setMessage(p.h);
            }
            if (p.i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.i, p.k);
            }
            if (p.o != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.o, p.q);
            }
            View view = p.z;
            if (view == null && p.y != 0) {
                view = LayoutInflater.from(p.context).inflate(p.y, null);
            }
            if (view != null) {
                if (p.E) {
                    dialog.setView(view, 0, 0, 0, 0);
                } else {
                    dialog.setView(view);
                }
            }
            dialog.setCancelable(p.r);
            return dialog;
        }
    }

    /* What the dialog is made from: f title, c icon id, h message, i/k positive text/listener,
       o/q neutral text/listener, z view (or y, a layout id), E view spacing given, r cancelable. */
    public static class Params {
        final Context context;
        public CharSequence f;
        public int c;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence o;
        public DialogInterface.OnClickListener q;
        public View z;
        public int y;
        public boolean E;
        public boolean r = true;

        Params(Context context) {
            this.context = context;
        }
    }
}
