package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row's piece of a vertical timeline: a marker in the middle, a line from the top to the
 * marker (start line) and one from the marker to the bottom (end line). The first row has no
 * start line, the last no end line, so the rows join into one line.
 */
public class TimelineView extends View {

    /**
     * Row line types: getTimeLineViewType picks one, and initLine turns it into the two draw
     * flags.
     */
    public static final int LINE_NORMAL = 0;
    public static final int LINE_START = 1;
    public static final int LINE_END = 2;
    public static final int LINE_ONLY_ONE = 3;

    private static final int MARKER_SIZE_DP = 20;
    private static final int LINE_WIDTH_DP = 2;

    private final Paint startLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Drawable marker;
    private boolean drawStartLine = true;
    private boolean drawEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        startLinePaint.setColor(Color.GRAY);
        startLinePaint.setStrokeWidth(LINE_WIDTH_DP * density);
        endLinePaint.setColor(Color.GRAY);
        endLinePaint.setStrokeWidth(LINE_WIDTH_DP * density);
    }

    /**
     * The line type of the row at this position, for a RecyclerView's getItemViewType. With
     * reverse the list is read bottom up, so its first row ends the line and its last row starts
     * it.
     */
    public static int getTimeLineViewType(int position, int totalSize, boolean reverse) {
        // Checked first, because a single row is both first and last and gets no line at all.
        if (totalSize == 1) {
            return LINE_ONLY_ONE;
        }
        if (position == 0) {
            return reverse ? LINE_END : LINE_START;
        }
        if (position == totalSize - 1) {
            return reverse ? LINE_START : LINE_END;
        }
        return LINE_NORMAL;
    }

    /**
     * Shows or hides the two line halves for the row's line type.
     */
    public void initLine(int viewType) {
        // LINE_START hides only the start line, LINE_END only the end line and LINE_ONLY_ONE both.
        // Any other value, LINE_NORMAL included, draws both.
        drawStartLine = viewType != LINE_START && viewType != LINE_ONLY_ONE;
        drawEndLine = viewType != LINE_END && viewType != LINE_ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        // mutate() keeps the tint from setMarkerColor on this view's drawable instead of sharing
        // it with others loaded from the same resource.
        this.marker = marker != null ? marker.mutate() : null;
        invalidate();
    }

    /**
     * Tints the marker's drawn pixels.
     */
    public void setMarkerColor(int color) {
        // The color is not stored when there is no marker, so set the marker before its color.
        if (marker != null) {
            marker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    /**
     * Both line-color setters also reapply the line type, so the row's type must be passed each
     * time.
     */
    public void setStartLineColor(int color, int viewType) {
        startLinePaint.setColor(color);
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endLinePaint.setColor(color);
        initLine(viewType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square of the marker plus the horizontal padding. At density 2 with no
        // padding that is 40 x 40 px; the height uses the horizontal padding as well.
        int size = Math.round(MARKER_SIZE_DP * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the marker side, shrunk to fit a smaller view. At density 2 in a 30 px wide view,
        // half is 15 px instead of 20.
        int half = Math.round(Math.min(MARKER_SIZE_DP * density, Math.min(getWidth(), getHeight())) / 2f);
        if (drawStartLine) {
            // The lines stop at the marker's edge, so they never run underneath it.
            canvas.drawLine(centerX, 0, centerX, centerY - half, startLinePaint);
        }
        if (drawEndLine) {
            canvas.drawLine(centerX, centerY + half, centerX, getHeight(), endLinePaint);
        }
        if (marker != null) {
            marker.setBounds(Math.round(centerX) - half, Math.round(centerY) - half,
                    Math.round(centerX) + half, Math.round(centerY) + half);
            marker.draw(canvas);
        }
    }
}
