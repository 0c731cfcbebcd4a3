package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a gap below every row of a RecyclerView but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACE_DP = 8;

    private final float density;
    private int verticalSpaceHeight;

    /**
     * The gap in pixels.
     */
    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        // Density 1 makes setSpaceOffset take pixels too, so 12 stays 12 px.
        this.density = 1;
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    /**
     * A gap of 8 dp, changed with setSpaceOffset.
     */
    public VerticalSpaceItemDecoration(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.verticalSpaceHeight = Math.round(DEFAULT_SPACE_DP * density);
    }

    /**
     * The gap in dp when made with a context, else in pixels.
     */
    public void setSpaceOffset(int space) {
        this.verticalSpaceHeight = Math.round(space * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as those being removed, get no gap. The last row
        // gets none either, so nothing is added below the list.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
