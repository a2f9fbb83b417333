/*
 * Delivers the clicked row's BaseModel together with its int position.
 */
package net.elrebex.health.i;

import net.elrebex.frame.entity.BaseModel;

/**
 * ListView条目点击回调
 */
public interface I_ListViewOnclick {
    void lvItemOnclick(BaseModel baseModel, int position);
}
