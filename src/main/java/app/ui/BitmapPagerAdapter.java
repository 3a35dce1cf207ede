/*
 * Supplies a ViewPager with one page per bitmap in a list. instantiateItem inflates the pager_item
 * layout, puts the bitmap at that position into its image view, adds the view to the container and
 * returns that same view as the page key. isViewFromObject matches by identity and destroyItem
 * removes the view again, so the key and the view must stay the same object.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.R;

public final  class BitmapPagerAdapter extends PagerAdapter {
   /**
    * Held as passed, not copied; getCount reads its size, so after changing the list the caller
    * must call notifyDataSetChanged.
    */
   public final List<Bitmap> bitmaps;

    /**
     * Detaches a page. obj is the View returned by instantiateItem for that position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (container == null) {
           Intrinsics.checkParameterIsNotNull(container, "container");
           throw null;
        } else if (obj == null) {
            Intrinsics.checkParameterIsNotNull(obj, "view");
           throw null;
        } else {
            container.removeView((View)obj);
       }
   }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        if (parent == null) {
           Intrinsics.checkParameterIsNotNull(parent, "parent");
            throw null;
        } else {
           Context context = parent.getContext();
            LayoutInflater li = LayoutInflater.from(context);
            // With a null root no layout params come from the container here; addView below then
            // gives the view the container's default params.
            final View v = li.inflate(R.layout.pager_item, null);
           ((ImageView)v.findViewById(R.id.image)).setImageBitmap(this.bitmaps != null ? this.bitmaps.get(position) : null);
            parent.addView(v);
             Intrinsics.checkExpressionValueIsNotNull(v, "view");
         return v;
       }
   }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        if (view == null) {
           Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        } else if (obj == null) {
            Intrinsics.checkParameterIsNotNull(obj, "object");
            throw null;
        } else {
           return obj == view;
      }
    }

    @Override
    public int getCount() {
        List<Bitmap> list = this.bitmaps;
        // A null list makes getCount throw rather than report zero pages.
        if (list == null) {
          Intrinsics.throwNpe();
            throw null;
        } else {
            return list.size();
        }
    }

    public BitmapPagerAdapter(Context context, List<Bitmap> bitmaps) {
        super();
        if (context == null) {
           Intrinsics.checkParameterIsNotNull(context, "context");
           throw null;
        }
        this.bitmaps = bitmaps;
  }
}
