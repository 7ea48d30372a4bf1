/*
 * Turns a list of AppItem objects into rows that show each app's icon and label. Row views are
 * recycled through an AppViewHolder kept in each view's tag. The list passed in is kept by
 * reference and handed out by getItems. Code that adds to that list and then calls
 * notifyDataSetChanged makes the new rows appear, which is how AppLoadTask fills the dialog.
 */
package zennotor.volumeKeys.music.controller.applist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zennotor.volumeKeys.music.controller.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList items;

	private Activity activity;

	private String logTag = "debugListAdapter";

	public AppListAdapter(Activity activity, ArrayList items) {

		this.items = items;
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public ArrayList getItems() {
		return this.items;
	}

	public int getCount() {
		return items.size(); // returns total of items in list
	}

	public Object getItem(int position) {
		return items.get(position); // returns list item at the specified
									// position
	}

	public long getItemId(int position) {
		// Clicks are resolved by row position, so sharing the id 0 across rows does not change
		// which app gets selected.
		return 0; // items have no ids
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in the tag; later calls then skip findViewById.
		if (convertView == null) {
			holder = new AppViewHolder();
			convertView = inflater.inflate(R.layout.application_list_row, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.application_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.application_icon);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		AppItem item = (AppItem) items.get(position);

		holder.name.setText(item.getLabel());

		holder.icon.setImageDrawable(item.getIcon());

		return convertView;

	}

}
