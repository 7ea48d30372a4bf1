package zennotor.volumeKeys.music.controller.applist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

/**
 * Click listener that saves the selected app of the
 * list as the target player in the preferences
 * and broadcasts the change
 * 
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppListDialog dialog;

	
	/**
	 * 
	 * @param dialog - instance of the main dialog which holds the app list. 
	 * Used as a reference to all components
	 */
	AppItemClickListener(AppListDialog dialog) {
		this.dialog = dialog;
	
	}
	
	public void onItemClick(AdapterView parent, View v, int index, long l) {
			
		AppViewHolder item = (AppViewHolder)v.getTag();
		// The row index matches apps because AppLoadTask publishes apps in order into the adapter.
		AppItem app = (AppItem) dialog.apps.get(index);
		
		PrefsHelper.saveString(
				dialog.context,
				"targetPlayer", app.getPackageName());

		// Receivers of this action get the new package name in the "targetPlayer" extra, the same
		// value as the stored preference.
		Intent prefsIntent = new Intent();

		prefsIntent.setAction("com.music.controller.prefs_changed");
		prefsIntent.putExtra("targetPlayer", app.getPackageName());

		dialog.context.sendBroadcast(prefsIntent);

	
		// Dismissing after the save means each dialog sets one target at most.
		dialog.dismiss();

	}

}
