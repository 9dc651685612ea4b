package com.ixtanex.pickcolor.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // The path is cast to String below, so the banner must be given String paths.
        Glide.with(context).load(path).into(imageView);
        imageView.setImageURI(Uri.parse((String) path));
    }
}
