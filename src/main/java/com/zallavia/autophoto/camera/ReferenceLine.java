/*
 * Draws a rule-of-thirds guide as two vertical and two horizontal lines that split the screen into
 * a 3×3 grid. Every constructor calls init, so the paint exists before onDraw uses it.
 */
package com.zallavia.autophoto.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallavia.autophoto.utils.UiUtils;

/**
 * 参考线
 */
public class ReferenceLine extends View {
    private Paint mLinePaint;

    public ReferenceLine(Context context) {
        super(context);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#45e0e0e0"));
        mLinePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is sized from the full screen dimensions reported by UiUtils, not from this
        // view's measured size.
        int width = UiUtils.getScreenWH(getContext()).widthPixels;
        int height = UiUtils.getScreenWH(getContext()).heightPixels;
        int wV = width / 3;
        int count = 0, count2 = 0;
        // 纵向线条绘制
        int i = wV;
        // The count cap keeps it to two lines when width/3 rounds down. With width 1081, wV is
        // 360, and i reaches 1080, which is still below 1081, so only the cap stops a third line.
        // It also ends the loop when width is below 3 and wV is 0.
        while (i < width && count < 2) {
            canvas.drawLine(i, 0, i, height, mLinePaint);
            i = i + wV;
            count += 1;
        }
        int hV = height / 3;
        // 横向线条绘制
        int y = hV;
        while (y < height && count2 < 2) {
            canvas.drawLine(0, y, width, y, mLinePaint);
            y = y + hV;
            count2 += 1;
        }
    }

}
