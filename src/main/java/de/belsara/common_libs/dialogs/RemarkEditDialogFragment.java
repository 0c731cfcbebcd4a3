/*
 * Edits the text of one remark, chosen by type, of the assignment that belongs to an order.
 * onCreate reads the order id and remark type, and onCreateDialog builds an AlertDialog around a
 * hand-inflated text field and starts loadData. The remark is read on the disk executor and bound
 * on the main thread. Apply passes the type and entered text to the listener; this class stores
 * nothing itself.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Remark;

public class RemarkEditDialogFragment extends DialogFragment
{
	public static final String ARG_REMARK_TYPE = "ARG_REMARK_TYPE";
	public static final String ARG_ORDER_ID = "ARG_ORDER_ID";
	private static final String TAG = "RemarkEditDialogFrag";
	// fields
	private String remarkType;
	/**
	 * Read with getLong, so a missing argument gives 0.
	 */
	private Long orderId;
	// UI
	private EditText remarkText;
	private OnResultListener onResultListener;
	// data objects
	private Remark remark;
	private Assignment assignment;

	public static RemarkEditDialogFragment createInstance(Long orderId, String remarkType)
	{
		Bundle bundle = new Bundle();
		bundle.putLong(ARG_ORDER_ID, orderId);
		bundle.putString(ARG_REMARK_TYPE, remarkType);

		RemarkEditDialogFragment fragment = new RemarkEditDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() == null)
			return;
		remarkType = getArguments().getString(ARG_REMARK_TYPE);
		orderId = getArguments().getLong(ARG_ORDER_ID);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.edit)
				.setNegativeButton(R.string.cancel, (di, which) -> di.dismiss())
				.setPositiveButton(R.string.apply, (di, which) ->
				{
					// Without a listener Apply only closes the dialog; with one, the text is
					// passed as typed and saving is left to it.
					if (onResultListener != null)
					{
						onResultListener.onResult(remarkType, remarkText.getText().toString());
					}
					di.dismiss();
				});

		// The view is inflated by hand and set on the AlertDialog. onCreateView returns no
		// view, so the builder's view is the one used.
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_remark, null, false);
		remarkText = v.findViewById(R.id.remark_text);
		// Loading starts before the view is set on the builder; bind fills the field later on the
		// main thread.
		loadData();

		builder.setView(v);
		return builder.create();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return null;
	}

	public void setOnResultListener(OnResultListener listener)
	{
		this.onResultListener = listener;
	}

	private void loadData()
	{
		final CargoApplication application = (CargoApplication) getActivity().getApplication();
		application.getAppExecutors().diskIO().execute(() ->
		{
			// lade daten
			assignment = application.getDatabase().orderModel().findComplete(orderId).assignment.get(0);
			remark = assignment.getRemark(remarkType);
			// Binding is skipped once the fragment is no longer added, so remarkText is not
			// touched after it left its activity.
			if (this.isAdded())
				application.getAppExecutors().mainThread().execute(this::bind);
		});
	}

	private void bind()
	{
		// A missing remark leaves the field empty.
		if (remark != null)
			remarkText.setText(remark.getText());
		else
			remarkText.setText("");
	}

	public interface OnResultListener
	{
		void onResult(String remarkType, String text);
	}
}
