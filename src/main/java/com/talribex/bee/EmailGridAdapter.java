/*
 * Binds ShareActivity's contacts list to a GridView of contact and group cells. Each cell shows
 * the user name, a check box that mirrors the grid's own checked positions, and either an initial
 * or an image. Images load through the activity's imageLoader and displayOptions. They come either
 * from a remote profile path with the stored "token" appended, or from a local file path kept in
 * contactId. Selection state lives in the GridView rather than here, so other listeners redraw the
 * grid after a tap and read its checked positions when sharing.
 */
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
   * Loads the check-box scale animation once. Every cell and every CheckBoxAnimationListener share
   * this single instance.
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

    // The count reads activity.contacts on each call, so the grid reflects list changes only after
    // it asks the adapter again.
    return activity.contacts.size();

  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(int position) {
    // Items are not exposed through the adapter. Callers index activity.contacts by position
    // directly, as ShareSelectedClickListener does.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart. The grid's checked state is keyed by
    // position instead.
    return 0;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View view, ViewGroup parent) {

    // Reuses a recycled cell when the grid passes one. Otherwise it inflates grid_view_item
    // without attaching it, because the grid attaches the returned view itself.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.grid_view_item, parent, false);
    }

    ImageView contactImage = (ImageView) view.findViewById(R.id.imageView1);

    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
    // Sound effects are turned off on both the check box and the whole cell, so a tap plays no
    // click sound.
    checkBox.setSoundEffectsEnabled(false);
    view.setSoundEffectsEnabled(false);

    ImageView groupImage = (ImageView) view.findViewById(R.id.imageView2);

    TextView textViewUserName = (TextView) view.findViewById(R.id.gridUserNameTextView);
    TextView contactInitial = (TextView) view.findViewById(R.id.gridTextViewCircale);
    TextView contactSelected = (TextView) view.findViewById(R.id.gridTextViewCircale2);
    TextView groupSelected = (TextView) view.findViewById(R.id.gridTextViewCircale21);
    TextView groupInitial = (TextView) view.findViewById(R.id.gridTextViewCircale3);

    RelativeLayout groupLayout = (RelativeLayout) view.findViewById(R.id.rrGroup);
    RelativeLayout contactLayout = (RelativeLayout) view.findViewById(R.id.gvirr1);

    // The parent must be a GridView. Check state is read from the grid, not stored per
    // contact.
    GridView grid = (GridView) parent;
    // The check box and the selected markers are only updated in multiple-choice mode. In any
    // other mode a recycled cell keeps whatever it last showed.
    int choiceMode = grid.getChoiceMode();
    if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {

      SparseBooleanArray checked = grid.getCheckedItemPositions();
      // The box is reset first because a recycled cell may come from a checked position. For
      // example, if position 3 was checked and the cell is reused for position 7, get(7) is false
      // and the box stays unchecked.
      checkBox.setChecked(false);
      if (checked != null) {
        if (checked.get(position)) {
          checkBox.setChecked(true);
        }
      }

      if (!checkBox.isChecked()) {
        contactSelected.setVisibility(View.GONE);
        groupSelected.setVisibility(View.GONE);

        // Each unchecked cell replaces the shared animation's single listener, so the listener
        // tied to the last unchecked cell drawn is the one that runs.
        this.animation
            .setAnimationListener(new CheckBoxAnimationListener(this, checkBox));

      }
      else {
        // Both selected markers are shown here. The group-or-contact branch below decides which
        // layout is visible.
        contactSelected.setVisibility(View.VISIBLE);
        groupSelected.setVisibility(View.VISIBLE);

      }
    }


    // A failure here only prints a stack trace, and binding continues with the image block.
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
      // For example, a name "bee" gives "b", and a null or empty name gives an empty initial.
      String initial = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
      // Groups use groupLayout with groupInitial and groupImage. Everything else uses contactLayout
      // with contactInitial and contactImage.
      if (activity.contacts.get(position).getIsGroup() != null) {

        // Only "yes", in any letter case, marks a group. Any other value takes the same
        // plain-contact path as a null isGroup.
        if (activity.contacts.get(position).getIsGroup().equalsIgnoreCase("yes")) {

          groupLayout.setVisibility(View.VISIBLE);
          contactLayout.setVisibility(View.GONE);

          // Without a local path the image comes from getProfileImgPath with the stored "token"
          // appended. With one, it comes from a file URI.
          if (activity.contacts.get(position).getContactId() == null) {
            // "self" entries show the initial instead of a picture.
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              groupInitial.setVisibility(View.VISIBLE);
              groupImage.setVisibility(View.GONE);
              groupInitial.setText(initial);
            }
            else {
              groupInitial.setVisibility(View.GONE);
              groupImage.setVisibility(View.VISIBLE);

              // String concatenation turns a missing "token" preference into the text "null"
              // appended to the path.
              activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                  + PrefsUtil.getString(context, "token", null),
                  groupImage, activity.displayOptions);

            }
          }
          else {

            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              groupInitial.setVisibility(View.VISIBLE);
              groupImage.setVisibility(View.GONE);
              groupInitial.setText(initial);
            }
            else {
              groupInitial.setVisibility(View.GONE);
              groupImage.setVisibility(View.VISIBLE);

              // Here contactId holds a local path and is loaded as a file URI.
              activity.imageLoader.displayImage(
                  "file:///" + activity.contacts.get(position).getContactId(),
                  groupImage, activity.displayOptions);
            }
          }
        }
        else {
          // A non-group entry hides the group layout and is drawn exactly like the null-isGroup
          // case below.
          groupLayout.setVisibility(View.GONE);
          contactLayout.setVisibility(View.VISIBLE);


          if (activity.contacts.get(position).getContactId() == null) {
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              contactInitial.setVisibility(View.VISIBLE);
              contactImage.setVisibility(View.GONE);
              contactInitial.setText(initial);
            }
            else {

              contactInitial.setVisibility(View.GONE);
              contactImage.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                  + PrefsUtil.getString(context, "token", null),
                  contactImage,
                  activity.displayOptions);

            }
          }
          else {
            if ("self".equals(activity.contacts.get(position).getIsPath())) {
              contactInitial.setVisibility(View.VISIBLE);
              contactImage.setVisibility(View.GONE);
              contactInitial.setText(initial);
            }
            else {
              contactInitial.setVisibility(View.GONE);
              contactImage.setVisibility(View.VISIBLE);

              activity.imageLoader.displayImage(
                  "file:///" + activity.contacts.get(position).getContactId(),
                  contactImage, activity.displayOptions);
            }
          }
        }
      }
      else {
        // A null isGroup is treated as a plain contact, mirroring the non-"yes" branch above.
        groupLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.VISIBLE);


        if (activity.contacts.get(position).getContactId() == null) {
          if ("self".equals(activity.contacts.get(position).getIsPath())) {
            contactInitial.setVisibility(View.VISIBLE);
            contactImage.setVisibility(View.GONE);
            contactInitial.setText(initial);
          }
          else {
            contactInitial.setVisibility(View.GONE);
            contactImage.setVisibility(View.VISIBLE);

            activity.imageLoader.displayImage(activity.contacts.get(position).getProfileImgPath()
                + PrefsUtil.getString(context, "token", null),
                contactImage, activity.displayOptions);
          }
        }
        else {
          if ("self".equals(activity.contacts.get(position).getIsPath())) {
            contactInitial.setVisibility(View.VISIBLE);
            contactImage.setVisibility(View.GONE);
            contactInitial.setText(initial);
          }
          else {
            contactInitial.setVisibility(View.GONE);
            contactImage.setVisibility(View.VISIBLE);

            activity.imageLoader.displayImage(
                "file:///" + activity.contacts.get(position).getContactId(),
                contactImage, activity.displayOptions);
          }

        }
      }
    }
    catch (Exception ex) {
    }

    // The view is returned whether or not binding threw, so a row that failed still fills its grid
    // cell.
    return view;
  }
}
