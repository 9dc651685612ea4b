package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Stand-in for the banner library, which no registry here serves: one ImageView per image, filled
 * by the loader, shown in turn.
 */
public class Banner extends ViewFlipper {

    private ImageLoader mImageLoader;
    private List<?> mImages;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        mImages = images;
    }

    /**
     * Builds the pages from the images given and starts showing them in turn.
     */
    public void start() {
        stopFlipping();
        removeAllViews();
        for (Object path : mImages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(getContext(), path, imageView);
            addView(imageView);
        }
        startFlipping();
    }
}
