/*
 * After every layout pass it looks at the last line of the current text layout and tells the
 * listener, if one is set, whether that line had characters replaced by an ellipsis. The listener
 * may be told the same answer many times, because layout runs again on each size or text change.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 点赞人名字: a TextView that tells its listener after each layout whether its text is cut off
 * with an ellipsis.
 */
public class TopicSharePraiseNameTextView extends TextView {

    private GetIsShowEllipsize mIsShowEllipsizeListener;

    public TopicSharePraiseNameTextView(Context context) {
        super(context);
    }

    public TopicSharePraiseNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowEllipsizeListener(GetIsShowEllipsize listener) {
        mIsShowEllipsizeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // getLayout() is null until the text has first been laid out, so nothing is reported
        // before then.
        if (mIsShowEllipsizeListener != null && layout != null) {
            int lines = layout.getLineCount();
            // With zero lines the result is false, so line -1 is never asked for.
            mIsShowEllipsizeListener.isShowEllipsize(lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
        }
    }

    public interface GetIsShowEllipsize {
        void isShowEllipsize(boolean isShow);
    }
}
