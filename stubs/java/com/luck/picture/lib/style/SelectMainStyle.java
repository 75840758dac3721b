// Stand-in for PictureSelector's (com.luck.picture.lib) SelectMainStyle: 0 = no status bar colour chosen.
package com.luck.picture.lib.style;

public class SelectMainStyle {
    private int statusBarColor;
    private boolean darkStatusBarBlack;

    public int getStatusBarColor() { return statusBarColor; }

    public boolean isDarkStatusBarBlack() { return darkStatusBarBlack; }
}
