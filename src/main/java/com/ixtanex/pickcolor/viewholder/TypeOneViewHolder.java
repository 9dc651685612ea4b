/*
 * Row holder for a color group heading: it shows the group's kind and makes the more link open
 * ColorDetailsActivity with that kind in the intent under the key "kind".
 */
package com.ixtanex.pickcolor.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.activity.ColorDetailsActivity;
import com.ixtanex.pickcolor.bean.Color;

/**
 * 颜色类型ViewHolder
 */
public class TypeOneViewHolder extends TypeAbstractViewHolder {

    public TextView kind;
    private Context mContext;
    private TextView tv_color_more;

    public TypeOneViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        kind = itemView.findViewById(R.id.tv_kind);
        tv_color_more = itemView.findViewById(R.id.tv_color_more);
    }

    @Override
    public void bindHolder(final Color color) {

        kind.setText(color.getKind());

        // Setting a listener replaces the one from an earlier bind, so a recycled row opens the
        // kind it now shows, because the listener captures the Color passed to this bind.
        tv_color_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ColorDetailsActivity.class);
                intent.putExtra("kind", color.getKind());
                mContext.startActivity(intent);
            }
        });
    }
}
