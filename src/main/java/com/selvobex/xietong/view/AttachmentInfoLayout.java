/*
 * Builds one tappable row for each attachment whose suffix is not empty, showing its file name and
 * its byte size as megabytes or kilobytes. setAttachmentList stores the list and inflates the rows
 * at once. Tapping a row shows a toast and starts a SaveDocumentTask with an address built from
 * the attachment id, plus the file name. The context kept by each constructor is used for
 * inflation, dip-to-pixel conversion and the click handlers.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.xietong.R;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.SaveDocumentTask;

import java.text.DecimalFormat;
import java.util.List;

public class AttachmentInfoLayout extends LinearLayout {

    /**
     * Set by every constructor and read later by addView and the row click listeners.
     */
    private Context mContext;
    private List<TopicAttachment> attachmentList;

    public AttachmentInfoLayout(Context context) {
        super(context);
        mContext = context;
    }

    public AttachmentInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AttachmentInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AttachmentInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Each call appends rows for the given list; child views already present are not removed here.
     */
    public void setAttachmentList(List<TopicAttachment> attList) {
        attachmentList = attList;
        addView();
    }

    private void addView() {
        // 添加附件信息
        for (final TopicAttachment attachmentInfo : attachmentList) {
            // Attachments with a null or empty suffix get no row at all.
            if (!TextUtils.isEmpty(attachmentInfo.getSuffix())) {
                View view = View.inflate(mContext, R.layout.view_documentinfo, null);
                TextView tv_document_name = (TextView) view.findViewById(R.id.tv_document_name);
                tv_document_name.setText(attachmentInfo.getFilename());
                DecimalFormat fnum = new DecimalFormat("##0.00");
                TextView tv_document_size = (TextView) view.findViewById(R.id.tv_document_size);
                // The string size is parsed as a byte count; above 1048576 bytes it is shown in M,
                // otherwise in kb, with two decimals. For example, 1572864 gives 1.50M and 2048
                // gives 2.00kb, while exactly 1048576 gives 1024.00kb because the test is strict.
                tv_document_size.setText((Long.valueOf(attachmentInfo.getFilesize()) > 1024 * 1024) ? (fnum.format(Long.valueOf(attachmentInfo.getFilesize()) / 1024.0 / 1024.0) + "M") : (fnum.format(Long.valueOf(attachmentInfo.getFilesize()) / 1024.0) + "kb"));
                // Each row is 44dp high with a 5dp bottom margin, both converted to pixels for
                // this context.
                LayoutParams paramsAtt = new LayoutParams(LayoutParams.MATCH_PARENT, DipUtil.dip2px(mContext, 44));
                paramsAtt.setMargins(0, 0, 0, DipUtil.dip2px(mContext, 5));
                addView(view, paramsAtt);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "文件下载中,请稍等", Toast.LENGTH_SHORT).show();
                        SaveDocumentTask task = new SaveDocumentTask(mContext);
                        // The address is a fixed prefix followed by the attachment id, and the
                        // file name is passed as the task's second argument.
                        task.execute("http://mobile.example/work/attachment/" + attachmentInfo.getId(), attachmentInfo.getFilename());
                    }
                });
            }
        }
    }
}
