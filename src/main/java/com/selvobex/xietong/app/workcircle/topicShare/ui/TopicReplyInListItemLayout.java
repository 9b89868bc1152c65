/*
 * Builds one TextView per reply, with the nick in color and the content after it, and wires each
 * line's tap to the hosting fragment's comment bar. Nothing happens on a tap unless setBaseLayout
 * has been given a BaseTopicListFragment. In that case the row position and the tapped line's
 * height go to the fragment first, and then the topic id, nick and author id go to its comment
 * bar.
 */
package com.selvobex.xietong.app.workcircle.topicShare.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.util.LogD;

import java.util.List;

/**
 * The replies under a feed row, one line each ("nick: content"). A tap on a line opens the
 * fragment's comment bar as a reply to that line's author.
 */
public class TopicReplyInListItemLayout extends LinearLayout {

    private Fragment baseLayout;

    public TopicReplyInListItemLayout(Context context) {
        super(context);
        // Vertical, so the replies stack one per line; both constructors set it because inflation
        // from XML uses the two-argument one.
        setOrientation(VERTICAL);
    }

    public TopicReplyInListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBaseLayout(Fragment baseLayout) {
        this.baseLayout = baseLayout;
    }

    /**
     * Lines are only appended; any child views already in this layout stay, so the replies show
     * after them.
     */
    public void setTopicReplyInfoList(final int position, List<TopicReply> replyList, final long topicId) {
        for (final TopicReply reply : replyList) {
            TextView textView = new TextView(getContext());
            // Only the nick is colored: fromHtml spans it, and the content is appended after ": "
            // as plain text, so a null content leaves just "nick: ".
            textView.setText(Html.fromHtml("<font color='#55aee1'>" + reply.getNick() + "</font>: "));
            textView.append(reply.getContent() == null ? "" : reply.getContent());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogD.output("TopicReplyInListItemLayout reply to " + reply.getUserId());
                    // With no host set, or one of another type, the tap only logs; the author's id
                    // must be a numeric string, since Long.parseLong throws otherwise.
                    if (baseLayout instanceof BaseTopicListFragment) {
                        ((BaseTopicListFragment) baseLayout).setOnClickInfo(position, v.getHeight());
                        ((BaseTopicListFragment) baseLayout).getLayout_sendTopicShareComment()
                                .setAboutReplyInfoToShow(topicId, reply.getNick(),
                                        Long.parseLong(reply.getUserId()), position);
                    }
                }
            });
            addView(textView);
        }
    }
}
