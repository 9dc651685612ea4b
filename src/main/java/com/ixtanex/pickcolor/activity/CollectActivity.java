/*
 * Shows, in a three-column grid, the colors from the app's content provider whose kind equals the
 * collect string resource and whose userId equals the one saved with ShareUtils. onCreate runs
 * initView, then initData, then registers MyObserver on the color URI. A change there becomes a
 * DATA_CHANGED message on mHandlerContentResolver, which clears the adapter and queries again.
 * Pull-to-refresh does the same reload. The observer is unregistered in onDestroy.
 */
package com.ixtanex.pickcolor.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.adapter.ColorAdapter;
import com.ixtanex.pickcolor.bean.Color;
import com.ixtanex.pickcolor.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ColorAdapter mColorAdapter;
    private List<Color> mColorList = new ArrayList<>();
    private Context mContext;
    private GridLayoutManager mGridLayoutManager;
    private RefreshLayout mRefreshLayout;
    private Handler mHandler;
    private static final int DATA_CHANGED = 1;
    private MyObserver mMyObserver;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * observer reloads run on that thread.
     */
    private Handler mHandlerContentResolver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_CHANGED:
                    // The adapter is emptied first because queryData adds rows to it with addList;
                    // without this, every change would append a second copy of the rows.
                    mColorAdapter.clearList();
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        getSupportActionBar().setTitle(getResources().getString(R.string.collect));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        initData();
        Uri uri = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
        mMyObserver = new MyObserver(mHandlerContentResolver);
        //注册ContentObserver
        getContentResolver().registerContentObserver(uri, true, mMyObserver);
    }

    private void initView() {
        mContext = this;
        mHandler = new Handler();
        mRefreshLayout = findViewById(R.id.collect_refresh_layout);
        mRecyclerView = findViewById(R.id.collect_recycler_view);
        // Three columns, scrolling vertically and not reversed.
        mGridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mColorAdapter = new ColorAdapter(mContext);
        mRecyclerView.setAdapter(mColorAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload is posted rather than run inline, so it runs on a later turn of the
                // main message loop, after the refresh callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mColorAdapter.clearList();
                        initData();
                        mRefreshLayout.finishRefresh();
                    }
                });
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All matching rows arrive in one query, so load-more has nothing to fetch
                        // and only closes its indicator.
                        mRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        // Starts a refresh at once, which runs the refresh listener and reloads the list a second
        // time after initData in onCreate.
        mRefreshLayout.autoRefresh();
    }

    private void initData() {
        // Cleared so that rows from an earlier query are not handed to the adapter again.
        mColorList.clear();
        queryData();
    }

    private void queryData() {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.ixtanex.pickcolor.provider/color");
            // The second argument is the saved userId, which defaults to 0 when none is stored.
            // For example, with no login saved the query matches rows where userId is 0.
            cursor = mContext.getContentResolver().query(uri, null, "kind = ? and userId = ?",
                    new String[]{getResources().getString(R.string.collect), String.valueOf(ShareUtils.getInt(mContext, "userId", 0))}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String hexValue = cursor.getString(cursor.getColumnIndex("hexValue"));
                    int rValue = cursor.getInt(cursor.getColumnIndex("rValue"));
                    int gValue = cursor.getInt(cursor.getColumnIndex("gValue"));
                    int bValue = cursor.getInt(cursor.getColumnIndex("bValue"));
                    String describe = cursor.getString(cursor.getColumnIndex("describe"));
                    Color color = new Color(id, 2, rValue, gValue, bValue, hexValue, describe);
                    mColorList.add(color);
                }
            }
            // Runs even when the cursor is null; the empty list is then passed and the grid is
            // redrawn empty.
            mColorAdapter.addList(mColorList);
            mColorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Turns each content change into a DATA_CHANGED message. Because the base class gets the same
     * handler, onChange already runs on that handler's thread, and the reload is queued behind it.
     */
    class MyObserver extends ContentObserver {

        private Handler handler;

        public MyObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(DATA_CHANGED);
        }

    }

    /**
     * 在不需要使用ContentObserver的时候，通过以下方法可以取消注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the resolver would keep the observer and, through this inner class, the
        // destroyed activity, and would still send it change messages.
        getContentResolver().unregisterContentObserver(mMyObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen. The event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
