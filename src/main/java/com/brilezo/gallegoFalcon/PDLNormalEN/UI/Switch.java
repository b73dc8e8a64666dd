package com.brilezo.gallegoFalcon.PDLNormalEN.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with a state: 0 is off and 1 is on. A click flips the state before the click listener
 * runs. The on state shows as a frame in the colour of the word, which is black or white, whichever
 * reads better on the background, so it also shows on pen and filler, whose background is the
 * selected colour.
 */
public class Switch extends AppCompatButton {
    private final Paint frame = new Paint();
    private int actual;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        if (getBackground() instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) getBackground()).getColor());
        }
    }

    public int getActual() {
        return actual;
    }

    public void setActual(int actual) {
        this.actual = actual;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setActual(1 - actual);
        return super.performClick();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        setTextColor(ColorUtils.calculateLuminance(color) > 0.3 ? Color.BLACK : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (actual == 1) {
            frame.setColor(getCurrentTextColor());
            float inset = frame.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, frame);
        }
    }
}
