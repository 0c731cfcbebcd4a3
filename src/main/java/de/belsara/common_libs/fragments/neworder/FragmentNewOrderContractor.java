/*
 * Lets the user pick the contractor for a new order from the contractor list in the
 * activity-scoped NewOrderViewModel, using the generic list-select fragment for the filter field
 * and the row list. The view model is fetched in onCreate because the base class reads getData
 * afterwards in onViewCreated. The filter matches the contractor name. Selecting a row writes it
 * into the shared view model and navigates back.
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
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.viewmodel.NewOrderViewModel;

import java.util.List;
import java.util.Locale;

public class FragmentNewOrderContractor extends FragmentListSelect<Contractor, FragmentNewOrderContractor.ContractorHolder> {
    private NewOrderViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity scope shares this instance with the overview screen, which reads
        // selectedContractor when creating the order.
        viewModel = new ViewModelProvider(requireActivity()).get(NewOrderViewModel.class);
    }

    @Override
    protected LiveData<List<Contractor>> getData() {
        return viewModel.getContractors();
    }

    @NonNull
    @Override
    public ContractorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContractorHolder(getLayoutInflater().inflate(R.layout.list_item_contractor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContractorHolder holder, int position) {
        // list is the filtered list set by the base class, so positions refer to visible rows
        // only.
        holder.bind(list.get(position));
    }

    @Override
    protected boolean doFilter(Contractor data, String filter) {
        // Case-insensitive substring match on the name; a null name counts as an empty string via
        // toNonNullString, so it only matches a filter the base class never passes (blank filters
        // skip filtering entirely).
        return StringUtil.toNonNullString(data.getName()).toUpperCase(Locale.ROOT).contains(filter.toUpperCase());
    }

    @Override
    protected void onSelect(Contractor element) {
        // Stored first so the overview sees the new contractor when it is shown again; navigation
        // is skipped if the fragment is no longer attached.
        viewModel.setContractor(element);

        // go back
        ActivityNewOrder activity = (ActivityNewOrder) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public static class ContractorHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        public ContractorHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.contractor_name);
        }

        public void bind(Contractor contractor) {
            name.setText(contractor.getName());
        }
    }
}
