/*
 * Shows the settings of one conversation: its administrator and its recipients, and lets the
 * administrator add or remove recipients. The conversation id is a required argument. The data
 * comes from a ConversationViewModel shared through the activity. Its conversation, recipients and
 * admin LiveData drive the add button's visibility, the recipient list and the admin line. Adding
 * and removing call the backend on the disk executor first. Only after a call succeeds is the
 * conversation's recipient list changed and written back to the local database.
 */
package de.belsara.common_libs.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.adapter.OperatorAdapter;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;
import de.belsara.common_libs.viewmodel.ConversationViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConversationConfigFragment extends Fragment {

    private static final String TAG = "ConvConfigFragment";


    private CargoApplication cargoApplication;
    private Conversation conversation;
    private ConversationViewModel viewModel;

    /**
     * Read from the conversation_id argument in onCreate and used in every backend call.
     */
    private Long conversationId;

    private TextView conversationAdmin;
    private MaterialButton addRecipientBtn;
    private RecyclerView recipientList;
    private RecipientsAdapter recipientsAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument is rejected at once with IllegalArgumentException rather than failing
        // later in a backend call.
        if(getArguments() != null && getArguments().containsKey("conversation_id")) {
            this.conversationId = getArguments().getLong("conversation_id");
        }else {
            throw new IllegalArgumentException("ConversationConfigFragment needs a conversationId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.cargoApplication = (CargoApplication) getActivity().getApplication();
        // Passing the activity scopes the view model to it, so this fragment gets the same
        // instance as other fragments of that activity.
        this.viewModel = new ViewModelProvider(getActivity()).get(ConversationViewModel.class);
        // onActivityCreated runs after onViewCreated, so the button and adapter used by these
        // observers already exist.
        setupData();
    }

    private void setupData() {
        // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
        // not added twice when it is recreated.
        this.viewModel.getConversation().observe(getViewLifecycleOwner(), conversation -> {
            this.conversation = conversation;
            if(conversation != null) {
                Long adminId = conversation.getAdminId();
                // The add button is shown only when the application's operator id equals the
                // conversation's admin id; a null admin id hides it. A null conversation leaves
                // its visibility unchanged.
                boolean isOperator = adminId != null && adminId.equals(this.cargoApplication.getOperatorId());
                this.addRecipientBtn.setVisibility(isOperator ? View.VISIBLE : View.GONE);
            }
        });
        this.viewModel.getRecipients().observe(getViewLifecycleOwner(), recipients -> {
            this.recipientsAdapter.setRecipients(recipients);
        });
        this.viewModel.getAdmin().observe(getViewLifecycleOwner(), operatorUser -> {
           if(operatorUser == null) {
               return;
           }
           // The template receives the display name and a combined name string: for last name A
           // and forename B, the second argument is A, B.
           String identity = String.format(getString(R.string.user_name_template), operatorUser.getUser().getDisplayName(), operatorUser.getUser().getLastName()+", "+operatorUser.getUser().getForeName());
           this.conversationAdmin.setText(identity);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_conversation_config, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.conversationAdmin = v.findViewById(R.id.conversation_admin);
        this.recipientList  = v.findViewById(R.id.conversation_recipients);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recipientList.setLayoutManager(layoutManager);
        this.recipientList.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL));
        this.recipientsAdapter = new RecipientsAdapter();
        this.recipientList.setAdapter(recipientsAdapter);

        this.addRecipientBtn = v.findViewById(R.id.add_recipient_btn);
        this.addRecipientBtn.setOnClickListener(v2 -> {
           showAddRecipientDlg();
        });
    }
    /**
     * Asks for confirmation, then removes the operator on the backend from the disk executor. Only
     * if that call succeeds is the id dropped from the cached conversation and the conversation
     * saved again.
     */
    private void showRemoveRecipientDlg(final OperatorUser op) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Nutzer wirklich als Empfänger der Konversation entfernen?");
        builder.setPositiveButton(R.string.accept, (di, i) -> {
            cargoApplication.getAppExecutors().diskIO().execute(()-> {
                try {
                    cargoApplication.getBackend().addRemoveRecipient(op.getId(), conversationId, false);
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                    return;
                }
                conversation.getRecipients().remove(op.getId());
                cargoApplication.getDatabase().conversationModel().insert(conversation);
            });
        });
        builder.setNegativeButton(R.string.cancel, (di, i) -> {});
        builder.create().show();
    }

    /**
     * Multi-select dialog of operators that can be added. Item clicks toggle ids in newMembers and
     * highlight the row. Accept sends the picked ids to the backend; both Accept and Cancel stop
     * observing the candidate list.
     */
    private void showAddRecipientDlg() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        // Ids picked in this dialog; each id appears at most once because a second click removes
        // it.
        List<Long> newMembers = new ArrayList<>();
        builder.setTitle("Bitte Nutzer wählen...");
        final List<OperatorUser> recipients = new ArrayList<>();
        final OperatorAdapter adapter = new OperatorAdapter(getActivity(), recipients);
        final LiveData<List<OperatorUser>> possibleRecipients = this.viewModel.getPossibleRecipients();
        // A null listener leaves item clicks to the list view listener set after create().
        builder.setAdapter(adapter, null);
        builder.setNegativeButton(R.string.cancel, (di, i) -> {
           Log.i(TAG, "cancel");
           possibleRecipients.removeObservers(ConversationConfigFragment.this);
        });
        builder.setPositiveButton(R.string.accept, (di, i) -> {
            Log.i(TAG, "accept");
            possibleRecipients.removeObservers(ConversationConfigFragment.this);

            // With nothing picked, Accept only closes the dialog and no background work starts.
            if(newMembers.isEmpty()) {
                return;
            }
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                // The backend is called first; only recipients it accepted are stored locally, and
                // failures are logged per recipient.
                List<Long> added = new ArrayList<>();
                for (Long newRecipient : newMembers) {
                    try {
                        cargoApplication.getBackend().addRemoveRecipient(newRecipient, conversationId, true);
                        added.add(newRecipient);
                    } catch (IOException e) {
                        Log.e(TAG, "IOException", e);
                    }
                }
                if (added.isEmpty()) {
                    return;
                }
                // Only ids the backend accepted are appended. For example, picking 3 and 5 where
                // the call for 5 throws adds just 3 before the conversation is saved.
                this.conversation.getRecipients().addAll(added);
                this.cargoApplication.getDatabase().conversationModel().insert(this.conversation);
            });
        });
        final AlertDialog dialog = builder.create();
        // Multiple choice mode lets several rows stay checked; setItemsCanFocus(false) keeps row
        // children from taking focus, so taps reach the item listener.
        dialog.getListView().setItemsCanFocus(false);
        dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            OperatorUser item = (OperatorUser) adapter.getItem(position);
            // A picked row loses its id and highlight, and an unpicked row gains both. remove
            // receives a Long object, so List.remove(Object) removes that value rather than
            // treating it as an index.
            if(newMembers.contains(item.getId())) {
                newMembers.remove(item.getId());
                view.setBackgroundColor(Color.TRANSPARENT);
            }else {
                newMembers.add(item.getId());
                view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_primary) );
            }
        });
        // Observed with the fragment as owner until Accept or Cancel removes it. Each emission
        // replaces the candidates, with null treated as empty, and an empty result shows a message
        // in the dialog.
        possibleRecipients.observe(this, operators -> {
            recipients.clear();
            if(operators != null) {
                recipients.addAll(operators);
            }
            if (recipients.isEmpty()) {
                dialog.setMessage("Keine Nutzer noch nicht hinzugefügt...");
            }
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    public class RecipientsAdapter extends RecyclerView.Adapter<RecipientViewHolder> {

        private List<OperatorUser> recipients;

        /**
         * Replaces the list and redraws all rows; null shows no rows.
         */
        public void setRecipients(List<OperatorUser> recipients) {
            this.recipients = recipients;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecipientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecipientViewHolder(getLayoutInflater().inflate(R.layout.list_item_operator_user_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecipientViewHolder holder, int position) {
            OperatorUser user = this.recipients.get(position);
            holder.bind(user);
            // The click listener is set on each bind, so it captures the operator now at this
            // position.
            holder.deletedBtn.setOnClickListener(v -> {
                showRemoveRecipientDlg(user);
            });
        }

        @Override
        public int getItemCount() {
            return this.recipients == null ? 0 : this.recipients.size();
        }
    }

    public class RecipientViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layout;
        ImageView profileImage;
        TextView identityView;
        TextView forenameView;
        TextView lastnameView;
        MaterialButton deletedBtn;

        public RecipientViewHolder(View v) {
            super(v);
            this.layout = v.findViewById(R.id.layout);
            this.profileImage = v.findViewById(R.id.profile_image);
            this.identityView = v.findViewById(R.id.operator_indentity);
            this.forenameView = v.findViewById(R.id.operator_forename);
            this.lastnameView = v.findViewById(R.id.operator_lastname);
            this.deletedBtn = v.findViewById(R.id.delete_btn);

        }

        /**
         * A null operator leaves the holder showing whatever it last displayed.
         */
        public void bind(OperatorUser op) {
            if(op == null) {
                return;
            }

            this.profileImage.setImageDrawable(op.getPictureAsDrawable(getActivity()));
            User user = op.getUser();
            this.identityView.setText(user.getIdentity());
            this.forenameView.setText(user.getForeName());
            this.lastnameView.setText(user.getLastName());

            final Long operatorId = cargoApplication.getOperatorId();
            // The delete button shows only when the conversation is loaded, the current operator
            // is its admin, and the row is someone else. For example, admin 7 sees it on row 9 but
            // not on row 7. INVISIBLE rather than GONE keeps the row layout the same either way.
            if(conversation == null || !Objects.equals(conversation.getAdminId(), operatorId) || Objects.equals(operatorId, op.getId())) {
                this.deletedBtn.setVisibility(View.INVISIBLE);
            }else {
                this.deletedBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
