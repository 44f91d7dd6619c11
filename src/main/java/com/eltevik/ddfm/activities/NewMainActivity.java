/*
 * Main tabbed screen with five modules, each behind one bottom radio button. Checking a button in
 * rgMainTab is the only path into showModule. showModule hides the other module fragments and
 * shows or lazily adds the chosen one, so each module keeps its instance and state while hidden.
 * currentModule is shared by the tab listener and the back-stack handling: it both filters
 * repeated reports and decides whether pages stacked on top are popped. Secondary pages, such as
 * the channel page opened from a live-room result, replace the container on the back stack. Other
 * screens switch tabs by posting a MainTabEvent.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.BuildConfig;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.events.MainTabEvent;
import com.eltevik.ddfm.fragment.ChannelFragment;
import com.eltevik.ddfm.fragment.HomeFragment;
import com.eltevik.ddfm.fragment.InquiryFragment;
import com.eltevik.ddfm.fragment.MyFragment;
import com.eltevik.ddfm.fragment.NewNewsFragment;
import com.eltevik.ddfm.fragment.RadioFragment;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.utils.GetJsonDataUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * 手机版主页：底部 RadioGroup 切换 首页/电台/问政/新闻/我的 五个模块（{@link NewModuleEnum}）。
 * 模块 Fragment 按 tag 加入 ll_main_container，切换时 hide/show；频道页等二级页面 replace 到同一容器并加入回退栈。
 */
public class NewMainActivity extends AppCompatActivity {

    /**
     * 电台列表卡片进入直播间的请求码（CardAdapter），直播间返回 media_id 时进入频道页
     */
    private static final int REQUEST_CODE_RADIO_LIVE = 8;

    /**
     * Holds the checked state for the bottom bar; calling check on it is what drives fragment
     * switching through the listener set in onCreate.
     */
    private RadioGroup rgMainTab;

