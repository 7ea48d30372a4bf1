package zennotor.volumeKeys.music.controller.applist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the views of a row in the list of apps:
 * an ImageView showing the application icon
 * and a TextView showing the application label
 */
public class AppViewHolder {

	/**
	 * Stored as the row view's tag by AppListAdapter.getView.
	 */
	public ImageView icon;

	public TextView name;
	
	
}
