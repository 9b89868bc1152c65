// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Hosts a ChattingFragment with the intent's extras as its arguments. */
public class ChattingActivity extends FragmentActivity {

    /** A P2P chat when userId is not null, else the tribe chat. */
    public static Intent createIntent(Context context, String userId, long tribeId) {
        Intent intent = new Intent(context, ChattingActivity.class);
        if (userId != null) {
            intent.putExtra(ChattingFragment.EXTRA_USER_ID, userId);
        } else {
            intent.putExtra("extraTribeId", tribeId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
