/*
 * Robolectric tests of the colour screens: the home list with its banner, kind titles and cells,
 * the per-kind details, the collection list, the hex/RGB tool, and the ColorProvider itself.
 * Collections are checked by querying the provider for rows whose kind is the collect string and
 * whose userId is the session user, and copying is checked through the clipboard. setUp logs in
 * amy before each test, and her id becomes the owner of collected rows.
 */
package com.ixtanex.pickcolor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtanex.pickcolor.activity.CollectActivity;
import com.ixtanex.pickcolor.activity.ColorDetailsActivity;
import com.ixtanex.pickcolor.activity.ToolActivity;
import com.ixtanex.pickcolor.adapter.FragmentAdapter;
import com.ixtanex.pickcolor.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    private static final Uri COLOR = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
    private Context context;
    private int userId;

    @Before
    public void setUp() {
        context = TestApp.context();
        userId = TestApp.loggedIn("amy");
    }

    /**
     * Idles after setup so the list loading posted on the main thread has finished.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        return main;
    }

    private RecyclerView homeList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 0 of the pager is the home fragment holding the colour list.
        return ((FragmentAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
    }

    /** The sizes of the sections after the banner: for each title row, how many cells follow it. */
    private List<Integer> sections(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Position 0 must be the banner; counting starts after it.
        assertEquals(0, adapter.getItemViewType(0));
        List<Integer> sizes = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                sizes.add(0);
            } else {
                // A cell adds one to the latest section, so a cell before any title would fail
                // here.
                sizes.set(sizes.size() - 1, sizes.get(sizes.size() - 1) + 1);
            }
        }
        // Sorting makes the check independent of the order in which kinds appear.
        sizes.sort(null);
        return sizes;
    }

    private int collected(int user) {
        // Counts only this user's collected rows, so rows of other users are excluded.
        try (Cursor cursor = context.getContentResolver().query(COLOR, null, "kind = ? and userId = ?",
                new String[]{context.getString(R.string.collect), String.valueOf(user)}, null)) {
            return cursor.getCount();
        }
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Inserts a collected row through the provider, bypassing the screens.
     */
    private void collect(String hex, int user) {
        ContentValues values = new ContentValues();
        values.put("hexValue", hex);
        values.put("kind", context.getString(R.string.collect));
        values.put("userId", user);
        context.getContentResolver().insert(COLOR, values);
    }

    @Test
    public void homeShowsBannerThenEachKindCappedAtSixAndRefreshAddsNoDoubles() {
        RecyclerView list = homeList(main());
        // Three kinds show 4, 4 and 6 cells; the kind with more colours is cut to 6 on the home
        // list.
        assertEquals(List.of(4, 4, 6), sections(list));
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        idleMainLooper();
        // After a pull-to-refresh the same sizes mean the reload did not add the rows a second
        // time.
        assertEquals(List.of(4, 4, 6), sections(list));
    }

    @Test
    public void homeMenuOpensCollectionAndTool() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.home_icon_collect);
        assertEquals(CollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.home_icon_tool);
        assertEquals(ToolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreOnAKindOpensEveryColourOfIt() throws Exception {
        MainActivity main = main();
        RecyclerView list = homeList(main);
        TextView kind = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_kind);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_color_more).performClick();
        // Tapping "more" on the first title opens the details screen for that kind.
        ColorDetailsActivity details = TestApp.opened(main);
        idleMainLooper();
        RecyclerView detailList = details.findViewById(R.id.detail_recycler_view);
        // The red kind has 8 colours in all and the others 4, so the details list shows every
        // colour, not the home cap.
        int expected = kind.getText().toString().equals("红色系") ? 8 : 4;
        assertEquals(expected, detailList.getAdapter().getItemCount());
    }

    @Test
    public void longPressOnACellCollectsItOnceAndOnItsTextCopiesIt() {
        RecyclerView list = homeList(main());
        // Position 2 is the first cell: 0 is the banner and 1 the first title.
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(2);
        // A plain tap only hints that a long press collects.
        cell.itemView.findViewById(R.id.iv_color).performClick();
        assertEquals(context.getString(R.string.long_click_collect_color), ShadowToast.getTextOfLatestToast());
        // The first long press collects the colour, the second reports it as already collected,
        // and only one row is stored.
        cell.itemView.findViewById(R.id.iv_color).performLongClick();
        assertEquals(context.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        cell.itemView.findViewById(R.id.iv_color).performLongClick();
        assertEquals(context.getString(R.string.has_been_collected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, collected(userId));
        TextView value = cell.itemView.findViewById(R.id.tv_color_value);
        // A long press on the value text puts that same text on the clipboard.
        value.performLongClick();
        assertEquals(value.getText().toString(), clipboard());
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri(null, COLOR));
        assertNull(TextUtils.paste(context));
    }

    @Test
    public void collectionListsTheUsersColoursAndReloadsAfterARemoval() {
        // Two rows for the user and one for another user; the list must show only the first two.
        collect("#112233", userId);
        collect("#445566", userId);
        collect("#778899", userId + 1);
        CollectActivity collect = Robolectric.setupActivity(CollectActivity.class);
        idleMainLooper();
        RecyclerView list = collect.findViewById(R.id.collect_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Removing a colour by long press reloads the list and deletes the row, leaving one of
        // each count.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_color).performLongClick();
        idleMainLooper();
        assertEquals(context.getString(R.string.cancel_collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, collected(userId));
    }

    @Test
    public void toolConvertsBothWaysRefusesBadInputCollectsAndCopies() {
        ToolActivity tool = Robolectric.setupActivity(ToolActivity.class);
        EditText hex = tool.findViewById(R.id.et_hex);
        EditText r = tool.findViewById(R.id.et_rgb_r);
        EditText g = tool.findViewById(R.id.et_rgb_g);
        EditText b = tool.findViewById(R.id.et_rgb_b);
        Button change = tool.findViewById(R.id.btn_change_color);
        // Hex to RGB: ff is 255, 88 is 136 and 00 is 0.
        hex.setText("#ff8800");
        change.performClick();
        assertEquals("255,136,0", r.getText() + "," + g.getText() + "," + b.getText());
        // Refused inputs: only five digits, no leading '#', and the non-hex 'g'. The bad value is
        // the assertion message.
        for (String bad : new String[]{"#12345", "123456", "#12345g"}) {
            hex.setText(bad);
            change.performClick();
            assertEquals(bad, context.getString(R.string.input_hex_error_re_input), ShadowToast.getTextOfLatestToast());
        }
        hex.setText("");
        change.performClick();
        assertEquals(context.getString(R.string.input_can_not_null), ShadowToast.getTextOfLatestToast());

        ((RadioButton) tool.findViewById(R.id.rb_to_hex)).setChecked(true);
        // 256 is outside 0..255 and is refused.
        r.setText("256");
        change.performClick();
        assertEquals(context.getString(R.string.input_rgb_error_re_input), ShadowToast.getTextOfLatestToast());
        // With r set to 10 and g and b still 136 and 0 from before, 10 becomes 0a, giving #0a8800.
        r.setText("10");
        change.performClick();
        assertEquals("#0a8800", hex.getText().toString());
        // The preview colour is drawn fully opaque, so alpha is ff.
        assertEquals(0xff0a8800, ((ColorDrawable) tool.findViewById(R.id.iv_tool_color).getBackground()).getColor());

        // Collects the tool colour once, then reports it as already collected.
        tool.findViewById(R.id.iv_tool_color).performLongClick();
        assertEquals(context.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        tool.findViewById(R.id.iv_tool_color).performLongClick();
        assertEquals(context.getString(R.string.has_been_collected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, collected(userId));
        tool.findViewById(R.id.tv_tool_color_value).performLongClick();
        // Copying gives the hex on one line and r,g,b on the next.
        assertEquals("#0a8800\n10,136,0", clipboard());
    }

    @Test
    public void providerReadsInsertedRowByIdAndDeletesIt() {
        // A bare row with only hexValue: no kind and no userId.
        ContentValues values = new ContentValues();
        values.put("hexValue", "#010203");
        Uri row = context.getContentResolver().insert(COLOR, values);
        try (Cursor cursor = context.getContentResolver().query(row, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("#010203", cursor.getString(cursor.getColumnIndex("hexValue")));
        }
        // Deleting by the returned id URI removes one row, and the same URI then finds nothing.
        assertEquals(1, context.getContentResolver().delete(row, null, null));
        try (Cursor cursor = context.getContentResolver().query(row, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
