/*
 * Hosts the IM kit's conversation list inside this fragment's layout and lays a one-time guide
 * mask over it. The root view is inflated once and reused, and on later onCreateView calls it is
 * detached from any former parent before being returned. The conversation fragment is added
 * through the activity's fragment manager into a container of this layout, and the guide tip is
 * placed after the first global layout pass. onResume and onPause bracket analytics page tracking
 * under the fragment's tag.
 */
package com.selvobex.xietong.app.workcircle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.ui.FirstGuide;
import com.selvobex.xietong.app.openIM.login.OpenIMLoginHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.MaskGuideView;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作圈Fragment
 */
@Deprecated
public class WorkCircleFragment extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean isFirstGetPosition;
    private MaskGuideView layout_maskGuide;
    private static final int REQUESTCODE_CHATTING_MEMBER = 1;
    Fragment conversation;// 消息会话Fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so inflation, the conversation fragment and the guide
        // setup run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workcircle, null);
            mContext = getActivity();
            initConversation();
            initView(rootView);
        }
        // A view can have only one parent; returning the cached view while still attached would
        // make the new container's add throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initConversation() {
        if (conversation == null) {
            // 创建消息会话Fragment
            conversation = OpenIMLoginHelper.getInstance().getIMKit().getConversationFragment();
            // Uses the activity's fragment manager, and commitAllowingStateLoss lets the
            // transaction proceed even after the activity's state has been saved.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (!conversation.isAdded()) {
                transaction.add(R.id.framelayout_conversation, conversation);
            }
            transaction.show(conversation);
            transaction.commitAllowingStateLoss();
        }
        LogD.output("initConversation()");
    }

    private void initView(View v) {
        layout_maskGuide = (MaskGuideView) v.findViewById(R.id.layout_maskGuide);
        // ---> 工作圈新手引导
        isFirstGetPosition = true;
        ViewTreeObserver observer = layout_maskGuide.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so the flag makes setMaskGuide run on the first
                // layout pass only and every later pass does nothing.
                if (isFirstGetPosition) {
                    // 首次布局完成后设置新手指引
                    setMaskGuide();
                    isFirstGetPosition = false;
                }
            }
        });
    }

    /**
     * 设置蒙版
     */
    private void setMaskGuide() {
        Map<String, MaskGuideView.TipInfoPosition> positionMap = new HashMap<>();
        // 1、对话列表长按
        MaskGuideView.TipInfoPosition infoPosition = new MaskGuideView.TipInfoPosition();
        // The tip point is half the screen width and a quarter of its height, e.g. a 1080×1920
        // screen gives (540, 480).
        infoPosition.setX(DipUtil.getScreenWidth(getActivity()) / 2);
        infoPosition.setY(DipUtil.getScreenHeight(getActivity()) / 4);
        infoPosition.setTipText("消息列表:\n长按对最近联系人进行操作");
        int[] txtLocationRules = new int[]{3, 7};
        infoPosition.setTextLocationRules(txtLocationRules);
        positionMap.put(FirstGuide.WorkCircleFragment_ListView_LongClick, infoPosition);
        layout_maskGuide.setTipInfoMap(positionMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计开始
        MobclickAgent.onPageStart(getTag() != null ? getTag() : "WorkCircleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计结束
        MobclickAgent.onPageEnd(getTag() != null ? getTag() : "WorkCircleFragment");
        LogD.output("结束：" + getTag());
    }
}
