/*
 * Draws an image span centred on the vertical midpoint of the surrounding text rather than sitting
 * on its baseline.
 */
package com.eltevik.ddfm.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ClassName：图片与文字中间对齐
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Text midpoint minus half the drawable's height. With y=100, ascent -40, descent 10 and
        // bounds bottom 30: (100+10+100-40)/2=85, then 85-15=70.
        int trans = (((y + fm.descent + y + fm.ascent) / 2) - d.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, trans);
        d.draw(canvas);
        canvas.restore();

    }
}