    /**
     * 当前显示的模块；重建时为 null，此时不弹出回退栈
     */
    private NewModuleEnum currentModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首次启动尚未保存首页标签时，把随应用附带的默认标签（assets/home_tab_list.json，网页标签的 url 为 WEB_PREFIX 下的路径）
        // 存为首页标签列表和“恢复默认”的列表，HomeFragment 由它建页；用户编辑过的列表保持不变
        SharedPreferences sp = getSharedPreferences(SharedPreferenceUtils.COMMON_SP, MODE_PRIVATE);
        // Only the key's presence is tested, so a saved list that is empty still counts as present
        // and the defaults are not written again.
        if (!sp.contains(SharedPreferenceUtils.HOME_TAB_LIST)) {
            List<ChildsBean> tabs = Arrays.asList(new Gson().fromJson(new GetJsonDataUtil().getJson(this, "home_tab_list.json"), ChildsBean[].class));
            for (ChildsBean tab : tabs) {
                // Prefixes every "url":" occurrence written in exactly that no-space form; for
                // example {"url":"a/b"} becomes {"url":"" + WEB_PREFIX + "a/b"}. Tabs with a null
                // extension object are stored unchanged.
                if (tab.getfExtObj() != null) tab.setfExtObj(tab.getfExtObj().replace("\"url\":\"", "\"url\":\"" + BuildConfig.WEB_PREFIX));
            }
            SharedPreferenceUtils.putListData(sp, SharedPreferenceUtils.HOME_TAB_LIST, tabs);
            // The same list is written under both keys, so right after first launch the current
            // tabs equal the defaults.
            SharedPreferenceUtils.putListData(sp, SharedPreferenceUtils.HOME_TAB_LIST_DEFAULT, tabs);
        }
        setContentView(R.layout.activity_new_main);
        // Registered before the first tab is checked, so a MainTabEvent posted while the activity
        // is alive reaches setCurrentItem; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        rgMainTab = findViewById(R.id.rg_main_tab);
        // Matches the checked id against each module's id; an id with no matching module, such as
        // -1 when the group is cleared, is ignored.
        rgMainTab.setOnCheckedChangeListener((group, checkedId) -> {
            for (NewModuleEnum module : NewModuleEnum.values()) {
                if (module.getId() == checkedId) {
                    showModule(module);
                    return;
                }
            }
        });
        // 重建时 Fragment 由 FragmentManager 恢复，选中状态由 RadioButton 恢复
        if (savedInstanceState == null) {
            // Goes through the radio listener, so the home fragment is added by showModule and not
            // directly here.
            setCurrentItem(NewModuleEnum.HOME);
        }
    }

    /**
     * 切换到模块对应的底部 tab
     */
    public void setCurrentItem(NewModuleEnum module) {
        // RadioGroup skips the listener when this id is already checked, so re-selecting the
        // current tab changes nothing.
        rgMainTab.check(module.getId());
    }

    private void showModule(NewModuleEnum module) {
        // RadioGroup.check() reports the same button twice; the first report's fragment is not added yet
        if (module == currentModule) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // 切换模块时先退出叠在模块上的二级页面
        if (currentModule != null && fm.getBackStackEntryCount() > 0) {
            // Pops every entry synchronously, so the module fragments that a channel page replaced
            // are back in the manager before the lookups below. With currentModule still null,
            // right after creation or recreation, a restored back stack is left alone.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        currentModule = module;
        FragmentTransaction transaction = fm.beginTransaction();
        for (NewModuleEnum each : NewModuleEnum.values()) {
            Fragment fragment = fm.findFragmentByTag(tagOf(each));
            // Modules never opened have no fragment yet and are skipped.
            if (fragment != null && each != module) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fm.findFragmentByTag(tagOf(module));
        if (target == null) {
            // First visit creates the fragment under its tag; later visits only show the existing
            // one.
            transaction.add(R.id.ll_main_container, newModuleFragment(module), tagOf(module));
        } else {
            transaction.show(target);
        }
        // 任务页等在本页不可见时也会切换 tab
        transaction.commitAllowingStateLoss();
    }

    /**
     * HOME and default share one branch, so a module constant with no case of its own opens a
     * HomeFragment.
     */
    private Fragment newModuleFragment(NewModuleEnum module) {
        switch (module) {
            case RADIO:
                return new RadioFragment();
            case INQUIRY:
                return InquiryFragment.newInstance(null, true);
            case NEWS:
                return NewNewsFragment.newInstance(null, true);
            case MY:
                return new MyFragment();
            case HOME:
            default:
                return new HomeFragment();
        }
    }

    /**
     * 模块 Fragment 的 tag 为其类名，TopicCell 按 "HomeFragment" 查找首页
     */
    private String tagOf(NewModuleEnum module) {
        // Must stay in step with newModuleFragment: if a tag differs from the class created for
        // it, findFragmentByTag misses and showModule adds a second copy on each visit.
        switch (module) {
            case RADIO:
                return RadioFragment.class.getSimpleName();
            case INQUIRY:
                return InquiryFragment.class.getSimpleName();
            case NEWS:
                return NewNewsFragment.class.getSimpleName();
            case MY:
                return MyFragment.class.getSimpleName();
            case HOME:
            default:
                return HomeFragment.class.getSimpleName();
        }
    }

    /**
     * 其他页面发来的切换 tab 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabEvent(MainTabEvent event) {
        // Delivered on the main thread whatever thread posted it, then handled like a tap on that
        // tab.
        setCurrentItem(event.module);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从电台列表进入的直播间返回时带回 media_id：在主页内打开该频道，返回键回到列表
        if (requestCode == REQUEST_CODE_RADIO_LIVE && resultCode == RESULT_OK && data != null) {
            // May be null if the live room sets no MEDIA_ID; it is passed to ChannelFragment.open
            // as it is.
            String mediaId = data.getStringExtra(LiveChatActivity.MEDIA_ID);
            // replace takes the module fragments out of the container; the back-stack entry lets
            // back, or a tab switch through showModule, pop them back.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_main_container, ChannelFragment.open(mediaId), "channel")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }
}
