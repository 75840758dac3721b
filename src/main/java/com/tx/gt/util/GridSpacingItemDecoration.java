/*
 * Only forwards its arguments to the library decoration of the same name, which gives it a type
 * inside this package.
 */
package com.tx.gt.util;

/**
 * 网格列表的间距：每列宽度相同，includeEdge 时四周也留间距（算法与 PictureSelector 的同名装饰相同，直接用它的）
 */
public class GridSpacingItemDecoration extends com.luck.picture.lib.decoration.GridSpacingItemDecoration {
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
