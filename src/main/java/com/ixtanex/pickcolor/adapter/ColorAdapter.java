/*
 * Feeds a RecyclerView from a list of Color items, and each item picks its own row style.
 * getItemViewType hands the item's type to onCreateViewHolder, which inflates one of three
 * layouts. onBindViewHolder then passes the item to the holder's bindHolder, so each holder kind
 * fills its own views.
 */
package com.ixtanex.pickcolor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.viewholder.TypeAbstractViewHolder;
import com.ixtanex.pickcolor.viewholder.TypeOneViewHolder;
import com.ixtanex.pickcolor.viewholder.TypeTwoViewHolder;
import com.ixtanex.pickcolor.viewholder.TypeZeroViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色列表适配器，行的样式由 Color 的 type 决定。
 */
public class ColorAdapter extends RecyclerView.Adapter<TypeAbstractViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter; addList copies the given items into it rather than keeping the
     * caller's list.
     */
    private List<Color> mList = new ArrayList<>();

    public ColorAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller has to call a notify method
     * afterwards for the new rows to show.
     */
    public void addList(List<Color> list) {
        mList.addAll(list);
    }

    /**
     * Also does not notify, so clearing and then adding can be followed by one refresh.
     */
    public void clearList() {
        mList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The Color type value is used directly as the view type, so 0, 1 and 2 choose the layouts
        // below.
        return mList.get(position).getType();
    }

    @Override
    public TypeAbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TypeZeroViewHolder(mLayoutInflater.inflate(R.layout.item_banner, parent, false));
            case 1:
                return new TypeOneViewHolder(mLayoutInflater.inflate(R.layout.item_kind, parent, false));
            // Any type other than 0 or 1, not only 2, gets the colour cell layout.
            default:
                return new TypeTwoViewHolder(mLayoutInflater.inflate(R.layout.item_color, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(TypeAbstractViewHolder holder, int position) {
        holder.bindHolder(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
