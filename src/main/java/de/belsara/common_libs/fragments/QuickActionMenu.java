/*
 * A fragment that inflates a quick-action layout with a toggle button, an ActionMenuView and a
 * ListView, and also implements android.view.Menu. Each Menu method only logs its own name and
 * returns null, zero or false, so the object never holds items. The list's ActionAdapter also
 * reports zero entries. Toggle behaviour comes from the caller through setOnToggleListener, which
 * attaches the listener directly to the inflated button.
 */
package de.belsara.common_libs.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import de.belsara.common_libs.libs.R;

import java.lang.ref.WeakReference;

public class QuickActionMenu extends Fragment implements Menu {
  private static final String TAG = "QuickActionMenu";

  /**
   * The view fields are assigned in onCreateView and stay null until then.
   */
  private ImageButton toggleExtendedBtn;
  private ActionMenuView quickActionMenu;
  private ListView extendedMenu;
  private ActionAdapter adapter;
  private View.OnClickListener toggleListener;

  /**
   * Fragments need a public no-argument constructor so the framework can recreate them.
   */
  public QuickActionMenu() {}

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.i(TAG, "onCreateView");
    View view = inflater.inflate(R.layout.quick_action_menu, container, false);

    toggleExtendedBtn = view.findViewById(R.id.toggle_extended_btn);
    quickActionMenu = view.findViewById(R.id.quick_action_menu);
    extendedMenu = view.findViewById(R.id.extended_menu);
    // The adapter receives this fragment but holds it only weakly.
    adapter = new ActionAdapter(this);
    extendedMenu.setAdapter(adapter);
    return view;
  }

  /**
   * Must be called after onCreateView, since the button is null before that. The listener is not
   * stored, so it must be set again whenever the view is recreated.
   */
  public void setOnToggleListener(View.OnClickListener onClickListener) {
    toggleExtendedBtn.setOnClickListener(onClickListener);
  }

  @Override
  public MenuItem add(CharSequence charSequence) {
    Log.i(TAG, "add");
    return null;
  }

  @Override
  public MenuItem add(int i) {
    Log.i(TAG, "add");
    return null;
  }

  @Override
  public MenuItem add(int i, int i1, int i2, CharSequence charSequence) {
    Log.i(TAG, "add");
    return null;
  }

  @Override
  public MenuItem add(int i, int i1, int i2, int i3) {
    Log.i(TAG, "add");
    return null;
  }

  /**
   * No submenu is created; each overload returns null.
   */
  @Override
  public SubMenu addSubMenu(CharSequence charSequence) {
    Log.i(TAG, "addSubMenu");
    return null;
  }

  @Override
  public SubMenu addSubMenu(int i) {
    Log.i(TAG, "addSubMenu");
    return null;
  }

  @Override
  public SubMenu addSubMenu(int i, int i1, int i2, CharSequence charSequence) {
    Log.i(TAG, "addSubMenu");
    return null;
  }

  @Override
  public SubMenu addSubMenu(int i, int i1, int i2, int i3) {
    Log.i(TAG, "addSubMenu");
    return null;
  }

  /**
   * Reports that zero items were added and leaves the output array untouched.
   */
  @Override
  public int addIntentOptions(
      int i, int i1, int i2, ComponentName componentName, Intent[] intents, Intent intent, int i3,
      MenuItem[] menuItems) {
    Log.i(TAG, "addIntentOptions");
    return 0;
  }

  @Override
  public void removeItem(int i) {
    Log.i(TAG, "removeItem");
  }

  @Override
  public void removeGroup(int i) {
    Log.i(TAG, "removeGroup");
  }

  @Override
  public void clear() {
    Log.i(TAG, "clear");
  }

  @Override
  public void setGroupCheckable(int i, boolean b, boolean b1) {
    Log.i(TAG, "setGroupCheckable");
  }

  @Override
  public void setGroupVisible(int i, boolean b) {
    Log.i(TAG, "setGroupVisible");
  }

  @Override
  public void setGroupEnabled(int i, boolean b) {
    Log.i(TAG, "setGroupEnabled");
  }

  /**
   * False, which is consistent with size returning zero.
   */
  @Override
  public boolean hasVisibleItems() {
    Log.i(TAG, "hasVisibleItems");
    return false;
  }

  /**
   * Lookups by id or index both yield null, since the menu reports no items.
   */
  @Override
  public MenuItem findItem(int i) {
    Log.i(TAG, "findItem");
    return null;
  }

  @Override
  public int size() {
    Log.i(TAG, "size");
    return 0;
  }

  @Override
  public MenuItem getItem(int i) {
    Log.i(TAG, "getItem");
    return null;
  }

  @Override
  public void close() {
    Log.i(TAG, "close");
  }

  /**
   * The shortcut methods all return false, so key events are never consumed by this menu.
   */
  @Override
  public boolean performShortcut(int i, KeyEvent keyEvent, int i1) {
    Log.i(TAG, "performShortcut");
    return false;
  }

  @Override
  public boolean isShortcutKey(int i, KeyEvent keyEvent) {
    Log.i(TAG, "isShortcutKey");
    return false;
  }

  @Override
  public boolean performIdentifierAction(int i, int i1) {
    Log.i(TAG, "performIdentifierAction");
    return false;
  }

  @Override
  public void setQwertyMode(boolean b) {
    Log.i(TAG, "setQwertyMode");
  }

  /**
   * A static nested class holding a WeakReference, so the adapter keeps no implicit or strong
   * reference that would keep the fragment alive.
   */
  public static class ActionAdapter extends BaseAdapter {

    private WeakReference<QuickActionMenu> parentRef;

    public ActionAdapter(QuickActionMenu parent) {
      parentRef = new WeakReference<>(parent);
    }

    @Override
    public int getCount() {
      // With a count of zero, ListView requests no rows, so getView is never asked for one.
      return 0;
    }

    @Override
    public Object getItem(int i) {
      return null;
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      return null;
    }

    /**
     * Returns a Button for the host activity, or null if the fragment has been collected or is not
     * attached.
     */
    private Button createView() {
      QuickActionMenu parent = parentRef.get();
      if (parent != null && parent.getActivity() != null) {
        return new Button(parent.getActivity());
      }
      return null;
    }
  }
}
