/*
 * Binds statistics pages to list rows. getCount adds one spacer row while emptyGraph is set, and
 * getItemViewType keeps spacers and graph rows in separate recycling pools. getView inflates or
 * reuses a graph_row and finds the other dogs' page with the same date. It then sizes the
 * GraphView from its background bitmap before calling setAll. Inflated rows are tracked weakly so
 * recycle can release them.
 */
package com.zenvera.btle.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvera.btle.GraphView;
import com.zenvera.btle.R;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.model.GraphAdapterModel;
import com.zenvera.btle.utils.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Statistics list: one GraphView row per page (day, week, month or year) with the other dogs' page
 * of the same date behind it. A tapped bar hands its ActivityModel to the callback.
 */
public class GraphAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<GraphAdapterModel> myInfoArrayList;
	private ArrayList<GraphAdapterModel> otherData;
	/**
	 * Passed unchanged to every GraphView.setAll call.
	 */
	private int lastDay;
	private ServerCallBack.callback callback;
	/**
	 * While the bottom pager panel is shown, an empty row as tall as the panel ends the list, so
	 * the last graph can be scrolled clear of the panel. The panel starts shown.
	 */
	private boolean emptyGraph = true;
	/**
	 * Weak references let discarded rows be collected while recycle can still reach the live ones.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	public GraphAdapter(Context context, ArrayList<GraphAdapterModel> myInfoArrayList, ArrayList<GraphAdapterModel> otherData,
			int lastDay, ServerCallBack.callback callback) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.myInfoArrayList = myInfoArrayList;
		this.otherData = otherData;
		this.lastDay = lastDay;
		this.callback = callback;
	}

	/**
	 * The setters only replace fields; rows already shown change on their next getView, such as
	 * after notifyDataSetChanged.
	 */
	public void setOtherData(ArrayList<GraphAdapterModel> otherData) {
		this.otherData = otherData;
	}

	public void setLastDay(int lastDay) {
		this.lastDay = lastDay;
	}

	/**
	 * Adds or removes the spacer, changing getCount by one.
	 */
	public void setEmptyGraph(boolean emptyGraph) {
		this.emptyGraph = emptyGraph;
	}

	public void recycle() {
		RecycleUtils.recursiveRecycle(mRecycleList);
	}

	@Override
	public int getCount() {
		// For example, 7 pages with the panel shown give 8 rows, and position 7 is the spacer.
		return myInfoArrayList.size() + (emptyGraph ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The spacer row has no item.
		return position < myInfoArrayList.size() ? myInfoArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so the list hands a spacer back only to the spacer position and a graph row
		// only to page positions.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < myInfoArrayList.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= myInfoArrayList.size()) {
			View empty = convertView;
			if (empty == null) {
				empty = new View(mContext);
				// The spacer's height is the pager panel dimension.
				empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						(int) mContext.getResources().getDimension(R.dimen.ac_statistics_pager_ani)));
			}
			return empty;
		}

		View row = convertView;
		if (row == null) {
			row = mInflater.inflate(R.layout.graph_row, parent, false);
			// Only newly inflated rows are registered; reused ones are already in the list.
			mRecycleList.add(new WeakReference<View>(row));
		}
		GraphAdapterModel page = myInfoArrayList.get(position);

		TextView tv_date = (TextView) row.findViewById(R.id.tv_graph_date);
		// Underscores in the date show as spaces; a null date shows blank.
		tv_date.setText(page.getDate() == null ? "" : page.getDate().replace("_", " "));

		// The other dogs' page is the one with the same date, as in ActivityPagerAdapter.
		ArrayList<ActivityModel> other = null;
		// With no otherData or no page of the same date, other stays null and the graph gets only
		// the dog's own data.
		if (otherData != null) {
			for (GraphAdapterModel item : otherData) {
				if (item.getDate() != null && item.getDate().equals(page.getDate())) {
					other = item.getMyData();
					break;
				}
			}
		}

		GraphView graph = (GraphView) row.findViewById(R.id.graph_view);
		// Set on every bind, since a reused row may have shown a page of another type.
		graph.getLayoutParams().height = getGraphHeight(page.getType());
		graph.setAll(mContext, page.getMyData(), other, page.getType(), lastDay, callback, null);
		graph.requestLayout();
		return row;
	}

	/**
	 * GraphView draws its background bitmap unscaled below graph_top and lays the bars over its
	 * rows, so the view is as tall as graph_top plus that bitmap.
	 */
	private int getGraphHeight(String mode) {
		int res = R.drawable.activity_day_graph_bg;
		// Unknown types fall back to the day background.
		if ("week".equals(mode)) {
			res = R.drawable.activity_week_graph_bg;
		} else if ("month".equals(mode)) {
			res = R.drawable.activity_month_bg;
		} else if ("year".equals(mode)) {
			res = R.drawable.activity_year_graph_bg;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding bounds only reads the size without loading pixels: with graph_top at 40 px and
		// a 300 px bitmap, the row is 340 px.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(), res, options);
		return (int) mContext.getResources().getDimension(R.dimen.graph_top) + options.outHeight;
	}
}
