/*
 * Gives default answers for four OpenIM chatting customization hooks: title view, URL clicks,
 * reply bar items and background. Each hook returns null, 0 or false, or does nothing, so a
 * subclass overrides only the hooks it changes and inherits these defaults for the rest. The
 * pointcut passed to the constructor goes straight to BaseAdvice.
 */
package com.selvobex.xietong.app.openIM.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class BaseChattingCustomUIHelper extends BaseAdvice
        implements CustomChattingTitleAdvice,
        OnUrlClickChattingAdvice,
        CustomChattingReplyBarItemAdvice,
        CustomChattingBackgroundAdvice {

    public BaseChattingCustomUIHelper(Pointcut p) {
        super(p);
    }

    @Override
    //会话标题
    public View getCustomTitleView(Fragment fragment,
                                   Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    @Override
    //聊天界面底图
    public int getChattingBackgroundResId() {
    	// Android resource ids are never 0, so no background resource is named here.
    	return 0;
    }

    //附加框的按钮
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * Empty body: reply bar clicks have no effect unless a subclass overrides this.
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item,
            YWConversation conversation) {
    }

    @Override
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        return null;
    }

    @Override
    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return null;
    }

    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    @Override
    // Url链接的回调
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }
}
