/*
 * Shows the download screen. A ViewPager holds two tabs, downloaded ("已下载") and downloading
 * ("下载中"). The title-bar subtitle shows the space used by the music folder and the free internal
 * storage. The right title button toggles edit mode on the downloaded tab. initView wires the
 * title bar, starts the storage calculation off the main thread, builds the pager, and after
 * layout adjusts the tab widths by reflection. refreshDownloadCompleteData recomputes storage and
 * reloads the downloaded list after a download finishes.
 */
package com.eltevik.ddfm.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.AbstractMyDownFragment;
import com.eltevik.ddfm.fragment.DownloadFragment;
import com.eltevik.ddfm.fragment.DownloadingFragment;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class MyDownloadActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.titlebar)
  CommonTitleBar titlebar;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.viewPager)
  ViewPager viewPager;

  private TextView centerSubTextView;
  private TextView rightTextView;
  /**
   * Kept as fields so the page listener and the click handler can reach the same fragment
   * instances the pager shows.
   */
  private DownloadFragment downloadFragment;
  private DownloadingFragment downloadingFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_download);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    titlebar.getCenterTextView().setText("我的下载");
    titlebar.getLeftImageButton().setOnClickListener(v -> finish());
    centerSubTextView = titlebar.getCenterSubTextView();
    rightTextView = titlebar.getRightTextView();
    rightTextView.setOnClickListener(this);
    setExtendStorageSize();
    int colorSelected = getResources().getColor(R.color.text_color_selected);
    tabLayout.setTabTextColors(getResources().getColor(R.color.main_text_color), colorSelected);
    tabLayout.setSelectedTabIndicatorColor(colorSelected);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager());
    downloadFragment = DownloadFragment.newInstance();
    downloadingFragment = DownloadingFragment.newInstance();
    adapter.setData(Arrays.asList(new String[]{"已下载", "下载中"}), Arrays.asList(new Fragment[]{downloadFragment, downloadingFragment}));
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    // With only two pages, a limit of 2 keeps both fragments alive, so their state survives tab
    // switches.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // On the downloading page the button is hidden, and edit mode on the downloaded page is
        // ended so the label and the fragment state agree when the user returns.
        if (viewPager.getCurrentItem() == 1) { // 切换到下载中时，退出已下载页的编辑模式
          rightTextView.setVisibility(View.INVISIBLE);
          if (downloadFragment.isEditState()) {
            rightTextView.setText("管理");
            downloadFragment.exitEdit();
          }
        }else {
          rightTextView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Posted so it runs after TabLayout has created its tab views. It sets 60dp margins on each
    // side of every tab.
    tabLayout.post(() -> setIndicator(tabLayout, 60, 60));
  }

  private void setExtendStorageSize() {
    // subscribeActual runs on the subscribing thread, so subscribeOn(io) keeps the directory walk
    // and StatFs query off the main thread. observeOn(main) lets the TextView be updated. Example
    // text: "已占用12 MB/可用空间1.5 GB".
    RxJavaPlugins.onAssembly(new Single<String>() {
      @Override
      protected void subscribeActual(SingleObserver<? super String> observer) {
        File musicFile = FileUtil.getMusicFile();
        observer.onSuccess("已占用" + Formatter.formatFileSize(Utils.getApp(), FileUtils.getDirLength(musicFile)) + "/可用空间" + getRomAvailableSize());
      }
    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(s -> centerSubTextView.setText(s)
            , e -> centerSubTextView.setText("读取手机存储空间失败"));
  }


  /**
   * 通过设置各个tab的左右边距来调整TabLayout下划线的宽度
   */
  public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
    // The field is looked up only on the runtime class. If it is absent the method returns without
    // changing anything.
    Class<?> tabLayoutClass = tabLayout.getClass();
    Field tabStrip = null;
    try {
      tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    if (tabStrip == null) {
      return;
    }
    tabStrip.setAccessible(true);
    LinearLayout llTab = null;
    try {
      llTab = (LinearLayout) tabStrip.get(tabLayout);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // Converts dp to pixels with the system display metrics; at density 2.0, 60dp becomes 120px.
    int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

    for (int i = 0; i < llTab.getChildCount(); i++) {
      View child = llTab.getChildAt(i);
      child.setPadding(0, 0, 0, 0);
      // Width 0 with weight 1 makes all tabs share the row equally. The margins then narrow each
      // tab, and with it the underline.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
      params.leftMargin = left;
      params.rightMargin = right;
      child.setLayoutParams(params);
      child.invalidate();
    }
  }


  public static void open() {
    ActivityUtils.startActivity(MyDownloadActivity.class);
  }


  @Override
  public void onClick(View v) {
    // Only the downloaded page has an edit mode, so clicks while the downloading page is shown are
    // ignored.
    if (v == rightTextView && viewPager.getCurrentItem() == 0) {
      changeState(downloadFragment);
    }

  }

  /**
   * Nothing to fetch here; the downloaded list is reloaded through refreshDownloadCompleteData.
   */
  @Override
  protected void loadData(boolean isRefresh) {

  }

  /**
   * The label names the next action: "完成" (done) while editing, "管理" (manage) otherwise. A null
   * fragment is ignored.
   */
  public void changeState(AbstractMyDownFragment downloadFragment) {
    if (downloadFragment != null) {
      if (downloadFragment.isEditState()) {
        rightTextView.setText("管理");
        downloadFragment.exitEdit();
      } else {
        rightTextView.setText("完成");
        downloadFragment.enterEdit();
      }
    }
  }


  /**
   * Free bytes on the data partition are block size times available blocks; e.g. 4096 × 1,000,000
   * = 4,096,000,000 bytes before formatting.
   */
  private String getRomAvailableSize() {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long availableBlocks = stat.getAvailableBlocks();
    return Formatter.formatFileSize(this, blockSize * availableBlocks);
  }

  /**
   * Recomputes the subtitle too, since a finished download changes the space in use.
   */
  public void refreshDownloadCompleteData() {
    if (downloadFragment != null) {
      setExtendStorageSize();
      downloadFragment.loadData();
    }
  }


}
