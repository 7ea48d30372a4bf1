/*
 * Holds one selectable app as its label, icon and package name, which are set by setters and read
 * back; selected is a public flag that starts false.
 */
package zennotor.volumeKeys.music.controller.applist;

import android.graphics.drawable.Drawable;

public class AppItem {
	private String label;
	// Displayed text about an individual package

	private Drawable icon;

	/**
	 * The click listener saves this value as the targetPlayer preference.
	 */
	private String packageName;

	public boolean selected = false;

	private String logTag = "debugappitemlist";

	public String getLabel() {

		return label;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;

	}

	public Drawable getIcon() {
		return icon;
	
	}

	public void setPackageName(String name) {

		this.packageName = name;

	}

	public String getPackageName() {

		return packageName;

	}


}
