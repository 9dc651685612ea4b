/*
 * Row holder for one color swatch: bindHolder paints the swatch, writes the describe, hex and
 * R,G,B lines, and wires plain taps to hint toasts and long presses to actions. A long press on
 * the swatch either removes the color from the provider, when the holder lives in CollectActivity,
 * or, anywhere else, queries the provider and inserts a favorite row only when none exists for
 * this hex, the collect kind and the current userId. A long press on the text copies the shown
 * text to the clipboard.
 */
package com.ixtanex.pickcolor.viewholder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.activity.CollectActivity;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.utils.ShareUtils;
import com.ixtanex.pickcolor.utils.TextUtils;
import com.ixtanex.pickcolor.utils.ToastUtils;

/**
 * 颜色类型ViewHolder
 */


public class TypeTwoViewHolder extends TypeAbstractViewHolder {
    Context mContext;
    ImageView iv_color;
    TextView tv_color_value;

    public TypeTwoViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        iv_color = itemView.findViewById(R.id.iv_color);
        tv_color_value = itemView.findViewById(R.id.tv_color_value);
    }

    @Override
    public void bindHolder(final Color color) {
        // parseColor throws IllegalArgumentException when the hex value is not a form it accepts,
        // such as #RRGGBB.
        iv_color.setBackgroundColor(android.graphics.Color.parseColor(color.getHexValue()));
        tv_color_value.setTextColor(mContext.getResources().getColor(android.R.color.black));
        // Example: describe "Red", hex #ff0000 and values 255,0,0 give the text
        // "Red\n#ff0000\n255,0,0"; with a null or empty describe the first line is left out.
        String rgb = "";
        if (color.getDescribe() != null && !color.getDescribe().equals("")) {   // 显示颜色描述
            rgb += color.getDescribe() + "\n";
        }
        rgb += color.getHexValue() + "\n";
        rgb += color.getrInt() + "," + color.getgInt() + "," + color.getbInt();
        tv_color_value.setText(rgb);

        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the exact class, so a subclass of CollectActivity takes the else
                // branch.
                if (mContext.getClass().equals(CollectActivity.class)) {
                    ToastUtils.Info(mContext, mContext.getString(R.string.long_click_cancel_collect_color));
                } else {
                    ToastUtils.Info(mContext, mContext.getString(R.string.long_click_collect_color));
                }
            }
        });


        iv_color.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mContext.getClass().equals(CollectActivity.class)) {
                    if (deleteData(color)) {
                        ToastUtils.Success(mContext, mContext.getString(R.string.cancel_collect_success));
                    } else {
                        ToastUtils.Error(mContext, mContext.getString(R.string.cancel_collect_failed));
                    }
                } else {
                    // queryData returns true only when no matching favorite exists, so the insert
                    // runs only then; a failed query also yields false and skips the insert.
                    if (queryData(color)) {
                        insertData(color);
                        ToastUtils.Success(mContext, mContext.getString(R.string.collect_success));
                    } else {
                        ToastUtils.Success(mContext, mContext.getString(R.string.has_been_collected));
                    }
                }
                // Returning true consumes the long press, so the plain click hint does not also
                // fire.
                return true;
            }
        });

        tv_color_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.Info(mContext, mContext.getString(R.string.long_click_copy_color_values));
            }
        });
        tv_color_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The copied text is exactly what the row shows, so it includes the describe line
                // when one is present.
                String colorVal = tv_color_value.getText().toString().trim();
                copyColorValue(colorVal);
                ToastUtils.Success(mContext, mContext.getString(R.string.copy_color_value_success));
                return true;
            }
        });
    }

    /**
     * 删除数据
     */
    private boolean deleteData(Color color) {

        // Targets a single row by appending the Color's id to the color path.
        Uri uriDelete = Uri.parse("content://com.ixtanex.pickcolor.provider/color/" + color.getId());
        int deleted = mContext.getContentResolver().delete(uriDelete, null, null);

        // True only when the provider reports a row deleted.
        return deleted > 0;
    }

    /**
     * 查询数据
     */
    private boolean queryData(Color color) {

        Uri uriQuery = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        Cursor cursor = null;
        try {
            // Matches on kind equal to the collect string, this hex value and the userId read
            // through ShareUtils with 0 as the default, all passed as bound arguments.
            cursor = mContext.getContentResolver().query(uriQuery, null,
                    "kind = ? and hexValue = ? and userId = ?",
                    new String[]{mContext.getString(R.string.collect), color.getHexValue(), String.valueOf(ShareUtils.getInt(mContext, "userId", 0))}, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    //已存在此条数据，不进行存储
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally closes the cursor on every path, including the early return false.
            if (cursor != null) {
                cursor.close();
            }
        }
        //不存在此条数据，进行存储操作
        return true;
    }

    /**
     * 插入收藏数据
     */
    private void insertData(Color color) {

        Uri uriInsert = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        ContentValues values = new ContentValues();
        values.put("hexValue", color.getHexValue());
        values.put("rValue", color.getrInt());
        values.put("gValue", color.getgInt());
        values.put("bValue", color.getbInt());
        // kind is set to the collect string so that queryData finds this row on a later long
        // press.
        values.put("kind", mContext.getString(R.string.collect));
        values.put("describe", color.getDescribe());
        values.put("userId", ShareUtils.getInt(mContext, "userId", 0));
        mContext.getContentResolver().insert(uriInsert, values);
    }

    /**
     * 复制颜色的值
     * 十六进制色彩值 R,G,B
     */
    private void copyColorValue(String colorValue) {
        TextUtils.copy(mContext, colorValue);
    }
}
