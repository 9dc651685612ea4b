/*
 * Converts a color between a "#RRGGBB" hex string and three 0–255 RGB values, previews it, and
 * lets the user collect it or copy it. onCreate binds the views, seeds the shared `color` from the
 * text the layout already holds, and then attaches the listeners. The radio group sets `isToRGB`,
 * and the button uses it to choose between toRGB and toHex. Each successful conversion rewrites
 * the opposite inputs, the summary text, the preview and `color`. A long press on the preview
 * checks the content provider with queryData and inserts only when queryData finds no matching
 * row.
 */
package com.ixtanex.pickcolor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.utils.ColorUtils;
import com.ixtanex.pickcolor.utils.ShareUtils;
import com.ixtanex.pickcolor.utils.TextUtils;
import com.ixtanex.pickcolor.utils.ToastUtils;

public class ToolActivity extends AppCompatActivity {

    private EditText et_hex, et_rgb_r, et_rgb_g, et_rgb_b;
    private TextView tv_tool_color_value;
    private Button btn_change_color;
    private ImageView iv_tool_color;
    private RadioGroup rg;
    /**
     * Starts true, so the button converts hex to RGB until the radio group reports a different
     * choice.
     */
    private boolean isToRGB = true;
    private Context mContext;
    /**
     * Created in initData and updated by every successful conversion; the long-press collect
     * handler saves whatever it holds at that moment.
     */
    private Color color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        getSupportActionBar().setTitle(this.getResources().getString(R.string.tool_hex_rgb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must come first because initData reads the bound views; the listener setup
        // calls follow and only register callbacks.
        initView();
        initData();
        rgListener();
        btnChangeColor();
        ivToolColorClick();
        tvToolColorValueClick();
    }

    private void initView() {
        mContext = this;
        et_hex = findViewById(R.id.et_hex);
        et_rgb_r = findViewById(R.id.et_rgb_r);
        et_rgb_g = findViewById(R.id.et_rgb_g);
        et_rgb_b = findViewById(R.id.et_rgb_b);
        rg = findViewById(R.id.rg);
        btn_change_color = findViewById(R.id.btn_change_color);
        iv_tool_color = findViewById(R.id.iv_tool_color);
        tv_tool_color_value = findViewById(R.id.tv_tool_color_value);
    }

    /**
     * Needs the layout to preset valid text: parseColor throws unless the hex field is a color
     * string such as "#FF0000", and parseInt throws unless each RGB field holds an integer such as
     * "255".
     */
    private void initData() {
        String hex = et_hex.getText().toString().trim();
        String r = et_rgb_r.getText().toString().trim();
        String g = et_rgb_g.getText().toString().trim();
        String b = et_rgb_b.getText().toString().trim();
        tv_tool_color_value.setText(hex + "\n" + r + "," + g + "," + b);
        iv_tool_color.setBackgroundColor(android.graphics.Color.parseColor(hex));
        color = new Color(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b), hex, "搜索");
    }

