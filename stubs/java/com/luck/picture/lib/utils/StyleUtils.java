// Stand-in for PictureSelector's (com.luck.picture.lib) StyleUtils: a style value counts when it was set (not 0).
package com.luck.picture.lib.utils;

public final class StyleUtils {
    public static boolean checkStyleValidity(int value) {
        return value != 0;
    }
}
