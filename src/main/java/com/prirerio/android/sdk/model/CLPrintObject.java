package com.prirerio.android.sdk.model;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

/**
 * Model class that hold the print image data.
 *
 */
public class CLPrintObject {

    /** The align. */
    private CLPrintAlignEnum align;

    /** The free text. */
    private String freeText;

    /** The format. */
    private CLPrintEnum format;

    /** The bitmap. */
    private Bitmap bitmap;

    /**
     * Instantiates a new print object.
     */
    public CLPrintObject() {
    }

    /**
     * Gets the align.
     *
     * @return the align
     */
    public CLPrintAlignEnum getAlign() {
        // Null until setAlign is called; no default alignment is applied.
        return this.align;
    }

    /**
     * Sets the align.
     *
     * @param align the align to set
     */
    public void setAlign(CLPrintAlignEnum align) {
        this.align = align;
    }

    /**
     * Gets the free text.
     *
     * @return the free text
     */
    public String getFreeText() {
        return this.freeText;
    }

    /**
     * Sets the free text.
     *
     * @param freeText the free text to set
     */
    public void setFreeText(String freeText) {
        // Stored as given; null is accepted.
        this.freeText = freeText;
    }

    /**
     * Gets the format.
     *
     * @return the format
     */
    public CLPrintEnum getFormat() {
        // Null until setFormat is called.
        return this.format;
    }

    /**
     * Sets the format.
     *
     * @param format the format to set
     */
    public void setFormat(CLPrintEnum format) {
        this.format = format;
    }

    /**
     * Gets the bitmap.
     *
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Sets the bitmap.
     *
     * @param bitmap the bitmap to set
     */
    public void setBitmap(Bitmap bitmap) {
        // Only the reference is stored, so later changes to this Bitmap show through this object.
        this.bitmap = bitmap;
    }
}