    private void rgListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rb_to_rgb switches the button to the RGB-to-hex
                // direction.
                if (i == R.id.rb_to_rgb) {
                    isToRGB = true;
                } else {
                    isToRGB = false;
                }
            }
        });
    }

    private void btnChangeColor() {
        btn_change_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isToRGB) {
                    toRGB();
                } else {
                    toHex();
                }
            }
        });
    }

    private void toRGB() {
        String hex = et_hex.getText().toString().trim();
        if (hex.equals("")) {
            ToastUtils.Info(mContext, getString(R.string.input_can_not_null));
        } else {
            // A blank field gets the empty-input toast above; anything else that is not a
            // seven-character hex color gets the format-error toast and changes nothing.
            boolean flag = checkHex(hex);
            if (!flag) {
                ToastUtils.Info(mContext, getString(R.string.input_hex_error_re_input));
            } else {
                // ColorUtils.toRGB returns the channels in red, green, blue order, which is how
                // indices 0–2 are written back into the three fields.
                int[] ints = ColorUtils.toRGB(hex);
                et_rgb_r.setText(String.valueOf(ints[0]));
                et_rgb_g.setText(String.valueOf(ints[1]));
                et_rgb_b.setText(String.valueOf(ints[2]));
                tv_tool_color_value.setText(hex + "\n" + ints[0] + "," + ints[1] + "," + ints[2]);
                iv_tool_color.setBackgroundColor(android.graphics.Color.parseColor(hex));
                // Replaces the initial kind label on `color` with the collect label once the user
                // has converted a color.
                color.setKind(getString(R.string.collect));
                color.setHexValue(hex);
                color.setrInt(ints[0]);
                color.setgInt(ints[1]);
                color.setbInt(ints[2]);
            }
        }
    }

    /**
     * Passes only a '#' followed by exactly six hex digits of either case. "#1a2B3c" passes,
     * "#12345" fails the length check, and "#12345g" fails because 'g' matches none of the 22
     * allowed characters.
     */
    private boolean checkHex(String s) {
        if (s.length() != 7) {
            return false;
        }
        if (s.charAt(0) != '#') {
            return false;
        }
        boolean flag = false;
        // The inner loop breaks on the first match, so `flag` is true here only if the current
        // character is one of the allowed digits.
        for (int i = 1; i < s.length(); i++) {
            for (int j = 0; j < "0123456789abcdefABCDEF".length(); j++) {
                flag = String.valueOf(s.charAt(i)).equals(String.valueOf("0123456789abcdefABCDEF".charAt(j)));
                if (flag) {
                    break;
                }
            }
            if (!flag) {
                return false;
            }
        }
        // Reached only after all six characters matched, so this always returns true.
        return flag;
    }

    private void toHex() {
        String r, g, b;
        int ri = 0, gi = 0, bi = 0;
        r = et_rgb_r.getText().toString().trim();
        g = et_rgb_g.getText().toString().trim();
        b = et_rgb_b.getText().toString().trim();
        // Parses only when every field has text, so parseInt never sees an empty string; the zero
        // defaults are then unused because the next check shows the empty-input toast.
        if (!r.equals("") && !g.equals("") && !b.equals("")) {
            ri = Integer.parseInt(r);
            gi = Integer.parseInt(g);
            bi = Integer.parseInt(b);
        }
        if (r.equals("") || g.equals("") || b.equals("")) {
            ToastUtils.Info(mContext, getString(R.string.input_can_not_null));
        } else {
            // Each channel must lie in 0..255; for example, 256 in any field rejects the whole
            // conversion.
            if (ri < 0 || ri > 255 || gi < 0 || gi > 255 || bi < 0 || bi > 255) {
                ToastUtils.Info(mContext, getString(R.string.input_rgb_error_re_input));
            } else {
                String s = ColorUtils.toHex(ri, gi, bi);
                et_hex.setText(s);
                // The summary uses the entered text, not the parsed numbers, so an input of "007"
                // appears as "007" while the hex is built from 7.
                tv_tool_color_value.setText(s + "\n" + r + "," + g + "," + b);
                iv_tool_color.setBackgroundColor(android.graphics.Color.parseColor(s));
                color.setKind(getString(R.string.collect));
                color.setHexValue(s);
                color.setrInt(ri);
                color.setgInt(gi);
                color.setbInt(bi);
            }
        }
    }

    private void ivToolColorClick() {
        iv_tool_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.Info(mContext, getString(R.string.long_click_collect_color));
            }
        });

        iv_tool_color.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // queryData returns true when no matching row exists, so a false result means the
                // color is treated as already collected and is not inserted.
                boolean isNotInsert = queryData(color);
                if (!isNotInsert) {
                    ToastUtils.Success(mContext, getString(R.string.has_been_collected));
                } else {
                    insertData(color);
                    ToastUtils.Success(mContext, getString(R.string.collect_success));
                }
                // Returning true consumes the long press, so the short-click hint toast does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * Stores the color's hex and channels, the collect label as the kind and the saved userId,
     * which defaults to 0 when none is stored.
     */
    private void insertData(Color c) {
        Uri uri = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        ContentValues values = new ContentValues();
        values.put("hexValue", c.getHexValue());
        values.put("rValue", c.getrInt());
        values.put("gValue", c.getgInt());
        values.put("bValue", c.getbInt());
        values.put("kind", mContext.getString(R.string.collect));
        values.put("userId", ShareUtils.getInt(mContext, "userId", 0));

        mContext.getContentResolver().insert(uri, values);
    }

    /**
     * Returns false when a row with the same kind, hex string and userId already exists, and also
     * when the query throws; it returns true only when the query ran and found nothing. The
     * finally block closes the cursor on every path.
     */
    private boolean queryData(Color c) {
        Uri uri = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        Cursor query = null;
        try {

            query = mContext.getContentResolver().query(uri, null, "kind = ? and hexValue = ? and userId = ?",
                    new String[]{mContext.getString(R.string.collect), c.getHexValue(), String.valueOf(ShareUtils.getInt(mContext, "userId", 0))}, null);

            if (query != null) {
                if (query.moveToNext()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return true;
    }

    private void tvToolColorValueClick() {
        tv_tool_color_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.Info(mContext, getString(R.string.long_click_copy_color_values));
            }
        });
        tv_tool_color_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the whole summary: the hex string on the first line and "r,g,b" on the
                // second.
                String s = tv_tool_color_value.getText().toString().trim();
                copyColorValue(s);
                ToastUtils.Success(mContext, getString(R.string.copy_color_value_success));
                return true;
            }
        });
    }

    private void copyColorValue(String s) {
        TextUtils.copy(mContext, s);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
