/*
 * Builds list rows from maps with the keys buttonText, buttonID, enabled and an optional imLeft,
 * and inflates a separate layout for enabled and disabled rows. The position doubles as the item
 * id. getItemViewType keeps recycled views within one layout, so a disabled row never reuses an
 * enabled one.
 */
package com.welvalio.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class ActionListAdapter  extends BaseAdapter {
  Context _ctx;
  LayoutInflater _lInflater;
  ArrayList<Map<String, Object>> _items;

  ActionListAdapter(Context context, ArrayList<Map<String, Object>> items) {
    _ctx = context;
    _items = items;
    _lInflater = (LayoutInflater) _ctx
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  // кол-во элементов
  @Override
  public int getCount() {
    return _items.size();
  }

  // элемент по позиции
  @Override
  public Object getItem(int pos) {
    return _items.get(pos);
  }

  // id по позиции
  @Override
  public long getItemId(int pos) {
    return pos;
  }

  // enabled and disabled rows have their own layouts, so a recycled view is only handed back
  // for a row of the same kind
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Returns 0 for enabled rows and 1 for disabled ones; both values must stay below
   * getViewTypeCount. A map without a Boolean under "enabled" fails here on unboxing.
   */
  @Override
  public int getItemViewType(int pos) {
    return (Boolean) _items.get(pos).get("enabled") ? 0 : 1;
  }

  // пункт списка
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    Map<String, Object> item = (Map<String, Object>) getItem(position);

    // пункт списка может быть уже создан
    if (view == null) {
    	// The enabled flag picks a layout only when a new view is inflated; a recycled view
    	// already has the right layout because of getItemViewType.
    	boolean enabled = (Boolean) item.get("enabled");
    	if (enabled)
    		view = _lInflater.inflate(R.layout.activity_item, parent, false);
    	else
    		view = _lInflater.inflate(R.layout.activity_item_disabled, parent, false);
    }

    // buttonText and buttonID must be non-null because toString is called on them; buttonID ends
    // up shown as text in the second TextView.
    String s = item.get("buttonText").toString();
    String id = item.get("buttonID").toString();

    ((TextView) view.findViewById(R.id.tvActivityItem)).setText(s);
    ((TextView) view.findViewById(R.id.tvActivityItemID)).setText(id);

    // imLeft holds a drawable resource id; it goes through toString and parseInt, so an Integer
    // such as R.drawable.bullet works as is.
    if (item.get("imLeft") != null)
    ((ImageView) view.findViewById(R.id.imLeft)).setImageResource(Integer.parseInt(item.get("imLeft").toString()));

    
    return view;
  }
}
