package com.ixtanex.pickcolor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Glide loads the path off the main thread and sets the image when it is ready.
        Glide.with(context).load(path).into(imageView);
    }
}
