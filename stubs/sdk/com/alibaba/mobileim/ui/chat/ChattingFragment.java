// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.ui.chat.widget.ChattingRecordBar;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * A chat: title, messages, reply bar, shaped by the CHATTING_FRAGMENT advice and the custom message
 * handler. Arguments: "extraUserId" (P2P) or "extraTribeId" (tribe). Text is typed and sent; a voice
 * clip is recorded while "按住 说话" is held.
 */
public class ChattingFragment extends Fragment {
    static final String EXTRA_USER_ID = "extraUserId";
    private YWIMKit kit;
    private YWConversation conversation;
    private Object advice;
    private AbstractCustomHandler handler;
    private final List<YWMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView listView;
    private final Runnable refresh = this::refresh;

    /** The name shown when no advice gives one. */
    static String name(YWConversation conversation) {
        Object body = conversation.getConversationBody();
        if (body instanceof YWP2PConversationBody) {
            return IYWContactService.showName(((YWP2PConversationBody) body).getContact().getUserId());
        } else if (body instanceof YWTribeConversationBody) {
            YWTribe tribe = ((YWTribeConversationBody) body).getTribe();
            return tribe.getTribeName().isEmpty() ? String.valueOf(tribe.getTribeId()) : tribe.getTribeName();
        }
        return ((YWCustomConversationBody) body).getIdentity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        kit = YWAPI.getIMKitInstance();
        String userId = getArguments().getString(EXTRA_USER_ID);
        conversation = userId != null
                ? kit.getConversationService().getConversationCreater().createConversationIfNotExist(userId)
                : kit.getConversationService().getConversationCreater().createTribeConversation(getArguments().getLong("extraTribeId"));
        advice = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT);
        handler = ChattingHandlerManager.getInstance().customHandler;
        if (handler != null) {
            handler.mContext = activity;
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (advice instanceof CustomChattingBackgroundAdvice) {
            int background = ((CustomChattingBackgroundAdvice) advice).getChattingBackgroundResId();
            if (background != 0) {
                root.setBackgroundResource(background);
            }
        }
        if (advice instanceof CustomChattingTitleAdvice) {
            CustomChattingTitleAdvice titleAdvice = (CustomChattingTitleAdvice) advice;
            if (!titleAdvice.needHideTitleView(this, conversation)) {
                View title = titleAdvice.getCustomTitleView(this, activity, inflater, conversation);
                // the SDK's title bar: full width, 48dp high
                root.addView(title != null ? title : titleText(activity), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
            }
        } else {
            root.addView(titleText(activity));
        }
        listView = new ListView(activity);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(position);
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(replyBar(activity));
        return root;
    }

    private TextView titleText(Activity activity) {
        TextView title = new TextView(activity);
        title.setText(name(conversation));
        return title;
    }

    private View replyBar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        LinearLayout input = new LinearLayout(activity);
        final EditText edit = new EditText(activity);
        input.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (!text.isEmpty()) {
                edit.setText("");
                conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, null);
            }
        });
        input.addView(send);
        bar.addView(input);
        RecordButton record = new RecordButton(activity, null);
        record.setText("按住 说话");
        new ChattingRecordBar(activity, record, null, new IChattingReply() {
            @Override
            public void sendMessage(YWMessage message) {
                conversation.getMessageSender().sendMessage(message, 120, null);
            }

            @Override
            public void onReplyBarClick() {
            }

            @Override
            public void onPrepareMsg(int code) {
            }

            @Override
            public void stopPrepareMsg(int code) {
            }

            @Override
            public void onSelectPeople() {
            }
        });
        bar.addView(record);
        if (advice instanceof CustomChattingReplyBarItemAdvice) {
            final CustomChattingReplyBarItemAdvice itemAdvice = (CustomChattingReplyBarItemAdvice) advice;
            List<ReplyBarItem> items = itemAdvice.getReplybarItems(this, conversation);
            if (items != null && !items.isEmpty()) {
                final LinearLayout row = new LinearLayout(activity);
                row.setVisibility(View.GONE);
                for (final ReplyBarItem item : items) {
                    Button button = new Button(activity);
                    button.setText(item.getItemLabel());
                    button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
                    button.setOnClickListener(v -> itemAdvice.onReplyBarItemClick(this, item, conversation));
                    row.addView(button);
                }
                Button more = new Button(activity);
                more.setText("+");
                more.setOnClickListener(v -> row.setVisibility(row.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
                input.addView(more);
                bar.addView(row);
            }
        }
        return bar;
    }

    private View messageView(int position) {
        Activity activity = getActivity();
        final YWMessage message = messages.get(position);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        int viewType = message.isCustom() && handler != null ? handler.getItemViewType(message) : 0;
        boolean custom = message.isCustom() && handler != null && handler.isCustomViewType(viewType);
        if (!custom || handler.needShowHeadView(message, position)) {
            TextView head = new TextView(activity);
            head.setText(IYWContactService.showName(message.getAuthorUserId()));
            head.setOnClickListener(v -> showProfile(message.getAuthorUserId()));
            row.addView(head);
        }
        if (custom) {
            ViewGroup view = handler.createCustomView(viewType);
            handler.handleCustomView(view, message, position, viewType);
            view.setOnClickListener(v -> handler.onContentClick(message));
            view.setOnLongClickListener(v -> handler.onContentLongClick(message));
            row.addView(view);
        } else {
            TextView text = new TextView(activity);
            String summary = message.getMessageBody().getSummary();
            text.setText(summary);
            final Matcher url = Patterns.WEB_URL.matcher(summary);
            if (!(message.getMessageBody() instanceof YWAudioMessageBody) && url.find()) {
                final String link = url.group();
                text.setOnClickListener(v -> openUrl(message, link));
            }
            row.addView(text);
        }
        return row;
    }

    private void openUrl(YWMessage message, String url) {
        if (advice instanceof OnUrlClickChattingAdvice
                && ((OnUrlClickChattingAdvice) advice).onUrlClick(this, message, url, conversation)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url)));
    }

    /** The app key is not handed to the callback (null). */
    private void showProfile(String userId) {
        IYWContactHeadClickCallback callback = kit.getContactService().getContactHeadClickCallback();
        Intent intent = callback != null ? callback.onShowProfileActivity(userId, null) : null;
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void refresh() {
        messages.clear();
        messages.addAll(conversation.getMessages());
        adapter.notifyDataSetChanged();
        listView.post(() -> listView.setSelection(adapter.getCount() - 1)); // after the list is laid out
        if (conversation.getUnreadCount() > 0) {
            kit.getConversationService().markReaded(conversation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        kit.getConversationService().addChangeListener(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        kit.getConversationService().removeChangeListener(refresh);
    }
}
