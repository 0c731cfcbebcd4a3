/*
 * Shows an editable list of email recipients for one stored form entry and saves the result
 * locally and, for persisted forms, to the backend. onCreate reads the entry id from the arguments
 * and starts loadData, which fills emailList on the main thread. The add button, the contact
 * picker and each row's delete button all change emailList, then call updateConfirmButton, which
 * shows the confirm button only when the list differs from the stored one. confirm writes the list
 * on the disk executor, uploads if needed, then runs the callback and dismisses on the main
 * thread.
 */
package de.belsara.common_libs.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.interfaces.Callback;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.container.ContactReferenceEx;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.util.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecipientListEditDialog extends DialogFragment
{

	/**
	 * Both ids are written as primitive longs by buildRecipientListEditor and read back in
	 * onCreate.
	 */
	public final static String ARG_FORM_ENTRY_ID = "form_entry_id";
	public final static String ARG_FORM_ID = "form_id";
	private static final String TAG = "RecipientListEditDlg";

	private CargoApplication cargoApplication;
	private EmailAdapter adapter;

	private RecyclerView recyclerView;
	private MaterialButton addButton;
	private MaterialButton addContactButton;
	private TextInputEditText emailInputView;
	private ImageButton confirmButton;

	/**
	 * Working copy that the adapter displays and that add and remove edit; confirm stores this
	 * list on the entry, and hasChanged compares it with the entry's stored list.
	 */
	private final List<String> emailList = new ArrayList<>();
	private Long formEntryId;
	private Long formId;
	/**
	 * Null until loadData finishes; confirm and showSelectContactDlg return at once while it is
	 * null.
	 */
	private FreeFormEntry freeFormEntry;
	/**
	 * Runs on the main thread after the save and upload attempt, before the dialog is dismissed.
	 */
	private Callback confirmCallback;


	public static RecipientListEditDialog buildRecipientListEditor(Long formEntryId, Long formId)
	{
		RecipientListEditDialog dialog = new RecipientListEditDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(ARG_FORM_ENTRY_ID, formEntryId);
		bundle.putLong(ARG_FORM_ID, formId);
		dialog.setArguments(bundle);
		return dialog;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		cargoApplication = (CargoApplication) getActivity().getApplication();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);

		Bundle bundle;
		if ((bundle = getArguments()) != null)
		{
			// Bundle.getLong returns 0 when a key is absent, so a missing id becomes 0 rather than
			// null.
			formEntryId = bundle.getLong(ARG_FORM_ENTRY_ID);
			formId = bundle.getLong(ARG_FORM_ID);
			// Loading starts before onCreateView; if the read finishes first, adapter is still
			// null and setEmailList only fills emailList, which the adapter created later then
			// shows.
			loadData();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.dialog_edit_recipients, container, false);

		Toolbar toolbar = view.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_clear_24px);
		// Closing by the navigation icon discards edits; only confirm saves.
		toolbar.setNavigationOnClickListener(v -> dismiss());
		toolbar.setTitle(R.string.edit_recipients);

		// Set listener
		confirmButton = view.findViewById(R.id.confirm);
		// The button is hidden further down and only shown by updateConfirmButton once the list
		// differs from the stored one.
		confirmButton.setOnClickListener(v -> confirm());

		addButton = view.findViewById(R.id.add_btn);
		addButton.setOnClickListener(v -> {
			// emailInputView is assigned later in this method, but before any click can reach this
			// listener.
			String recipient = emailInputView.getText().toString();
			if (StringUtil.isNotBlank(recipient))
			{
				addEmail(recipient);
				// The field is cleared only after a non-blank entry was added; blank input is left
				// as it is.
				emailInputView.setText("");
			}
		});

		// Init buttons etc
		confirmButton.setVisibility(View.GONE);
		addContactButton = view.findViewById(R.id.add_contact_btn);
		addContactButton.setOnClickListener(v -> RecipientListEditDialog.this.showSelectContactDlg());

		// Get email input text view
		emailInputView = view.findViewById(R.id.emailInput);

		// Init recycler view
		recyclerView = view.findViewById(R.id.recipient_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		adapter = new EmailAdapter();
		recyclerView.setAdapter(adapter);
		return view;
	}

	public void setConfirmCallback(Callback confirmCallback)
	{
		this.confirmCallback = confirmCallback;
	}

	/**
	 * Does nothing until the entry is loaded; otherwise saves on the disk executor and finishes on
	 * the main thread.
	 */
	private void confirm()
	{
		if (freeFormEntry == null)
			return;
		cargoApplication.getAppExecutors().diskIO().execute(() ->
		{
			// Update database
			freeFormEntry.setRecipientList(emailList);
			// The local save comes before the upload, so the new recipients stay stored even when
			// the upload throws.
			cargoApplication.getDatabase().freeFormEntryModel().insert(freeFormEntry);

			// Update form at backend etc
			ValueHolder<Backend.BackendException> backendException = new ValueHolder<>();
			// Only entries whose form state is "PERSISTED" are uploaded; all others are only
			// stored locally.
			if (Objects.equals(freeFormEntry.getFormState(), "PERSISTED"))
			{
				try
				{
					cargoApplication.getBackend().uploadFreeFormEntry(freeFormEntry.getOrderId(), freeFormEntry);
				}
				catch (Backend.BackendException e)
				{
					Log.e(TAG, "BackendException", e);
					backendException.setValue(e);
				}
			}
			cargoApplication.getAppExecutors().mainThread().execute(() ->
			{
				if (confirmCallback != null)
				{
					confirmCallback.onReady();
				}

				// A failed upload is reported; the recipients stay stored locally.
				if (!backendException.isNull())
				{
					if (getActivity() != null)
					{
						Toast.makeText(getActivity(), "Fehler beim Hochladen des Formulars", Toast.LENGTH_LONG).show();
					}
				}
				// Dismisses whether or not the upload failed, after the callback and any error
				// toast.
				dismiss();
			});
		});
	}

	/**
	 * Reads on the disk executor, then hands the result to the main thread, where setEmailList and
	 * with it the adapter and button updates run.
	 */
	private void loadData()
	{
		cargoApplication.getAppExecutors().diskIO().execute(() ->
		{
			FreeFormEntry entry = cargoApplication.getDatabase().freeFormEntryModel().find(formEntryId);
			cargoApplication.getAppExecutors().mainThread().execute(() ->
			{
				freeFormEntry = entry;
				setEmailList(freeFormEntry != null ? freeFormEntry.getRecipientList() : null);
			});
		});
	}

	/**
	 * Replaces the working copy: clears it, then copies the given list; null gives an empty list.
	 */
	private void setEmailList(List<String> emailList)
	{
		this.emailList.clear();
		if (emailList != null)
			this.emailList.addAll(emailList);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	/**
	 * Order is ignored: it returns false when both lists have the same size and every stored
	 * address is found in emailList. Stored [a, b] against current [b, a] gives false; stored [a]
	 * against current [a, b] gives true by size. A missing entry counts as an empty stored list.
	 */
	private boolean hasChanged()
	{
		List<String> list = freeFormEntry == null ? new ArrayList<>() : freeFormEntry.getRecipientList();
		if (list.size() == emailList.size())
		{
			// compare entries
			for (String recipientAddress : list)
			{
				if (!emailList.contains(recipientAddress))
				{
					return true;
				}
			}
			return false;
		}
		return true;
	}

	private void addEmail(String email)
	{
		if (StringUtil.isNotBlank(email))
		{
			// No trimming or duplicate check; the same address can be added twice.
			emailList.add(email);
			adapter.notifyDataSetChanged();
			updateConfirmButton();
		}
	}

	private void removeEmail(String email)
	{
		// List.remove(Object) drops only the first equal entry, so of two identical addresses one
		// stays.
		emailList.remove(email);
		adapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	private void updateConfirmButton()
	{
		if (confirmButton != null)
			confirmButton.setVisibility(hasChanged() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds the picker on the disk executor: order, then its assignment, then each contact
	 * reference's contact. A missing order or assignment only logs and shows nothing.
	 */
	private void showSelectContactDlg()
	{
		if (freeFormEntry == null)
			return;
		cargoApplication.getAppExecutors().diskIO().execute(() ->
		{
			// List all contacts of the given order
			Order order = cargoApplication.getDatabase().orderModel().find(freeFormEntry.getOrderId());
			if (order == null)
			{
				Log.e(TAG, "order is null!");
				return;
			}
			Assignment assignment = cargoApplication.getDatabase().assignmentModel().find(order.getAssignmentId());
			if (assignment == null)
			{
				Log.e(TAG, "assignment is null!");
				return;
			}
			List<ContactReference> contactReferences = assignment.getContactReferences();
			List<ContactReferenceEx> contactReferenceExes = new ArrayList<>();
			for (ContactReference contactReference : contactReferences)
			{
				// Each reference is paired with its looked-up contact. The filter below skips
				// references whose lookup failed.
				contactReferenceExes.add(new ContactReferenceEx(contactReference.type, contactReference.status, cargoApplication.getDatabase().contactModel().find(contactReference.contactId)));
			}
			// Filter for contacts with an email address assigned
			List<ContactReferenceEx> list = new ArrayList<>();
			for (int i = 0, size = contactReferenceExes.size(); i < size; i++)
			{
				ContactReferenceEx contact = contactReferenceExes.get(i);
				if (contact.contact != null && StringUtil.isNotBlank(contact.contact.getEmailAddress()))
					list.add(contact);
			}
			// Build list of input choices as string
			CharSequence[] items = new CharSequence[list.size()];
			for (int i = 0, size = list.size(); i < size; i++)
			{
				items[i] = getTypeLabel(list.get(i).type) + ": " + list.get(i).contact.getEmailAddress();
			}
			// Switch to ui thread and display dialog window
			cargoApplication.getAppExecutors().mainThread().execute(() ->
			{
				Context context = getContext();
				if (context == null)
					return; // Dialog can not be shown without UI context
				if (items.length == 0)
				{
					Toast.makeText(context, "Keine Kontakte mit Emailadressen!", Toast.LENGTH_LONG).show();
					return;
				}
				// Build dialog
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
				builder.setTitle("Kontakt auswählen:");
				builder.setItems(items, (di, which) ->
				{
					addEmail(list.get(which).contact.getEmailAddress());
					di.dismiss();
				});
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.cancel, (di, which) -> di.dismiss());
				builder.show();
			});
		});
	}

	/**
	 * Returns the German role label shown before each address; null and any type not listed fall
	 * back to "Fahrer".
	 */
	private String getTypeLabel(ContactReference.ContactType type)
	{
		if (type == null)
			return "Fahrer";
		switch (type)
		{
			case COUNTERPART:
				return "Ansprechpartner";
			case OWNER:
				return "Halter";
			case MEMBER:
				return "Mitglied";
			case CLERK:
				return "Sachbearbeiter";
			case CLERK_ISSUER:
				return "Sachbearbeiter Auftraggeber";
			case CLERK_RECEIVER:
				return "Sachbearbeiter Empfänger";
			case INVOICE_RECEIVER:
				return "Rechnungsempfänger";
			default:
				return "Fahrer";
		}
	}

	/**
	 * Reads emailList directly; each change to it is followed by notifyDataSetChanged rather than
	 * item-level updates.
	 */
	public class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder>
	{

		@NonNull
		@Override
		public EmailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
		{
			View view = getLayoutInflater().inflate(R.layout.list_item_email, viewGroup, false);
			return new EmailViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull EmailViewHolder emailViewHolder, int i)
		{
			emailViewHolder.setEmail(emailList.get(i));
		}

		@Override
		public int getItemCount()
		{
			return emailList.size();
		}
	}

	public class EmailViewHolder extends RecyclerView.ViewHolder
	{

		private TextView textView;
		private MaterialButton deleteButton;

		public EmailViewHolder(@NonNull View itemView)
		{
			super(itemView);
			textView = itemView.findViewById(R.id.email);
			deleteButton = itemView.findViewById(R.id.delete_btn);
			// Removes by the text shown in this row, not by adapter position.
			deleteButton.setOnClickListener(v -> removeEmail(textView.getText().toString()));
		}

		public void setEmail(String s)
		{
			// A null address is shown as an empty row.
			if (s != null)
				textView.setText(s);
			else
				textView.setText("");
		}
	}
}
