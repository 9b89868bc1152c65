/*
 * Three table-entity kinds, each with a string type code from "0" to "2", a short description and
 * an icon resource id. TableListViewHolder.setData reads the icon to draw each row. This enum
 * defines no lookup from a type code to its constant.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.model;

import com.selvobex.xietong.R;

/**
 * @Description: 表格实体类型
 */

public enum TableEntityEnum {

    SHARE_TABLE_FOLDER("0","share", R.mipmap.icon_table_share_folder),
    TRIBE_TABLE_FOLDER("1","folder", R.mipmap.icon_table_tribe_folder),
    TABLE("2","table", R.mipmap.icon_table_single);

    private final String typeCode;
    private final String typeDesc;

    private final int iconOfTableEntity;

    TableEntityEnum(String typeCode, String typeDesc, int iconOfTableEntity) {
        this.typeCode = typeCode;
        this.typeDesc = typeDesc;
        this.iconOfTableEntity = iconOfTableEntity;
    }

    public int getIconOfTableEntity() {
        return iconOfTableEntity;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
