/*
 * setImageData decides the label and starts a Glide load. onDraw lets the superclass paint the
 * picture first and then paints the label box over it, so the label stays on top of whatever
 * picture Glide sets later. A non-GIF URL clears the field, so a reused view drops its earlier
 * label.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;

/**
 * Topic picture: loads the picture of a URL, cropped to fill, and marks an animated picture with a
 * "GIF" label in its lower right corner.
 */
public class LabelImageView extends AppCompatImageView {
    private String label;
    private final Paint labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        labelBgPaint.setColor(Color.parseColor("#99000000"));
        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTextSize(10 * density);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageData(String url) {
        // The check ignores case and matches ".gif" anywhere in the URL, including a query string;
        // a null URL gives no label.
        label = url != null && url.toLowerCase().contains(".gif") ? "GIF" : null;
        Glide.with(getContext()).load(url).placeholder(R.mipmap.default_icon).centerCrop().into(this);
        // Redraws the label state at once, before Glide delivers the picture.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label == null) {
            return;
        }
        float padding = 3 * density;
        float textWidth = labelTextPaint.measureText(label);
        Paint.FontMetrics fm = labelTextPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + padding;
        // The box is the text width plus two paddings wide and the text height plus one padding
        // tall, inset one padding from the right and bottom edges.
        RectF box = new RectF(getWidth() - textWidth - 3 * padding, getHeight() - boxHeight - padding,
                getWidth() - padding, getHeight() - padding);
        canvas.drawRoundRect(box, padding, padding, labelBgPaint);
        // Subtracting half of ascent + descent moves the baseline so the text sits centred in the
        // box.
        canvas.drawText(label, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, labelTextPaint);
    }
}
