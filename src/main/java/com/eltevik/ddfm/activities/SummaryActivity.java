/*
 * Shows one item's title, summary, cover image and a blurred copy of the cover as background, all
 * read from the launching intent. The "TAG" extra selects the source: "ChannelFragment" passes a
 * serialized MediaDataEntity and hides the host line, "mj" comes from open() with plain string
 * extras and an optional subtitle, and any other value expects a ColumnDataEntity whose host names
 * fill the host line. The close button finishes the screen.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ColumnDataEntity;
import com.eltevik.ddfm.bean.MediaDataEntity;
import com.eltevik.ddfm.bean.ResponseEntity;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 功能简述:  单条简介/摘要展示的activity
 */
public class SummaryActivity extends BaseActivity {

	@BindView(R.id.ll_bottom_close)
	LinearLayout llBottomClose;
	@BindView(R.id.sdv_summary_icon)
	ImageView sdvSummaryIcon;
	@BindView(R.id.tv_summary_title)
	TextView tvSummaryTitle;
	@BindView(R.id.tv_summary_host)
	TextView tvSummaryHost;
	@BindView(R.id.tv_summary_content)
	TextView tvSummaryContent;
	@BindView(R.id.sdv_blur_bg)
	ImageView sdvBlurBg;

	@Override
	protected void loadData(boolean isPullRefresh) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		String TAG = intent.getStringExtra("TAG");
		//获取传参,展示摘要数据
		String title = null;//标题
		String content = null;//摘要
		String pathUrl = null;//封面URL
		List<ColumnDataEntity.HostsBean> hosts = null;//主播

		if (TAG != null && "ChannelFragment".equals(TAG)) {
			//频道页面
			tvSummaryHost.setVisibility(View.GONE);
			ResponseEntity jsonData = (ResponseEntity) intent.getSerializableExtra("json");
			// A json extra of any other type leaves title, content and pathUrl null, so the texts
			// are cleared and no image loads.
			if (jsonData instanceof MediaDataEntity) {
				MediaDataEntity data = (MediaDataEntity) jsonData;
				title = data.getFName();//标题
				content = data.getFBriefIntroduction();//摘要
				pathUrl = data.getFPicture();//封面URL
			}
		} else if ("mj".equals(TAG)) {
			//通过open()跳转过来的
			content = intent.getStringExtra("content");
			title = intent.getStringExtra("title");
			pathUrl = intent.getStringExtra("imageUrl");
			String subTitle = intent.getStringExtra("subTitle");
			// The three-argument open passes an empty subtitle, which leaves the host view with
			// its layout text.
			if (!TextUtils.isEmpty(subTitle)) {
				tvSummaryHost.setText(subTitle);
			}

		} else {
			ColumnDataEntity jsonData = (ColumnDataEntity) intent.getSerializableExtra("json");
			// Only this branch requires its extra; the return stops the code below from filling
			// views on a screen that is closing.
			if (jsonData == null) {
				ToastUtils.showCustomeShortToast("缺少必要的参数");
				finish();
				return;
			}

			title = jsonData.getFName();//标题
			content = jsonData.getFBriefIntroduction();//摘要
			pathUrl = jsonData.getFPicture();//封面URL
			hosts = jsonData.getHosts();//主播
			//主播
			if (hosts != null && hosts.size() > 0) {
				//有主播
				StringBuilder hostNameBuilder = new StringBuilder();
				for (ColumnDataEntity.HostsBean host : hosts) {
					// Names are joined with spaces and the trailing one trimmed, e.g. hosts A and
					// B give a line ending in "A B".
					hostNameBuilder.append(host.getFHostName() + " ");
				}
				tvSummaryHost.setText("主播：" + hostNameBuilder.toString().trim());
			} else {
				//没有主播
				tvSummaryHost.setVisibility(View.GONE);
			}
		}

		tvSummaryTitle.setText(title);
		tvSummaryContent.setText(content);
		//加载图片
		if (!TextUtils.isEmpty(pathUrl)) {
			Glide.with(this).load(pathUrl).placeholder(R.mipmap.default_icon).into(sdvSummaryIcon);
			setBlurBg(pathUrl);
		}

	}

	private void setBlurBg(String imageUrl) {
		// Blur radius 25 on an image downsampled by 3, drawn into the background view.
		Glide.with(this).load(imageUrl).transform(new BlurTransformation(25,3)).into(sdvBlurBg);
	}

	@OnClick(R.id.ll_bottom_close)
	public void onViewClicked() {
		finish();
	}

	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void setStatusBarUpperAPI21() {
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		View decorView = window.getDecorView();
		int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		decorView.setSystemUiVisibility(option);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);

		}
	}

	/**
	 *
	 * @param imageUrl 封面URL
	 * @param title 标题
	 * @param content 摘要
	 */
	public static void open(String imageUrl,String title,String content){

		// Delegates with an empty subtitle.
		open(imageUrl,title,content,"");
	}

	public static void open(String imageUrl,String title,String content,String subTitle){
		// The top activity serves as both context and launcher, and the "mj" tag routes onCreate
		// to the string-extra branch.
		Intent intent = new Intent(ActivityUtils.getTopActivity(), SummaryActivity.class);
		intent.putExtra("TAG", "mj");
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("subTitle", subTitle);
		ActivityUtils.getTopActivity().startActivity(intent);
	}
}
