/*
 * Shows a horizontal strip of images stored as files named by hash strings, and lets the user ask
 * for new images or delete existing ones. setValue keeps the hash list, and updateImageList
 * resolves each hash against the attachment folder into imageList. The inner ImageAdapter reads
 * imageList to bind one ImageViewHolder per file. The folder, and the ids carried by
 * ImageNotFoundException, should be set before setValue, because resolution happens at once.
 * Adding images is handed to an ImageRequestListener, while deleting is confirmed in a dialog,
 * reported to the ValueListener and followed by a rebuild of the strip.
 */
package de.belsara.common_libs.views.types;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.IntentInvoker;
import de.belsara.common_libs.util.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFieldEditor extends LinearLayout implements ValueGetterSetter<List<String>>, Labeled {
    private static final String TAG = "GalleryFieldEditor";
    /**
     * Resolved files in the same order as hashList, so an adapter position is also an index into
     * hashList; it is cleared and refilled whenever hashList changes.
     */
    private final List<File> imageList = new ArrayList<>();
    private final TextView labelView;
    private File fileFolder;
    /**
     * Holds the list passed to setValue itself, not a copy, so removals made in deleteImage also
     * change the caller's list.
     */
    private List<String> hashList;
    private ValueListener<List<String>> valueListener;
    private ImageAdapter imageAdapter;
    /**
     * These three ids are read only when an ImageNotFoundException is built.
     */
    private Long orderId;
    private Long freeFormId;
    private Long freeFormEntryId;
    private String label = "";
    private String[] icon;
    private ImageRequestListener imageRequestListener;
    private boolean editable = true;


    public GalleryFieldEditor(Context context) {
        this(context, null);
    }

    public GalleryFieldEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryFieldEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GalleryFieldEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        // With attachToRoot true the inflater adds the layout's children to this view and returns
        // this view, so the lookups below find those children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.gallery_field_editor, this, true);
        // This creates imageAdapter, which updateImageList notifies, so it must run before any
        // setValue call.
        initRecyclerView(layout.findViewById(R.id.image_list));

        labelView = layout.findViewById(R.id.label);
        // The label uses a font loaded from the assets; setIcon and setLabel both write into this
        // same view through UI.setIconLabel.
        labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/fa-regular-400.ttf"));

        Button addButton = layout.findViewById(R.id.add_image_btn);
        // Both buttons pass the view's tag to the listener, so the tag must be a String for the
        // cast to succeed; the button with the gallery id passes true and the other passes false.
        // Nothing happens while not editable or while no listener is set.
        addButton.setOnClickListener(view -> {
            if (imageRequestListener != null && editable)
                imageRequestListener.onImageRequest((String) getTag(), false);
        });
        Button addFromGalleryButton = layout.findViewById(R.id.add_image_from_gallery_btn);
        addFromGalleryButton.setOnClickListener(view -> {
            if (imageRequestListener != null && editable)
                imageRequestListener.onImageRequest((String) getTag(), true);
        });
    }

    private void initRecyclerView(RecyclerView imageList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        imageList.setLayoutManager(layoutManager);
        imageList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        imageList.setAdapter(imageAdapter = new ImageAdapter());
    }

    @Override
    public void setValue(List<String> images) {
        this.hashList = images;
        updateImageList();
    }

    /**
     * A null hashList leaves the strip empty. Each hash maps to hash plus ".JPG" in fileFolder,
     * e.g. "ab12" becomes "ab12.JPG" in that folder. A missing file throws before the adapter is
     * notified, with the ids and the missing hash in the exception.
     */
    private void updateImageList() {
        imageList.clear();
        if (hashList != null)
            for (String hash : hashList) {
                File file = new File(fileFolder, hash + ".JPG");
                if (!file.exists()) {
                    throw new ImageNotFoundException(orderId, freeFormId, freeFormEntryId, hash);
                }
                imageList.add(file);
            }
        // A full refresh is used because any number of entries may have been added, removed or
        // shifted.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getValue() {
        return hashList;
    }

    @Override
    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void setValid(Boolean valid) {
        // Only an explicit false turns the label red; both null and true restore the theme's
        // colorControlNormal.
        if (valid != null && !valid) {
            labelView.setTextColor(getResources().getColor(R.color.red));
        } else {
            labelView.setTextColor(UI.getAttributeColor(getContext(), R.attr.colorControlNormal));
        }
    }

    @Override
    public Boolean isValid() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Only stored; the images already shown are not resolved again until the next setValue or
     * deletion.
     */
    public void setAttachmentFolder(File folder) {
        fileFolder = folder;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        updateLabel();
    }

    @Override
    public void setIcon(String[] text) {
        this.icon = text;
        updateLabel();
    }

    private void updateLabel() {
        UI.setIconLabel(labelView, icon, label);
    }

    public void setImageRequestListener(ImageRequestListener imageRequestListener) {
        this.imageRequestListener = imageRequestListener;
    }

    public void showImage(File image) {
        IntentInvoker.viewFile(getContext(), image);
    }

    /**
     * index is the position bound in ImageViewHolder, which matches the hash's position in
     * hashList. On accept the hash is removed, its file is deleted, the listener gets the
     * shortened list and the strip is rebuilt. Cancel does nothing.
     */
    public void deleteImage(final int index) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getContext());
        deleteDialog.setTitle("Löschen");
        deleteDialog.setMessage("Wollen Sie das ausgewählte Bild wirklich löschen?");
        deleteDialog.setPositiveButton(R.string.accept, (dialogInterface, i1) -> {
            String hash = hashList.remove(index);
            File file = new File(fileFolder, hash + ".JPG");
            file.delete();
            valueListener.onValueChange(this, hashList);
            // Rebuilding rebinds every row, so later rows get their shifted indexes: deleting
            // index 1 of three makes the former index 2 bind as 1.
            updateImageList();
        });
        deleteDialog.setNegativeButton(R.string.cancel, (dialogInterface, i1) -> {

        });
        AlertDialog dia = deleteDialog.create();
        dia.show();
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getFreeFormId() {
        return freeFormId;
    }

    public void setFreeFormId(Long freeFormId) {
        this.freeFormId = freeFormId;
    }

    public Long getFreeFormEntryId() {
        return freeFormEntryId;
    }

    public void setFreeFormEntryId(Long freeFormEntryId) {
        this.freeFormEntryId = freeFormEntryId;
    }

    /**
     * mode is true when the request comes from the gallery button and false from the other add
     * button.
     */
    public interface ImageRequestListener {
        void onImageRequest(String tag, boolean mode);
    }

    /**
     * Unchecked exception thrown from setValue when a hash has no file; it carries the ids and
     * hash so a caller can tell which attachment is missing.
     */
    public static class ImageNotFoundException extends RuntimeException {
        private final String hash;
        private final Long orderId;
        private final Long freeFormId;
        private final Long freeFormEntryId;

        public ImageNotFoundException(Long orderId, Long freeFormId, Long freeFormEntryId, String hash) {
            this.hash = hash;
            this.orderId = orderId;
            this.freeFormId = freeFormId;
            this.freeFormEntryId = freeFormEntryId;
        }

        public String getHash() {
            return hash;
        }

        public Long getOrderId() {
            return orderId;
        }

        public Long getFreeFormId() {
            return freeFormId;
        }

        public Long getFreeFormEntryId() {
            return freeFormEntryId;
        }
    }

    /**
     * An inner, non-static class, so it reaches the editor's context, editable flag, showImage and
     * deleteImage.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final Button deleteButton;


        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.deleteButton = itemView.findViewById(R.id.delete_btn);
        }

        /**
         * Glide loads the file into the ImageView; tapping the row opens the file through
         * IntentInvoker. The editable flag is read at bind time, so setEditable changes the delete
         * buttons only when rows are bound again.
         */
        public void bind(File imageFile, int index) {
            Glide.with(getContext()).load(imageFile).into(imageView);
            itemView.setOnClickListener(view -> showImage(imageFile));
            if (editable) {
                deleteButton.setVisibility(VISIBLE);
                deleteButton.setOnClickListener(view -> {
                    deleteImage(index);
                });
            } else {
                deleteButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads imageList directly, so the item count and positions always match the last rebuild.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.list_item_image, parent, false);
            return new ImageViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            File imageFile = imageList.get(position);
            holder.bind(imageFile, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }
}
