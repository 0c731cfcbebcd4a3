/*
 * Lists every stored conversation and lets dispatchers create new ones. onViewCreated observes all
 * conversations into conversationList, which the adapter reads. It also observes the current
 * operator so the "add" menu item is shown only to dispatchers; because the menu and the operator
 * can arrive in either order, both places set that visibility. Each row is bound in stages: the
 * conversation's own fields right away, then the last message with its sender, and the recipients,
 * loaded on the disk executor and posted back to the main thread. A new conversation is sent
 * through OkHttp, and on success a sync is started for the id in the "Cargo-Id" response header.
 */
package de.belsara.common_libs.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import org.jetbrains.annotations.NotNull;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.activities.ConversationActivity;
import de.belsara.common_libs.activities.OrderDetailActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.viewmodel.MainViewModel;
import de.belsara.common_libs.views.VerticalSpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A Fragment representing a list of Conversations
 */
public class ConversationListFragment extends Fragment {
    private static final String TAG = "ConversationList";

    private CargoApplication cargoApplication;

    /**
     * Null until the database first emits; getItemCount treats null as an empty list.
     */
    private List<Conversation> conversationList;

    private MainViewModel mainViewModel;
    private MenuItem addConversationMenuItem;
    private ConversationListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Latest value from the view model, kept so onCreateOptionsMenu can apply it if the menu is
     * built after the operator arrives.
     */
    private OperatorUser operatorUser;

