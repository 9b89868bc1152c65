/*
 * Starts an ImageLoadTask in onCreate and shows a list that is empty at first. When the task's
 * listener swaps in the loaded groups and notifies the adapter, the list fills in. A tap on a row
 * opens ImageListActivity with that folder's paths and name, together with the chosen-picture
 * extras this screen was given, and then finishes this screen. FLAG_ACTIVITY_FORWARD_RESULT passes
 * the result target on, so the screen that opened this one gets ImageListActivity's result
 * directly.
 */
package com.selvobex.xietong.view.imagechooser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.view.imagechooser.listener.OnTaskResultListener;
import com.selvobex.xietong.view.imagechooser.model.ImageGroup;
import com.selvobex.xietong.view.imagechooser.task.ImageLoadTask;
import com.selvobex.xietong.view.imagechooser.utils.TaskUtil;

import java.util.ArrayList;

/**
 * 相册列表: the image folders on the device ("name (count)"). A tap opens that folder's images in
 * ImageListActivity, keeping the pictures already chosen; the pick result goes on to the screen
 * that asked for images.
 */
public class PicDirListActivity extends BaseToolBarActivity {

    /**
     * Starts empty so the adapter can be attached before loading ends; the whole list is replaced
     * when results arrive.
     */
    private ArrayList<ImageGroup> mGroups = new ArrayList<ImageGroup>();
    /**
     * Passed on to ImageListActivity unchanged; null if the caller did not send it.
     */
    private ArrayList<String> alreadyChoosedPicPth;
    private int alreadyChoosedPicNum;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("相册", "返回");
        alreadyChoosedPicPth = getIntent().getStringArrayListExtra("alreadyChoosedPicPth");
        alreadyChoosedPicNum = getIntent().getIntExtra("alreadyChoosedPicNum", 0);

        setContentView(R.layout.activity_pic_dir_list);
        ListView listView = (ListView) findViewById(R.id.lv_picDir);
        mAdapter = new DirAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageGroup group = mGroups.get(position);
                Intent intent = ActivityActionHelper.getIntent(PicDirListActivity.this, ImageListActivity.class);
                // With this flag the result that ImageListActivity sets goes to this activity's
                // caller, which is why this screen can finish right after starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra(ImageListActivity.ISFROMMAIN, true);
                intent.putExtra("isOpenFromPicDirListActivity", true);
                intent.putStringArrayListExtra(ImageListActivity.EXTRA_IMAGES_DATAS, group.getImages());
                intent.putExtra(ImageListActivity.EXTRA_TITLE, group.getDirName());
                intent.putStringArrayListExtra("alreadyChoosedPicPth", alreadyChoosedPicPth);
                intent.putExtra("alreadyChoosedPicNum", alreadyChoosedPicNum);
                startActivity(intent);
                // Finishing takes the folder list off the back stack, so back from the image grid
                // does not return here.
                finish();
            }
        });

        TaskUtil.execute(new ImageLoadTask(this, new OnTaskResultListener() {
            @Override
            public void onResult(boolean success, String message, Object object) {
                // A failed load leaves the list empty.
                if (success && object instanceof ArrayList<?>) {
                    // The unchecked cast relies on the task passing its ArrayList of ImageGroup as
                    // the result object.
                    mGroups = (ArrayList<ImageGroup>) object;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a plain TextView created below, so any recycled view can be cast back
            // safely.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                // 14 dp of padding, turned into pixels only when a new row is created.
                int padding = DipUtil.dip2px(PicDirListActivity.this, 14);
                textView = new TextView(PicDirListActivity.this);
                textView.setPadding(padding, padding, padding, padding);
            }
            ImageGroup group = mGroups.get(position);
            // For example, a Camera folder with 12 images shows "Camera (12)".
            textView.setText(group.getDirName() + " (" + group.getImages().size() + ")");
            return textView;
        }
    }
}
