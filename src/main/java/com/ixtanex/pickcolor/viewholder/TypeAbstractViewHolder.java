/*
 * Base for the list's row holders: each subclass finds its views in its constructor and fills them
 * from a Color in bindHolder.
 */
package com.ixtanex.pickcolor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtanex.pickcolor.bean.Color;

/**
 * 抽象ViewHolder
 */
public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {

    public abstract void bindHolder(Color color);

    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }
}
