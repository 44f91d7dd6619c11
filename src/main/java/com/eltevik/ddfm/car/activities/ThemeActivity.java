/*
 * Lets the user pick one of fifteen car background images and toggle a theme switch, and saves
 * both only when the finish button is pressed. Saved values come from the SharedPreferences file
 * named after the package and fill the switch, selectedPosition and the adapter's items. Edits
 * change only these in-memory copies until finish writes them back and posts car_theme_change on
 * the default EventBus, while the back button closes without saving. Each ThemeBean carries two
 * flags: selected drives the checkbox and using shows the in-use marker.
 */
package com.eltevik.ddfm.car.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.bean.ThemeBean;
import com.eltevik.ddfm.car.view.ThemeItemDecoration;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeActivity extends AppCompatActivity {
    /**
     * Preference key for the switch state, which defaults to false.
     */
    public static final String THEME_COLOR = "Theme_Color";
    private Switch aSwitch;
    private boolean isCheckedTheme;
    private SharedPreferences mSp;
    /**
     * Preference key for the chosen background's index into bgImgs, which defaults to 0.
     */
    public static final String THEME_SELECTED_POSITION = "ThemeSelectedPosition";
    /**
     * Index of the currently checked item in themeBeans; the checkbox listener and the default
     * button both use it to find the row to clear.
     */
    private int selectedPosition;
    private RecyclerView rvTheme;
    private CommonAdapter commonAdapter;
    private List<ThemeBean> themeBeans;
    /**
     * The order here defines the indices stored under THEME_SELECTED_POSITION, so reordering
     * entries changes which image a saved index points to.
     */
    private int[] bgImgs = new int[]{
            R.drawable.car_bg_1,
            R.drawable.car_bg_2,
            R.drawable.car_bg_3,
            R.drawable.car_bg_4,
            R.drawable.car_bg_5,
            R.drawable.car_bg_6,
            R.drawable.car_bg_7,
            R.drawable.car_bg_8,
            R.drawable.car_bg_9,
            R.drawable.car_bg_10,
            R.drawable.car_bg_11,
            R.drawable.car_bg_12,
            R.drawable.car_bg_13,
            R.drawable.car_bg_14,
            R.drawable.car_bg_15
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mSp = getSharedPreferences( getPackageName(), MODE_PRIVATE);
        final boolean isChecked = mSp.getBoolean(THEME_COLOR, false);
        selectedPosition = mSp.getInt(THEME_SELECTED_POSITION, 0);
        aSwitch = findViewById(R.id.switchTheme);
        isCheckedTheme = isChecked;
        aSwitch.setChecked(isChecked);
        findViewById(R.id.tv_theme_back).setOnClickListener(v -> finish());
        // Saving happens only here. apply writes to disk asynchronously, but the in-memory
        // preferences update at once, so anything reacting to the posted event already reads the
        // new values.
        findViewById(R.id.tv_theme_finish).setOnClickListener(v -> {
            final SharedPreferences.Editor editor = getSharedPreferences( getPackageName(), MODE_PRIVATE).edit();
            editor.putBoolean(THEME_COLOR, isCheckedTheme);
            editor.putInt(THEME_SELECTED_POSITION, selectedPosition);
            editor.apply();
            EventBus.getDefault().post("car_theme_change");
            finish();
        });
        // Restores the defaults: switch on and the first image. The old row is cleared and
        // refreshed before selectedPosition is reassigned, so both rows redraw; for example, with
        // item 5 chosen, row 5 loses its marks and row 0 gains them.
        findViewById(R.id.tv_theme_default).setOnClickListener(v -> {
            isCheckedTheme = true;
            aSwitch.setChecked(true);
            themeBeans.get(selectedPosition).setSelected(false);
            themeBeans.get(selectedPosition).setUsing(false);
            commonAdapter.notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            themeBeans.get(selectedPosition).setSelected(true);
            themeBeans.get(selectedPosition).setUsing(true);
            commonAdapter.notifyItemChanged(selectedPosition);
        });
        rvTheme = findViewById(R.id.rv_theme);
        rvTheme.addItemDecoration(new ThemeItemDecoration(40));
        final int  orientation = getResources().getConfiguration().orientation;
        // Uses two columns in portrait and four in landscape, chosen once per creation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            rvTheme.setLayoutManager(new GridLayoutManager(this ,2));
        }else {
            rvTheme.setLayoutManager(new GridLayoutManager(this ,4));
        }
        // The lambda parameter shadows the field, so the field is written through
        // ThemeActivity.this; the switch only updates the value waiting to be saved.
        aSwitch.setOnCheckedChangeListener((buttonView, isCheckedTheme) -> ThemeActivity.this.isCheckedTheme = isCheckedTheme);
        final CommonAdapter adapter = getCommonAdapter();
        rvTheme.setAdapter(adapter);
    }

    private CommonAdapter getCommonAdapter() {
        // Builds one bean per bgImgs entry. The saved index marks its bean as both selected and in
        // use, and if the saved index matches no entry then no bean is marked.
        themeBeans = new ArrayList<>();
        final int selectedPos = mSp.getInt(THEME_SELECTED_POSITION, 0);
        for (int i = 0; i < bgImgs.length; i++) {
            final int imageRes = bgImgs[i];
            final ThemeBean bean = new ThemeBean();
            bean.setImage(imageRes);
            if (selectedPos == i){
                bean.setUsing(true);
                bean.setSelected(true);
            }
            themeBeans.add(bean);
        }
        commonAdapter = new CommonAdapter<ThemeBean>(this, R.layout.item_car_theme_layout, themeBeans) {

            @Override
            protected void convert(final ViewHolder holder, final ThemeBean item, final int position) {
                final AppCompatImageView ivTheme = (AppCompatImageView) holder.getView(R.id.iv_theme);
                final CheckBox cbTheme = (CheckBox) holder.getView(R.id.cb_theme);
                // setChecked can still fire the listener left over from this row's previous
                // binding; the isPressed check below ignores such programmatic changes.
                cbTheme.setChecked(item.isSelected());
                cbTheme.setOnCheckedChangeListener(null);
                cbTheme.setOnCheckedChangeListener((button, checked) -> {
                    // Only user taps move the selection: the previously selected row is cleared
                    // and refreshed, then this row takes the new state. With selectedPosition 3,
                    // tapping item 7 unchecks row 3 and selects row 7. Tapping the box that is
                    // already checked clears it, which leaves no row selected while
                    // selectedPosition still points at it. The in-use marker does not move here.
                    if (button.isPressed()) {
                        themeBeans.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                        themeBeans.get(position).setSelected(checked);
                        selectedPosition = position;
                        notifyItemChanged(position);
                    }
                });
                ivTheme.setImageResource(item.getImage());
                final AppCompatImageView ivThemeUse = (AppCompatImageView) holder.getView(R.id.iv_theme_use);
                // The marker follows the using flag, which is set from preferences or by the
                // default button, not by tapping a checkbox.
                if (item.isUsing()){
                    ivThemeUse.setVisibility(View.VISIBLE);
                }else{
                    ivThemeUse.setVisibility(View.GONE);
                }
            }
        };
        return commonAdapter;
    }

    public static void open() {
        ActivityUtils.startActivity(ThemeActivity.class);
    }
}
