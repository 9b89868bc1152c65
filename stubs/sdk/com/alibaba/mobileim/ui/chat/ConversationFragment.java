// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.tcms.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's conversations, latest first, shaped by the CONVERSATION_FRAGMENT advice.
 */
public class ConversationFragment extends Fragment {
    private CustomConversationAdvice advice;
    private final List<YWConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        Object bound = AdviceBinder.newAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT);
        advice = bound instanceof CustomConversationAdvice ? (CustomConversationAdvice) bound : null;
        CustomConversationTitleBarAdvice titleAdvice = bound instanceof CustomConversationTitleBarAdvice
                ? (CustomConversationTitleBarAdvice) bound : null;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (titleAdvice != null && !titleAdvice.needHideTitleView(this)) {
            View title = titleAdvice.getCustomConversationListTitle(this, activity, inflater);
            if (title != null) {
                // the SDK's title bar: full width, 48dp high
                root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (48 * getResources().getDisplayMetrics().density)));
            }
        }
        if ((titleAdvice == null || !titleAdvice.needHideNullNetWarn(this)) && !NetworkUtil.isNetworkAvailable(activity)) {
            TextView warn = new TextView(activity);
            warn.setText("网络不可用");
            root.addView(warn);
        }
        ListView list = new ListView(activity);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(conversations.get(position));
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onClick(conversations.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            onLongClick(conversations.get(position));
            return true;
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private View row(YWConversation conversation) {
        TextView row = new TextView(getActivity());
        String name = advice != null ? advice.getConversationName(this, conversation) : null;
        if (name == null) {
            name = ChattingFragment.name(conversation);
        }
        List<YWMessage> messages = conversation.getMessages();
        String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getMessageBody().getSummary();
        int unread = conversation.getUnreadCount();
        row.setText(name + (unread > 0 ? " (" + unread + ")" : "") + "\n" + last);
        if (advice != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(advice.getConversationDefaultHead(this, conversation), 0, 0, 0);
        }
        return row;
    }

    private void onClick(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Custom) {
            if (advice != null) {
                advice.onConversationItemClick(this, conversation);
            }
            return;
        }
        if (advice != null && advice.onItemClick(this, conversation)) {
            return;
        }
        Object body = conversation.getConversationBody();
        startActivity(body instanceof YWP2PConversationBody
                ? ChattingActivity.createIntent(getActivity(), ((YWP2PConversationBody) body).getContact().getUserId(), 0)
                : ChattingActivity.createIntent(getActivity(), null, ((YWTribeConversationBody) body).getTribe().getTribeId()));
    }

    private void onLongClick(final YWConversation conversation) {
        if (advice == null || advice.onConversationItemLongClick(this, conversation)) {
            return;
        }
        final ArrayList<String> menu = advice.getLongClickMenuList(this, conversation);
        if (menu != null && !menu.isEmpty()) {
            new AlertDialog.Builder(getActivity()).setItems(menu.toArray(new String[0]),
                    (dialog, which) -> advice.onConversationItemLongClick(this, conversation, menu.get(which))).show();
        }
    }

    private void refresh() {
        conversations.clear();
        conversations.addAll(YWAPI.getIMKitInstance().getConversationService().getConversationList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        YWAPI.getIMKitInstance().getConversationService().addChangeListener(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        YWAPI.getIMKitInstance().getConversationService().removeChangeListener(refresh);
    }
}
