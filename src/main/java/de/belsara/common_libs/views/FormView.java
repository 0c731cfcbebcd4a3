/*
 * Shows free-form entries grouped by tour step: a ViewPager gets one page per distinct step, each
 * page holding a RecyclerView list of that step's entries, and a TabLayout above it labels the
 * pages. setFormEntryList stores the list and hands it to StepAdapter, which loads the tour and
 * the assignments on the disk-IO executor, sorts the step ids, and then on the main thread
 * publishes them, shows or hides the tabs and rebinds the pages. The outer formEntryList field is
 * shared: the background loop and getEntries both read it. Taps on an entry and on its delete
 * button go to the edit-request listener, if one is set.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStep;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.util.Summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class FormView extends LinearLayout {
    private static final String TAG = "FormView";

    private StepAdapter adapter;
    private WrapContentHeightViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Starts empty so getEntries and getFormEntryList have a list before the first
     * setFormEntryList call; afterwards it holds the caller's list reference.
     */
    private List<FreeFormEntry> formEntryList = new ArrayList<>();
    private FormListView.FormEditRequest editRequestListener;

    public FormView(Context context) {
        super(context);
        init();
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates view_form into this view with attachToRoot true, so the pager and tabs found below
     * are children of this layout; the adapter is set before setupWithViewPager so the tabs are
     * built from its count and page titles.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_form,this,true);

        viewPager = findViewById(R.id.view_pager);
        this.adapter = new StepAdapter();
        // The true flag draws pages in reverse order, so the transformer can scale and fade
        // neighbouring pages.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Setzt die Formulare, die dargestellt werden sollen
     */
    public void setFormEntryList(List<FreeFormEntry> freeFormEntries){
        // The field is assigned before the adapter call because the adapter's background task
        // reads formEntryList rather than its own argument.
        this.formEntryList = freeFormEntries;
        if(this.adapter == null){
            throw new RuntimeException("Adapter nicht initialisiert");
        }
        this.adapter.setEntryList(freeFormEntries);
    }

    public List<FreeFormEntry> getFormEntryList(){
        return formEntryList;
    }

    public void setEditRequestListener(FormListView.FormEditRequest editRequestListener) {
        this.editRequestListener = editRequestListener;
    }

    /**
     * Page position i shows the step stepIdList.get(i); stepIdList stays null until the first
     * background load has finished, so getCount reports 0 until then.
     */
    public class StepAdapter extends PagerAdapter{
        /**
         * Assignments by id, written on the disk thread and read by getPageTitle on the main
         * thread.
         */
        private HashMap<Long, Assignment> assignmentMap = new HashMap<>();
        private List<Long> stepIdList;
        private List<FreeFormEntry> entryList;
        private Tour tour;

        public void setEntryList(List<FreeFormEntry> entryList) {
            this.entryList = entryList;

            CargoApplication application = (CargoApplication) getContext().getApplicationContext();
            // Database lookups run on the disk-IO executor; the results are handed back to the
            // main thread at the end.
            application.getAppExecutors().diskIO().execute(() -> {
                HashSet<Long> stepIds = new HashSet<>();
                HashSet<Long> assignmentIds = new HashSet<>();

                if(entryList != null && !entryList.isEmpty()) {
                    // The tour is looked up from the first entry only, so all entries are expected
                    // to belong to that tour.
                    Long tourId = entryList.get(0).getTourId();
                    tour = application.getDatabase().tourDao().find(tourId);

                    // The sets drop duplicates; for example, entries with step ids 5, 5 and 7 give
                    // two steps and therefore two pages.
                    for (FreeFormEntry entry : formEntryList) {
                        stepIds.add(entry.getTourStepId());
                        assignmentIds.add(entry.getAssignmentId());
                    }
                    for (Long assignmentId : assignmentIds) {
                        assignmentMap.put(assignmentId, application.getDatabase().assignmentModel().find(assignmentId));
                    }
                }
                List<Long> stepIdList = new ArrayList<>(stepIds);
                // Sorts by step index in descending order (step2 compared with step1); for
                // example, steps with indices 1, 3 and 2 become pages 3, 2, 1. With no entries the
                // set is empty, so the comparator never runs.
                Collections.sort(stepIdList, (o1, o2) -> {
                    TourStep step1 = tour.getStep(o1);
                    TourStep step2 = tour.getStep(o2);
                    return step2.getIndex().compareTo(step1.getIndex());
                });

                // stepIdList and the views are touched only on the main thread, where the pager
                // reads them.
                application.getAppExecutors().mainThread().execute(() -> {
                    this.stepIdList = stepIdList;
                    // Tabs are shown only when there is more than one step; a single page needs no
                    // tab strip.
                    if (stepIdList.size() > 1){
                        tabLayout.setVisibility(VISIBLE);
                    } else {
                        tabLayout.setVisibility(GONE);
                    }
                    // Together with getItemPosition returning POSITION_NONE, this makes the pager
                    // drop and recreate every page for the new step list.
                    notifyDataSetChanged();
                    // Runs after the refresh so the badges are set on the tabs that match the new
                    // step list.
                    updateList();
                });
            });
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching; PagerAdapter requires the page to be added to the
            // container explicitly, which happens below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_assignment_forms, container, false);
            StepViewHolder holder = new StepViewHolder(itemView);
            // The page index is stored so updateList can find the step for an existing page.
            holder.position = position;
            itemView.setTag(holder);
            container.addView(itemView);
            holder.bind(this.getEntries(stepIdList.get(position)));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return itemView;
        }

        @Override
        public int getCount() {
            if(stepIdList == null)
                return 0;
            return stepIdList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * Rebinds the pages that already exist and sets a tab badge to each page's entry count.
         * Each page is matched to its step by the position it was created for, and a tab is
         * assumed to exist for every step.
         */
        private void updateList() {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewPager.getChildAt(i);
                if(child == null)
                    break;
                FormView.StepViewHolder holder = (StepViewHolder) child.getTag();
                int position = holder.position;
                // Pages created for a position past the end of the new step list are removed
                // instead of rebound.
                if(position >= stepIdList.size()) {
                    viewPager.removeViewAt(i);
                }else {
                    holder.bind(getEntries(stepIdList.get(position)));
                }
            }
            for (int i = 0; i < stepIdList.size(); i++) {
                BadgeDrawable badge = tabLayout.getTabAt(i).getOrCreateBadge();
                badge.setVisible(true);
                // The badge number is the count of entries for that step; for example, three
                // entries on a step show 3.
                badge.setNumber(getEntries(stepIdList.get(i)).size());
            }
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as gone, so notifyDataSetChanged destroys and re-instantiates
            // all pages instead of keeping stale ones.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Before the background load has set the tour, every tab gets the placeholder title.
            if(tour == null){
                return "Unbekannt";
            }
            Long stepId = this.stepIdList.get(position);
            TourStep step = tour.getStep(stepId);
            // Only the step's first assignment id is used to label the tab.
            Assignment assignment = assignmentMap.get(step.getAssignmentIds().get(0));
            if(assignment == null)
                return "Unbekannt";

            // The title is "index:action", a newline, then a vehicle summary built from the single
            // vehicle if set, otherwise from the assignment's vehicle list; step 2 with action X
            // gives "2:X" followed by that summary.
            if(assignment.getVehicle() != null){
                return step.getIndex()+":"+step.getAction()+"\n"+Summary.buildVehicleSummary(assignment.getVehicle());
            }else {
                return step.getIndex()+":"+step.getAction()+"\n"+Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[]{}));
            }

        }

        /**
         * Linear scan over the shared list; Objects.equals also matches entries whose step id is
         * null. It always returns a new list, empty when the list or the id is null.
         */
        private List<FreeFormEntry> getEntries(Long id){
            List<FreeFormEntry> entries = new ArrayList<>();
            if(formEntryList == null || id == null)
                return entries;
            for (FreeFormEntry entry : formEntryList){
                if (Objects.equals(id, entry.getTourStepId())) {
                    entries.add(entry);
                }
            }
            return entries;
        }
    }

    /**
     * Plain holder for one pager page; position is the page index it was created for.
     */
    public class StepViewHolder{
        private View itemView;
        private RecyclerView recyclerView;
        private EntryAdapter entryAdapter;
        private int position;

        public StepViewHolder(View itemView) {
            this.itemView = itemView;
            recyclerView = itemView.findViewById(R.id.rv_forms);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The list's size does not depend on its content, so RecyclerView can skip relayout of
            // the list itself when items change.
            recyclerView.setHasFixedSize(true);
            entryAdapter = new EntryAdapter();
            recyclerView.setAdapter(entryAdapter);
        }

        private void bind(@NonNull List<FreeFormEntry> entries) {
            entryAdapter.setEntryList(entries);
        }

        public List<FreeFormEntry> getEntryList() {
            return entryAdapter.getEntryList();
        }
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder{
        TextView text;
        MaterialButton deleteButton;
        ImageView statusView;

        public EntryViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.deleteButton = itemView.findViewById(R.id.delete_button);
            this.statusView = itemView.findViewById(R.id.status_view);
            // SRC_IN tinting draws the icons fully in the tint colour set later.
            this.statusView.setImageTintMode(PorterDuff.Mode.SRC_IN);
            this.deleteButton.setIconTintMode(PorterDuff.Mode.SRC_IN);
            this.deleteButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.red)));
        }

        public void bind(final FreeFormEntry entry){
            // Row text is the form name and entry id joined by a colon.
            text.setText(entry.getFormName()+":"+entry.getId());
            // SEALED and PERSISTED entries hide the delete button; EDIT and VALID entries show it.
            switch (entry.getFormState()){
                case "SEALED": {
                    statusView.setImageResource(R.drawable.ic_baseline_lock_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    deleteButton.setVisibility(GONE);
                    break;
                }
                case "PERSISTED": {
                    statusView.setImageResource(R.drawable.ic_baseline_cloud_upload_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    deleteButton.setVisibility(GONE);
                    break;
                }
                case "EDIT": {
                    statusView.setImageResource(R.drawable.ic_mode_edit_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    deleteButton.setVisibility(VISIBLE);
                    break;
                }
                case "VALID": {
                    statusView.setImageResource(R.drawable.ic_baseline_check_24px);
                    statusView.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                    deleteButton.setVisibility(VISIBLE);
                    break;
                }
            }
            // Listeners are set again on every bind so they capture the entry now shown in this
            // recycled row; the edit-request listener is read at click time.
            itemView.setOnClickListener((v -> {
                if(editRequestListener != null){
                    editRequestListener.onRequestEdit(entry.getFormName(), entry.getId());
                }
            }));

            deleteButton.setOnClickListener(v -> {
                if(editRequestListener != null) {
                    editRequestListener.onRequestDelete(entry.getId(), entry.getFormId());
                }
            });
        }
    }

    public class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder>{
        private List<FreeFormEntry> entryList;

        @NonNull
        @Override
        public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_form_entry, parent, false);
            return new EntryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
            holder.bind(entryList.get(position));
        }

        @Override
        public int getItemCount() {
            if(entryList == null)
                return 0;
            return entryList.size();
        }

        /**
         * Replaces the list and redraws all rows.
         */
        public void setEntryList(List<FreeFormEntry> entryList) {
            this.entryList = entryList;
            notifyDataSetChanged();
        }

        public List<FreeFormEntry> getEntryList() {
            return entryList;
        }
    }

    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Worked example: position 0.1 gives scaleFactor max(0.85, 0.9) = 0.9, so a 1000
                // px wide page gets horzMargin 1000 × 0.1 / 2 = 50.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Pages on the left are shifted right, pages on the right shifted left,
                    // pulling shrunk pages toward the centre.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // Alpha maps scaleFactor 0.85 to 0.5 and 1 to 1; at 0.9 it is 0.5 + (0.05 / 0.15)
                // × 0.5 ≈ 0.67.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0f);
            }
        }
    }
}
