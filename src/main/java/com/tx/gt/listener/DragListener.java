/*
 * Callbacks for a drag gesture: entering the delete zone, and drag start.
 */
package com.tx.gt.listener;

public interface DragListener {

    /** 进入删除区域时，文案变成放开后删除 */
    void deleteState(boolean delete);

    /** 拖动时，指示标 */
    void dragState(boolean start);
}
