/*
 * Feeds a ViewPager one page per BannerHelper in the list it is given. The pager asks getCount for
 * the total, instantiateItem inflates slidingimages_layout and has Picasso load that entry's image
 * URL into its ImageView, and destroyItem removes the page. The page view itself is the key
 * object, which isViewFromObject compares by equals.
 */
package com.lordatro.acharyakaushikproject.ADAPTER;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lordatro.acharyakaushikproject.HELPER.BannerHelper;
import com.lordatro.acharyakaushikproject.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    ArrayList<BannerHelper> bannerHelperArrayList;
    LayoutInflater inflater;
    Context context;

    public SlidingImage_Adapter(Context context, ArrayList<BannerHelper> bannerHelperArrayList) {
        this.context = context;
        this.bannerHelperArrayList = bannerHelperArrayList;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerHelperArrayList.size();
    }



    @Override
    public Object instantiateItem(ViewGroup view, int position) {


        View layout = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, view, false);


        ImageView img = (ImageView)layout.findViewById(R.id.image);

        Picasso.get()
                .load(bannerHelperArrayList.get(position).getImageurl())
                .into(img);


        // Inserted at child index 0; pages are later found by the returned view, not by their
        // order in the container.
        view.addView(layout, 0);

        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null here, with an empty restoreState, keeps no adapter state across recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
