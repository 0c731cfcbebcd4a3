/*
 * Lists the regular locations loaded from the app database and narrows them to those carrying
 * every selected tag. A LiveData observer stores each new list in regularLocations, reruns filter
 * into filteredLocations, refreshes the list and its empty view, and rebuilds the row of tags
 * still available. Tapping a tag in either tag row calls updateSelectedTags, which toggles it and
 * repeats the filter and tag steps, so filteredLocations must be rebuilt before possible tags are
 * derived from it. Tapping a location returns its id to the hosting activity as an OK result and
 * finishes it.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.views.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationListFragment extends Fragment {
    private static final String TAG = "LocationListFragment";
    /**
     * Separator placed between tags when a location's tags are joined into one line of text.
     */
    private static final CharSequence DELIMITER = Character.toString('\u2022');
    private RecyclerView recyclerView;
    private TextView noDataView;
    private ImageButton toggleButton;
    private LocationAdapter adapter;
    private TextView noTagsView;
    private RecyclerView selectedTagsView;
    private TagAdapter tagAdapter;

    private RecyclerView possibleTagsView;
    private TagAdapter possibleTagAdapter;

    /**
     * The same list object is handed to tagAdapter, so in-place changes here are what the
     * selected-tags row displays.
     */
    private List<String> selectedTags = new ArrayList<>();
    private List<String> possibleTags = new ArrayList<>();
    /**
     * Cleared and refilled in place by filter; LocationAdapter reads its rows and item count from
     * this list.
     */
    private List<Location> filteredLocations = new ArrayList<>();
    /**
     * Stays null until the first database emission arrives.
     */
    private List<Location> regularLocations = null;

    public LocationListFragment() {
    }

    public static LocationListFragment newInstance() {
        return new LocationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_list_fragment, container, false);
        noDataView = view.findViewById(R.id.empty_view);
        noTagsView = view.findViewById(R.id.no_selected_tags);
        toggleButton = (ImageButton) view.findViewById(R.id.toggle_btn);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle button only switches the row of possible tags between shown and gone.
                if (possibleTagsView.getVisibility() == View.GONE) {
                    possibleTagsView.setVisibility(View.VISIBLE);
                } else {
                    possibleTagsView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new LocationAdapter();
        recyclerView.setAdapter(adapter);


        selectedTagsView = view.findViewById(R.id.selected_tags);
        selectedTagsView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Selected tags use the normal background and possible tags a gray one, so both rows share
        // one adapter type.
        tagAdapter = new TagAdapter(selectedTags, R.drawable.tag_background);
        selectedTagsView.setAdapter(tagAdapter);


        possibleTagsView = view.findViewById(R.id.possible_tags);
        possibleTagsView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Starts without a list and shows nothing until updatePossibleTags supplies one.
        possibleTagAdapter = new TagAdapter(R.drawable.tag_background_gray);
        possibleTagsView.setAdapter(possibleTagAdapter);

        // Observed with the fragment as lifecycle owner, so updates arrive only while it is active
        // and observation ends when it is destroyed.
        LiveData<List<Location>> locations = ((CargoApplication) getActivity().getApplication()).getDatabase().locationModel().loadRegularAsync();
        locations.observe(this, new Observer<List<Location>>() {
            @Override
            public void onChanged(List<Location> l) {
                regularLocations = l;
                // Order matters: filter first, then the redraw and empty-view check, then possible
                // tags, since each later step reads filteredLocations.
                filter();
                adapter.notifyDataSetChanged();
                // When nothing matches, the list is hidden and the empty view is shown in its
                // place.
                if (filteredLocations == null || filteredLocations.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
                updatePossibleTags();
            }
        });
        return view;
    }

    private void updatePossibleTags() {
        // A set drops duplicates across locations; for example, filtered tags {a, b} and {b, c}
        // with b selected give the sorted list [a, c].
        Set<String> possibleTagsSet = new HashSet<>();
        for (Location l : filteredLocations) {
            possibleTagsSet.addAll(l.getTags());
        }
        // Selected tags are removed so that a tag never appears in both rows.
        for (String tag : selectedTags) {
            possibleTagsSet.remove(tag);
        }
        // possibleTags is reused and refilled, then handed to the adapter, which redraws.
        possibleTags.clear();
        possibleTags.addAll(possibleTagsSet);
        Collections.sort(possibleTags);
        possibleTagAdapter.setTags(possibleTags);
    }

    /**
     * Toggles one tag: an unselected tag is added and a selected one is removed, so tapping the
     * same chip twice restores the previous filter.
     */
    public void updateSelectedTags(String tagToUpdate) {
        if (selectedTags.contains(tagToUpdate)) {
            selectedTags.remove(tagToUpdate);
        } else {
            selectedTags.add(tagToUpdate);
        }

        // Keeps selected tags alphabetical; setTags receives the same list object and mainly
        // triggers a redraw.
        Collections.sort(selectedTags);
        tagAdapter.setTags(selectedTags);
        // The placeholder text is shown only while no tag is selected.
        if (selectedTags.isEmpty()) {
            noTagsView.setVisibility(View.VISIBLE);
        } else {
            noTagsView.setVisibility(View.GONE);
        }

        filter();
        adapter.notifyDataSetChanged();
        updatePossibleTags();
    }

    /**
     * Keeps a location only if its tags contain every selected tag. For example, with [a, b]
     * selected, tags [a, b, c] pass, [a] fails, and a location with no tags is skipped early.
     */
    public void filter() {
        filteredLocations.clear();
        // With no tag selected, every regular location is shown unfiltered.
        if (selectedTags.isEmpty()) {
            filteredLocations.addAll(regularLocations);
            return;
        }
        if (regularLocations != null) {
            for (Location l : regularLocations) {
                List<String> tags = l.getTags();
                if (tags == null || tags.isEmpty()) {
                    continue;
                }
                boolean include = true;
                // include turns false at the first missing tag and stays false; the loop still
                // runs over the remaining tags.
                for (String sTag : selectedTags) {
                    if (!tags.contains(sTag)) {
                        include = false;
                    }
                }
                if (include) {
                    filteredLocations.add(l);
                }
            }
        }
    }

    /**
     * Row holder for one location; it keeps the bound location so the click handler can return its
     * id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView name;
        TextView description;
        TextView street;
        TextView houseNumber;
        TextView zip;
        TextView city;
        TextView country;
        TextView tags;

        Location location;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.location_name);
            description = itemView.findViewById(R.id.location_description);
            street = itemView.findViewById(R.id.location_street);
            houseNumber = itemView.findViewById(R.id.location_houseNumber);
            zip = itemView.findViewById(R.id.location_zip);
            city = itemView.findViewById(R.id.location_city);
            country = itemView.findViewById(R.id.location_country);
            tags = itemView.findViewById(R.id.location_tags);
            itemView.setOnClickListener(this);
        }

        public void bind(Location location) {
            this.location = location;
            // A null location blanks every field, which setText then hides.
            if (location == null) {
                setText(name, "");
                setText(description, "");
                setText(street, "");
                setText(houseNumber, "");
                setText(zip, "");
                setText(city, "");
                setText(country, "");
                setText(tags,"");
            } else {
                setText(name, location.getName());
                setText(description, location.getDescription());
                setText(street, location.getStreet());
                setText(houseNumber, location.getHouseNumber());
                setText(zip, location.getZip());
                setText(city, location.getCity());
                setText(country, location.getCountry());
                // Tags are joined into one line with DELIMITER between them, so [a, b] shows as a,
                // DELIMITER, b.
                setText(tags, TextUtils.join(DELIMITER, location.getTags()));
            }
        }

        /**
         * Empty or null text hides the view entirely, so absent address parts leave no blank rows.
         */
        private void setText(TextView view, String text) {
            if (text == null || text.isEmpty()) {
                view.setText("");
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "on Item click: " + location);
            // The activity is null when the fragment is detached, and the click then does nothing.
            Activity activity = getActivity();
            if (activity != null) {
                Intent resultIntent = new Intent();
                // The chosen id goes back under the extra key locationId with RESULT_OK before the
                // activity closes.
                resultIntent.putExtra("locationId", location.getId());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }
    }

    /**
     * Holder for one tag chip; the item view itself is the TextView.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        String tag;

        public TagViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(String tag) {
            name.setText(tag);
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "onClick");
            // Both rows use the same action: a possible tag becomes selected, and a selected tag
            // is deselected.
            updateSelectedTags(tag);
        }

    }

    public class LocationAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.list_item_location, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The position indexes filteredLocations directly, so it must match the count reported
            // below.
            viewHolder.bind(filteredLocations.get(i));
        }

        @Override
        public int getItemCount() {
            if (filteredLocations == null) return 0;
            return filteredLocations.size();
        }
    }

    /**
     * One adapter type serves both tag rows; only the background drawable differs.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        List<String> tags;
        int backgroundRes;

        public TagAdapter(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public TagAdapter(List<String> tags, int backgroundRes) {
            this.tags = tags;
            this.backgroundRes = backgroundRes;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.list_item_tag, viewGroup, false);

            // The background is set once per created view, from the drawable chosen at
            // construction.
            view.setBackgroundResource(backgroundRes);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder viewHolder, int i) {
            viewHolder.bind(tags.get(i));
        }

        @Override
        public int getItemCount() {
            // A null list, as left by the one-argument constructor, counts as no items.
            if (tags == null) return 0;
            return tags.size();
        }

        /**
         * Replaces the shown list with the given reference and redraws all chips.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }
    }
}
