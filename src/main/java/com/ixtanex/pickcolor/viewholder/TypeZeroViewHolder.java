/*
 * Row holder for the banner at the top of the list: bindHolder gives the Banner the Color's
 * picture paths and a Glide loader, then starts it.
 */
package com.ixtanex.pickcolor.viewholder;

import android.view.View;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.utils.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 颜色类型ViewHolder
 */
public class TypeZeroViewHolder extends TypeAbstractViewHolder {

    public Banner banner;
    /**
     * Holds the list from the most recent bind; each bind replaces it.
     */
    private List<String> images;

    public TypeZeroViewHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
    }

    @Override
    public void bindHolder(Color color) {
        // Each path is handed to Glide by GlideImageLoader.
        images = color.getPicPath();

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
