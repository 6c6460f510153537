/*
 * Lists DogListModel entries as one marquee text row each, labelled with the name and its group,
 * and hands the tapped entry to a ServerCallBack.callback listener. setItemD replaces the backing
 * list reference; setType(true) saves the current reference in itemtemp and setType(false)
 * restores it, so setType(true) must come first or item becomes null and getCount throws. Both
 * fields hold references to the same list objects rather than copies.
 */
package com.zenvera.btle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;

public class DogBreedListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DogListModel> item;
    ArrayList<DogListModel> itemtemp;
    private LayoutInflater vi;
    private boolean type2 = false;
    private ServerCallBack.callback listener;

    public DogBreedListAdapter(Context context, ArrayList<DogListModel> items, ServerCallBack.callback listener) {
        item = items;
        this.mContext = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public int getCount() {
        return item.size();
    }

    public Object getItem(int position) {
        // Returns the whole backing list whatever the position.
        return item;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns the list saved by setType(true), or null if that has not run.
     */
    public ArrayList<DogListModel> getContact() {
        return itemtemp;
    }

    public void setItemD(ArrayList<DogListModel> arrList) {
        this.item = arrList;
    }

    public void setType(boolean type) {
        this.type2 = type;

        if (type) {
            // Saves the reference, not a copy, so a later setItemD leaves the saved list in place,
            // while edits to the shared list show through both fields.
            itemtemp = item;
        } else {
            item = itemtemp;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = vi.inflate(R.layout.dog_list_dialog_row, parent, false);
            holder.tvName = (TextView) rowView.findViewById(R.id.textView1);
            holder.lin_back = (LinearLayout) rowView.findViewById(R.id.lin_back);
            rowView.setTag(holder);
            // Font is applied once at inflation; recycled rows already have it.
            Utils.setGlobalFont((ViewGroup) rowView, "fonts/NanumBarunGothic.ttf.mp3", mContext);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DogListModel o = item.get(position);
        Utils.Log("dog", "dogname ==" + o.getName() + "  dog group==" + o._GROUP);
        // A group of "else" shows as "(Other)"; name A with group B reads "A (B)".
        if (o._GROUP.equals("else")) {
            holder.tvName.setText(o.getName() + " (Other)");
        } else {
            holder.tvName.setText(o.getName() + " (" + o._GROUP + ")");
        }
        holder.tvName.setSingleLine();
        holder.tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.tvName.setMarqueeRepeatLimit(-1);
        // Marquee scrolling only runs on a selected TextView, and a repeat limit of -1 repeats it
        // forever.
        holder.tvName.setSelected(true);

        // The position is stored on the view so the click reads the index bound last, and the item
        // is looked up in item at click time, so a swapped list resolves that index in the new
        // list.
        holder.lin_back.setTag(position);


        holder.lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (listener != null) {
                    DogListModel o = item.get(pos);
                    // Exceptions thrown by the listener are printed and swallowed so a tap does
                    // not crash the list.
                    try {
                        listener.onResult(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return rowView;
    }

    class ViewHolder {
        public LinearLayout lin_back;
        public TextView tvName;
    }
}
