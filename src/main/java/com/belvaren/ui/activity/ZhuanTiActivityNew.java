/*
 * Returns the whole columnList from getShowColumns, so this topic screen shows every column that
 * the columns request loaded.
 */
package com.belvaren.ui.activity;

import com.belvaren.modle.SubjectItemColumnsBean;

import java.util.List;

/**
 * 专题: a topic item (rtype 4), extras "newbean", "from" and "tid": the header and every column,
 * four items each; a column's "更多" opens ZhuanTiMoreActivity with that column alone.
 */
public class ZhuanTiActivityNew extends ZhuanTiMoreActivity {

    @Override
    List<SubjectItemColumnsBean> getShowColumns() {
        return columnList;
    }
}
