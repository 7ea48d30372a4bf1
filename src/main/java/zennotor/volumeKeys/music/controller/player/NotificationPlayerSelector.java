/*
 * Picks the media player package to control by matching installed non-fake media players against
 * the packages that currently show status-bar notifications. selectPlayer calls getActivePlayers,
 * which first calls refreshNotifications to rebuild the notification and non-clearable package
 * lists from MainService's active notifications. It then keeps the installed players found in
 * those lists. With one match that package is chosen; with two or more, PlayerChooser decides by
 * reading the static lists this class fills. When nothing matches, "noPlayer" is returned.
 */
package zennotor.volumeKeys.music.controller.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.media.MediaAppFinder;
import zennotor.volumeKeys.music.controller.plus.MainService;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NotificationPlayerSelector {

	/**
	 * These lists are shared with PlayerChooser, and each constructor call replaces them.
	 */
	private static ArrayList notificationPackages;
	static ArrayList nonClearablePackages;
	static ArrayList mediaPlayers;
	static ArrayList playerPackages;
	private static ArrayList installedPlayers;
	
	static ArrayList knownPlayers;
	static ArrayList remoteControllerPackages;
	Context context;
	private String logTag = "MusicController";
	
	private String currentPlayer;
	
	private PlayerChooser chooser;
	private StatusBarNotification notifications[];
	
	public NotificationPlayerSelector(Context context) {
		this.context = context;
		installedPlayers = new ArrayList();
		notificationPackages = new ArrayList();
		nonClearablePackages = new ArrayList();
		mediaPlayers = new ArrayList();
		playerPackages = new ArrayList();
	
		knownPlayers = ResourceHelper.getStringList(context, R.array.randomLol);
		
		chooser = new PlayerChooser(this);
		
	}

	public String selectPlayer() {
		ArrayList active = getActivePlayers();
		
		// This is set after getActivePlayers, which leaves the last installed package it checked
		// in currentPlayer. Without this reset, that package would leak out of the empty-list
		// returns below.
		currentPlayer = "noPlayer";

		if (active == null) {
			return currentPlayer;
		}
		if (active.size() == 0) {
			return currentPlayer;
		}
		if (active.size() == 1) {
			this.currentPlayer = active.get(0).toString();
			return currentPlayer;
		}
		if (active.size() >= 2) {
			
			currentPlayer = chooser.choosePlayer(active);
			
			return currentPlayer;
		}

		
		return currentPlayer;

	}

	public void refreshNotifications() {

		if (notificationPackages != null) {
			if (notificationPackages.size() != 0) {
				notificationPackages.clear();
			}
		}
		if (nonClearablePackages != null) {
			if (nonClearablePackages.size() != 0) {
				nonClearablePackages.clear();
			}
		}

	
		// Without notification listener support both lists stay empty, so getActivePlayers finds
		// no active player.
		if (MusicControllerUtils.supportsNotificationListener()){

			notifications = MainService
					.getInstance().getActiveNotifications();

			for (StatusBarNotification sbN: notifications) {
			
				if (notificationPackages != null) {
					if (!notificationPackages
							.contains(sbN
									.getPackageName())) {
	
					notificationPackages.add(sbN
							.getPackageName());
					}
				}
		
				// Packages with a notification the user cannot swipe away are collected
				// separately, for PlayerChooser.
				if (!sbN.isClearable()) {
				if (!nonClearablePackages
						.contains(sbN.getPackageName())) {
					nonClearablePackages.add(sbN.getPackageName());
				}
			}
		}
		}

	}

	public ArrayList getActivePlayers() {
	
		refreshNotifications();
		
		
		installedPlayers = MediaAppFinder.getNonFakeMediaPackages(context);
			
		ArrayList active = new ArrayList();

		if (notificationPackages == null) {
			return active;
		}
		if (notificationPackages.size() == 0) {
			return active;
		}
		if (installedPlayers.size() == 0) {
			return active;
		}
		
	
		// The result follows installedPlayers order, not notification order. For example,
		// installed [a, b, c] with notifications from c and a gives [a, c].
		for (int i = 0; i < installedPlayers.size(); i++) {
			
			currentPlayer = (String) installedPlayers
					.get(i);
			
			if (notificationPackages
					.contains(currentPlayer)) {
				active.add(currentPlayer);

			}

		}
		
		return active;
	}

	
}
