/*
 * Renders one Projects record as a card row in the task module's project list. The constructor
 * inflates the item layout, binds the view fields through ButterKnife and fills a table from
 * colour name to icon. setData then sets the card background from the star flag and the title
 * text, picks the mark icon from that table, and sets the divider visibility by comparing the
 * holder's position with the owning adapter's count.
 */
package com.selvobex.xietong.app.task.myProjectList.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.database.bean.Projects;

import java.util.HashMap;
import java.util.Map;

public class ProjectListViewHolder extends BaseViewHolder<Projects> {
    @Bind(R.id.card_rootViewProjectList)
    CardView layoutRootViewProjectList;
    @Bind(R.id.iv_iconColorMark)
    ImageView ivIconColorMark;
    @Bind(R.id.tv_projectTitle)
    TextView tvProjectTitle;

    @Bind(R.id.view_lineDivider)
    View viewLineDivider;

    /**
     * Keys are the colour names a project may carry and values are mipmap icon ids; the "gray"
     * entry doubles as the fallback icon.
     */
    private Map<String, Integer> markColorMap;

    /**
     * Set only by the two-argument constructor; setData reads it to decide whether the divider is
     * shown.
     */
    private ProjectListAdapter projectListAdapter;

    public ProjectListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_project_list_in_task);

        ButterKnife.bind(this, itemView);

        //赋值给图标颜色标记
        markColorMap = new HashMap<>();
        markColorMap.put("gray", R.mipmap.icon_project_mark_gray);
        markColorMap.put("blue", R.mipmap.icon_project_mark_blue);
        markColorMap.put("green", R.mipmap.icon_project_mark_green);
        markColorMap.put("orange", R.mipmap.icon_project_mark_orange);
        markColorMap.put("purple", R.mipmap.icon_project_mark_purple);
        markColorMap.put("red", R.mipmap.icon_project_mark_red);
    }

    public ProjectListViewHolder(ViewGroup parent,ProjectListAdapter projectListAdapter) {
        this(parent);
        this.projectListAdapter = projectListAdapter;
    }

    @Override
    public void setData(Projects projects) {
        super.setData(projects);
        //赋值给卡片式页面的星标颜色
        if (projects.getStar()) {
            layoutRootViewProjectList.setCardBackgroundColor(Color.parseColor("#FCFDFF"));
        } else {
            layoutRootViewProjectList.setCardBackgroundColor(Color.WHITE);
        }
        //赋值给卡片式页面的圆角弧度
        layoutRootViewProjectList.setRadius(0);

        //赋值给项目名称
        tvProjectTitle.setText(projects.getTitle());

        //赋值给图标颜色标记，未知颜色使用灰色
        String markColor = projects.getColor();
        int markIconResId;
        // Falls back to gray when the colour is null or empty, is not a key (for example
        // "yellow"), or maps to resource id 0. The assignment inside the third test runs only
        // after containsKey has passed, so get never returns null to be unboxed there.
        if (TextUtils.isEmpty(markColor) || !markColorMap.containsKey(markColor)
                || (markIconResId=markColorMap.get(markColor))==0) {
            markIconResId = markColorMap.get("gray");
        } 
        ivIconColorMark.setImageResource(markIconResId);

        //赋值给分隔线
        int position = getAdapterPosition();
        // With a count of 5, a position of 5 or more hides the divider; RecyclerView.NO_POSITION
        // (-1) leaves it visible.
        if (position >= projectListAdapter.getCount()) {
            viewLineDivider.setVisibility(View.GONE);
        } else {
            viewLineDivider.setVisibility(View.VISIBLE);
        }
    }

}
