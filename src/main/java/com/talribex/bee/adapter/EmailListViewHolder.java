/*
 * Caches one list row's child views so EmailListAdapter can rebind a recycled row without finding
 * them again; it also keeps its adapter and a position.
 */
package com.talribex.bee.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class EmailListViewHolder
{
  Button bgButton;
  TextView emailView;
  ImageView flagView;
  TextView letterView;
  TextView nameView;
  final EmailListAdapter adapter;
  int position;

  public EmailListViewHolder(EmailListAdapter adapter)
  {
    this.adapter = adapter;
    this.position = 0;
  }
}
