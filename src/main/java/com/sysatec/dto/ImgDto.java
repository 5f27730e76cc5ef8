package com.sysatec.dto;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Plain holder for one picture of the image strip: a decoded bitmap, a drawable id for the
 * placeholder, or the file's uri.
 */
public class ImgDto {
    /**
     * Nothing is checked here; unset fields stay null, and the drawable id stays 0.
     */
    private Bitmap imageBitMap;
    /**
     * 0 is never a valid Android resource id, so it means that no placeholder is set.
     */
    private int imagedrawable;
    private Uri imageUri;

    public Bitmap getImageBitMap() {
        return imageBitMap;
    }

    public void setImageBitMap(Bitmap imageBitMap) {
        this.imageBitMap = imageBitMap;
    }

    public int getImagedrawable() {
        return imagedrawable;
    }

    public void setImagedrawable(int imagedrawable) {
        this.imagedrawable = imagedrawable;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
