/*
 * Lists operator users in an AdapterView with one simple operator row per entry, taking item ids
 * from each operator's own id. Rows are recycled through an OperatorBinder stored as the view's
 * tag. setList swaps in a new list and refreshes every row.
 */
package de.belsara.common_libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.belsara.common_libs.binder.BaseBinder;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.User;

import java.util.List;

public class OperatorAdapter extends BaseAdapter {
  private static final String TAG = OperatorAdapter.class.getSimpleName();
  List<OperatorUser> list;
  LayoutInflater inflater;

  public OperatorAdapter(Context ctx, List<OperatorUser> list) {
    this.list = list;

    inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Like getItem, this throws for a position outside the current list.
    return list.get(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    OperatorBinder vh;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_operator_user_simple, parent, false);
      vh = new OperatorBinder(convertView);

      convertView.setTag(vh);
    } else {
      vh = (OperatorBinder) convertView.getTag();
    }

    vh.bind((OperatorUser) getItem(position));

    return convertView;
  }

  /**
   * The list is held by reference, so later edits to it appear only after another
   * notifyDataSetChanged.
   */
  public void setList(List<OperatorUser> operatorUsers) {
    this.list = operatorUsers;
    notifyDataSetChanged();
  }

  public static class OperatorBinder extends BaseBinder {
    Context ctx;
    ImageView profileImageView;
    TextView lastnameView;
    TextView forenameView;
    TextView identityView;
    TextView branchesView;

    /**
     * Looks up the picture, identity and name views once per inflated row so that bind can reuse
     * them.
     */
    public OperatorBinder(View v) {
      ctx = v.getContext();
      profileImageView = v.findViewById(R.id.operator_profile_image);
      identityView = v.findViewById(R.id.operator_indentity);
      forenameView = v.findViewById(R.id.operator_forename);
      lastnameView = v.findViewById(R.id.operator_lastname);
    }

    public void bind(OperatorUser op) {
      // A null operator leaves the row as it was last bound, which on a recycled view means the
      // previous operator's data.
      if (op == null) {
        return;
      }
      profileImageView.setImageDrawable(op.getPictureAsDrawable(ctx));
      User usr = op.getUser();
      // Text values go through BaseBinder.setValue instead of setText.
      setValue(identityView, usr.getIdentity());
      setValue(forenameView, usr.getForeName());
      setValue(lastnameView, usr.getLastName());
    }
  }

}
