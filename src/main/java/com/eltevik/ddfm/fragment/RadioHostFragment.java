/*
 * Fetches the list of radio channel categories and builds one ChannelHostFragment page per entry,
 * with its name as the tab title, in a ViewPager linked to a TabLayout. initView links the tabs to
 * the pager, and initData sends the request whose callback fills the pager. Once the adapter is
 * set, each tab is resized through reflection on TabLayout's private fields. Each tab's width
 * becomes its text width, with side margins sized so about seven tabs fit the screen and never
 * less than 10 dp.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.bean.ChannelDataEntity;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 电台fragment
 */
public class RadioHostFragment extends LazyAndroidXFragment {

    private ViewPager vpRadioChannel;
    private TabLayout tabRadio;

    @Override
    protected void initView() {
        super.initView();
        vpRadioChannel = (ViewPager) mView.findViewById(R.id.vp_radio_channel);
        tabRadio = (TabLayout) mView.findViewById(R.id.tab_radio);
        // Linked before any adapter exists; TabLayout rebuilds its tabs when the pager's adapter
        // is set in the callback.
        tabRadio.setupWithViewPager(vpRadioChannel);
    }

    @Override
    protected void initData() {
        super.initData();
        // The pager is filled only in the callback.
        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class)
                .QueryRadioMedia().enqueue(callback);
    }

    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object response) {
            // A response that arrives after the fragment has left its page is dropped; the page
            // loads again when its view is created again.
            if (response != null && isAdded()) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<ChannelDataEntity>>(){}.getType();
                List<ChannelDataEntity> list = gson.fromJson(response.toString(), type);
                // An empty list leaves the pager without an adapter and with no tabs.
                if (list != null && list.size() > 0) {
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<Fragment> fragments = new ArrayList<>();
                    for (ChannelDataEntity channel : list) {
                        titles.add(channel.getfName());
                        // Each page gets its category id; titles and fragments share the same
                        // index.
                        fragments.add(ChannelHostFragment.newInstance(channel.getfId()));
                    }
                    // The child fragment manager ties the page fragments to this fragment.
                    CommonPagerAdapter adapter = new CommonPagerAdapter(getChildFragmentManager());
                    adapter.setData(titles, fragments);
                    vpRadioChannel.setAdapter(adapter);
                    // Runs after the adapter is set, so the tabs it resizes already exist.
                    changetablayoutwidth(tabRadio);
                }
            }
        }

        // Errors are ignored and the pager stays empty.
        @Override
        public void onError(String error) {

        }
    };

    /**
     * 改变TabLayout长度
     */
    private void changetablayoutwidth(TabLayout tabs) {
        // One seventh of the screen width is the slot per tab; for example, 1080 px gives about
        // 154.3 px.
        float result = ScreenUtils.getScreenWidth() * 1.0f / 7;
        // Posted so it runs after the tabs are laid out and text widths are known.
        tabs.post(() -> {
            try {
                //拿到tabLayout的mTabStrip属性
                Field field = tabs.getClass().getDeclaredField(("mTabStrip"));
                field.setAccessible(true);
                LinearLayout mTabStrip = (LinearLayout) field.get(tabs);
                int dp10 = SizeUtils.dp2px(10.0f);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    //拿到tabView的mTextView属性
                    Field tabTextViewField = tabView.getClass().getDeclaredField(("mTextView"));
                    tabTextViewField.setAccessible(true);
                    TextView mTextView = (TextView) tabTextViewField.get(tabView);
                    tabView.setPadding(0, 0, 0, 0);
                    //tab宽度取文字宽度
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // measure(0, 0) uses an unspecified measure spec, giving the text's
                        // natural width before layout.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth();
                    }
                    // 按屏幕宽度计算tab左右间距，最小10dp
                    float textPadding = (result - width) / 2;
                    if (textPadding < dp10) {
                        textPadding = dp10;
                    }
                    //设置tab左右间距
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // The width is fixed to the text width and the margins carry the spacing.
                    params.width = width;
                    params.leftMargin = (int) textPadding;
                    params.rightMargin = (int) textPadding;
                    params.weight = 1;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_radio_host;
    }
}
