package com.talribex.bee;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.bee.common.PrefsUtil;
import com.talribex.bee.model.EmailListModel;

/**
 * The Class EmailGridAdapter.
 */
public final class EmailGridAdapter extends BaseAdapter {

  /** The context. */
  private Context context;

  /** The animation. */
  Animation animation;

  /** The activity. */
  final ShareActivity activity;


  /**
   * Loads the check box scale animation once. Every unchecked cell shares this instance.
   */
  public EmailGridAdapter(ShareActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
    this.animation = AnimationUtils.loadAnimation(this.context, R.anim.ceckbox_scale);
  }


  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {

    // The count follows activity.contacts directly, so the adapter must be notified after that
    // list changes.
    return activity.contacts.size();

  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int arg0) {
    // Cells read activity.contacts by position, not through getItem or getItemId.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int arg0) {
    return 0;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View view, ViewGroup parent) {

    // A recycled cell keeps the visibility and text of its previous position. Only what is set
    // below changes.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.grid_view_item, parent, false);
    }

    ImageView imageViewitem = (ImageView) view.findViewById(R.id.imageView1);

    CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
    // Sound is turned off on both the cell and the check box so a tap makes no click.
    checkBox1.setSoundEffectsEnabled(false);
    view.setSoundEffectsEnabled(false);

    ImageView glassView = (ImageView) view.findViewById(R.id.imageView2);

    TextView textViewUserName = (TextView) view.findViewById(R.id.gridUserNameTextView);
    TextView circleTextview = (TextView) view.findViewById(R.id.gridTextViewCircale);
    TextView circleTextview2 = (TextView) view.findViewById(R.id.gridTextViewCircale2);
    TextView circleTextview21 = (TextView) view.findViewById(R.id.gridTextViewCircale21);
    TextView circleTextview3 = (TextView) view.findViewById(R.id.gridTextViewCircale3);

    RelativeLayout rrGroup = (RelativeLayout) view.findViewById(R.id.rrGroup);
    RelativeLayout gviRR1 = (RelativeLayout) view.findViewById(R.id.gvirr1);

    // The parent must be a GridView. Check state is read from the grid, not stored per
    // contact.
    GridView gv = (GridView) parent;
    int choicemode = gv.getChoiceMode();
    if (choicemode == AbsListView.CHOICE_MODE_MULTIPLE) {

      SparseBooleanArray checked = gv.getCheckedItemPositions();
      // Reset first, because a recycled check box may still show its previous position's state.
      checkBox1.setChecked(false);
      if (checked != null) {
        if (checked.get(position)) {
          checkBox1.setChecked(true);
        }
      }

      if (!checkBox1.isChecked()) {
        circleTextview2.setVisibility(View.GONE);
        circleTextview21.setVisibility(View.GONE);

        // The shared animation keeps only one listener, so each unchecked cell bound replaces the
        // box registered by the previous one.
        this.animation
            .setAnimationListener(new CheckBoxAnimationListener(this, checkBox1));

      }
      else {
        // Checked cells show the two extra circle views; unchecked cells hide them.
        circleTextview2.setVisibility(View.VISIBLE);
        circleTextview21.setVisibility(View.VISIBLE);

      }
    }


    // A missing position or name is logged, and the cell keeps its old text.
    try {
      textViewUserName.setText(activity.contacts.get(position).getUserName());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Any exception while binding is swallowed without logging and leaves the rest of the cell as
    // it was.
    try {
      // The first character of the user name, shown instead of a picture; none for an empty name.
      String name = activity.contacts.get(position).getUserName();
      String initial = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
      // Groups use rrGroup with circleTextview3 and glassView. Everything else uses gviRR1 with
      // circleTextview and imageViewitem.
      if (activity.contacts.get(position).getIsGroup() != null) {

        if (activity.contacts.get(position).getIsGroup().equalsIgnoreCase("yes")) {

          rrGroup.setVisibility(View.VISIBLE);
          gviRR1.setVisibility(View.GONE);

          // Without a local path the image comes from getProfileImgPath with the stored "token"
          // appended. With one, it comes from a file URI.
          if (activity.contacts.get(position).getContactId() == null) {
            // "self" entries show the initial instead of a picture.
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              circleTextview3.setVisibility(View.VISIBLE);
              glassView.setVisibility(View.GONE);
              circleTextview3.setText(initial);
            }
            else {
              circleTextview3.setVisibility(View.GONE);
              glassView.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                  + PrefsUtil.getString(context, "token", null),
                  glassView, activity.displayOptions);

            }
          }
          else {

            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              circleTextview3.setVisibility(View.VISIBLE);
              glassView.setVisibility(View.GONE);
              circleTextview3.setText(initial);
            }
            else {
              circleTextview3.setVisibility(View.GONE);
              glassView.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(
                  "file:///" + activity.contacts.get(position).getContactId(),
                  glassView, activity.displayOptions);
            }
          }
        }
        else {
          rrGroup.setVisibility(View.GONE);
          gviRR1.setVisibility(View.VISIBLE);


          if (activity.contacts.get(position).getContactId() == null) {
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              circleTextview.setVisibility(View.VISIBLE);
              imageViewitem.setVisibility(View.GONE);
              circleTextview.setText(initial);
            }
            else {

              circleTextview.setVisibility(View.GONE);
              imageViewitem.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                  + PrefsUtil.getString(context, "token", null),
                  imageViewitem,
                  activity.displayOptions);

            }
          }
          else {
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              circleTextview.setVisibility(View.VISIBLE);
              imageViewitem.setVisibility(View.GONE);
              circleTextview.setText(initial);
            }
            else {
              circleTextview.setVisibility(View.GONE);
              imageViewitem.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(
                  "file:///" + activity.contacts.get(position).getContactId(),
                  imageViewitem, activity.displayOptions);
            }
          }
        }
      }
      else {
        // A null group flag is treated like a non-group contact.
        rrGroup.setVisibility(View.GONE);
        gviRR1.setVisibility(View.VISIBLE);


        if (activity.contacts.get(position).getContactId() == null) {
          if ("self".equals(activity.contacts.get(position).getIsPath())) {
            circleTextview.setVisibility(View.VISIBLE);
            imageViewitem.setVisibility(View.GONE);
            circleTextview.setText(initial);
          }
          else {
            circleTextview.setVisibility(View.GONE);
            imageViewitem.setVisibility(View.VISIBLE);

            activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                + PrefsUtil.getString(context, "token", null),
                imageViewitem, activity.displayOptions);
          }
        }
        else {
          if ("self".equals(activity.contacts.get(position).getIsPath())) {
            circleTextview.setVisibility(View.VISIBLE);
            imageViewitem.setVisibility(View.GONE);
            circleTextview.setText(initial);
          }
          else {
            circleTextview.setVisibility(View.GONE);
            imageViewitem.setVisibility(View.VISIBLE);

            activity.imageLoader.displayImage(
                "file:///" + activity.contacts.get(position).getContactId(),
                imageViewitem, activity.displayOptions);
          }

        }
      }
    }
    catch (Exception ex) {
    }

    return view;
  }
}
