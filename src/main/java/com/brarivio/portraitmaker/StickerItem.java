/*
 * Holds a grid tile's pair of asset paths: the small one shown in the grid and the normal one
 * applied.
 */
package com.brarivio.portraitmaker;

/**
 * One tile of a sticker or texture grid: the asset shown in the grid and the asset applied.
 */
public class StickerItem {

    String smallPath, normalPath;

    public StickerItem(String smallPath, String normalPath) {
        this.smallPath = smallPath;
        this.normalPath = normalPath;
    }
}
