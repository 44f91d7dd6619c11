/*
 * Collects a feedback report: a feedback type from a list loaded from the server, a description of
 * up to 1000 characters, a phone number, a contact choice and up to 9 images. On commit, the three
 * inputs are checked and the button is disabled. With images, they are first compressed with Luban
 * (unless the first is marked original). Then they are uploaded one at a time: getToken asks for
 * an upload token, a background task sends the file, and UploadServiceHandler moves on to the next
 * image. When the last image is done, commitData posts the report with the comma-joined image
 * urls. The shared state is list, compressIndex, uploadImgIndex and imgPaths; every failure path
 * turns the button back on.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.FeedbackAdapter;
import com.eltevik.ddfm.adapter.SendTopicImageAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.ReportBodyBean;
import com.eltevik.ddfm.bean.ReportDataBean;
import com.eltevik.ddfm.imagepicker.ImageItemClickListener;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.mediaplayer.WeakHandler;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.upload.UploadQiniuFile;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ImageUtils;
import com.eltevik.ddfm.view.WarnDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<ReportDataBean> reportDataBeanList;
    private ReportDataBean reportDataBean;
    private FeedbackAdapter feedbackAdapter;
    private Button btCommit;
    private EditText editText;
    private WarnDialog warnDialog;
    private RecyclerView recyclerViewImg;
    private EditText etPhone;
    private RadioGroup rbFeedback;
    /**
     * Sent as the allowcontact field; "0" means contact is allowed and "1" means it is not, so the
     * default is "no contact".
     */
    private String isAllowContact = IS_NO_ALLOW_CONTACT;// 默认不允许官方联系
    public static final String IS_ALLOW_CONTACT = "0";
    public static final String IS_NO_ALLOW_CONTACT = "1";
    /**
     * -1 means no feedback type is chosen yet; commit refuses until the type grid's check listener
     * sets it.
     */
    private int checkPosition = -1;
    /**
     * allowPhone and strEtDesc mirror the phone and description fields through text watchers, and
     * commit reads these copies rather than the views.
     */
    private String allowPhone = "";
    private String strEtDesc = "";
    private LoginUserEntity loginUser;
    private TextView tvFeedbackTextCount;
    private SendTopicImageAdapter sendTopicImageAdapter;
    /**
     * Picked images, plus an empty ImageItem at the end as the add slot while fewer than 9 are
     * chosen; the count reaches 10 only never, since 9 picks add no slot.
     */
    private ArrayList<ImageItem> list;
    private TextView tvPicCount;
    /**
     * compressIndex and uploadImgIndex walk list in order, one for the compression callbacks and
     * one for the upload chain.
     */
    private int compressIndex;
    private int uploadImgIndex;
    /**
     * Reset on each commit; every url is followed by a comma, so two uploads give "u1,u2,".
     */
    private String imgPaths = "";//已经上传到七牛的图片url的拼接，用逗号分割。
    /**
     * Gets upload results from the background upload task and runs the next step on the main
     * thread; it holds the activity weakly.
     */
    private final Handler mHandler = new UploadServiceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Its user id and access token are used later by getToken and queryFeedbackTypeInfo.
        loginUser = LoginUserUtil.getLoginUser(this);

        initViews();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged: " + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: " + s.toString() + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts pasted or typed text to 1000 characters. The setText call fires this
                // watcher again, but the second pass sees exactly 1000 and stops. For example,
                // 1005 characters become 1000, the cursor moves to the end, and the counter reads
                // "1000/1000".
                if (s.length() > 1000) {
                    editText.setText(s.subSequence(0, 1000));
                    editText.setSelection(editText.getText().length());
                }
                tvFeedbackTextCount.setText(editText.getText().length() + "/1000");
                strEtDesc = editText.getText().toString();
            }
        });

        // While a finger is down or moving, this stops the parent from taking the touch, so the
        // multi-line field can scroll its own text. Release hands control back. Returning false
        // lets the field still handle the touch normally.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });


        // Starts empty and is filled by queryFeedbackTypeInfo once the server answers.
        reportDataBeanList = new ArrayList<>();
        if (feedbackAdapter == null) {
            feedbackAdapter = new FeedbackAdapter(reportDataBeanList);
            recyclerView.setAdapter(feedbackAdapter);
            // Single choice: only the tapped entry is marked, every other entry is cleared, and
            // the grid is redrawn.
            feedbackAdapter.setOnCheckListener(position -> {
                for (int j = 0; j < reportDataBeanList.size(); j++) {
                    if (j == position) {
                        reportDataBeanList.get(j).setChecked(true);
                        checkPosition = position;
                    } else {
                        reportDataBeanList.get(j).setChecked(false);
                    }
                }
                feedbackAdapter.notifyDataSetChanged();
            });
        } else {
            feedbackAdapter.notifyDataSetChanged();
        }

        // Seeds list with the empty add slot, so a list of one entry means no image has been
        // picked.
        list = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        list.add(imageItem);

        sendTopicImageAdapter = new SendTopicImageAdapter(this, R.layout.item_pic_del, list, new ImageItemClickListener() {

            @Override
            public void imagePickClick() {
                // Copies list without its last entry and passes it to the picker as the previous
                // selection.
                ArrayList<ImageItem> tempList = new ArrayList<ImageItem>(list);
                tempList.remove(tempList.size() - 1);
                ImagePicker.withMulti(new WeChatPresenter())// 指定presenter
                        .setMaxCount(9)// 设置选择的最大数
                        .setColumnCount(4)// 设置列数
                        .setOriginal(true)
                        .mimeTypes(ImagePickerConfig.getMimeTypes())// 设置需要的媒体格式
                        .setSelectMode(1)// 多选
                        .setDefaultOriginal(list.get(0).isOriginalImage)
                        .showCamera(true)//拍照
                        .setPreview(true)
                        .setLastImageList(tempList)
                        .pick(FeedbackActivity.this, new OnImagePickCompleteListener2() {

                            @Override
                            public void onPickFailed(PickerError error) {
                                // A user cancel is silent; only real errors show a toast.
                                if (PickerError.CANCEL.getCode() != error.getCode()) {
                                    ToastUtils.showShort(error.getMessage());
                                }
                            }

                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // A null or empty result leaves the current images untouched.
                                // Otherwise list is rebuilt from the picks, plus an add slot when
                                // there are under 9. For example, 3 picks show "3/9" and list
                                // holds 4 entries.
                                if (items != null && items.size() > 0) {
                                    list.clear();
                                    if (items.size() < 9) {
                                        tvPicCount.setText("添加图片 " + items.size() + "/9");
                                        items.add(new ImageItem());
                                    } else {
                                        tvPicCount.setText("添加图片 " + items.size() + "/9");
                                    }
                                    list.addAll(items);
                                    sendTopicImageAdapter.notifyDataSetChanged(list);
                                }
                            }
                        });
            }


            @Override
            public void imagePreview(int position) {
                ArrayList<ImageItem> currentImageItems = new ArrayList<>(list);
                // The preview drops the last entry only if its path is empty, so it gets real
                // images only; the callback rebuilds list and adds the add slot back when there
                // are under 9.
                if (TextUtils.isEmpty(currentImageItems.get(currentImageItems.size() - 1).getPath()))
                    currentImageItems.remove(currentImageItems.size() - 1);
                ImagePicker.preview(FeedbackActivity.this, new WeChatPresenter(), currentImageItems, position, items -> {
                    list.clear();
                    list.addAll(items);
                    if (list.size() < 9) {
                        list.add(new ImageItem());
                    }
                    sendTopicImageAdapter.notifyDataSetChanged(list);
                });
            }
        }).onPicDelListener(num -> {
            // The delete callback passes the remaining image count, and the counter text is
            // refreshed from it.
            tvPicCount.setText("添加图片 " + num + "/9");
        });
        recyclerViewImg.setAdapter(sendTopicImageAdapter);

        btCommit.setOnClickListener(view -> {
            // Checks run in this order: type, then description, then phone. Only emptiness is
            // checked, not format.
            if (checkPosition < 0) {
                ToastUtils.showShort("请选择反馈类型");
                return;
            }
            if (strEtDesc.length() <= 0) {
                ToastUtils.showShort("请填写问题描述");
                return;
            }
            if (allowPhone.length() <= 0) {
                ToastUtils.showShort("请填写您的联系电话");
                return;
            }
            // Disabled until the report succeeds and the screen closes, or until any failure
            // callback turns it back on, so a second tap cannot start a parallel submission.
            btCommit.setEnabled(false);
            // Cleared so a retry does not append new urls after those of a failed attempt.
            imgPaths = "";
            // More than one entry means at least one image besides the add slot; otherwise the
            // report goes out directly with no images.
            if (list != null && list.size() > 1) {
                // Images are compressed unless the first one is marked original; in that case they
                // are uploaded as they are.
                if (!list.get(0).isOriginalImage) {
                    List<String> pathList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        pathList.add(list.get(i).getPath());
                    }
                    compressIndex = 0;
                    // Files under 200 KB are left as they are, and the filter keeps empty paths
                    // and GIFs out of compression. Output goes to the directory that getPath makes
                    // sure exists.
                    Luban.with(this)
                            .load(pathList)
                            .ignoreBy(200)
                            .setTargetDir(getPath())
                            .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Results are matched to list entries by counting successes,
                                    // so this assumes one callback per loaded path, in load order.
                                    // Once the count equals the list size, uploading starts from
                                    // index 0.
                                    list.get(compressIndex).setPath(file.getAbsolutePath());
                                    compressIndex++;
                                    if (list.size() == compressIndex) {//压缩完成，开始上传图片
                                        uploadImgIndex = 0;
                                        if (list.get(uploadImgIndex).getPath() != null) {
                                            getToken(list.get(uploadImgIndex).getPath());
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any compression error stops the chain and turns the button
                                    // back on for a retry.
                                    ToastUtils.showCustomeShortToast("文件上传失败，请重试");
                                    btCommit.setEnabled(true);
                                }
                            }).launch();
                } else {
                    // Original images skip compression and start the upload chain straight from
                    // the first entry.
                    uploadImgIndex = 0;
                    getToken(list.get(0).getPath());
                }
            } else {
                commitData();
            }
        });
        queryFeedbackTypeInfo();
    }

    private void commitData() {
        // checkPosition is at least 0 here because the commit check refuses -1.
        ReportDataBean item = reportDataBeanList.get(checkPosition);
        ReportBodyBean reportBodyBean = new ReportBodyBean();
        reportBodyBean.setAllowcontact(isAllowContact);
        reportBodyBean.setContactnumber(allowPhone);
        reportBodyBean.setOwndesc(strEtDesc);
        if (imgPaths != null) {
            // The comma-joined upload urls, trailing comma included, or an empty string when no
            // image was sent.
            reportBodyBean.setPicdesc(imgPaths);
        }
        reportBodyBean.setDesc(item.getFReportDesc());
        reportBodyBean.setObjid(item.getFReportId() + "");
        // 9999 matches the objtype used by queryFeedbackTypeInfo, so the report is filed under the
        // same category whose types were listed.
        reportBodyBean.setObjtype(9999);

        // fastjson turns the bean into a JSON object, which is posted as an application/json body
        // together with the user id.
        JSONObject jsonObjectReport = (JSONObject) JSONObject.toJSON(reportBodyBean);
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObjectReport.toJSONString());
        // The request runs on the io scheduler and is observed on the main thread, so the toasts,
        // finish and button changes in the callbacks run on the UI thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .addReport(body, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        Log.d(TAG, "onSuccess: " + commonResonseBean.toString());
                        // A server-side success closes the screen; a rejected report keeps the
                        // inputs and turns the button back on.
                        if (commonResonseBean.isSuccess()) {
                            ToastUtils.showCustomeShortToast("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            ToastUtils.showCustomeShortToast("提交失败，请重试");
                            btCommit.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d(TAG, "onError: " + e.toString());
                        btCommit.setEnabled(true);
                    }
                });
    }

    private void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        setTitleBar(titleBar, "意见反馈");
        titleBar.getLeftImageButton().setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.recyclerView_feedback);
        // The feedback types show in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        editText = findViewById(R.id.et_feedback);
        tvFeedbackTextCount = findViewById(R.id.tv_feedback_tx_count);
        // The 1000-character limit on the description itself is set by the text watcher in
        // onCreate.
        editText.setMaxEms(1000);

        recyclerViewImg = findViewById(R.id.recyclerView_topicImage);
        GridLayoutManager gridLayoutManagerImg = new GridLayoutManager(this, 3);
        recyclerViewImg.setLayoutManager(gridLayoutManagerImg);
        tvPicCount = findViewById(R.id.tv_pic_count);
        etPhone = findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                allowPhone = s.toString();
            }
        });
        rbFeedback = findViewById(R.id.rg_feedback);
        // Radio ids other than the two contact options leave the current choice unchanged.
        rbFeedback.setOnCheckedChangeListener((radioGroup, checkId) -> {
            if (checkId == R.id.rb_can_contact) {
                isAllowContact = IS_ALLOW_CONTACT;
            } else if (checkId == R.id.rb_no_contact) {
                isAllowContact = IS_NO_ALLOW_CONTACT;
            }
        });

        btCommit = findViewById(R.id.bt_feedback_commit);
    }

    /**
     * Creates the compression output directory if needed and returns its path either way.
     */
    private String getPath() {
        String path = RecordSettings.COMPRESS_PIC_STORAGE_DIR;
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Loads the feedback types for objtype 9999 with the user's access token and appends them to
     * the grid. A null response does nothing, and an empty body sends the same request again. A
     * failure only shows the error text.
     */
    private void queryFeedbackTypeInfo() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("objtype", "9999");
        ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token())
                .QueryReportInfo(queryMap)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object response) {
                        if (response != null) {
                            // 返回为空时重新请求
                            if (TextUtils.isEmpty(response.toString())) {
                                queryFeedbackTypeInfo();
                                return;
                            }
                            // The body is parsed as a JSON array of report types and added to the
                            // list the adapter already holds.
                            List<ReportDataBean> reportDataBeans = JSONObject.parseArray(response.toString(), ReportDataBean.class);
                            reportDataBeanList.addAll(reportDataBeans);
                            feedbackAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(JNTVApplication.getAppContext(),error);
                    }
                });
    }

    /**
     * Needs no extras; all state is built in onCreate.
     */
    public static void open() {
        ActivityUtils.startActivity(FeedbackActivity.class);
    }

    /**
     * Both the system back key and the title bar arrow come here. The dialog is built once and
     * reused: the left option only closes it, and the right option runs the default back action,
     * which leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (warnDialog == null) {
            warnDialog = new WarnDialog(this);
            warnDialog.setTitle("确定放弃意见反馈");
            warnDialog.centerTvGone();
            warnDialog.getLeftTv().setOnClickListener(view -> warnDialog.dismiss());
            warnDialog.getRightTv().setOnClickListener(view -> super.onBackPressed());
        }
        warnDialog.show();
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Uploads the image at uploadImgIndex. The key is a random UUID, then the size, then the file
     * extension; for example, "a.jpg" at 1080x1920 gives "<uuid>*1080x1920.jpg". mPath must belong
     * to the entry at uploadImgIndex, since the size is read from there.
     */
    private void getToken(String mPath) {
        if (mPath == null) {
            return;
        }
        File resourceFile = new File(mPath);
        String fileName = resourceFile.getName();
        // With no dot in the name, lastIndexOf gives -1, so the whole file name becomes the type.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        fileType = "amr".equals(fileType) ? "mp3" : fileType;
        String size = "*" + list.get(uploadImgIndex).width + "x" + list.get(uploadImgIndex).height;
        String key = UUID.randomUUID().toString() + size + "." + fileType;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("userid", loginUser.getUser_id());
        headers.put("Key", key);
        headers.put("Type", "dingdongfm3");

        // The token request carries the user id, the chosen key and a fixed storage type in its
        // headers.
        PansoftRetrofitManager.getInstance().getRetrofit()
                .create(PansoftRetrofitInterface.class).queryQiniuToken(headers).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object response) {
                if (response != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response.toString());
                        String uploadKey = jsonObject.optString("key");
                        String token = jsonObject.optString("token");
                        String url = jsonObject.optString("url");
                        if (token == null || url == null) {
                            btCommit.setEnabled(true);
                            return;
                        }
                        // optString returns an empty string for a missing field, so this check
                        // catches a reply without a token or url.
                        if ("".equals(token) || "".equals(url)) {
                            btCommit.setEnabled(true);
                            return;
                        }
                        // Each image gets its own single-thread executor. The upload task sends
                        // the file under the server's key and reports to mHandler.
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.execute(new UploadQiniuFile("", mPath, uploadKey, token, url, mHandler, false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        btCommit.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "onError: 发送失败");
                // A failed token request ends the chain, with the urls gathered so far left
                // unsent.
                btCommit.setEnabled(true);
                ToastUtils.show(JNTVApplication.getAppContext(),error);
            }
        });
    }

    /**
     * 上传七牛图片Handler
     */
    private class UploadServiceHandler extends WeakHandler<FeedbackActivity> {
        public UploadServiceHandler(FeedbackActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message message) {
            // The activity is held weakly, so a message that arrives after it is gone is dropped.
            FeedbackActivity activity = getOwner();
            if (activity == null) {
                return;
            }
            Bundle bundle = message.getData();
            switch (message.what) {
                // An upload failure stops the chain; the next commit resets imgPaths and starts
                // over from the first image.
                case -1:// 上传失败
                    Toast.makeText(JNTVApplication.getAppContext(),R.string.upload_fail, Toast.LENGTH_SHORT).show();
                    btCommit.setEnabled(true);
                    break;
                case 0:// 上传成功
                    String path = bundle.getString("path");
                    // Only an image path adds its url and moves the chain on. The chain then
                    // uploads the next entry, or calls commitData once it reaches the end of the
                    // list or an entry whose path is null. For example, two images end as "u1,u2,"
                    // before the report is sent.
                    if (ImageUtils.isImage(path)) {
                        imgPaths += bundle.getString("url") + ",";
                        uploadImgIndex++;
                        if (uploadImgIndex < list.size() && list.get(uploadImgIndex).getPath() != null) {
                            getToken(list.get(uploadImgIndex).getPath());
                        } else {
                            commitData();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
