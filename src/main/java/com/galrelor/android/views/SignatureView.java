/*
 * Collects every touch gesture into one Path and redraws that path after each touch event it
 * handles, so strokes accumulate on the same path. A down event starts a new subpath and moves
 * extend it. Up or cancel only hand touch handling back to the parent. The paint is configured
 * once in the constructor and shared by every draw.
 */
package com.galrelor.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A surface the user signs on with a finger; every stroke is kept and drawn.
 */
public class SignatureView extends View {
    private static final float STROKE_WIDTH_DP = 3f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The 3 dp width is converted to pixels with the display density, so it is 9 px at density
        // 3.0 and lines look equally thick across screens.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from scrolling while the user signs.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo opens a new subpath, so no line joins it to the end of the previous
                // stroke.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are added first, so fast strokes keep their curve
                // instead of jumping straight to the latest point.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns scroll control to the parent once the finger lifts or the gesture is
                // taken away.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                // Other actions, such as a second pointer going down, are not consumed and trigger
                // no redraw.
                return false;
        }
        // Redraws after every handled event. Returning true on the down event is what makes the
        // view receive the later move and up events.
        invalidate();
        return true;
    }
}
