/*
 * Holds up to five contacts, one per contact type, and shows the one for the selected type in a
 * field list under a toolbar. A spinner picks the type by position, and a new selection rebinds
 * the list. setContact fills a slot and rebinds only if that slot is on screen. The toolbar toggle
 * switches the list between the field ids from a resource array and every field Contact defines;
 * other menu items go to an outside listener.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.ContactReference;
import de.belsara.common_libs.models.meta.ModelDefinition;

import java.util.Map;

public class ContactView extends FrameLayout implements Toolbar.OnMenuItemClickListener {

	private Toolbar toolbar;
	private FieldListView fieldListView;
	/**
	 * Positions 0 to 4 stand for driver, member, owner, counterpart and invoice receiver, an order
	 * that onItemSelected and selectContactType must share.
	 */
	AppCompatSpinner typeSpinner;

	/**
	 * enabledFields is the collapsed subset read from R.array.fields_contact; fieldArray holds
	 * every Contact field and is shown when expanded.
	 */
	private Integer[] enabledFields;
	private Integer[] fieldArray;

	private Contact driver;
	private Contact owner;
	private Contact counterpart;
	private Contact member;
	private Contact invoiceReceiver;

	private Boolean editable = true;

	private ContactReference.ContactType selectedContactType = ContactReference.ContactType.MEMBER;

	/**
	 * Whether fieldArray rather than enabledFields is shown; it starts false to match the ids set
	 * in initView.
	 */
	private boolean expanded = false;

	private OnMenuItemClickListener onMenuClickListener;

	public ContactView (Context context) {

		this(context, null);
	}

	public ContactView (Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public ContactView (Context context, AttributeSet attrs, int defStyleAttr) {

		this(context, attrs, defStyleAttr, 0);
	}

	public ContactView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView () {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_contact_ref, this, true);
		this.toolbar = findViewById(R.id.toolbar);
		this.toolbar.setOnMenuItemClickListener(this);
		this.typeSpinner = findViewById(R.id.type_spinner);
		this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {

				// Positions outside 0 to 4 change nothing.
				switch (i) {
					case 0:
						showContactType(ContactReference.ContactType.DRIVER);
						break;
					case 1:
						showContactType(ContactReference.ContactType.MEMBER);
						break;
					case 2:
						showContactType(ContactReference.ContactType.OWNER);
						break;
					case 3:
						showContactType(ContactReference.ContactType.COUNTERPART);
						break;
					case 4:
						showContactType(ContactReference.ContactType.INVOICE_RECEIVER);
						break;
				}
			}

			@Override
			public void onNothingSelected (AdapterView<?> adapterView) {

			}
		});
		Contact tmp = new Contact();
		fieldListView = findViewById(R.id.field_list);
		fieldListView.setModelClass(Contact.class);
		// Each array entry is a field resource id; an entry without one becomes 0 through the
		// default argument.
		TypedArray array = getResources().obtainTypedArray(R.array.fields_contact);
		this.enabledFields = new Integer[array.length()];
		for (int i = 0, l = array.length(); i < l; i++) {
			this.enabledFields[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		this.fieldListView.setFieldIds(this.enabledFields);
		// The values of the Contact field map form the expanded id list, in the map's iteration
		// order.
		Map<String, Integer> map = ModelDefinition.getFieldMapForClass(Contact.class);
		this.fieldArray = new Integer[map.size()];
		int idx = 0;
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			this.fieldArray[idx++] = e.getValue();
		}
		initActionMenu();
	}

	public void setActionMenuListener (OnMenuItemClickListener l) {

		this.onMenuClickListener = l;
	}

	private void initActionMenu () {

		Menu menu = toolbar.getMenu();
		// Clearing first keeps repeated calls from setEditable from stacking duplicate items; the
		// edit action is shown only while editable is true.
		menu.clear();
		toolbar.inflateMenu(R.menu.fieldview_dynamic);
		MenuItem item = menu.findItem(R.id.action_edit);
		if (item != null) {
			item.setVisible(editable);
		}
	}

	public Menu getMenu () {

		return toolbar.getMenu();
	}

	private MenuItem getExpandMenuItem () {

		Menu menu = toolbar.getMenu();
		MenuItem item = menu.findItem(R.id.action_toggle);
		return item;
	}

	/**
	 * Swaps the field ids and the toggle icon, then rebinds the selected contact so the list draws
	 * the new field set.
	 */
	private void toggleContainer () {

		this.expanded = !expanded;
		MenuItem item = getExpandMenuItem();
		if (expanded) {
			item.setIcon(R.drawable.ic_unfold_less_white_36dp);
			this.fieldListView.setFieldIds(this.fieldArray);
		} else {
			item.setIcon(R.drawable.ic_unfold_more_white_36dp);
			this.fieldListView.setFieldIds(this.enabledFields);
		}
		this.fieldListView.bindModel(getSelectedContact());
	}

	private Contact getSelectedContact () {

		switch (selectedContactType) {
			case DRIVER:
				return this.driver;
			case COUNTERPART:
				return this.counterpart;
			case MEMBER:
				return this.member;
			case OWNER:
				return this.owner;
			case INVOICE_RECEIVER:
				return this.invoiceReceiver;
		}
		return null;
	}

	/**
	 * Use static type names and set the spinner accordingly.
	 */
	public void selectContactType (ContactReference.ContactType contactType) {

		// A null type falls back to the driver position. When the position changes, the spinner's
		// selection listener calls showContactType, which rebinds the list.
		if (contactType == null) contactType = ContactReference.ContactType.DRIVER;
		switch (contactType) {
			case MEMBER:
				this.typeSpinner.setSelection(1);
				break;
			case OWNER:
				this.typeSpinner.setSelection(2);
				break;
			case COUNTERPART:
				this.typeSpinner.setSelection(3);
				break;
			case INVOICE_RECEIVER:
				this.typeSpinner.setSelection(4);
				break;
			case DRIVER:
			default:
				this.typeSpinner.setSelection(0);
				break;
		}
	}

	public void showContactType (ContactReference.ContactType contactType) {

		// Records the type before binding so that getSelectedContact, toggleContainer and
		// setContact all refer to the same slot.
		this.selectedContactType = contactType;
		switch (contactType) {
			case DRIVER:
				fieldListView.bindModel(this.driver);
				break;
			case OWNER:
				fieldListView.bindModel(this.owner);
				break;
			case MEMBER:
				fieldListView.bindModel(this.member);
				break;
			case COUNTERPART:
				fieldListView.bindModel(this.counterpart);
				break;
			case INVOICE_RECEIVER:
				fieldListView.bindModel(this.invoiceReceiver);
				break;

		}
	}

	public Boolean getEditable () {

		return editable;
	}

	public void setEditable (Boolean edit) {

		// Returns early when the value is unchanged; otherwise the menu is rebuilt so the edit
		// item's visibility follows the new value.
		if (edit == this.editable) return;
		this.editable = edit;
		initActionMenu();
	}

	public void setContact (ContactReference.ContactType contactType, Contact c) {

		// A null contactType stores nothing and binds nothing.
		if (contactType != null) {
			switch (contactType) {
				case DRIVER:
					this.driver = c;
					break;
				case OWNER:
					this.owner = c;
					break;
				case MEMBER:
					this.member = c;
					break;
				case COUNTERPART:
					this.counterpart = c;
					break;
				case INVOICE_RECEIVER:
					this.invoiceReceiver = c;
					break;
			}
			// Only the slot on screen is rebound; a contact stored for another type appears once
			// that type is shown.
			if (this.selectedContactType.equals(contactType)) {
				this.fieldListView.bindModel(getSelectedContact());
			}
		}
	}

	public void clearContacts () {

		this.member = null;
		this.counterpart = null;
		this.driver = null;
		this.owner = null;
		this.invoiceReceiver = null;
		// Binding null empties the list without changing the selected type.
		fieldListView.bindModel(null);
	}

	public void setTitle (int res) {

		toolbar.setTitle(res);
	}

	@Override
	public boolean onMenuItemClick (MenuItem menuItem) {

		// The toggle item is handled here and never reaches the outside listener; any other item
		// returns false when no listener is set.
		if (menuItem.getItemId() == R.id.action_toggle) {
			toggleContainer();
			return true;
		}
		if (onMenuClickListener != null) {
			return onMenuClickListener.onMenuItemClick(menuItem);
		} else {
			return false;
		}
	}

	public ContactReference.ContactType getSelectedContactType () {

		return this.selectedContactType;
	}
}
