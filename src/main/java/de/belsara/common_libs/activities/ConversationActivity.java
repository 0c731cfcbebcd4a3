/*
 * Shows one conversation, identified by the required conversation_id extra, as two ViewPager
 * pages: the messages and the conversation settings. Both page fragments receive the id as an
 * argument. An observer on ConversationViewModel's conversation sets the toolbar subtitle and
 * shows the delete menu item only when the operator is the conversation's admin. The same observer
 * clears the new-message flag and writes the conversation back to the database on the disk-IO
 * executor. At creation the first page of messages is fetched from the backend and handed to the
 * data store. The menu offers a sync-based refresh and a confirmed delete that finishes the
 * activity on success.
 */
package de.belsara.common_libs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.type.TypeReference;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.fragments.ConversationConfigFragment;
import de.belsara.common_libs.fragments.ConversationFragment;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.viewmodel.ConversationViewModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * ConversationActivity presents a {@link ConversationFragment} and a {@link ConversationConfigFragment}
 * in a {@link ViewPager} with the {@link ViewPagerAdapter}
 */
public class ConversationActivity extends AppCompatActivity {

    private static final String TAG = "ConversationActivity";

    /**
     * The id travels as an intent extra under ARG_CONVERSATION_ID, the key onCreate requires.
     */
    public static void showConversation(Context context, Long conversationId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ARG_CONVERSATION_ID, conversationId);
        context.startActivity(intent);
    }

    public static final String ARG_CONVERSATION_ID = "conversation_id";

    private CargoApplication cargoApplication;
    private Conversation conversation;
    private Long conversationId;
    private ConversationViewModel viewModel;

    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;

    private MenuItem deleteMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.cargoApplication = (CargoApplication) getApplication();

        setContentView(R.layout.activity_conversation);
        setSupportActionBar(findViewById(R.id.toolbar));


        // Without the extra the activity throws during onCreate rather than showing an unknown
        // conversation.
        if (getIntent() == null || !getIntent().hasExtra(ARG_CONVERSATION_ID)) {
            throw new IllegalArgumentException("ConversationActivity needs a conversationId");
        }
        conversationId = getIntent().getLongExtra(ARG_CONVERSATION_ID, 0);

        this.viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);

        // The id is set on the view model before getConversation is observed below.
        viewModel.setConversationId(conversationId);


        viewModel.getConversation().observe(this, conversation -> {
            this.conversation = conversation;
            if (conversation != null) {
                getSupportActionBar().setSubtitle(conversation.getTitle());

                // The menu may not exist yet when the first conversation arrives.
                // onCreateOptionsMenu repeats the check with the stored conversation, so
                // visibility is correct in either order. Here, a null admin id leaves the current
                // visibility unchanged.
                if (deleteMenuItem != null && conversation.getAdminId() != null) {
                    deleteMenuItem.setVisible(conversation.getAdminId().equals(cargoApplication.getOperatorId()));
                }

                // The flag is cleared in memory before the asynchronous write, so a later emission
                // of this same object does not trigger a second write.
                if (conversation.getNewMessage()) {
                    conversation.setNewMessage(false);
                    cargoApplication.getAppExecutors().diskIO().execute(() -> {
                        cargoApplication.getDatabase().conversationModel().insertOrReplace(conversation);
                    });
                }
            }
        });

        // The pager adapter gets the activity's fragment manager.
        this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        this.viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(viewPagerAdapter);

        // Offset 0 requests the first page of messages.
        fetchMessages(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_conversation, menu);
        deleteMenuItem = menu.findItem(R.id.delete);
        if (conversation != null) {
            Long adminId = conversation.getAdminId();
            // A null admin id hides the delete item.
            deleteMenuItem.setVisible(adminId != null && adminId.equals(cargoApplication.getOperatorId()));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            // Refresh only starts a background sync of the Conversation model for this id; any
            // changes arrive through the view model's observer.
            SyncService.startActionUpdateModel(this, "Conversation", String.valueOf(conversationId));
            return true;
        } if (id == R.id.delete) {
            confirmDeleteConversation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmDeleteConversation() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Konversation löschen?");
        builder.setIcon(R.drawable.ic_delete_24px);
        builder.setPositiveButton("Ok", (dialogInterface, i) -> {
            Log.i(TAG, "OK");
            deleteConversation();
        });
        builder.setNegativeButton("Abbrechen", (dialogInterface, i) -> {
            Log.i(TAG, "Abbrechen");
        });
        builder.create().show();
    }

    private void deleteConversation() {
        // The progress dialog stays up until one of the callbacks dismisses it. Both callbacks
        // post their UI work with runOnUiThread because OkHttp delivers them off the main thread.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Konversation wird gelöscht!");
        dialog.setIcon(R.drawable.ic_delete_24px);
        dialog.show();

        cargoApplication.getBackend().deleteConversation(conversationId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure", e);
                runOnUiThread(() -> {
                    dialog.dismiss();
                    Toast.makeText(ConversationActivity.this, "Keine Verbindung zum Backend!", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.e(TAG, "onResponse");
                // The success flag is read on the callback thread before posting, so the UI lambda
                // does not touch the response.
                final boolean successful = response.isSuccessful();
                runOnUiThread(() -> {
                    dialog.dismiss();
                    if (!successful) {
                        Toast.makeText(ConversationActivity.this, "Löschen fehlgeschlagen!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(ConversationActivity.this, "Löschen erfolgreich!", Toast.LENGTH_LONG).show();
                    // The activity closes only after a successful delete; on failure the user
                    // stays on the conversation.
                    ConversationActivity.this.finish();
                });
            }
        });
    }

    /**
     * Changes no view on success: parsed messages are passed to the data store. Failures only show
     * a toast or write a log line.
     */
    private void fetchMessages(int offset) {
        final Backend backend = cargoApplication.getBackend();
        backend.enqueue(backend.getMessagesForConversationBuilder(conversationId, offset).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(ConversationActivity.this, "could not load Messages", Toast.LENGTH_LONG).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The error body is logged; string() reads and closes the body.
                    Log.e(TAG, "could not load Messages, api-error: " + response.body().string());
                } else {
                    ResponseBody responseBody = response.body();
                    // The TypeReference keeps the generic element type, so Jackson builds Message
                    // objects rather than maps.
                    List<Message> messageList = Backend.getObjectMapper().readValue(responseBody.charStream(), new TypeReference<List<Message>>(){});
                    responseBody.close();

                    cargoApplication.getDataStore().updateMessages(messageList);
                }
            }
        });
    }


    /**
     * Each page fragment is built with the conversation id in its arguments instead of reading it
     * from the activity.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            // uses the default behavior FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every page gets its own Bundle carrying the same conversation id.
            final Bundle bundle = new Bundle();
            bundle.putLong(ARG_CONVERSATION_ID, conversationId);
            switch (position) {
                case 0:
                    final ConversationFragment conversationFragment = new ConversationFragment();
                    conversationFragment.setArguments(bundle);
                    return conversationFragment;
                case 1:
                    final ConversationConfigFragment configFragment = new ConversationConfigFragment();
                    configFragment.setArguments(bundle);
                    return configFragment;
                // Not reached, since getCount limits positions to 0 and 1.
                default: return null;
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.conversation);
                case 1:
                    return getString(R.string.conversation_config);
                default:
                    return super.getPageTitle(position);
            }
        }
    }
}
