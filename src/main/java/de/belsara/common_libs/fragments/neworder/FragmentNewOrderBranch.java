/*
 * Lets the user pick the branch for a new order from the branch list held in the activity-scoped
 * NewOrderViewModel, built on the generic list-select fragment that adds the filter field and the
 * row list. onCreate fetches the view model before the base class calls getData from
 * onViewCreated, so the order of these lifecycle calls matters. Typing in the filter narrows the
 * rows by name or short name. Tapping a row stores that branch in the shared view model and
 * navigates back to the previous screen.
 */
package de.belsara.common_libs.fragments.neworder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.activities.ActivityNewOrder;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.viewmodel.NewOrderViewModel;

import java.util.List;
import java.util.Locale;

public class FragmentNewOrderBranch extends FragmentListSelect<Branch, FragmentNewOrderBranch.BranchHolder> {
    private NewOrderViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the branch chosen here is visible to the overview screen
        // using the same view model; it must be set here because getData is first called later,
        // from onViewCreated.
        viewModel = new ViewModelProvider(requireActivity()).get(NewOrderViewModel.class);
    }

    @Override
    protected LiveData<List<Branch>> getData() {
        return viewModel.getBranches();
    }

    @NonNull
    @Override
    public BranchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BranchHolder(getLayoutInflater().inflate(R.layout.list_item_branch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BranchHolder holder, int position) {
        // position indexes the filtered list the base class keeps in list, not the full branch
        // list.
        holder.bind(list.get(position));
    }

    @Override
    protected boolean doFilter(Branch data, String filter) {
        // Case-insensitive substring match on name or short name, with null fields treated through
        // toNonNullString; e.g. filter "ost" matches short name "OST1" because both sides are
        // upper-cased. The base class only calls this with a non-blank filter.
        return StringUtil.toNonNullString(data.getName()).toUpperCase(Locale.ROOT).contains(filter.toUpperCase())
                || StringUtil.toNonNullString(data.getShortName()).toUpperCase(Locale.ROOT).contains(filter.toUpperCase());
    }

    @Override
    protected void onSelect(Branch element) {
        // The stored branch is what the overview's branch button observes. If the fragment is
        // already detached, getActivity returns null and only the selection is stored.
        viewModel.setBranch(element);

        // go back
        ActivityNewOrder activity = (ActivityNewOrder) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Looks up both text views once per inflated row, so bind only has to set their text.
     */
    public static class BranchHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView shortName;

        public BranchHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.branch_name);
            shortName = itemView.findViewById(R.id.branch_short_name);
        }

        public void bind(Branch branch) {
            name.setText(branch.getName());
            shortName.setText(branch.getShortName());
        }
    }
}
