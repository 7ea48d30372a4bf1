package zennotor.volumeKeys.music.controller.applist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.media.MediaAppFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of installed non-fake media players
 * from which the user picks the one to control with the volume keys.
 * Includes icons; the dialog layout is
 * {@link R.layout#select_player_dialog}
 */
public class AppListDialog extends Dialog {

	public ListView listView;
	// ListView displaying the select_player_dialog
	public Context context;
	// Cached activity context
	public Activity activity;
	// Cached activity
	public AppListAdapter adapter;
	// Adapter that populates the ListView
	public ArrayList apps;
	// Contains the installed non-fake media player apps
	// that will be grouped in the app list
	public ArrayList launcherApps;
	// Currently unused variable
	
	
	public AppListDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// The package manager and preferences use the dialog's own context.
		this.context = this.getContext();
	
	}

	/**
	 * Populate the app list with the launcher apps that are
	 * installed non-fake media players
	 */
	final void loadApps()  {
		
		final PackageManager pMan = context.getPackageManager();
		final Intent intentLoad = new Intent(Intent.ACTION_MAIN);
		intentLoad.addCategory(Intent.CATEGORY_LAUNCHER);
	
		// Only activities with a launcher entry are listed. An app with several launcher
		// activities is added once for each of them.
		List<ResolveInfo> list = pMan.queryIntentActivities(intentLoad, 0);
		
		for (ResolveInfo info: list) {
			
			AppItem item = new AppItem();
			
			String currentPkg = info.activityInfo.applicationInfo.packageName;
			
			if (MediaAppFinder.getNonFakeMediaPackages(activity).contains(currentPkg)) {
			
			item.setLabel(info.activityInfo.applicationInfo.loadLabel(pMan)
					.toString());
			
			item.setIcon(info.activityInfo.applicationInfo.loadIcon(pMan));
			
			item.setPackageName(currentPkg);
			// apps must already exist. onCreate creates it before starting AppLoadTask, whose
			// background work calls this method.
			apps.add(item);

		
			}

		}
	
	}
	
	public void bindListeners() {
		
		listView.setOnItemClickListener(new AppItemClickListener(this));

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.select_player_dialog);

		listView = (ListView) findViewById(R.id.application_list_view);
		// The adapter starts empty, and rows arrive through AppLoadTask progress updates.
		adapter = new AppListAdapter(activity, new ArrayList());
		// Create new AppListAdapter with no items
		listView.setAdapter(adapter);
		// Assign created adapter to displays list
		bindListeners();
		// Set click listener that selects the player
		apps = new ArrayList();
		
		launcherApps = new ArrayList();
	
		new AppLoadTask(this).execute(new Void[0]);

		
	}

}
