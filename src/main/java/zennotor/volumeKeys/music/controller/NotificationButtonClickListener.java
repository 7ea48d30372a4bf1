/*
 * Click handler that forwards each button press to the owning NotificationAccessFragment's
 * openNotificationSettings.
 */
package zennotor.volumeKeys.music.controller;

import android.view.View;

class NotificationButtonClickListener implements View.OnClickListener {
	final NotificationAccessFragment fragment;

	NotificationButtonClickListener(NotificationAccessFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.openNotificationSettings();
	}

}
