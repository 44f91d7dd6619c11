/*
 * Lets the user review a grid of chosen images, add or remove them, and submit them as a work.
 * onCreate fills dataList from the "photos" extra, the adapter draws one cell per image plus an
 * add cell, and the submit button reads dataList. Unless the first item is marked as original, the
 * images are compressed one by one through Luban. All files are then uploaded to QiNiu, and the
 * comma-joined URLs go to the base class's submit. The dataList listener keeps the button enabled
 * only while the list holds at least one item.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.QiNiuUploadDataResult;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.ObservableList;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SubmitWorkPictureActivity extends SubmitWorkBaseActivity {
    ArrayList<ImageItem> photos;
    private RecyclerView recyclerView;
    private CommonAdapter<ImageItem> commonAdapter;
    /**
     * List backing the grid; its listener, set in onCreate, fires on changes and drives the submit
     * button state.
     */
    private ObservableList<ImageItem> dataList = ObservableList.createObservableList(new ArrayList<>());
    /**
     * Upper bound on grid cells and picker selections; onCreate lowers it to the entity's work
     * limit, e.g. a limit of 3 gives min(9, 3) = 3.
     */
    private int maxCount = 9;
    /**
     * Marker item recognised by identity in onViewClicked, which skips it when collecting paths.
     */
    private ImageItem placeHolderModel = new ImageItem();
    /**
     * Position in pictures that the next Luban success callback overwrites; reset to 0 before each
     * compression run.
     */
    private int compressIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getExtras().getParcelableArrayList("photos");
        placeHolderModel.setPath("placeHolder");
        initView();
        initRecyclerView();
        // Caps both the grid and the picker by the entity's work limit before any image is picked.
        maxCount = Math.min(maxCount, wonderfulEntity.getfWorkNumLimit());
        // The listener is attached before addAll so that the initial photos already enable the
        // button.
        dataList.setListener(imageViewModels -> notifyBtnEnableChange(imageViewModels.size() > 0));
        dataList.addAll(photos);
        commonAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        commonAdapter = new CommonAdapter<ImageItem>(this,R.layout.simple_picture_container,dataList) {
            @Override
            protected void convert(ViewHolder holder, ImageItem imageViewModel, int position) {
               ImageView iv =  holder.getView(R.id.squareIv);
               // A null item is drawn as the add tile: no delete badge, the icon fitted, and a tap
               // opens the picker.
               if(null==imageViewModel) {
                   iv.setImageResource(R.mipmap.topic_release_add);
                   holder.getView(R.id.deleteTv).setVisibility(View.INVISIBLE);
                   iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                   holder.getView(R.id.squareIv).setOnClickListener(view -> SubmitWorkPictureActivity.this.selectImages());
               }else{
                   holder.getView(R.id.squareIv).setOnClickListener(view -> SubmitWorkPictureActivity.this.showSelectPhotos(position));
                   iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                   holder.getView(R.id.deleteTv).setVisibility(View.VISIBLE);
                   Glide.with(SubmitWorkPictureActivity.this).load(imageViewModel.getPath()).into(iv);
                   // Removes the tapped image and redraws every cell, so positions captured by the
                   // other listeners are bound again.
                   holder.getView(R.id.deleteTv).setOnClickListener(view -> {
                       dataList.remove(position);
                       notifyDataSetChanged();
                   });
               }
            }

            @Override
            public int getItemCount() {
                // One slot beyond the images is reserved for the add tile, capped at maxCount:
                // with maxCount 9, four images give 5 cells and nine images give 9, leaving no add
                // tile.
                int count = dataList.size()+1;
                count = Math.min(count, maxCount);
                return count;
            }
        };

        recyclerView.setAdapter(commonAdapter);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this,getResources().getDrawable(R.drawable.simple_drawable_border));
        recyclerView.addItemDecoration(dividerGridItemDecoration);
    }

    private void selectImages() {
        // Opens the multi-picker preloaded with the current selection; the original-image default
        // follows the first item's flag.
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(maxCount)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes()) //设置图片类型
                .setSelectMode(1)//设置选择模式
                .setDefaultOriginal(!dataList.isEmpty() && dataList.get(0).isOriginalImage)//默认是否原图
                .showCamera(true) //设置显示拍照
                .setPreview(true) //设置是否开启预览
                .setLastImageList(new ArrayList<>(dataList))//保存上次已经选择过的图片
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A user cancel stays silent; any other picker error is shown as a toast.
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // The result replaces the whole list; a null or empty result leaves the
                        // previous selection in place.
                        if(items!=null && items.size()>0) {
                            dataList.clear();
                            dataList.addAll(items);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    /**
     * Starts this screen with the images and the entity packed under "photos" and
     * "wonderfulEntity"; onCreate reads the images back under "photos".
     */
    public static void open(ArrayList<ImageItem> photos, WonderfulItemEntity wonderfulEntity){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photos",photos);
        bundle.putParcelable("wonderfulEntity",wonderfulEntity);
        ActivityUtils.startActivity(bundle,SubmitWorkPictureActivity.class);
    }
    @Override
    protected int getChildContentView() {
        return R.layout.activity_submit_work_picture2;
    }

    private void notifyBtnEnableChange(boolean enable){
        btn.setEnabled(enable);
    }

    @OnClick(R.id.btn)
    @Override
    public void onViewClicked() {
        // Gathers the file paths in grid order, leaving out the placeholder marker.
        ArrayList<String> pictures = new ArrayList<>();
        for(int i=0;i<dataList.size();i++){
            ImageItem model = dataList.get(i);
            if(model!=placeHolderModel){
                pictures.add(model.getPath());
            }
        }
        dialog.show();
        // The first item's original flag decides for the whole batch; the button is enabled only
        // while dataList is non-empty, so get(0) has an item.
        if(!dataList.get(0).isOriginalImage) {
            //压缩
            compressIndex = 0;
            Luban.with(this)
                    .load(pictures)
                    .ignoreBy(200)
                    .setTargetDir(getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Each result replaces the path at compressIndex, so results must
                            // arrive in input order; once the count equals the list size, e.g. the
                            // third success for three images, the upload starts.
                            pictures.set(compressIndex,file.getAbsolutePath());
                            compressIndex++;
                            if(pictures.size()==compressIndex){
                                RequestDataManager requestDataManager = RequestDataManager.getInstance();
                                // Uploads off the main thread, then turns the returned list into
                                // the JSON body and hands it to the base class's submit.
                                execute(requestDataManager.uploadMultiFileToQiNiu(pictures)
                                        .subscribeOn(Schedulers.io())
                                        .flatMap(list -> submit(buildParams(list))));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any compression error hides the progress dialog and asks the user to
                            // retry, without uploading.
                            dialog.dismiss();
                            ToastUtils.showCustomeShortToast("图片发送失败，请重试");
                        }
                    }).launch();
        }else{
            //原图发送
            RequestDataManager requestDataManager = RequestDataManager.getInstance();
            execute(requestDataManager.uploadMultiFileToQiNiu(pictures)
                    .subscribeOn(Schedulers.io())
                    .flatMap(list -> submit(buildParams(list))));
        }
    }

    /**
     * Creates the compression directory if needed; the mkdirs result is ignored, so an existing
     * directory is fine.
     */
    private String getPath() {
        String path = RecordSettings.COMPRESS_PIC_STORAGE_DIR;
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Builds the request body; the key is left out when no URLs came back, giving {}.
     */
    private String buildParams(List<QiNiuUploadDataResult> list) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String pictureContent = getStringFromList(list);
        if(!TextUtils.isEmpty(pictureContent)){
            jsonObject.put("fPictureContent",pictureContent);
        }
        return jsonObject.toString();
    }
    /**
     * Joins the upload URLs with commas and no trailing separator: URLs a, b and c become "a,b,c";
     * a null or empty list gives an empty string.
     */
    private String getStringFromList(List<QiNiuUploadDataResult> list) {
        if (list == null) {
            return "";
        }

        int size = list.size();
        StringBuilder buffer = new StringBuilder();
        if (size > 0) {
            for (int i=0;i<size;i++) {
                buffer.append(list.get(i).getUrl());
                if(i!=size -1) {
                    buffer.append(",");
                }
            }
        }
        return buffer.toString();
    }
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }
    /**
     * Opens the full-screen preview over every image path, starting at the tapped position.
     */
    private void showSelectPhotos(int position) {
        String[] imageUrls = new String[dataList.size()];
        for(int i=0;i<imageUrls.length;i++){
            imageUrls[i] = dataList.get(i).getPath();
        }
        ImageUtils.preview(imageUrls,this,position);
    }

}
