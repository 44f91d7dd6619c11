package com.eltevik.ddfm.imagepicker;

/**
 * Clicks in a grid of picked images: the trailing "add" cell, or the image at a position.
 */
public interface ImageItemClickListener {
    void imagePickClick();

    void imagePreview(int position);
}