    @SuppressWarnings("unused")
    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the add item never appears.
        setHasOptionsMenu(true);
        cargoApplication = (CargoApplication) getActivity().getApplication();
        // Scoped to the activity, so the same MainViewModel instance is shared with the activity
        // and its other fragments.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The layout's root is expected to be the RecyclerView itself; if it is not, only an
            // error is logged and adapter stays null.
            recyclerView = (RecyclerView) view;

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // 2 dp between cards, e.g. 4 px at density 2.0.
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration((int) (2f * getResources().getDisplayMetrics().density)));
            adapter = new ConversationListAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            Log.e(TAG, "view NOT instanceof RecyclerView " + view.getClass().getSimpleName());
        }

        cargoApplication.getDatabase().conversationModel().loadAllAsync().observe(getViewLifecycleOwner(), conversationList -> {
            // Each emission replaces the whole list and redraws every row.
            ConversationListFragment.this.conversationList = conversationList;
            adapter.notifyDataSetChanged();
        });

        mainViewModel.getCurrentOperator().observe(getViewLifecycleOwner(), operatorUser -> {
            this.operatorUser = operatorUser;
            // Only applies when the menu already exists; otherwise onCreateOptionsMenu sets
            // visibility from the stored operator.
            if (this.operatorUser != null && addConversationMenuItem != null)
                addConversationMenuItem.setVisible(operatorUser.isDispatcher());
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.conversation_list, menu);
        addConversationMenuItem = menu.findItem(R.id.add_conversation);
        // Until the operator is known, the item keeps the visibility declared in the menu
        // resource.
        if (operatorUser != null)
            addConversationMenuItem.setVisible(operatorUser.isDispatcher());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_conversation) {
            createNewConversation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createNewConversation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Neue Konversation");

        // Set up the input
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        builder.setView(input);

        // The title is passed on exactly as typed, including an empty string.
        builder.setPositiveButton("OK", (dialog, which) -> addNewConversation(input.getText().toString()));
        builder.setNegativeButton("Cancel", (dialog, which) -> Log.i(TAG, "cancel"));

        builder.show();

    }

    private void addNewConversation(String title) {
        // This local shadows the field of the same name and refers to the same application object.
        CargoApplication cargoApplication = (CargoApplication) getActivity().getApplication();
        final Backend backend = cargoApplication.getBackend();

        Conversation conversation = new Conversation();
        // The current operator is the only recipient and also the admin of the new conversation.
        List<Long> recipients = new ArrayList<>();
        recipients.add(cargoApplication.getOperatorId());

        conversation.setRecipients(recipients);
        conversation.setAdminId(cargoApplication.getOperatorId());
        conversation.setTitle(title);

        try {
            // Building the request may throw IOException, handled below; enqueue then sends it
            // asynchronously and reports through the callback.
            Request addConversationRequest = backend.getAddConversationBuilder(conversation).build();
            backend.enqueue(addConversationRequest, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // OkHttp calls back on a background thread, so the toast is posted to the main
                    // thread.
                    cargoApplication.getAppExecutors().mainThread().execute(() ->
                            Toast.makeText(ConversationListFragment.this.getActivity(), "Konversation konnte nicht angelegt werden!", Toast.LENGTH_LONG).show());
                    Log.e(TAG, "IOException", e);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Log.i(TAG, "Konversation da...");
                        // The server returns the created conversation's id as a string in this
                        // header, and it is handed to the sync service with the model name
                        // "Conversation".
                        String conversationIdStr = response.header("Cargo-Id");
                        SyncService.startActionUpdateModel(ConversationListFragment.this.getActivity(), "Conversation", conversationIdStr);
                    } else {
                        Log.e(TAG, "Konversation nicht da...");
                        // The error body is read once, in full, just for the log.
                        Log.e(TAG, "Antwort: " + response.body().string());
                    }
                }
            });

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.list_item_conversation, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Get the conversation for the specified position
            final Conversation conversation = conversationList.get(position);

            // Update the ViewHolder without any additional data from the database
            holder.bind(conversation);

            // Load additional data asynchronously
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                final Message latestMessage;
                final OperatorUser latestMessageSender;

                // Get the last message and its sender
                final List<Message> messageList = cargoApplication.getDatabase().messageModel().findForConversation(conversation.getId());
                // The last element of the returned list is taken as the latest message; with no
                // messages, both values stay null, which hides the last-message line.
                if (messageList.size() > 0) {
                    latestMessage = messageList.get(messageList.size() - 1);
                    latestMessageSender = cargoApplication.getDatabase().operatorUserModel().find(latestMessage.getSenderId());
                } else {
                    latestMessage = null;
                    latestMessageSender = null;
                }

                // Update the ViewHolder with the retrieved data
                cargoApplication.getAppExecutors().mainThread().execute(() -> holder.bind(latestMessage, latestMessageSender));

                // Load the recipients
                final List<Long> recipientIds = conversation.getRecipients();
                // The recipient ids are converted to an array for the lookup, e.g. three ids
                // become an array of length 3.
                final List<OperatorUser> recipients = cargoApplication.getDatabase().operatorUserModel().find(recipientIds.toArray(new Long[recipientIds.size()]));

                // Update the recipient list
                cargoApplication.getAppExecutors().mainThread().execute(() -> holder.bind(recipients));
            });
        }

        @Override
        public int getItemCount() {
            if (conversationList == null)
                return 0;
            return conversationList.size();
        }
    }

    /**
     * Serves as the click listener for both the whole row and its order button; onClick tells them
     * apart by the clicked view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView;
        private final TextView recipientView;
        private final TextView lastMessageView;
        private final TextView lastMessageDateView;
        private final MaterialCardView cardView;
        private final MaterialButton orderButton;
        private final ImageView newMessageView;

        public ViewHolder(@NonNull View v) {
            super(v);
            v.setOnClickListener(this);
            cardView = v.findViewById(R.id.card_view);
            titleView = v.findViewById(R.id.title);
            recipientView = v.findViewById(R.id.recipient_list);
            lastMessageView = v.findViewById(R.id.last_message_view);
            lastMessageDateView = v.findViewById(R.id.last_message_date);
            orderButton = v.findViewById(R.id.order);
            orderButton.setOnClickListener(this);
            newMessageView = v.findViewById(R.id.new_message);
        }

        /**
         * Binds plain text view
         *
         * @param conversation Data to display
         */
        private void bind(Conversation conversation) {
            if (conversation == null)
                return;

            titleView.setText(conversation.getTitle());
            // INVISIBLE keeps the button's space in the layout when the conversation has no order,
            // so card layouts stay aligned.
            if (conversation.getOrderId() == null)
                orderButton.setVisibility(View.INVISIBLE);
            else
                orderButton.setVisibility(View.VISIBLE);
            if (conversation.getNewMessage())
                newMessageView.setVisibility(View.VISIBLE);
            else
                newMessageView.setVisibility(View.GONE);
        }

        /**
         * Binds last message
         *
         * @param lastMessage    Last message to display
         * @param lastMsgSender  The sender of the last message
         */
        private void bind(Message lastMessage, OperatorUser lastMsgSender) {
            // Both values are required, so a message whose sender is not stored locally hides the
            // whole last-message line instead of showing it without a name.
            if (lastMessage != null && lastMsgSender != null) {
                lastMessageDateView.setVisibility(View.VISIBLE);
                // Unlike the chat view, this format includes the year.
                lastMessageDateView.setText(Formatters.format(lastMessage.getTimestamp(), "yyyy-MM-dd HH:mm"));
                lastMessageView.setVisibility(View.VISIBLE);
                lastMessageView.setText(lastMsgSender.getUser().getDisplayName() + ": " + lastMessage.getText());
            } else {
                lastMessageDateView.setVisibility(View.GONE);
                lastMessageView.setVisibility(View.GONE);
                // Clearing the text keeps a recycled row from holding the previous conversation's
                // message.
                lastMessageView.setText("");
            }
        }

        /**
         * Binds recipient list
         *
         * @param recipients Recipient list to display
         */
        private void bind(List<OperatorUser> recipients) {
            String recipientStr = Summary.buildRecipientList(recipients);
            recipientView.setText(recipientStr);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition may be NO_POSITION during a layout change, in which case the
            // click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // The adapter position indexes directly into conversationList, the list the adapter
            // binds from.
            Conversation conversation = conversationList.get(position);
            if (view == itemView)
                ConversationActivity.showConversation(getActivity(), conversation.getId());

            // A click comes either from the row or from the button, so at most one of the two
            // checks matches.
            if (view == orderButton)
                OrderDetailActivity.showOrder(getActivity(), conversation.getOrderId());
        }
    }
}
