/*
 * Shows a subject's detail as a web page inside BaseWebActivity. open is the entry point: with a
 * title and summary it starts the activity right away, with extras that include a page url built
 * from the subject id. If either is missing, it first fetches the subject by id behind a loading
 * dialog and then calls itself again with the fetched fields. onCreate reads the extras and sets
 * the title bar with a share icon.
 */
package com.eltevik.ddfm.activities.subject;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
 * 专题详情界面
 * */
public class SubjectDetailActivity extends BaseWebActivity {
    private static final String TAG = SubjectDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras is dereferenced directly, so the activity expects to be started through open,
        // which always supplies a Bundle.
        String title = getIntent().getExtras().getString("title");
        String id = getIntent().getExtras().getString("id");
        String icon = getIntent().getExtras().getString("icon");
        String dec = getIntent().getExtras().getString("dec");
        SubjectBean subjectBean = getIntent().getExtras().getParcelable("subjectBean");
        setTitleBar(titleBar, "专题详情", R.mipmap.arrow_share_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Opens directly when title and summary are both present. Otherwise it fetches the subject by
     * id and opens with the fetched fields, even when they are still empty.
     */
    public static void open(String id, String icon, String title, String summary) {
        open(id, icon, title, summary, false);
    }

    /**
     * fetched is true only on the call made after the fetch, which stops a subject with an empty
     * title or summary from triggering another fetch.
     */
    private static void open(String id, String icon, String title, String summary, boolean fetched) {

        if (!fetched && (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary))) {
            // The dialog is shown on whatever activity is on top and handed to the observer
            // together with the request.
            final Dialog mDialog = DialogUtil.customLoadingDialog(ActivityUtils.getTopActivity(), "请等待");
            mDialog.show();
            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getZhuanti(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean<SubjectBean>>(mDialog) {
                        @Override
                        public void onSuccess(CommonResonseBean<SubjectBean> result) {
                            // On an unsuccessful result, or one without data, nothing opens.
                            if (result.isSuccess() && result.getData() != null) {
                                SubjectBean subjectBean = result.getData();
                                // The id from the original call is reused; only the icon, title
                                // and summary come from the response.
                                SubjectDetailActivity.open(id, subjectBean.getFIcon(), subjectBean.getFTitle(), subjectBean.getFSummary(), true);
                            }

                        }
                    });

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("icon", icon);
            bundle.putString("title", title);
            bundle.putString("dec", summary);
            // The page url is JNTV.WEB_PREFIX plus a fixed path with the subject id as the
            // specialId query value.
            bundle.putString("url", JNTV.WEB_PREFIX + "/wx/specialAppIndex?specialId=" + id);
            ActivityUtils.startActivity(bundle, SubjectDetailActivity.class);
        }
    }

}
