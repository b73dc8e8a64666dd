/*
 * Keeps the drawing in an off-screen bitmap that touches paint into and onDraw copies to the
 * screen. The activity's setters change tool, colour and width, and these take effect on the next
 * touch. onSizeChanged must run before any drawing, clearing or filling, because it creates the
 * bitmap and its canvas. An image handed in before then waits in image until the board has a size.
 * The filler copies the pixels into an array, floods that array on a background thread, then posts
 * it back into the bitmap on the UI thread, with the mask shown meanwhile.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The board. The drawing is kept in a Bitmap the size of the view, white at first. Tools use
 * Controles' codes: 0 eraser, 1 pen, 3 filler.
 */
public class Pizarra extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private Bitmap image;
    private View fillingMask;
    private int tool = 1;
    private int color = Color.BLACK;
    /**
     * Position of the previous touch event; a move draws a line from here, so a stroke has no gaps
     * between events.
     */
    private float lastX, lastY;

    public Pizarra(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setTool(int tool) {
        this.tool = tool;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    /** Shown while the filler works. */
    public void setFillingMask(View fillingMask) {
        this.fillingMask = fillingMask;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Puts the image on the board, fit inside it and centred; kept until the board has a size. */
    public void setImage(Bitmap image) {
        this.image = image;
        if (canvas != null) {
            // Scale by the tighter of the two ratios so the whole image fits. With an 800×400
            // board and a 40×30 image the ratios are 20 and 13.33, so scale is 13.33, giving about
            // 533×400, left (800 − 533) / 2 ≈ 133 and top 0.
            float scale = Math.min((float) bitmap.getWidth() / image.getWidth(),
                    (float) bitmap.getHeight() / image.getHeight());
            float left = (bitmap.getWidth() - image.getWidth() * scale) / 2;
            float top = (bitmap.getHeight() - image.getHeight() * scale) / 2;
            canvas.drawBitmap(image, null,
                    new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale), null);
            // Cleared once drawn so that a later size change does not paint it again.
            this.image = null;
            invalidate();
        }
    }

    public void clear() {
        bitmap.eraseColor(Color.WHITE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh white bitmap of the new size on each size change; bitmap and canvas are always
        // replaced together, which setImage relies on.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        clear();
        if (image != null) {
            setImage(image);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The filler acts on the down event only; moves and the up are consumed without drawing.
        if (tool == 3) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fill((int) x, (int) y);
            }
            return true;
        }
        // The eraser paints white, the same colour clear uses; every tool code other than 0 draws
        // in color.
        paint.setColor(tool == 0 ? Color.WHITE : color);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A point on down, so a bare tap leaves a dot; the up event draws nothing but still
            // updates the last position.
            canvas.drawPoint(x, y, paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, x, y, paint);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Fills the area connected to (x, y) that has that pixel's colour, off the UI thread, with the
     * filling mask shown until the board has the result.
     */
    private void fill(final int x, final int y) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        final int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        final int from = pixels[y * w + x];
        final int to = color;
        // Needed for the flood to end: if from equalled to, repainted pixels would still match
        // from and push would stack them again forever.
        if (from == to) {
            return;
        }
        // Shown at once, before the background task starts, and hidden only in the posted result.
        fillingMask.setVisibility(VISIBLE);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A pixel is repainted before it is stacked, so it can never match from again and
                // is stacked at most once; pixels.length slots are enough.
                int[] stack = new int[pixels.length];
                int top = push(pixels, stack, 0, y * w + x, from, to);
                while (top > 0) {
                    int i = stack[--top];
                    // The column checks stop left and right steps from wrapping to another row:
                    // with w = 100, i = 200 is x 0, and i − 1 = 199 is the last pixel of the row
                    // above.
                    if (i % w > 0) {
                        top = push(pixels, stack, top, i - 1, from, to);
                    }
                    if (i % w < w - 1) {
                        top = push(pixels, stack, top, i + 1, from, to);
                    }
                    // Up and down need no check here, since push drops indices outside the array,
                    // such as i − w on the top row.
                    top = push(pixels, stack, top, i - w, from, to);
                    top = push(pixels, stack, top, i + w, from, to);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The whole filled array goes back into the bitmap in one step on the UI
                        // thread.
                        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                        fillingMask.setVisibility(GONE);
                        invalidate();
                    }
                });
            }
        });
    }

    /** Paints pixel n when it has the colour being filled and stacks it; returns the new top. */
    private static int push(int[] pixels, int[] stack, int top, int n, int from, int to) {
        if (n >= 0 && n < pixels.length && pixels[n] == from) {
            pixels[n] = to;
            stack[top++] = n;
        }
        return top;
    }
}
