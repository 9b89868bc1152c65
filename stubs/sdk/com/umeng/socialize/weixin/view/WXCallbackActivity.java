// Stand-in for the Umeng social SDK's WeChat callback screen (not served by any registry): only what this app uses.
// There is no WeChat link, so the screen has nothing to hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
