/*
 * Lists saved form entries in a vertical RecyclerView and lets the user pick a form to fill in
 * from a dialog. The host supplies the entries through setFormEntryList, which also toggles an
 * empty-state text. It supplies the available forms through setFormInfoEntryList, which the dialog
 * reads each time it is shown. Each row shows the entry's name and id, a status icon, a delete
 * button and an email button badged with the recipient count. Taps on dialog items and row buttons
 * only forward names and ids to the FormEditRequest listener, leaving the actual work to the host.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.FormInfoEntry;
import de.belsara.common_libs.models.FreeFormEntry;

import java.util.ArrayList;
import java.util.List;

public class FormListView extends LinearLayout {
    private static final String TAG = "FormListView";
    private final EntryAdapter formEntryAdapter;
    private final TextView emptyView;
    /**
     * Starts empty rather than null, but setFormInfoEntryList may store null, which showFormDialog
     * treats like an empty list.
     */
    private List<FormInfoEntry> formInfoEntryList = new ArrayList<>();
    private FormEditRequest editRequestListener;
    /**
     * The adapter reads rows straight from this list and is notified only in setFormEntryList, so
     * content changes should go through that method.
     */
    private List<FreeFormEntry> formEntryList = new ArrayList<>();

    public FormListView(Context context) {
        // Each shorter constructor delegates down the chain, so all setup runs once in the
        // four-argument constructor.
        this(context, null);
    }

    public FormListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FormListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_form_list, this, true);
        emptyView = findViewById(R.id.empty_view);
        RecyclerView entryList = findViewById(R.id.entry_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The list runs top to bottom, not reversed.
        entryList.setLayoutManager(layoutManager);
        formEntryAdapter = new EntryAdapter();
        entryList.setAdapter(formEntryAdapter);
    }

    public List<FormInfoEntry> getFormInfoEntryList() {
        return formInfoEntryList;
    }

    public void setFormInfoEntryList(List<FormInfoEntry> formInfoEntryList) {
        this.formInfoEntryList = formInfoEntryList;
    }

    public void showFormDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Bitte Formular wählen");
        // A null or empty list shows a message instead of items, so the dialog offers nothing to
        // choose.
        if (formInfoEntryList != null && formInfoEntryList.size() != 0) {
            String[] entries = new String[formInfoEntryList.size()];
            int i = 0;
            for (FormInfoEntry entry : formInfoEntryList) {
                // Mandatory forms get a suffix with no space between: a required form named "A"
                // reads "A(Pflicht)", and an optional one reads just "A".
                entries[i++] = entry.getForm() + (entry.getOptional() ? "" : "(Pflicht)");

            }
            // which is the tapped item's index. It maps back to the list because the labels were
            // filled in list order, which holds only while the list is unchanged.
            builder.setItems(entries, (dialog, which) -> {
                FormInfoEntry entry = formInfoEntryList.get(which);
                // The id passed here is null, whereas a row tap passes the entry's own id.
                editRequestListener.onRequestEdit(entry.getForm(), null);
            });
        } else {
            builder.setMessage("Keine Formulare zum Auftrag hinterlegt!");
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void setEditRequestListener(FormEditRequest editRequestListener) {
        this.editRequestListener = editRequestListener;
    }

    public void setFormEntryList(List<FreeFormEntry> formEntryList) {
        this.formEntryList = formEntryList;
        // The empty view follows the list: it is shown for null or empty and hidden otherwise. The
        // RecyclerView stays visible either way, with zero rows when empty.
        if (formEntryList == null || formEntryList.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        if (formEntryAdapter != null) {
            // Rebinds every visible row, since the whole list may have been replaced.
            formEntryAdapter.notifyDataSetChanged();
        }
    }

    public List<FreeFormEntry> getFormEntryList() {
        return formEntryList;
    }

    /**
     * Host callbacks with boxed ids. onRequestEdit receives a null id when started from the form
     * dialog.
     */
    public interface FormEditRequest {
        void onRequestEdit(String form, Long id);
        void onRequestDelete(Long id, Long formId);
        void onRequestEmail(Long id, Long formId);
    }

    public class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {

        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_form_entry, parent, false);
            return new EntryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position) {
            // position is always below getItemCount, so the list is non-null whenever this runs.
            holder.bind(formEntryList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows, which matches setFormEntryList accepting null.
            if (formEntryList == null) {
                return 0;
            } else {
                return formEntryList.size();
            }
        }
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        MaterialButton deleteButton;
        ImageView statusView;
        /**
         * The entry last bound to this holder. The layout listener reads it, because the holder is
         * created before any bind.
         */
        FreeFormEntry entry;
        MaterialButton emailButton;
        BadgeDrawable badgeDrawable;

        public EntryViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            deleteButton = itemView.findViewById(R.id.delete_button);
            statusView = itemView.findViewById(R.id.status_view);
            // SRC_IN lets the tint replace the icon's colors while keeping its shape.
            statusView.setImageTintMode(PorterDuff.Mode.SRC_IN);
            deleteButton.setIconTintMode(PorterDuff.Mode.SRC_IN);
            deleteButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            emailButton = itemView.findViewById(R.id.email_button);
            // Each holder owns one badge, created hidden and anchored to its email button.
            badgeDrawable = BadgeDrawable.create(getContext());
            badgeDrawable.setVisible(false);
            BadgeUtils.attachBadgeDrawable(badgeDrawable, emailButton);
            // Runs once, after the row's first layout pass, and then removes itself. It reapplies
            // the count for the entry bound by then and reattaches the badge once the button has
            // its size.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (entry != null && entry.getRecipientList() != null && !entry.getRecipientList().isEmpty()) {
                        badgeDrawable.setNumber(entry.getRecipientList().size());
                        badgeDrawable.setVisible(true);
                    } else {
                        badgeDrawable.setVisible(false);
                    }
                    BadgeUtils.attachBadgeDrawable(badgeDrawable, emailButton);
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        public void bind(final FreeFormEntry entry) {
            this.entry = entry;
            // The row text is the form name and id joined by a colon, e.g. "Form:42". A null id
            // prints as "null".
            text.setText(entry.getFormName() + ":" + entry.getId());
            // getFormState must not be null, since switching on a null String throws
            // NullPointerException. A state outside these four cases changes neither the icon nor
            // the delete button, so a recycled holder keeps whatever its previous entry set.
            switch (entry.getFormState()) {
                case "EDIT":
                    statusView.setImageResource(R.drawable.ic_mode_edit_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    // Delete is offered only for EDIT and VALID entries. SEALED and PERSISTED
                    // entries hide the button.
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case "SEALED":
                    statusView.setImageResource(R.drawable.ic_baseline_lock_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    deleteButton.setVisibility(View.GONE);
                    break;
                case "PERSISTED":
                    statusView.setImageResource(R.drawable.ic_baseline_cloud_upload_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    deleteButton.setVisibility(View.GONE);
                    break;
                case "VALID":
                    statusView.setImageResource(R.drawable.ic_baseline_check_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
            }
            // The listener is checked at click time, so it may be set after rows are bound. Each
            // lambda captures the entry passed to this bind, so clicks act on the row's current
            // entry.
            itemView.setOnClickListener(v -> {
                if (editRequestListener != null) {
                    editRequestListener.onRequestEdit(entry.getFormName(), entry.getId());
                }
            });
            deleteButton.setOnClickListener(v -> {
                if (editRequestListener != null) {
                    editRequestListener.onRequestDelete(entry.getId(), entry.getFormId());
                }
            });
            // Same rule as the layout listener: three recipients show 3, and a null or empty list
            // hides the badge.
            if (entry.getRecipientList() != null && !entry.getRecipientList().isEmpty()) {
                badgeDrawable.setNumber(entry.getRecipientList().size());
                badgeDrawable.setVisible(true);
            } else {
                badgeDrawable.setVisible(false);
            }
            // Attaching again after updating the count keeps the badge anchored to this row's
            // email button on every bind, including rebinds of recycled holders.
            BadgeUtils.attachBadgeDrawable(badgeDrawable, emailButton);
            emailButton.setOnClickListener(v -> {
                if (editRequestListener != null) {
                    editRequestListener.onRequestEmail(entry.getId(), entry.getFormId());
                }
            });
        }

    }
}
