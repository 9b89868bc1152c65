/*
 * Hosts a web approval page in the shared WebView screen and connects it to native features. The
 * page can open a contact picker, download attachments and close the screen through methods
 * exposed to JavaScript, and file inputs on the page are served by a system image chooser. Each
 * native request starts with startActivityForResult under its own request code. onActivityResult
 * routes each answer back, either as a script call into the page or through a WebView callback
 * kept in a field. A new chooser request first answers any still-pending callback of the same kind
 * with null.
 */
package com.selvobex.xietong.app.miniApplication.bnApproval.ui;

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
import android.widget.Toast;

import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.view.BNWebviewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BNApprovalActivity extends BNWebviewActivity{

    /**
     * Pending callback for the single-file chooser path; it is answered and cleared in
     * onActivityResult under INPUT_FILE_REQUEST_CODE_UP_3.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered and cleared under
     * INPUT_FILE_REQUEST_CODE_UP_5.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    public static final int INPUT_FILE_REQUEST_CODE_UP_5 = 1002;
    public static final int INPUT_FILE_REQUEST_CODE_UP_3 = 1003;
    /**
     * Name passed in by the page to selectUsersToWeb and sent back by returnUsersToWeb once the
     * contact picker returns.
     */
    private String methodName;
    private String mCameraPhotoPath;
    private static final int REQUESTCODE_APPROVAL = 1001;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.hide();
        // The same activity is registered under three names, so every @JavascriptInterface method
        // below can be reached from the page through any of them.
        wv_BNwebView.addJavascriptInterface(this,"selectUsers");
        wv_BNwebView.addJavascriptInterface(this,"downLoadFiles");
        wv_BNwebView.addJavascriptInterface(this,"backToApp");
        wv_BNwebView.getSettings().setDomStorageEnabled(true);  //开启DOM storage API 功能
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_BNwebView.getSettings().setAllowFileAccess(true);
        wv_BNwebView.setWebChromeClient(new BNApprovalWebChromeClient());

    }

    //通知h5关闭弹窗，再返回到上个页面
    @Override
    public void backPreviousActivity() {
        // The page is asked to close its dialog before the screen is left.
        wv_BNwebView.loadUrl("javascript:closeModal()");
        super.backPreviousActivity();
    }

    public class BNApprovalWebChromeClient extends BNWebChromeClient{
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            toChooseAttachmentUp3(uploadMsg);

        }

        public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
            toChooseAttachmentUp3(uploadMsg);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            toChooseAttachmentUp3(uploadMsg);

        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this callback will be answered later, which
            // onActivityResult does under the UP_5 request code.
            toChooseAppachmentUp5(filePathCallback);
            return true;
        }
    }

    @JavascriptInterface
    public void selectUsersToWeb(String type,String methodName){
        // Kept until the picker result arrives; a second call before then overwrites it.
        this.methodName = methodName;
        Intent intent = ActivityActionHelper.getIntent(this,ContactPeopleActivity.class);
        /*如果type为1多选，为0单选*/
        if("0".equals(type)){
            intent.putExtra("isRadio",true);
        }
        intent.putExtra("actionBarTitle","选择人");
        intent.putExtra("previousTitle","发起审批");
        intent.putExtra("isSelectedMode",true);
        startActivityForResult(intent,REQUESTCODE_APPROVAL);
    }

    @JavascriptInterface
    public void backToApp(){ //从js中通过点击调用到的代码
        super.finish();
    }

    @JavascriptInterface
    public void downLoadFiles(String attachmentId,String suffixName){//从js中通过点击调用到的代码
        LogD.output("WebView downloadFiles  attachmentId = "+attachmentId+"; suffixName = "+suffixName);
        // The name joins both arguments, so an id of 42 with suffix pdf gives "42.pdf". A name
        // holding a path separator is logged and nothing is downloaded.
        String filename = attachmentId+"."+suffixName;
        if (!isPlainFileName(filename)) {
            LogD.output("WebView downloadFiles invalid filename = "+filename);
            return;
        }
        Toast.makeText(mContext,"文件下载中,请稍等",Toast.LENGTH_SHORT).show();
        SaveDocumentTask task = new SaveDocumentTask(mContext);
        String urlTxt = "http://work.example//work/attachment/"+attachmentId;
        // SaveDocumentTask receives the attachment URL and the target file name as its two string
        // arguments.
        task.execute(new String[]{urlTxt,filename});
    }

    @JavascriptInterface
    public void returnUsersToWeb(List<User> userList){

        // Builds a JSON array by hand. Each user becomes an object with userId, userNick and
        // companyId, and a comma follows every object except the last, so two users give
        // [{...},{...}] and an empty list gives [].
        StringBuffer buffer = new StringBuffer("[");
        for(int i = 0;i < userList.size();i++){
            User mUser = userList.get(i);
            buffer.append("{");
            buffer.append("\"userId\":");
            buffer.append("\""+mUser.getId()+"\"");
            buffer.append(",");

            buffer.append("\"userNick\":");
            // Only the nickname passes through escapeJsonString; the two id values are written as
            // their String forms inside quotes.
            buffer.append("\""+escapeJsonString(mUser.getWorkNick())+"\"");
            buffer.append(",");

            buffer.append("\"companyId\":");
            buffer.append("\""+mUser.getCompanyId()+"\"");

            buffer.append("}");
            if(i != userList.size()-1){
                buffer.append(",");
            }
        }
        buffer.append("]");

        LogD.output("userList = "+buffer.toString());
        LogD.output("javascript:selectUsersFromNativeToWeb("+buffer.toString()+","+methodName+")");
        // Both the JSON text and the method name go into single-quoted script literals, so the
        // page receives the array as a string, not an object. A null method name arrives as the
        // text 'null'.
        wv_BNwebView.loadUrl("javascript:selectUsersFromNativeToWeb('"+escapeJsString(buffer.toString())+"','"+escapeJsString(methodName)+"')");
    }

    //转义后放入json双引号字符串中
    private static String escapeJsonString(Object value) {
        // String.valueOf turns a null value into the four letters null instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //文件名不能包含目录部分
    private static boolean isPlainFileName(String name) {
        // Rejects any name containing a forward or back slash, and the exact names "." and "..",
        // which point at a directory rather than a file.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    //转义后放入js单引号字符串中，避免内容破坏脚本
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first. If this ran later, the backslashes just added before
        // quotes would be doubled too; in this order it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is read only when data is present, so a picker closed without data
        // sends nothing back to the page.
        if(requestCode == REQUESTCODE_APPROVAL&&data != null){
                LogD.output("BNApproval requestCode == REQUESTCODE_APPROVAL");
                List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
                LogD.output("userList.size() = "+userList.size());
                returnUsersToWeb(userList);

        }else if(requestCode == INPUT_FILE_REQUEST_CODE_UP_5 && mFilePathCallback != null){
            LogD.output("BNApproval requestCode == INPUT_FILE_REQUEST_CODE_UP_5");
            // Stays null unless the chooser returned RESULT_OK with a URI, so a cancel still
            // answers the callback, with null.
            Uri[] results = null;

            // Check that the response is a good one
            if(resultCode == RESULT_OK) {
                if(data == null) {
                    // If there is not data, then we may have taken a photo
                    if(mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback is answered on every pass through this branch and then cleared, so the
            // WebView can open a chooser again.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        // A separate if rather than part of the chain above; its request code matches neither
        // earlier branch.
        if (requestCode == INPUT_FILE_REQUEST_CODE_UP_3) {
            if (null == mUploadMessage) return;
            // A cancel or missing data passes null to the page's single-file callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    //图片，文件回调处理（多选回调）
    @SuppressLint("NewApi")
    protected void toChooseAppachmentUp5(ValueCallback<Uri[]> filePathCallback) {
        // An earlier request still waiting is answered with null before it is replaced, so that
        // WebView request is not left open.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        Intent intent = getChooseAttachmentIntent();

        startActivityForResult(intent, INPUT_FILE_REQUEST_CODE_UP_5);
    }

    //图片，文件回调处理（单个回调）
    protected void toChooseAttachmentUp3(ValueCallback<Uri> uploadMsg) {
        // Same replacement rule as toChooseAppachmentUp5, applied to the single-Uri callback.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        Intent intent = getChooseAttachmentIntent();

        startActivityForResult(intent, INPUT_FILE_REQUEST_CODE_UP_3);
    }

    @NonNull
    protected Intent getChooseAttachmentIntent() {
        // Create file chooser intent
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to openable image content. It is wrapped in a system chooser with a
        // title, and the empty extra-intent array adds no other options.
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Create chooser intent
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra
                (Intent.EXTRA_TITLE, "选择附件");
        chooserIntent.putExtra
                (Intent.EXTRA_INTENT, contentSelectionIntent);
        Intent[] intentArray =
                new Intent[0];

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        return chooserIntent;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }

}
