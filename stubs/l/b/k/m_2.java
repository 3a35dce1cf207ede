package l.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/* Stub under a minified name: androidx.appcompat.app.AppCompatActivity, whose u() gives the support
   action bar (null when the theme has none). */
public class m_2 extends AppCompatActivity {
    public a u() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a(bar);
    }
}
