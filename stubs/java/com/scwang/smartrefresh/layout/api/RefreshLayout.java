// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as its listeners receive it (they call nothing on it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
