/*
 * Derives a conversation and the users linked to it from a single conversation id held in the view
 * model. setConversationId feeds the id LiveData, and a switchMap loads the conversation from the
 * database. Three further switchMaps depend on that conversation: one loads its recipients, one
 * passes the same ids to findNotAsync, and one loads its admin. Nothing loads until an id is set
 * and the exposed LiveData is observed.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.OperatorUser;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class ConversationViewModel extends CargoViewModel {
	@SuppressWarnings("unused")
	private static final String TAG = "ConversationVM";
	/**
	 * Written only through setConversationId, which uses setValue and so must be called on the
	 * main thread.
	 */
	private final MediatorLiveData<Long> conversationIdLiveData = new MediatorLiveData<>();

	private final LiveData<Conversation> conversationLiveData = Transformations.switchMap(conversationIdLiveData,
			(Function1<Long, LiveData<Conversation>>) (id) -> getCargoApplication().getDatabase().conversationModel().findAsync(id));

	private final LiveData<List<OperatorUser>> possibleRecipientsLiveData = Transformations.switchMap(conversationLiveData,
			(Function1<Conversation, LiveData<List<OperatorUser>>>) conversation -> {
				// Returning null detaches the previous source, so once the conversation is gone
				// these lists keep their last value instead of emitting.
				if (conversation == null) {
					return null;
				}
				List<Long> recipients = conversation.getRecipients();
				// The recipient id list is copied into a Long array because the lookup takes ids
				// as an array; an empty list gives an empty array.
				Long[] recipientIds = new Long[recipients.size()];
				recipients.toArray(recipientIds);
				return getCargoApplication().getDatabase().operatorUserModel().findNotAsync(recipientIds);
			});

	private final LiveData<List<OperatorUser>> recipientsLiveData = Transformations.switchMap(conversationLiveData,
			(Function1<Conversation, LiveData<List<OperatorUser>>>) conversation -> {
				if (conversation == null) {
					return null;
				}
				List<Long> recipients = conversation.getRecipients();
				Long[] recipientIds = new Long[recipients.size()];
				recipients.toArray(recipientIds);
				return getCargoApplication().getDatabase().operatorUserModel().findAsync(recipientIds);
			});

	private final LiveData<OperatorUser> adminLiveData = Transformations.switchMap(conversationLiveData,
			(Function1<Conversation, LiveData<OperatorUser>>) conversation -> conversation == null ? null : getCargoApplication().getDatabase().operatorUserModel().findAsync(conversation.getAdminId()));

	public ConversationViewModel(@NonNull Application application) {
		super(application);
	}

	public LiveData<Conversation> getConversation() {
		return conversationLiveData;
	}

	public LiveData<List<OperatorUser>> getRecipients() {
		return recipientsLiveData;
	}

	public LiveData<List<OperatorUser>> getPossibleRecipients() {
		return possibleRecipientsLiveData;
	}

	public LiveData<OperatorUser> getAdmin() {
		return adminLiveData;
	}

	public void setConversationId(Long conversationId) {
		this.conversationIdLiveData.setValue(conversationId);
	}
}
