/*
 * Hosts a web form for adding or editing a task inside the shared web view screen. It builds the
 * page address from intent extras and exposes itself to the page's JavaScript, so the page can ask
 * to close the screen. It also routes the page's file-upload requests to the system picker for
 * images. Two upload paths exist: the older openFileChooser hooks deliver a single Uri under
 * request 1003, and onShowFileChooser delivers a Uri array under request 1002. In both, the
 * pending callback is kept in a field until onActivityResult answers it and clears it.
 */
package com.selvobex.xietong.app.task.add.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.BNWebviewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewCustomTaskActivity extends BNWebviewActivity {
    public static String INTENT_TASK_ID = "taskId";

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    /**
     * Starts as edit mode and is switched to add mode in initData when no task ID is given.
     */
    private int optionType = 1; //  0-新增任务；1-编辑任务
    private long projectId = 0;
    private long taskId = 0;
    private String sign = "";

    public static final int INPUT_FILE_REQUEST_CODE_UP_5 = 1002;
    public static final int INPUT_FILE_REQUEST_CODE_UP_3 = 1003;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.hide();

        //Expose this activity to the page's javascript
        wv_BNwebView.addJavascriptInterface(this, "backToAdvanceTaskList");

        //Set the attribute of app cache from website end
        wv_BNwebView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        wv_BNwebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_BNwebView.getSettings().setAppCachePath(appCachePath);
        wv_BNwebView.getSettings().setAllowFileAccess(true);
        wv_BNwebView.getSettings().setAppCacheEnabled(true);

        //Set WebChromeClient
        wv_BNwebView.setWebChromeClient(new NewCustomTaskWebChromeClient());
    }

    @Override
    protected void initData() {
        super.initData();
        LogD.output("NewCustomTaskActivity Sub Class initData()");

        Intent vIntent = getIntent();
        taskId = vIntent.getLongExtra(INTENT_TASK_ID, 0);
        projectId = vIntent.getLongExtra("projectId", 0);
        sign = vIntent.getStringExtra("sign");
        // A missing extra yields 0, so taskId 0 gives optionType 0 (add), while taskId 42 keeps 1
        // (edit).
        if (taskId==0)
            optionType = 0;

        // Path segments are optionType/projectId/taskId/sign. For example, adding to project 7
        // gives .../0/7/0/ followed by sign, and a missing sign is concatenated as the text null.
        super.url = "https://workmobile.example/mobile/mobileAddAdvanceTaskFormPage/" + optionType + "/" + projectId + "/" + taskId + "/" + sign;

        LogD.output("NewCustomTaskActivity Sub Class " + url);
    }

    @JavascriptInterface
    public void backToAdvanceTaskList(final boolean isRefresh) {

        // JavaScript interface calls arrive off the main thread, so navigation is posted to the
        // WebView's thread. isRefresh is only logged.
        wv_BNwebView.post(new Runnable() {
            @Override
            public void run() {
                LogD.output("NewCustomTaskActivity Sub Class backToAdvanceTaskList(boolean " +isRefresh + ")");
                backPreviousActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null pending callback is answered. A camera path is used when no data comes
        // back, and otherwise the returned data string is used.
        if (requestCode == INPUT_FILE_REQUEST_CODE_UP_5) {
            if (null == mFilePathCallback) {
                return;
            }
            LogD.output("BNApproval requestCode == INPUT_FILE_REQUEST_CODE_UP_5");
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is answered even with null on cancel, and then cleared, so that the
            // WebView can accept a later upload request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        if (requestCode == INPUT_FILE_REQUEST_CODE_UP_3) {
            if (null == mUploadMessage) {
                return;
            }
            // Gives null if the user cancelled or no data came back.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

    }

    protected void toChooseAppachmentUp5(ValueCallback<Uri[]> filePathCallback) {
        // Double check that we don't have any existing callbacks
        if (null != mFilePathCallback) {
            // Answering the earlier callback with null cancels it before the new one replaces it.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent chooserIntent = getChooseAttachmentIntent();
        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE_UP_5);
    }

    protected void toChooseAttachmentUp3(ValueCallback<Uri> uploadMsg) {
        // Double check that we don't have any existing callbacks
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        Intent chooserIntent = getChooseAttachmentIntent();
        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE_UP_3);
    }

    @NonNull
    protected Intent getChooseAttachmentIntent() {
        // Empty, so the chooser adds no extra sources beyond the content picker.
        Intent[] intentArray = new Intent[0];

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to images.
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择附件");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        return chooserIntent;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters between the prefix and the .jpg suffix, and throws
        // IOException if the directory cannot be written.
        File imageFile = File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, storageDir /* directory */);
        return imageFile;
    }

    /**
     * BNWebview Web WebChromeClient class
     */
    public class NewCustomTaskWebChromeClient extends BNWebviewActivity.BNWebChromeClient {

        /**
         * All three openFileChooser overloads go through the single-Uri path, whatever accept type
         * or capture value is passed.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            toChooseAttachmentUp3(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            toChooseAttachmentUp3(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            toChooseAttachmentUp3(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            toChooseAppachmentUp5(filePathCallback);
            // Returning true tells the WebView that this code will call filePathCallback itself.
            return true;
        }
    }
}
