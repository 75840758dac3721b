// Stand-in for azhon appupdate's OnButtonClickListener: clicks on the library's update dialog buttons.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    void onButtonClick(int id);
}
