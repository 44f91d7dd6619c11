/*
 * Screen for picking audio to share into a community. It shows a tabbed pager of two fragments and
 * a search box that swaps the pager for a search-results fragment. onCreate reads community_id
 * from the intent extras before initIndicator builds the fragments, and each fragment receives
 * that id. search() and the text watcher switch between the two views: a non-empty query hides the
 * tabs and shows fl_content, and clearing the field brings the tabs back.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.emoji.EmoticonsKeyboardUtils;
import com.eltevik.ddfm.fragment.MyAlbumFragment;
import com.eltevik.ddfm.fragment.SearchMusicFragment;
import com.eltevik.ddfm.fragment.SelectMusicFragment;
import com.eltevik.ddfm.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectMusicActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.ll_select_column_search)
    LinearLayout llSelectColumnSearch;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.indicator_column)
    TabPageIndicator indicatorColumn;
    @BindView(R.id.vp_column)
    ViewPager vpColumn;
    @BindView(R.id.et_search_hint)
    EditText etSearchHint;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    /**
     * Pager pages, in the same order as CONTENT so each tab title lines up with the fragment at
     * the same index.
     */
    private ArrayList<Fragment> mFragments;
    private CommonPagerAdapter adapter;
    private SelectMusicFragment musicFragment;
    private MyAlbumFragment myAlbumFragment;

    /**
     * Tab titles: index 0 belongs to myAlbumFragment and index 1 to musicFragment.
     */
    String[] CONTENT = new String[]{"我的声音", "收藏的声音"};
    /**
     * Filled from the "community_id" extra in onCreate and passed to every fragment this screen
     * creates.
     */
    public String communityId;
    /**
     * Chooses the first tab in initIndicator: "sound" opens page 1, while "album" or any other
     * value leaves page 0.
     */
    private String type;
    private String timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout is inflated with this theme.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.activity_select_music);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the activity must be started with extras that
        // carry community_id.
        communityId = extras.getString("community_id");

        tvHeaderTitle.setVisibility(View.GONE);
        etSearchHint.setHint("搜索要分享的专辑 声音");
        setTitleBar(titlebar, "选择音乐");
        // The left text of the title bar works as a back button and closes the screen.
        titlebar.getLeftTextView().setOnClickListener(view -> finish());

        initIndicator();

    }

    private void initIndicator() {

        mFragments = new ArrayList<>();

        int select = 0;
        myAlbumFragment = MyAlbumFragment.newInstance(communityId);
        musicFragment = SelectMusicFragment.newInstance("from_sound","",communityId);

        mFragments.add(myAlbumFragment);
        mFragments.add(musicFragment);

        if ("sound".equals(type)) {
            select = 1;
        } else if ("album".equals(type)) {
            select = 0;
        }

        // The adapter pairs each title in CONTENT with the fragment at the same index in
        // mFragments.
        adapter = new CommonPagerAdapter(getSupportFragmentManager());
        adapter.setData(Arrays.asList(CONTENT), mFragments);
        vpColumn.setAdapter(adapter);

        indicatorColumn.setVisibility(View.VISIBLE);
        //indicator绑定viewpager
        indicatorColumn.setViewPager(vpColumn);
        // Runs after setViewPager, which needs vpColumn to already have its adapter, so the bound
        // pager and the tab highlight move to select together.
        indicatorColumn.setCurrentItem(select);

        aboutSearch();

    }

    private void aboutSearch() {
        // The listener returns false in every case, so the key event still reaches the EditText's
        // default handling. Checking ACTION_DOWN makes one Enter press start one search instead of
        // two, one for key down and one for key up.
        etSearchHint.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The keyboard is hidden before the results fragment is shown.
                EmoticonsKeyboardUtils.closeSoftKeyboard(etSearchHint);
                //作搜索请求
                search(true);
            }
            return false;
        });

        etSearchHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field undoes what search() did: the tabs and pager come back and
                // the search container is hidden. Non-empty edits do nothing here, so a search
                // runs only on Enter.
                if (TextUtils.isEmpty(etSearchHint.getText().toString())) {
                    etSearchHint.setHint("搜索要分享的栏目");
                    indicatorColumn.setVisibility(View.VISIBLE);
                    vpColumn.setVisibility(View.VISIBLE);
                    fl_content.setVisibility(View.GONE);
                }
            }
        });

    }

    private void search(boolean progress) {
        // Input made only of whitespace trims to empty and gets the toast instead of a search.
        String keyword = etSearchHint.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showCustomeShortToast("搜索内容不能为空");
        } else {
            //进入搜索界面
            indicatorColumn.setVisibility(View.GONE);
            vpColumn.setVisibility(View.GONE);
            fl_content.setVisibility(View.VISIBLE);

            // Each search replaces the container's content with a new SearchMusicFragment built
            // from the same "from_sound" arguments as musicFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, SearchMusicFragment.newInstance("from_sound", "",communityId)).commit();
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gives other code access to the search field.
     */
    public EditText getEtSearchHint() {
        return etSearchHint;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 16 is handled. In that case this screen reports
        // RESULT_OK to its own caller and closes; every other result is ignored.
        if (RESULT_OK == resultCode){
            if (requestCode == 16) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
