/*
 * Spinner adapter that shows a list of library names as one TextView row per string; each row's
 * position doubles as its id.
 */
package com.caldenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldenor.library.R;

import java.util.ArrayList;

public final class LibrarySpinnerAdapter extends BaseAdapter
{
  public final Context context;
  public final ArrayList<String> items;
  
  /**
   * The raw list is stored as given, not copied, so changes to it appear after
   * notifyDataSetChanged. Each element must be a CharSequence for getView's cast.
   */
  public LibrarySpinnerAdapter(Context context, ArrayList items)
  {
    this.context = context;
    this.items = items;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call and convertView is ignored, so rows are never reused.
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.library_spinner_popup_view, null);
    if (itemView != null)
    {
      TextView nameView = (TextView)itemView.findViewById(R.id.library_name);
      nameView.setText((CharSequence)this.items.get(position));
      nameView.setBackgroundResource(R.drawable.txt_highlight_item);
    }
    return itemView;
  }
}
