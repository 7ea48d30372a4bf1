package zennotor.volumeKeys.music.controller.applist;

import java.util.Comparator;

/**
 * Compares the labels of applications so as to determine
 * the order in which they are displayed by the AppListAdapter
 * 
 */
class AppLabelComparator implements Comparator {
	final AppLoadTask task;

	AppLabelComparator(AppLoadTask task) {
		this.task = task;
	}

	public int compare(Object first, Object second) {
	
		AppItem firstAppItem = (AppItem) first;
		AppItem secondAppItem = (AppItem) second;
		
		// Case is ignored, so the labels "beta" and "Alpha" order as Alpha, beta.
		return firstAppItem.getLabel().compareToIgnoreCase(
				secondAppItem.getLabel());

	}

}
