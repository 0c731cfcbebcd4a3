package de.belsara.common_libs.fragments.neworder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.views.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class is a base to create a fragment with a list to results to by selecting one element from
 * the list.
 * It can be used eg. to select a branch from the list of all branches. The user can then search the
 * list for a specific branch.
 *
 * @param <T> The type of the element.
 */
public abstract class FragmentListSelect<T, V extends RecyclerView.ViewHolder> extends Fragment {
    private static final String TAG = "FragmentListSelect";
    /**
     * This is the actual data to be show in the list.
     */
    protected List<T> list;

    private RecyclerView recyclerView;
    private FragmentListSelect<T, V>.DataAdapter adapter;
    private final MutableLiveData<ListOptions> listOptionsLiveData = new MutableLiveData<>();
    /**
     * This is the view with the options to apply to the list like the filter string.
     */
    private View optionsView;
    /**
     * This is the view where the user enters the filter string.
     */
    private EditText filterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);

        optionsView = view.findViewById(R.id.options_view);
        filterView = view.findViewById(R.id.filter_view);
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ListOptions options;
                // Each edit publishes a new ListOptions copy instead of mutating the current one,
                // so observers never see a value change underneath them.
                ListOptions oldOptions = listOptionsLiveData.getValue();
                if (oldOptions == null)
                    options = new ListOptions();
                else
                    options = oldOptions.clone();

                options.filter = s.toString();

                // setValue runs synchronously on the main thread, so the combined list is rebuilt
                // after every keystroke.
                listOptionsLiveData.setValue(options);
            }
        });

        adapter = new DataAdapter();

        // start recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(8);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // create options menu
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.frament_list_select, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.app_bar_search) {
                    // The search item only toggles the options view; the filter text stays set
                    // while the options view is hidden.
                    if (optionsView.getVisibility() == View.GONE) {
                        optionsView.setVisibility(View.VISIBLE);
                    } else {
                        optionsView.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // Must run after the adapter exists, because the observer calls notifyDataSetChanged on
        // it.
        initDataProcessing();
    }

    /**
     * Joins the source data with the current options and publishes the filtered result into list
     * for the adapter.
     */
    private void initDataProcessing() {
        CombineLiveData<List<T>, ListOptions, List<T>> processedData = new CombineLiveData<>(getData(), listOptionsLiveData) {
            @Override
            protected List<T> combine(List<T> data, ListOptions options) {
                // No options yet or a blank filter returns the source list itself, not a copy, so
                // list may be the same object getData delivered. Data may still be null here when
                // only the options have emitted so far.
                if (data == null || options == null || StringUtil.isBlank(options.filter)) return data;
                ArrayList<T> result = new ArrayList<>();
                // Order of the source is kept; for example a filter of "ab" over [Abc, Xyz, Cab]
                // gives [Abc, Cab] when doFilter matches ignoring case.
                for (T elem : data) {
                    if (doFilter(elem, options.filter)) {
                        result.add(elem);
                    }
                }
                return result;
            }
        };
        processedData.observe(getViewLifecycleOwner(), list -> {
            // The adapter reads list directly, so it has to be replaced before notifying.
            this.list = list;

            adapter.notifyDataSetChanged();
        });
    }

    /**
     * This is called every time the data is "rebuild" so the returned list of Ts. Here the adapter
     * can decided if the element should be filtered or not.
     * @param data The data that should be filter and is returned by {@link FragmentListSelect#getData()}.
     * @param filter The filter string entered in {@link R.id#filter_view}. Never blank.
     * @return true, to keep or false to remove the data from the result list
     */
    protected abstract boolean doFilter(T data, String filter);

    /**
     * This is called when the fragment start working with the data, so when the data is initialized
     * in onViewCreated. The returned data is filtered by {@link FragmentListSelect#doFilter(Object, String)}.
     *
     * @return a List of all data that should be shown
     */
    protected abstract LiveData<List<T>> getData();

    @NonNull
    public abstract V onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(@NonNull V holder, int position);

    /**
     * This is called when the user select an element from {@link FragmentListSelect#list}
     *
     * @param element The element that was selected. Note that the object is contained in list and was not cloned!
     */
    protected abstract void onSelect(T element);

    /**
     * Forwards creation and binding to the fragment and reports clicks through onSelect with the
     * element at the holder's current position.
     */
    public class DataAdapter extends RecyclerView.Adapter<V> {
        @NonNull
        @Override
        public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            V holder = FragmentListSelect.this.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(view -> {
                // The position is read at click time, so the element is looked up in the list as
                // it is after any refiltering.
                int position = holder.getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                FragmentListSelect.this.onSelect(list.get(position));
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull V holder, int position) {
            FragmentListSelect.this.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Before the first combined value arrives list is null and the list shows no rows.
            return (list == null) ? 0 : list.size();
        }
    }

    /**
     * Emits combine(latest1, latest2) whenever either source changes; a source that has not
     * emitted yet is passed as null.
     */
    public static abstract class CombineLiveData<T, K, S> extends MediatorLiveData<S> {
        private T data1;
        private K data2;

        public CombineLiveData(final LiveData<T> source1, final LiveData<K> source2) {
            super.addSource(source1, data -> {
                data1 = data;
                // postValue defers the update to the main thread, and several posts before it runs
                // collapse into the last one.
                CombineLiveData.this.postValue(combine(data, data2));
            });
            super.addSource(source2, data -> {
                data2 = data;
                CombineLiveData.this.postValue(combine(data1, data));
            });
        }

        // define this method for combining different types of data
        protected abstract S combine(T data1, K data2);
    }

    /**
     * The options to apply to the list like the filter string.
     */
    public static class ListOptions implements Cloneable {
        // the string to filter the list by
        public String filter;

        @Override
        public ListOptions clone() {
            try {
                // super.clone copies every field already, so the explicit copy of filter has no
                // further effect; the String is shared, not duplicated.
                ListOptions c = (ListOptions) super.clone();
                c.filter = this.filter;
                return c;
            } catch (CloneNotSupportedException e) {
                // This should never happen
                throw new AssertionError();
            }
        }
    }
}
