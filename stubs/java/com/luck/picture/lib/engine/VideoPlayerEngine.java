// Stand-in for PictureSelector's (com.luck.picture.lib) VideoPlayerEngine: the app only names the type.
package com.luck.picture.lib.engine;

public interface VideoPlayerEngine {
}
