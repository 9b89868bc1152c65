/*
 * Shows a grid of images, either from the "Camera" album or from a list passed in the launching
 * intent, with a count against a limit of five minus the images already chosen. onCreate reads the
 * earlier selection state from the intent; an ImageLoadTask then loads image groups in the
 * background, and its callback builds an ImageListAdapter. The adapter reports each selection
 * change through selectedImagesCallBack, which keeps selectedPic and the count label in step.
 * Confirming returns selectedPic as the result, while preview and back hand the selection to
 * ImageBrowseActivity or PicDirListActivity, and onActivityResult reads it back.
 */
package com.selvobex.xietong.view.imagechooser.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.imagechooser.listener.OnTaskResultListener;
import com.selvobex.xietong.view.imagechooser.model.ImageGroup;
import com.selvobex.xietong.view.imagechooser.task.ImageLoadTask;
import com.selvobex.xietong.view.imagechooser.ui.adapter.ImageListAdapter;
import com.selvobex.xietong.view.imagechooser.utils.SDcardUtil;
import com.selvobex.xietong.view.imagechooser.utils.TaskUtil;
import com.selvobex.xietong.view.imagechooser.widget.LoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册选取图片的相册类
 */
public class ImageListActivity extends BaseToolBarActivity implements
        AdapterView.OnItemClickListener,
        ImageListAdapter.imageSelectedNumCallBack, View.OnClickListener, Serializable {


    /**
     * Request code matched in onActivityResult to take back a selection, image list, count and
     * title.
     */
    public static final int REQUEST_SELECTED_IMAGES = 5329;//request请求code

    /**
     * Result code set by the confirm label, together with the list under SELECTED_IMAGES, when at
     * least one image is selected.
     */
    public static final int RESULTCODE_SELECTED_IMAGES = 5328;//  返回结果码
    public static final String ISFROMMAIN = "isFromMain";

    /**
     * Request code for the selection preview opened from the preview button.
     */
    public static final int REQUEST_PREVIEW_DELTE = 5330;


    /**
     * Key for an image path list: the grid list sent to the browser, the list taken from the
     * intent when launched from main, and the list read back in onActivityResult.
     */
    public static final String EXTRA_IMAGES_DATAS = "extra_images";

    public static final String EXTRA_TITLE = "extra_title";
    public static final String SELECTED_IMAGES = "selected_images";

    private ImageLoadTask mLoadTask = null;// 图片list加载任务
    private GridView mImagesGv = null;//图片list显示容器
    /**
     * Count last reported by the adapter; the preview button reads it to decide whether to open
     * the preview.
     */
    private int selecetedImagesnum = 0;    //被选中的图片数量

    private ArrayList<String> mImages = new ArrayList<String>();//图片list数据
    private LoadingLayout mLoadingLayout = null;//加载进度容器
    private ImageListAdapter mImageAdapter = null;//图片list适配器
    private TextView id_total_pic_chooesd_count;//数量
    private TextView id_choose_dir;//预览按钮
    private ArrayList<String> selectedPic;//已选中的图片
    /**
     * Static, so all instances share it; onCreate and onActivityResult overwrite it, and every
     * count label shows the limit as five minus this value.
     */
    private static int alreadyChoosedPicNum = 0;
    /**
     * Decides whether going back just finishes or first opens PicDirListActivity.
     */
    private boolean isOpenFromPicDirListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        alreadyChoosedPicNum = getIntent().getIntExtra("alreadyChoosedPicNum", 0);
        isOpenFromPicDirListActivity = getIntent().getBooleanExtra("isOpenFromPicDirListActivity", false);

        selectedPic = getIntent().getStringArrayListExtra("alreadyChoosedPicPth");

        String title = getIntent().getStringExtra(EXTRA_TITLE);

        // The caller may omit the earlier selection, so the adapter starts from an empty, non-null
        // list.
        if (selectedPic == null) {
            selectedPic = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title, "相册");
        } else {
            setActionBarTitle("Carmera", "相册");
        }
        // initView must run before initListener and loadCameraImages, because both use the views
        // it looks up.
        initView();
        LogD.output("alreadyChoosedPicNum" + alreadyChoosedPicNum);
        initListener();
        loadCameraImages(getIntent().getBooleanExtra(ISFROMMAIN, false));
    }

    private void initListener() {
        id_choose_dir.setOnClickListener(this);
        id_total_pic_chooesd_count.setOnClickListener(this);
    }

    private void initView() {
        setActionMenuText("取消");
        mImagesGv = (GridView) findViewById(R.id.images_gv);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        id_total_pic_chooesd_count = (TextView) findViewById(R.id.id_total_count);
        id_choose_dir = (TextView) findViewById(R.id.tv_preview);
        // The label reads selected/limit; with 2 images already chosen, it starts as "0/3确定".
        id_total_pic_chooesd_count.setText("0/" + (5 - alreadyChoosedPicNum) + "确定");
    }

    /**
     * 设置图片列表适配器
     */
    private void setAdapter(ArrayList<String> datas) {
        LogD.output("alreadYchosePicnum" + alreadyChoosedPicNum);
        mImageAdapter = new ImageListAdapter(this, datas, mImagesGv, selectedPic);
        mImagesGv.setAdapter(mImageAdapter);
        mImageAdapter.notifyDataSetChanged();
        // Scrolls the grid to its last cell once the adapter is set.
        mImagesGv.setSelection(mImagesGv.getCount() - 1);
        mImagesGv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a cell opens the browser over the whole grid list, starting at the tapped
        // position, without waiting for a result.
        Intent i = ActivityActionHelper.getIntent(this,
                ImageBrowseActivity.class);
        i.putExtra(EXTRA_IMAGES_DATAS, mImages);
        i.putExtra("extra_index", position);
        startActivity(i);
    }


    /**
     * 加载'相册'图片列表
     */
    public void loadCameraImages(final boolean isFromMain) {
        mLoadingLayout.showLoading(true);
        if (!SDcardUtil.hasExternalStorage()) {
            // 没有sd卡
            mLoadingLayout.showEmpty(getString(R.string.donot_has_sdcard));
        } else {
            // A new load starts only when no earlier task is still running, so repeated calls do
            // not run two loads at once.
            if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
                mLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {

                    @Override
                    public void onResult(boolean success, String message, Object object) {
                        mLoadingLayout.showLoading(false);
                        // The instanceof test also rejects a null result; a failed load or an
                        // unexpected type shows the failure message.
                        if (success && object != null && object instanceof ArrayList<?>) {
                            // Not launched from main: the first group whose directory name is
                            // exactly "Camera" fills the grid and the loop stops; if no group
                            // matches, no adapter is set.
                            if (!isFromMain) {
                                for (int i = 0; i < ((ArrayList<?>) object).size(); i++) {
                                    if (((ArrayList<ImageGroup>) object).get(i).getDirName().equals("Camera")) {
                                        mImages = ((ArrayList<ImageGroup>) object).get(i).getImages();
                                        setAdapter(mImages);
                                        return;
                                    }
                                }
                            } else {
                                //表示是从mainactivtiy跳进这个activity的
                                if (getIntent().hasExtra(EXTRA_IMAGES_DATAS)) {
                                    mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES_DATAS);
                                    setAdapter(mImages);
                                }
                            }
                        } else {
                            mLoadingLayout.showFailed(getString(R.string.loaded_fail));
                        }
                    }
                });
                TaskUtil.execute(mLoadTask);
            }
        }
    }


    /**
     * The adapter calls this after each selection change, passing the new count and list.
     */
    @Override
    public void selectedImagesCallBack(int selecetedImagesNum, ArrayList<String> SelectedList) {
        // With none selected, preview stays enabled but greyed, and clicking it then disables it.
        if (selecetedImagesNum == 0) {
            id_choose_dir.setEnabled(true);
            id_choose_dir.setTextColor(Color.parseColor("#888888"));
        } else {
            id_choose_dir.setEnabled(true);
            id_choose_dir.setTextColor(Color.parseColor("#ffffff"));
            // Any selection enables the action menu.
            setActionMenuEnable(true);
        }

        selecetedImagesnum = selecetedImagesNum;
        // selectedPic takes the adapter's list, so the confirm and preview paths send what the
        // adapter last reported.
        selectedPic = SelectedList;
        id_total_pic_chooesd_count.setText(selecetedImagesNum + "/" + (5 - alreadyChoosedPicNum) + "确定");

    }

    @Override
    protected void actionBarMenuButtonClick() {
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_total_count:
                Intent intent = new Intent();
                // The check reads the adapter's current selection but sends selectedPic; with no
                // adapter or nothing selected, the screen finishes with no result set.
                if (mImageAdapter != null && mImageAdapter.getSelectedImgs().size() > 0) {
                    intent.putStringArrayListExtra(SELECTED_IMAGES, selectedPic);
                    setResult(RESULTCODE_SELECTED_IMAGES, intent);
                }
                finish();
                break;
            case R.id.tv_preview:
                if (selecetedImagesnum == 0) {
                    id_choose_dir.setEnabled(false);
                    id_choose_dir.setTextColor(Color.parseColor("#888888"));
                } else {
                    id_choose_dir.setEnabled(true);
                    id_choose_dir.setTextColor(Color.parseColor("#ffffff"));
                    // Preview opens the browser on the selected images only, starting from the
                    // first, and waits for a deletion result.
                    Intent i = ActivityActionHelper.getIntent(this,
                            ImageBrowseActivity.class);
                    i.putExtra("isEnableTitleBar", true);
                    i.putStringArrayListExtra(EXTRA_IMAGES_DATAS, selectedPic);
                    i.putExtra("extra_index", 0);
                    startActivityForResult(i, REQUEST_PREVIEW_DELTE);
                }
                break;
        }
    }

    @Override
    protected void backPreviousActivity() {
        // Not opened from the album list: go back by opening PicDirListActivity with the current
        // selection and count.
        if (!isOpenFromPicDirListActivity) {
            Intent picDirListIntent = ActivityActionHelper.getIntent(this, PicDirListActivity.class);
            picDirListIntent.putStringArrayListExtra("alreadyChoosedPicPth", selectedPic);
            picDirListIntent.putExtra("alreadyChoosedPicNum", alreadyChoosedPicNum);
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on, so the album
            // list's result goes to whoever started this screen.
            picDirListIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(picDirListIntent);
            isOpenFromPicDirListActivity = true;
            super.finish();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode != 0 skips cancelled results, which carry code 0.
        if (requestCode == REQUEST_SELECTED_IMAGES && resultCode != 0 && data != null) {
            selectedPic = data.getStringArrayListExtra("alreadyChoosedPicPth");
            mImages = data.getStringArrayListExtra(ImageListActivity.EXTRA_IMAGES_DATAS);
            alreadyChoosedPicNum = data.getIntExtra("alreadyChoosedPicNum", 0);
            // Rebuilding the adapter shows the returned image list together with the returned
            // selection.
            setAdapter(mImages);
            String title = data.getStringExtra(EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                setActionBarTitle(title, "相册");
            }
        }
        // Checked on the result code alone, whichever request started the returning activity.
        if (resultCode == ImageBrowseActivity.RESULT_CODE_DELETE && data != null) {
            ArrayList<String> picAfterDelete = data.getStringArrayListExtra("picAfterDelete");
            selectedPic = picAfterDelete;
            // The adapter is rebuilt so the grid uses the reduced selection; an empty selection
            // also greys out and disables the preview button.
            setAdapter(mImages);
            if (picAfterDelete.size() == 0) {
                id_choose_dir.setEnabled(false);
                id_choose_dir.setTextColor(Color.parseColor("#888888"));
            }
            // For example, 1 image left after deleting, with 2 chosen earlier, gives "1/3确定".
            id_total_pic_chooesd_count.setText(picAfterDelete.size() + "/" + (5 - alreadyChoosedPicNum) + "确定");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
