/*
 * Shows the home screen: a toolbar with a custom title font and a menu leading to the collect and
 * tool screens, above a pull-to-refresh grid of colors with three columns. The grid's data is a
 * flat list of Color items built in initData: one banner item, then, for each color kind read from
 * the content provider, a title item followed by up to six color items. The adapter's item view
 * type decides how many columns each item spans, so the banner and titles take a full row while
 * colors sit three to a row. Refreshing clears the adapter and rebuilds the list; loading more
 * only ends the load animation.
 */
package com.ixtanex.pickcolor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.activity.CollectActivity;
import com.ixtanex.pickcolor.activity.ToolActivity;
import com.ixtanex.pickcolor.adapter.ColorAdapter;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.utils.UtilTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FragmentHome extends Fragment{

    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private Handler mHandler;
    private Context mContext;
    private RefreshLayout mRefreshLayout ;
    private ColorAdapter mColorAdapter;
    /**
     * Cleared at the start of each initData before the banner and query fill it, then passed whole
     * to the adapter's addList.
     */
    private List<Color> mColorList = new ArrayList<>();
    private View view;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        mContext = view.getContext();

        mToolbar = view.findViewById(R.id.toolbar_home);
        mToolbar.setTitle(R.string.app_name);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.app_title_color));
        // Looked up while the toolbar's title is the app name set just above; the custom font is
        // applied only if a matching TextView is found.
        TextView toolbarTitleTextView = getToolbarTitleView((AppCompatActivity)getActivity(),mToolbar);
        if (toolbarTitleTextView != null) {
            UtilTools.setFont(mContext, toolbarTitleTextView);
        }
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // Read back after setSupportActionBar so that home-as-up and its icon apply to this
        // fragment's toolbar.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.pickcolor_small_icon);
        }
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected in this fragment are
        // not called.
        setHasOptionsMenu(true);

        mHandler = new Handler();
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Three columns per row; the span lookup below sets how many of them each item takes.
        mGridLayoutManager = new GridLayoutManager(mContext,3,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mColorAdapter = new ColorAdapter(mContext);
        mRecyclerView.setAdapter(mColorAdapter);

        // Example: a list of banner, title and four colors lays out as a full banner row, a full
        // title row, a row of three colors and a row holding the fourth. Unknown view types fall
        // back to one column, like a color cell.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 0: banner, 1: title span the whole row; 2: a single color cell
                switch (mColorAdapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                        return 3;
                    case 2:
                        return 1;
                    default:
                        return 1;
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Posted to the handler created in onCreateView, so clearing, rebuilding and
                // finishing run after the refresh callback has returned rather than inside it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list is cleared before initData hands it the rebuilt list
                        // through addList.
                        mColorAdapter.clearList();
                        initData();
                        mRefreshLayout.finishRefresh();
                    }
                });
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No further data is fetched; the load-more gesture only ends its
                        // animation.
                        mRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        // autoRefresh starts the refresh indicator, and initData below fills the grid directly
        // while the view is created.
        mRefreshLayout.autoRefresh();
        initData();
        return view;
    }

    /**
     * Order matters: the list is emptied, the banner becomes item 0, then titles and colors
     * follow, so the banner is always first in the grid.
     */
    private void initData() {
        mColorList.clear();
        banner();
        query();
    }

    private void banner() {
        List<String> urlList = new ArrayList<>();
        urlList.add("http://cdn.example/2019/04/08/3f8c119d401b87d38013e7a833ea0dec.jpg");
        urlList.add("http://cdn.example/2019/04/08/cfd70554409c3da9803cf61255630e04.jpg");
        urlList.add("http://cdn.example/2019/04/08/4ab21cc340b98cab80a51389d18c9333.jpg");
        // View type 0 marks the banner, which the span lookup stretches across all three columns.
        Color color = new Color(0,urlList);
        mColorList.add(color);
    }

    /**
     * Reads in two passes: first every row to collect the distinct kinds, then one query per kind
     * for its colors. Because the kinds come from a HashSet, each kind appears once, but the order
     * of sections is not fixed between loads. If an exception is thrown, it is printed, and items
     * added so far stay only in mColorList, since the adapter is fed only at the end of the try.
     */
    private void query() {
        Uri uriQuery = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        Cursor colorCursor = null;
        Cursor cursor = null;
        Set<String> kindSet = new HashSet<>();
        try {
            colorCursor = mContext.getContentResolver().query(uriQuery,null,null,null,null);
            if (colorCursor != null) {
                kindSet.clear();
                while (colorCursor.moveToNext()) {
                    @SuppressLint("Range") String kind = colorCursor.getString(colorCursor.getColumnIndex("kind"));
                    // Rows whose kind equals the search or collect strings are left out, so those
                    // kinds get no section on the home grid.
                    if (!kind.equals(getString(R.string.search)) && !kind.equals(mContext.getString(R.string.collect))) {
                        kindSet.add(kind);
                    }
                }
            }

            for (String itemKind : kindSet) {
                // The limit clause is appended to the selection text, so each kind's query returns
                // at most six rows. For example, a kind with ten stored colors shows six cells,
                // which fill two grid rows.
                cursor = mContext.getContentResolver().query(uriQuery,null,"kind = ? limit 6",new String[] {itemKind},null);
                // View type 1 is the section title; it is added even if the kind's query returns
                // no rows.
                Color color = new Color(1, itemKind);
                mColorList.add(color);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex("id"));
                        @SuppressLint("Range") String hexCode = cursor.getString(cursor.getColumnIndex("hexValue"));
                        @SuppressLint("Range") int rValue = cursor.getInt(cursor.getColumnIndex("rValue"));
                        @SuppressLint("Range") int gValue = cursor.getInt(cursor.getColumnIndex("gValue"));
                        @SuppressLint("Range") int bValue = cursor.getInt(cursor.getColumnIndex("bValue"));
                        @SuppressLint("Range") String describe = cursor.getString(cursor.getColumnIndex("describe"));
                        // View type 2 is a single color cell holding the id, the RGB components,
                        // the hex text and the description.
                        Color colorCollect = new Color(id, 2, rValue, gValue, bValue, hexCode, describe);
                        mColorList.add(colorCollect);
                    }
                    // Each per-kind cursor is closed once it has been read; the finally block
                    // closes whichever cursors are still referenced when the method leaves.
                    cursor.close();
                }
            }
            // The adapter receives the whole list once, after all kinds are read, followed by a
            // full redraw.
            mColorAdapter.addList(mColorList);
            mColorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (colorCursor != null) {
                colorCursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Finds the TextView the toolbar uses to draw its title, so that its font can be changed. The
     * title comes from the activity's action bar, or from the toolbar when that is missing or
     * empty, and an empty title returns null. Only a child TextView with no id whose text equals
     * the title matches; if none does, null is returned.
     */
    public static TextView getToolbarTitleView(AppCompatActivity activity, Toolbar toolbar) {
        CharSequence title = activity.getSupportActionBar() != null ? activity.getSupportActionBar().getTitle() : "";
        if (TextUtils.isEmpty(title)) {
            title = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        int count = toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = toolbar.getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView textView = (TextView) child;
                CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text) && title.equals(text) && textView.getId() == View.NO_ID) {
                    return textView;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before inflating, so only the home menu's items are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.home_toolbar_menu, menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_icon_collect:
                Intent intentCollect = new Intent(mContext, CollectActivity.class);
                startActivity(intentCollect);
                break;
            case R.id.home_icon_tool:
                Intent intentTool = new Intent(getActivity(), ToolActivity.class);
                startActivity(intentTool);
                break;
        }
        // True is returned for every item, whether matched above or not.
        return true;
    }
}
