/*
 * Binds the recommendation module of type 102 as a card with a three-column grid of sound entries,
 * each opening album details when tapped. The header link either switches the main screen's tab or
 * opens an album category read from the module's extra JSON, depending on the type given to the
 * constructor. Type 0 also shows a switch control that asks the module for its next batch and
 * refreshes the grid. The grid's manager and divider are attached only on the first bind of a
 * recycler view, while the adapter is recreated on every bind.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundRecommendItemDelegateImpl extends RecommendBaseAdapterDelegate {
    private static final String TAG = "SoundRecommendItemDeleg";
    int spanCount = 3; // 一行显示三个图片
    private float perBorder;
    private float size;
    /**
     * Selects the header behaviour: 0 shows the switch row and hides the border, and any other
     * value does the reverse. The one-argument constructor leaves it at 0.
     */
    public int type;
    private int borderSize;

    public SoundRecommendItemDelegateImpl(Activity context) {
        super(context);
    }

    public SoundRecommendItemDelegateImpl(Activity context, int type) {
        super(context);
        this.type = type;
        int screenWidth = ScreenUtils.getScreenWidth();
        int leftB = SizeUtils.dp2px(15);
        // This splits the screen width, less 15dp on each side, into three cells. The division is
        // on ints, so a 1000px screen with 45px margins gives 910 / 3 = 303, not 303.33.
        size = (screenWidth - 2 * leftB) / spanCount;
        // Two 7dp borders are spread over three columns; for example, 21px gives 42 / 3 = 14.0 per
        // column, kept as a float.
        perBorder = (SizeUtils.dp2px(7) * 2) / (float) spanCount;
    }

    @Override
    public View getChildView(ViewGroup container) {
        LayoutInflater.from(context).inflate(R.layout.sound_recommend_item_delegate, container, true);
        return null;
    }


    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 102;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean bean, int position) {
        super.convert(holder, bean, position);
        if (type == 0) {
            holder.getView(R.id.switchLl).setVisibility(View.VISIBLE);
            holder.getView(R.id.border).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.switchLl).setVisibility(View.GONE);
            holder.getView(R.id.border).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.topMoreTv).setOnClickListener(v -> {
            // With type 0 the link jumps to the radio tab only when the foreground activity is the
            // main screen. Otherwise control falls through to the category link below.
            if (type == 0) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity instanceof NewMainActivity) {
                    NewMainActivity mainActivity = (NewMainActivity) activity;
                    mainActivity.setCurrentItem(NewModuleEnum.RADIO);
                    return;
                }
            }
            String moduleExt = bean.getModuleExt();
            if (!TextUtils.isEmpty(moduleExt)) {
                // getString throws when either key is missing, so a partial JSON object only
                // prints the stack trace and opens nothing. An empty category also opens nothing.
                try {
                    JSONObject obj = new JSONObject(moduleExt);
                    String category = obj.getString("category");
                    String categoryname = obj.getString("categoryname");
                    if (!TextUtils.isEmpty(category)) {
                        AlbumTypeActivity.open(category, categoryname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        List<SoundRecommendBean> recommendBeans = bean.getSubRecommendSoundBeans();


        RecyclerView rView = (RecyclerView) holder.getView(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = rView.getLayoutManager();
        // A recycled row keeps its grid manager, so a new one is set only when none is attached or
        // the existing one is not a grid.
        if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
            rView.setLayoutManager(new GridLayoutManager(context, spanCount) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        CommonAdapter<SoundRecommendBean> adapter = createAdapter(recommendBeans == null ? new ArrayList<>() : recommendBeans);
        rView.setAdapter(adapter);
        // The divider is added only once per recycler view; without this check, each rebind would
        // stack another decoration.
        if (rView.getItemDecorationCount() == 0) {
            Drawable decorator = context.getResources().getDrawable(R.drawable.simple_drawable_border);
            rView.addItemDecoration(new DividerGridItemDecoration(context,decorator), 0);
        }

        View switchLl = holder.getView(R.id.switchLl);
        switchLl.setOnClickListener(view -> {
            TextView swTv = holder.getView(R.id.switchTv);
            // Animates the level of the switch text's left drawable from 0 to 10000 through
            // Drawable.setLevel. That drawable must exist.
            Drawable drawable = swTv.getCompoundDrawables()[0];
            ObjectAnimator.ofInt(drawable, "level", 0, 10000).start();
            // The module advances its own batch first, then the new list is read back and handed
            // to the adapter. A null batch leaves the grid as it was.
            bean.switchRecommendSounds();
            result = bean.getSubRecommendSoundBeans();
            Log.d(TAG, "convert: " + result);
            if (result != null) {
                adapter.notifyDataSetChanged(result);
            }
        });

    }

    public List<SoundRecommendBean> result;

    private CommonAdapter<SoundRecommendBean> createAdapter(List<SoundRecommendBean> datas) {
        return new CommonAdapter<SoundRecommendBean>(context, R.layout.sound_recommend_item_delegate_recyclerview_item, datas) {
            @Override
            protected void convert(ViewHolder holder, SoundRecommendBean data, int position) {
                bingListItems(holder, data);
            }
        };
    }

    /**
     * Falls back to the nested object's picture and name when the entry's own are empty, while the
     * album name always comes from the nested object. An entry without a nested object binds
     * nothing, and an empty picture URL skips the Glide load.
     */
    private void bingListItems(ViewHolder holder, SoundRecommendBean soundRecommendBean) {
        String picUrl = soundRecommendBean.getFObjPic();
        String name = soundRecommendBean.getFObjName();
        SoundRecommendBean.OBJ fObj = soundRecommendBean.getFObj();
        if (fObj == null) {
            return;
        }
        String albumName = fObj.getFAlbumName();
        String fName = fObj.getFName();
        String fPicture = fObj.getFPicture();
        picUrl = TextUtils.isEmpty(picUrl)?fPicture:picUrl;
        name = TextUtils.isEmpty(name)?fName:name;
        if (!TextUtils.isEmpty(picUrl)) {

            Glide.with(context).load(picUrl).placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound).into((ImageView) holder.getView(R.id.imageView1));
        }
        holder.getView(R.id.imageView1).setOnClickListener(v -> {
            AlbumDetailActivity.open(soundRecommendBean.getFObj().getFAlbumId(), soundRecommendBean.getFObjId());
        });
        holder.setText(R.id.albumName1, albumName);
        holder.setText(R.id.soundName1, name);
    }


}
