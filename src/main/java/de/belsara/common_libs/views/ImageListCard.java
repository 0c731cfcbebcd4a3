/*
 * A card that shows images in its inflated container: each addImage call appends a fixed-size
 * ImageView, loads the URI into it with Glide, and opens the URI through IntentInvoker when
 * tapped; clear removes all of them.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.IntentInvoker;

public class ImageListCard extends DataCardView {
    /**
     * Built once and reused for every image: crop to fill, broken-image drawable on load errors,
     * both original and transformed images cached on disk, and high load priority.
     */
    private final RequestOptions glideOptions = new RequestOptions()
            .centerCrop()
            .error(R.drawable.ic_broken_image_24px)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);
    private LinearLayout container;

    public ImageListCard(Context context) {
        this(context, null);
    }

    public ImageListCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, so it is attached to the card by the addView call below.
        View view = inflate(getContext(), R.layout.view_image_list_card, null);
        container = view.findViewById(R.id.container);
        addView(view);
    }

    public void addImage(Uri uri) {
        ImageView view = new ImageView(getContext());
        // Size and margins are raw pixel values, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(320, 320);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        view.setOnClickListener((v) -> IntentInvoker.viewUri(getContext(), uri));
        container.addView(view);
        // Glide.with(this) ties the request to this view, so loading stops when the view goes
        // away.
        Glide.with(this).load(uri).apply(glideOptions).into(view);
    }

    public void clear() {
        container.removeAllViews();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
