// Stand-in for PictureSelector's (com.luck.picture.lib) TitleBarStyle: 0 = no title colour chosen.
package com.luck.picture.lib.style;

public class TitleBarStyle {
    private int titleTextColor;

    public int getTitleTextColor() { return titleTextColor; }
}
