// Stand-in for ImagePicker's preview screen (not served): pages through the items, lets the user delete some, hands back the rest.
package com.ypx.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PreviewControllerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImagePreviewActivity extends Activity implements PreviewControllerView.Actions {

    private static final String EXTRA_REQUEST = "preview_request";
    private static final Map<Integer, Object[]> REQUESTS = new HashMap<>();
    private static int nextRequest;

    private IPickerPresenter presenter;
    private ArrayList<ImageItem> items;
    private OnImagePickCompleteListener listener;
    private ViewPager pager;
    private PreviewControllerView controller;
    private boolean delivered;

    public static void start(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> items, int position,
                             OnImagePickCompleteListener listener) {
        int id = ++nextRequest;
        REQUESTS.put(id, new Object[]{presenter, new ArrayList<>(items), listener});
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_REQUEST, id);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] request = REQUESTS.remove(getIntent().getIntExtra(EXTRA_REQUEST, -1));
        if (request == null) {
            finish();
            return;
        }
        presenter = (IPickerPresenter) request[0];
        items = (ArrayList<ImageItem>) request[1];
        listener = (OnImagePickCompleteListener) request[2];
        PickerUiConfig uiConfig = presenter.getUiConfig(this);
        if (uiConfig == null) {
            uiConfig = new PickerUiConfig();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(uiConfig.getPreviewBackgroundColor());
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                presenter.displayImage(iv, items.get(position), container.getWidth(), false);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                controller.onPageSelected(position, items.size());
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        controller = uiConfig.getPickerUiProvider().getPreviewControllerView(this);
        root.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        controller.bind(uiConfig, this);
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), items.size() - 1));
        pager.setCurrentItem(position, false);
        controller.onPageSelected(position, items.size());
    }

    @Override
    public void back() {
        deliver();
    }

    @Override
    public void delete() {
        if (items.isEmpty()) {
            return;
        }
        int position = pager.getCurrentItem();
        items.remove(position);
        if (items.isEmpty()) {
            deliver();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        int now = Math.min(position, items.size() - 1);
        pager.setCurrentItem(now, false);
        controller.onPageSelected(now, items.size());
    }

    @Override
    public void complete() {
        deliver();
    }

    /** Hands the items still here to the listener and closes. */
    private void deliver() {
        if (!delivered) {
            delivered = true;
            if (listener != null) {
                listener.onImagePickComplete(items);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        deliver();
    }
}
