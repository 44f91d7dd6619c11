/*
 * Draws a horizontal task-progress track with four layers: drum icons at fractional points, a gray
 * bar filled up to currentProgress, check icons under the drums, and a text label under each
 * point. setData copies the adapter's points into the parallel arrays position and positionText
 * and requests a redraw. onDraw then walks the points in order and picks gold or dark images
 * depending on whether each point is at or below currentProgress. Image getters decode each
 * picture once on first use and cache it. The gold middle drum and the gold check reuse the two
 * bitmaps loaded in initView.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.task.TaskProgressAdapter;
import com.eltevik.ddfm.utils.blankj.SizeUtils;

import java.util.List;

public class TaskProgressView extends View {

    private Bitmap darkDrumBitmapFirst;
    private Bitmap darkDrumBitmapCenter;
    private TextPaint textPaint;
    private Bitmap darkDrumBitmapLast;
    private Bitmap darkDonutBitmp;
    private Bitmap goldDrumBitmapLast;
    private Bitmap goldDrumBitmapFirst;
    private Bitmap goldDrumBitmapCenter;
    private Bitmap goldDonutBitmp;

    public TaskProgressView(Context context) {
        super(context);
        initView();
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private Paint paint;

    private float capHeight;// 头部预留文字高度
    private float bottomHeight;//下方预留绘制空间高度
    private float progressHeight;//进度条高度
    /**
     * position and positionText are filled together by setData and read by the same index. Points
     * should be in ascending order, because each label's width is the gap from the previous point.
     */
    private float[] position = null;// 绘制百分比位置，0-1.0之间
    private String[] positionText = null;// 显示文字
    private Bitmap drumBitmap;// 鼓图片
    private Bitmap donutBitmap;// 对钩图片
    private float currentProgress = 0.3f;//当前进度的百分比，0-1.0之间的小数
    /**
     * Every constructor calls this, so the sizes and base bitmaps that onMeasure and onDraw read
     * are loaded before the first layout.
     */
    private void initView(){
        capHeight = getResources().getDimension(R.dimen.qb_px_12);
        bottomHeight = getResources().getDimension(R.dimen.qb_px_28);
        progressHeight = getResources().getDimension(R.dimen.qb_px_4);
        drumBitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_4);
        donutBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_8);
        paint = new Paint();
        paint.setAntiAlias(true);//设置画笔的锯齿效果
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(paint);
        textPaint.setTextSize(SizeUtils.sp2px(10));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Base height is the drum row, plus the check row, plus one cap gap between them.
        int h = Math.round(drumBitmap.getHeight()+donutBitmap.getHeight()+capHeight);

        // 以示例文字的单行高度估算两行文字所需的高度
        StaticLayout staticLayout = new StaticLayout("听10分钟得10积分", textPaint, getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int h1 =Math.round(staticLayout.getHeight() * 1f / staticLayout.getLineCount() * 2+capHeight);
        setMeasuredDimension(w, h+h1);
    }

    float lastPerPosition =0f;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Reset each frame so that the first label is measured from x = 0.
        lastPerPosition=0f;
        for (int i = 0;position!=null&& i < position.length; i++) {
            float per = position[i];
            // Centers the drum on the point. With width 1000, per 0.5 and a 40 px drum, left =
            // 500-20 = 480.
            int left = Math.round(width*per-drumBitmap.getWidth()/2);
            int top = getPaddingTop();
            if(i==position.length-1){
                // The last drum moves left by another half width so its right edge sits on the
                // point; per 1.0 gives left 960 and right edge 1000.
                left-=drumBitmap.getWidth()/2;
            }
            // Gold when the point is at or below progress. With currentProgress 0.3, a point at
            // 0.3 is gold and a point at 0.31 is dark.
            if(per<=currentProgress){// 金币鼓
                canvas.drawBitmap(getGoldDrumBitmap(i,position.length),left,top,null);
            }else {// 普通鼓
                canvas.drawBitmap(getDarkDrumBitmap(i,position.length),left,top,null);
            }
            // The bar is drawn only during the first iteration, so no bar appears when there are
            // no points. barOffset centers the bar vertically within the check row.
            if(i==0){// 绘制进度条底色和当前进度
                float barOffset = (donutBitmap.getHeight()-progressHeight)/2f;
                float topY =Math.round(drumBitmap.getHeight()+capHeight+barOffset);
                RectF rectF = new RectF(0,topY,getWidth(),topY+progressHeight);
                paint.setColor(getResources().getColor(R.color.bg_gray));
                canvas.drawRect(rectF,paint);
                RectF rectF2 = new RectF();
                // The bar starts at x = 0, so the filled part is width times progress; progress
                // 0.3 on 1000 px fills 300 px.
                rectF2.set(rectF.left,rectF.top,rectF.right*currentProgress,rectF.bottom);
                paint.setColor(getResources().getColor(R.color.billTextColor));
                canvas.drawRect(rectF2,paint);
            }
            // 对号
            int checkTop = Math.round(drumBitmap.getHeight()+capHeight);
            // checkTop is the top y of the check-mark row, just below the drums and the cap space.
            if(per<=currentProgress){
                // Checks share the drum's left, so each check sits under its drum.
                canvas.drawBitmap(getGoldDonutBitmp(),left,checkTop,null);
            }else {
                canvas.drawBitmap(getDrakDonutBitmp(),left,checkTop,null);
            }

            // 文字
            String ct = positionText[i];
            // Label width is the gap since the previous point; previous 0.3, current 0.6 and width
            // 1000 give 300 px. The first and last labels are right-aligned so their text ends at
            // the point.
            StaticLayout staticLayout = new StaticLayout(ct, textPaint, (int) ((per-lastPerPosition) * getWidth()), i== 0||i==position.length-1 ? Layout.Alignment.ALIGN_OPPOSITE:Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

            // Labels begin below the drum row, a cap gap, the check row and another cap gap.
            int ctH = Math.round(drumBitmap.getHeight()+capHeight+donutBitmap.getHeight()+capHeight);

            // The first and last labels start at the previous point, so their right-aligned text
            // ends at this point. Middle labels start at this point and run to the right.
            float translateX = (i == 0 || i == position.length - 1) ? (lastPerPosition * getWidth()) : (per * getWidth());
            canvas.translate(translateX, ctH);
            staticLayout.draw(canvas);
            canvas.translate(-translateX, -ctH);//画完就平移画布回来
            // Stored for the next label's width and start.
            lastPerPosition=per;
        }
    }

    /**
     * The first index gets the first-drum image, the last index the last-drum image, and the rest
     * the middle one; with a count of 1, index 0 takes the first branch.
     */
    private Bitmap getDarkDrumBitmap(int position,int count){
        if(position==0){
            if(darkDrumBitmapFirst==null){
                darkDrumBitmapFirst = BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_1);
            }
            return  darkDrumBitmapFirst;
        }
        if(position==count-1){
            if(darkDrumBitmapLast==null){
                darkDrumBitmapLast = BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_5);

            }
            return  darkDrumBitmapLast;
        }else {
            if(darkDrumBitmapCenter==null){
                darkDrumBitmapCenter = BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_3);

            }
            return darkDrumBitmapCenter;
        }

    }

    private Bitmap getGoldDrumBitmap(int position,int count){
        if(position==0){
            if(goldDrumBitmapFirst==null){
                goldDrumBitmapFirst =BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_2);
            }
            return goldDrumBitmapFirst;
        }
        if(position==count-1){
            if(goldDrumBitmapLast==null){
                goldDrumBitmapLast =BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_6);
            }
            return goldDrumBitmapLast;
        }else {
            if(goldDrumBitmapCenter==null){
                // The gold middle drum reuses the drum bitmap from initView instead of decoding a
                // new one.
                goldDrumBitmapCenter = drumBitmap;
            }
            return goldDrumBitmapCenter;
        }

    }

    //完成的对钩
    private Bitmap getGoldDonutBitmp(){
        if(goldDonutBitmp==null){
            goldDonutBitmp =donutBitmap;
        }
        return  goldDonutBitmp;
    }

    //未完成的对钩
    private Bitmap getDrakDonutBitmp(){
        if(darkDonutBitmp ==null){
            // Decoded on first use and then cached for later frames.
            darkDonutBitmp =BitmapFactory.decodeResource(getResources(), R.mipmap.personal_integral_task_time_7);
        }
        return darkDonutBitmp;
    }

   /**
    * A null adapter changes nothing. Null points keep the previous arrays but still update
    * progress and redraw. Each list element must be a TaskProgressView.Point, or the cast fails.
    */
   public void setData(TaskProgressAdapter adapter){
        if(adapter!=null){
            currentProgress = adapter.getInitProgress();
            List points = adapter.getInitPoints();
            if(points!=null){
                position = new float[points.size()];
                positionText = new String[points.size()];
                for (int i = 0; i < points.size(); i++) {
                   position[i] = ((Point) points.get(i)).position;
                   positionText[i] =((Point) points.get(i)).text;
                }
            }
            postInvalidate();
        }
   }
    /**
     * One point on the track: its fraction along the width and its label. setData reads the fields
     * directly.
     */
    public static class Point {
        float position;// 提示文字点的位置，0-1之间的小数
        String text;
        public Point(String text, float position) {
            this.position = position;
            this.text = text;
        }
    }
}
