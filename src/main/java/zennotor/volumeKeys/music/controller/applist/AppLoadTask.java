package zennotor.volumeKeys.music.controller.applist;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * AsyncTask that preloads the selectable app list
 * This is used to reload the list without freezing the application UI
 * 
 */
class AppLoadTask extends AsyncTask {
	final AppListDialog dialog;

	ArrayList sortedApps;

	AppLoadTask(AppListDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runs off the UI thread: loads and sorts dialog.apps, then publishes each item.
	 */
	protected Void collectApps(Void... params) {

		dialog.loadApps();

		// Sorting happens before the first item is published, so rows arrive in label order.
		Collections.sort(dialog.apps, new AppLabelComparator(this));

		for (int i = 0; i < dialog.apps.size(); i++) {

			publishProgress(new AppItem[] { (AppItem) dialog.apps
					.get(i) });

		}
		return null;
	}

	protected void handleResult(Void v) {

	}

	protected void addProgressItem(AppItem... p) {

		
		sortedApps.add(p[0]);
		dialog.adapter.notifyDataSetChanged();
		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return collectApps((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object v) {

		handleResult((Void) v);

	}

	@Override
	protected void onPreExecute() {
		
		// sortedApps is the adapter's own list, so adding to it changes what the ListView shows.
		sortedApps = dialog.adapter.getItems();

	}

	@Override
	protected void onProgressUpdate(Object[] values) {

		addProgressItem((AppItem[]) values);

	}

}
