// Stand-in for PictureSelector's (com.luck.picture.lib) OnMediaEditInterceptListener: the app only names the type.
package com.luck.picture.lib.interfaces;

public interface OnMediaEditInterceptListener {
}
