/*
 * Custom view that records touch gestures as strokes of points and renders them live as a single
 * Path. onTouchEvent appends every accepted point both to the drawn path and to the strokes list,
 * so the screen and the SVG export stay in step. getTrimmedSignatureSvg finds the bounding box of
 * all points, and toSvg shifts each point by the box's top-left corner into one SVG path element.
 */
package com.prirerio.android.sdk.signaturepad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drawing pad for a signature. Each touch gesture becomes one stroke; the strokes can be read back as SVG.
 */
public class SignaturePad extends View {

    /**
     * One list of {x, y} pairs in view pixels per gesture; the last entry is the stroke currently
     * being drawn.
     */
    private final List<List<float[]>> strokes = new ArrayList<>();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels converted to pixels, e.g. 6 px at density 2; the SVG reuses
     * it for the stroke width and the crop padding.
     */
    private final float strokeWidth;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so a stroke is not
                    // lost to scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new stroke starts only on ACTION_DOWN; moves and ups extend the last stroke.
                strokes.add(new ArrayList<float[]>());
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Guards against a move or up that arrives with no prior down, since there is no
                // stroke to append to.
                if (strokes.isEmpty()) {
                    return false;
                }
                path.lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel or extra pointers, are ignored and not consumed.
                return false;
        }
        // Every accepted event records its point, the down included, so a single tap leaves a
        // one-point stroke.
        strokes.get(strokes.size() - 1).add(new float[]{x, y});
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /**
     * @return the strokes as an SVG document cropped to their bounding box (plus half a stroke), or "" when nothing is
     * drawn.
     */
    public String getTrimmedSignatureSvg() {
        if (strokes.isEmpty()) {
            return "";
        }
        // Starting the minima at MAX_VALUE and the maxima at its negation lets the first point set
        // all four bounds.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (List<float[]> stroke : strokes) {
            for (float[] p : stroke) {
                minX = Math.min(minX, p[0]);
                minY = Math.min(minY, p[1]);
                maxX = Math.max(maxX, p[0]);
                maxY = Math.max(maxY, p[1]);
            }
        }
        // Half the stroke width on each side keeps the rounded ends inside the image; e.g. points
        // spanning x 10 to 110 with width 6 give left 7 and width 106.
        float pad = strokeWidth / 2;
        return toSvg(minX - pad, minY - pad, maxX - minX + 2 * pad, maxY - minY + 2 * pad);
    }

    private String toSvg(float left, float top, float width, float height) {
        StringBuilder d = new StringBuilder();
        for (List<float[]> stroke : strokes) {
            for (int i = 0; i < stroke.size(); i++) {
                // Each point is made relative to the crop's top-left corner, so the drawing starts
                // at 0,0 to match the viewBox.
                d.append(i == 0 ? "M" : " L").append(num(stroke.get(i)[0] - left)).append(' ').append(num(stroke.get(i)[1] - top));
            }
            // A one-point stroke gets a zero-length segment to itself, which the round cap draws
            // as a dot.
            if (stroke.size() == 1) {
                d.append(" L").append(num(stroke.get(0)[0] - left)).append(' ').append(num(stroke.get(0)[1] - top));
            }
            d.append(' ');
        }
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + num(width) + "\" height=\"" + num(height)
                + "\" viewBox=\"0 0 " + num(width) + " " + num(height) + "\"><path d=\"" + d.toString().trim()
                + "\" fill=\"none\" stroke=\"black\" stroke-width=\"" + num(strokeWidth)
                + "\" stroke-linecap=\"round\" stroke-linejoin=\"round\"/></svg>";
    }

    private static String num(float v) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; values keep
        // one decimal, e.g. 106.0.
        return String.format(Locale.US, "%.1f", v);
    }
}
