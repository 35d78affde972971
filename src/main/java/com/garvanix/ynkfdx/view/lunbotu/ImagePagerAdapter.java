/*
 * Feeds a ViewPager with one new ImageView per page. Glide loads each one from the uri at the page
 * index modulo the list size, and shows one placeholder drawable both while loading and on error.
 * instantiateItem adds each page to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.garvanix.ynkfdx.view.lunbotu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.login.bean.LoginBean;

import java.util.List;

/**
 * Carousel pages, one picture per uri. With the infinite loop on, the page count is
 * Integer.MAX_VALUE and page n shows picture n % size.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<LoginBean.ImgUri> uriList;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<LoginBean.ImgUri> uriList) {
        this.context = context;
        this.uriList = uriList;
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getSize() {
        return uriList == null ? 0 : uriList.size();
    }

    @Override
    public int getCount() {
        // An empty list stays empty, so position % size never divides by zero.
        return isInfiniteLoop && getSize() > 0 ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // For example, with 3 uris page 7 shows uri 7 % 3 = 1. Without the loop, positions stay
        // below the size, so the modulo leaves them unchanged.
        String uri = uriList.get(position % getSize()).getUri();
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().placeholder(R.drawable.img_normal).error(R.drawable.img_normal))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
