package l.u.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/* Stub under a minified name: androidx.viewpager.widget.PagerAdapter, whose methods are handed on to
   a(ViewGroup, int, Object) destroy, a(ViewGroup, int) instantiate, a(View, Object) and a() count. */
public abstract class a extends PagerAdapter {
    public abstract void a(ViewGroup container, int position, Object object);

    public abstract Object a(ViewGroup container, int position);

    public abstract boolean a(View view, Object object);

    public abstract int a();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public int getCount() {
        return a();
    }
}
