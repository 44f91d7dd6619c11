/*
 * A bottom-sheet screen that lists report reasons for one object type and files a report for the
 * reason the user taps. Each open overload builds a ReportObjectBean and passes it in a Bundle.
 * onCreate copies the bean's fields into members, sizes the window and calls loadData, which runs
 * queryReportInfo to fetch the reasons for objtype with the user's access token. Tapping a reason
 * builds a ReportBodyBean with desc, objid, objtype and a Base64 JSON ext whose keys depend on the
 * object type. The reason "其他" hands that bean to ReportOthersActivity for a free-text
 * description; any other reason is posted at once. The sheet finishes after the tap in both cases.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ReportAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.ReportBodyBean;
import com.eltevik.ddfm.bean.ReportDataBean;
import com.eltevik.ddfm.bean.ReportObjectBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.DeviceUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportDialogActivity extends BaseActivity {
    public static final String OBJECT_ID = "ObjectId";
    /**
     * Bundle key under which every open overload stores the serializable ReportObjectBean and
     * onCreate reads it.
     */
    public static final String REPORT_OBJECT_BEAN = "ReportObjectBean";
    private static final String TAG = "ReportDialogActivity";

    private RecyclerView recyclerView;
    private ReportAdapter reportAdapter;
    private String objId;
    private int objType;
    /**
     * Kept whole because type 31 later reads the IM message creator id from it when building ext.
     */
    private ReportObjectBean reportObjectBean;
    /**
     * Copies of bean fields. Which of them are non-null decides which keys go into ext.
     */
    private String commentContent,commentImg,liveRoomName;
    private String imText,imImgUrl,imSoundUrl,newsTitle,newsLink;
    private int imDuration;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.report_dialog);

       //设置window的大小与位置
       getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
       // Full width, content height and bottom gravity make the window sit as a sheet along the
       // bottom edge.
       getWindow().setGravity(Gravity.BOTTOM);

       Bundle extras = getIntent().getExtras();
       // Without extras objType stays 0 and objId null, so the reasons for type 0 are requested.
       if (extras!=null){
           reportObjectBean = (ReportObjectBean) extras.getSerializable(REPORT_OBJECT_BEAN);
           objId = reportObjectBean.getObjectId();
           objType = reportObjectBean.getObjectType();
           commentContent = reportObjectBean.getCommentContent();
           commentImg = reportObjectBean.getCommentImgUrl();
           liveRoomName = reportObjectBean.getLiveRoomName();
           imText = reportObjectBean.getImText();
           imImgUrl = reportObjectBean.getImImgUrl();
           imSoundUrl = reportObjectBean.getSoundUrl();
           imDuration = reportObjectBean.getDuration();
           newsTitle = reportObjectBean.getNewTitle();
           newsLink = reportObjectBean.getNewLinks();
       }

       LinearLayout report = findViewById(R.id.ll_report_dialog);
       //获取recyclerview组件
       recyclerView = findViewById(R.id.recycler_report);
       //创建布局管理
       LinearLayoutManager layoutManager = new LinearLayoutManager(this);
       //给RecyclerView设置布局管理器
       recyclerView.setLayoutManager(layoutManager);

       // The cast needs the container's parent to be a LinearLayout. The height comes from
       // DeviceUtil.getCommentHeight rather than the layout file.
       LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) report.getLayoutParams();
       params.height = DeviceUtil.getCommentHeight(this);
       report.setLayoutParams(params);
       loadData(true);
    }

    @Override
    protected void setStatusView() {

    }

    @Override
    protected void loadData(boolean isRefresh) {
            // isRefresh is ignored, so every call queries the reasons again.
            queryReportInfo();
    }

    private void queryReportInfo(){
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(this);
        Map<String, String> map = new HashMap<>();
        // Sent as a decimal string, for example 31 becomes "31".
        map.put("objtype",objType+"");
        ServiceGenerator.createService(PansoftRetrofitInterface.class,loginUser.getAccess_token())
                .QueryReportInfo(map)
                .enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                // A null result leaves the sheet open with an empty list.
                if (o!=null){
                    // An empty body closes the sheet, as there are no reasons to list.
                    if (TextUtils.isEmpty(o.toString())) {//结果为空时关闭
                        finish();
                        return;
                    }

                   // The body's string form is parsed as a JSON array of ReportDataBean, one row
                   // per reason.
                   final List<ReportDataBean>  list = JSONObject.parseArray(String.valueOf(o), ReportDataBean.class);
                    Log.d(TAG, "onSucc: "+list.toString());
                    reportAdapter = new ReportAdapter(list);
                    //建立RecyclerView和Adapter的绑定
                    recyclerView.setAdapter(reportAdapter);
                    // pos indexes the same list that was given to the adapter, so the tapped row
                    // and the reason match.
                    reportAdapter.setOnItemClickListener(pos -> {
                        String fReportDesc = list.get(pos).getFReportDesc();
                        ReportDataBean reportDataBean = list.get(pos);
                        ReportBodyBean reportBodyBean = new ReportBodyBean();
                        reportBodyBean.setDesc(reportDataBean.getFReportDesc());
                        reportBodyBean.setObjid(objId);
                        reportBodyBean.setObjtype(objType);
                        //ext 为 JSON 内容的 base64 字符串
                        JSONObject jsonObject = new JSONObject();
                        // Within each type group only the first non-null field is written: text
                        // before image, and for 31 text, then image, then voice. Types outside
                        // these groups get an empty object. Example: type 31 with only a sound URL
                        // "s" and duration 5 gives
                        // {"sound_url":"s","sound_duration":5,"userid":…}.
                        if (objType == 7 || objType == 10){
                            if (commentContent !=null){
                                jsonObject.put("content",commentContent);
                            }else if (commentImg != null){
                                jsonObject.put("url",commentImg);
                            }
                        }else if (objType == 30){
                            jsonObject.put("name",liveRoomName);
                        }else if (objType == 31){
                            if (imText !=null){
                                jsonObject.put("content",imText);
                            }else if (imImgUrl != null){
                                jsonObject.put("url",imImgUrl);
                            }else if (imSoundUrl != null){
                                jsonObject.put("sound_url",imSoundUrl);
                                jsonObject.put("sound_duration",imDuration);
                            }
                            // userid is added for type 31 whichever of the three content fields
                            // was written.
                            jsonObject.put("userid",reportObjectBean.getImMsgCreateID());
                        }else if (objType == 3 || objType == 8){
                            // Title and link are independent, so ext may hold both, one or
                            // neither.
                            if (newsTitle != null){
                                jsonObject.put("title",newsTitle);
                            }
                            if (newsLink != null){
                                jsonObject.put("url",newsLink);
                            }
                        }
                        Log.d(TAG, "onSucc: "+jsonObject);
                        // NO_WRAP keeps the Base64 text on one line with no line breaks. The bytes
                        // come from getBytes(), which uses the platform default charset (UTF-8 on
                        // Android).
                        String ext = Base64.encodeToString(jsonObject.toJSONString().getBytes(), Base64.NO_WRAP);
                        Log.d(TAG, "onSucc: "+ext);
                        reportBodyBean.setExt(ext);
                        // Only an exact match with "其他" goes to ReportOthersActivity. That screen
                        // posts the same bean after adding the user's own description.
                        if ("其他".equals(fReportDesc)){
                            ReportOthersActivity.open(reportBodyBean);
                        }else{
                            String user_id = LoginUserUtil.getLoginUser().getUser_id();
                            // fastjson turns the bean into a JSONObject, which is posted as the
                            // JSON body. The user id is sent as a separate argument to addReport.
                            JSONObject object = (JSONObject) JSONObject.toJSON(reportBodyBean);
                            Map<String, String> map = new HashMap<>();
                            map.put("userid",LoginUserUtil.getLoginUser().getUser_id());

                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toJSONString());
                            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).addReport(requestBody,user_id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CommonObserver<CommonResonseBean>() {

                                        @Override
                                        public void onSuccess(CommonResonseBean model) {
                                            Log.d(TAG, "onSuccess: "+model.toString());
                                            // A response that is not successful shows no toast
                                            // here.
                                            if (model.isSuccess()){
                                                ToastUtils.showCustomeShortToast("提交成功，感谢您的反馈");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            Log.d(TAG, "onError: "+e.toString());
                                        }
                                    });
                        }
                        // Runs right after the request is started or the other screen is opened,
                        // so the sheet closes without waiting for the server's answer.
                        finish();
                    });

                }
            }

            @Override
            public void onError(String msg) {
                // Shows the error with the application context.
                ToastUtils.show(JNTVApplication.getAppContext(),msg);
            }
        });
    }

    /**
     * Starts the sheet without putting a ReportObjectBean into a Bundle.
     */
    public static void open(){
        ActivityUtils.startActivity(ReportDialogActivity.class);
    }

    public  static void open(ReportObjectBean reportObjectBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable(REPORT_OBJECT_BEAN,reportObjectBean);
        ActivityUtils.startActivity(bundle,ReportDialogActivity.class);
    }

    /**
     * Sets only id and type, so ext carries no content keys except those the type adds on its own.
     */
    public  static void open(String objId,int objType){
        ReportObjectBean reportObjectBean = new ReportObjectBean();
        reportObjectBean.setObjectId(objId);
        reportObjectBean.setObjectType(objType);
        open(reportObjectBean);
    }

    /**
     * Title and link are the fields written into ext for types 3 and 8.
     */
    public  static void open(int objType,String objId,String newTitle,String newLinks){
        ReportObjectBean reportObjectBean = new ReportObjectBean();
        reportObjectBean.setObjectId(objId);
        reportObjectBean.setObjectType(objType);
        reportObjectBean.setNewTitle(newTitle);
        reportObjectBean.setNewLinks(newLinks);
        open(reportObjectBean);
    }

    /**
     * resourceType 0 stores resourcedata as comment text and 1 as a comment image URL. Any other
     * value stores neither.
     */
    public  static void open(int objType,String objId,int resourceType,String resourcedata){
        ReportObjectBean reportObjectBean = new ReportObjectBean();
        reportObjectBean.setObjectId(objId);
        reportObjectBean.setObjectType(objType);
        if (resourceType == 0){
            reportObjectBean.setCommentContent(resourcedata);
        }else if (resourceType == 1){
            reportObjectBean.setCommentImgUrl(resourcedata);
        }
        open(reportObjectBean);
    }

    /**
     * For types 1, 10 and 7 the third argument is stored as comment content. For 30 it is stored
     * as the live room name. Type 2 and any other type store nothing extra.
     */
    public  static void open(String objId,int objType,String liveRoomName){
        ReportObjectBean reportObjectBean = new ReportObjectBean();
        reportObjectBean.setObjectId(objId);
        reportObjectBean.setObjectType(objType);
        if (objType == 1||objType == 10||objType == 7){
            reportObjectBean.setCommentContent(liveRoomName);
        }else if (objType == 2){

        }else if (objType == 30){
            reportObjectBean.setLiveRoomName(liveRoomName);
        }
        open(reportObjectBean);
    }


}
