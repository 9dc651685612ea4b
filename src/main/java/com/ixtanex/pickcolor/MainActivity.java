/*
 * Hosts two tab pages and keeps a ViewPager and a FragmentTabHost showing the same page. onCreate
 * builds the tabs in initView, then gives the pager its fragments in initPage. A swipe reaches
 * onPageSelected, which selects the matching tab. A tab tap reaches onTabChanged, which moves the
 * pager. fragmentArray, mImageViewArray and mTextViewArray are read with the same index, so they
 * must keep the same length and order.
 */
package com.ixtanex.pickcolor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixtanex.pickcolor.adapter.FragmentAdapter;
import com.ixtanex.pickcolor.fragment.FragmentHome;
import com.ixtanex.pickcolor.fragment.FragmentMine;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

  private ViewPager mViewPager;
  private FragmentTabHost mTabHost;
  private LayoutInflater mLayoutInflater;

  /**
   * 定义数组来存放Fragment界面
   */
  private Class fragmentArray[] = {FragmentHome.class, FragmentMine.class};
  /**
   * 定义数组来存放按钮图片
   */
  private int mImageViewArray[] = {R.drawable.tab_home_btn,
      R.drawable.tab_setting_btn};

  /**
   * Tab选项卡的文字
   */
  private int mTextViewArray[] = {R.string.home_string, R.string.mine_string};

  /**
   * Filled in tab order by initPage, so pager position i shows the fragment for tab i.
   */
  private List<Fragment> mListOfFragment=new ArrayList<Fragment>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    initView();
    initPage();
  }

  private void initView() {

      mViewPager = findViewById(R.id.pager);
      mViewPager.addOnPageChangeListener(MainActivity.this);

    mLayoutInflater = LayoutInflater.from(MainActivity.this);
    mTabHost = findViewById(android.R.id.tabhost);
    // The tab host is given the pager's id as its content container.
    mTabHost.setup(this, getSupportFragmentManager(), R.id.pager);

    mTabHost.setOnTabChangedListener(this);

    // The loop count comes from the text array, so a shorter fragment or image array would throw
    // ArrayIndexOutOfBoundsException.
    int count = mTextViewArray.length;

    for (int i = 0; i < count; i++) {
      // 给每个Tab按钮设置标签、图标和文字
      TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mTextViewArray[i])).setIndicator(getTabItemView(i));
      // 将Tab按钮添加进Tab选项卡中
      mTabHost.addTab(tabSpec, fragmentArray[i], null);
      mTabHost.setTag(i);
      // 设置Tab按钮的背景
      mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);
    }
  }


  /**
   * 初始化主页面
   */
  private void initPage() {
    FragmentHome tab01 = new FragmentHome();
    FragmentMine tab02 = new FragmentMine();
    // Insertion order fixes the pager positions: FragmentHome at 0 and FragmentMine at 1, matching
    // the tab indexes.
    mListOfFragment.add(tab01);
    mListOfFragment.add(tab02);

      mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mListOfFragment));
    mTabHost.getTabWidget().setDividerDrawable(null);
  }

  /**
   * 给Tab按钮设置图标和文字
   */
  private View getTabItemView(int index) {
    // Inflated with no parent, so the layout's root layout parameters are not applied until the
    // tab widget adds the view.
    View view = mLayoutInflater.inflate(R.layout.tab_content, null);
    ImageView imageView = view.findViewById(R.id.tab_imageview);

    TextView textView = view.findViewById(R.id.tab_textview);

    imageView.setBackgroundResource(mImageViewArray[index]);
    textView.setText(mTextViewArray[index]);
    return view;
  }


  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {


  }

  @Override
  public void onPageSelected(int position) {

    TabWidget widget = mTabHost.getTabWidget();
    // Descendant focus is blocked while the tab changes, so selecting a tab from a swipe does not
    // move focus into the tab widget; the old setting is put back afterwards.
    int oldFocusability = widget.getDescendantFocusability();
    widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    mTabHost.setCurrentTab(position);
    widget.setDescendantFocusability(oldFocusability);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onTabChanged(String tabId) {
    // The pager then reports this page through onPageSelected, which calls setCurrentTab with the
    // tab that is already current, so the two listeners do not keep calling each other.
    int position = mTabHost.getCurrentTab();
    mViewPager.setCurrentItem(position);
  }

}
