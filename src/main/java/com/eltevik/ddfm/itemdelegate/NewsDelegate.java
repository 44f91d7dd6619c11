/*
 * Fills a ViewFlipper with news pages, two entries per page, and makes a tap on the flipper switch
 * the main screen to the news module. Each call removes the earlier pages first, so repeated calls
 * replace pages rather than stack them.
 */
package com.eltevik.ddfm.itemdelegate;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.bean.NewsEntity;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.List;

public class NewsDelegate {
    private ViewFlipper vfTop;
    private Fragment fragment;

    public NewsDelegate(ViewFlipper vfTop, Fragment fragment) {
        this.vfTop = vfTop;
        this.fragment = fragment;
    }


    public void setPageData(List<NewsEntity> list) {
        vfTop.removeAllViews();
        // Walks the list in pairs up to the even-rounded size. Example: 5 items give pages at i =
        // 0, 2 and 4, and the last page fills only its first slot because i + 1 = 5 is out of
        // range. A null or empty list adds no pages.
        for (int i = 0; list != null && i < even(list.size()); i = i + 2) {
            View view = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(R.layout.news_item, vfTop, false);
            ImageView iv1 = view.findViewById(R.id.img1);
            TextView tv1 = view.findViewById(R.id.tv_carouse_text1);
            ImageView iv2 = view.findViewById(R.id.img2);
            TextView tv2 = view.findViewById(R.id.tv_carouse_text2);
            if (i < list.size()) {
                NewsEntity data = list.get(i);
                Glide.with(fragment).load(data.getFNewsLabel()).into(iv1);
                tv1.setText(data.getFNewsTitle());
            }
            if (i + 1 < list.size()) {
                NewsEntity data = list.get(i+1);
                Glide.with(fragment).load(data.getFNewsLabel()).into(iv2);
                tv2.setText(data.getFNewsTitle());
            }
            vfTop.addView(view);
        }
        // The listener is set even for a null list; the switch happens only when the fragment is
        // attached to a NewMainActivity.
        vfTop.setOnClickListener(v -> {
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof NewMainActivity) {
                ((NewMainActivity) fragment.getActivity()).setCurrentItem(NewModuleEnum.NEWS);
            }
        });
    }

    /**
     * Rounds an odd count up by one, for example 5 to 6; even counts are returned unchanged.
     */
    public static int even(int number) {
        return number % 2 == 0 ? number : number + 1;
    }
}
