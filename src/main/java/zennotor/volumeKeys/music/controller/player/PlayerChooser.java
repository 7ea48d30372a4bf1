/*
 * Chooses one package from two or more active players by crossing them with three lists: packages
 * ServiceUtils reports as foreground, packages with non-clearable notifications, and packages
 * MediaPlayerFinder reports as media players. Each call refreshes NotificationPlayerSelector's
 * static foreground, media-player and remote-controller lists. It relies on nonClearablePackages
 * already being filled by refreshNotifications, so it must run after getActivePlayers. The switch
 * branches on how many active packages are in the foreground and returns "noPlayer" when no rule
 * picks one.
 */
package zennotor.volumeKeys.music.controller.player;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.media.MediaPlayerFinder;
import zennotor.volumeKeys.music.controller.media.ServiceUtils;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

import java.util.ArrayList;

class PlayerChooser {
	final NotificationPlayerSelector owner;

	PlayerChooser(NotificationPlayerSelector owner) {
		this.owner = owner;
	}

	public String choosePlayer(ArrayList active) {

		NotificationPlayerSelector.playerPackages = ServiceUtils.getForegroundPackages(owner.context);

		NotificationPlayerSelector.mediaPlayers = MediaPlayerFinder
				.getMediaPlayers(owner.context);

		ArrayList playing = new ArrayList();
		ArrayList nonClearable = new ArrayList();
		ArrayList player = new ArrayList();

		NotificationPlayerSelector.remoteControllerPackages = ResourceHelper.getStringList(owner.context,
				R.array.remoteControllerMedia);

		// Each derived list keeps the order of active, so index 0 is always the earliest active
		// player that matches.
		for (String currentPlayer: (ArrayList<String>) active) {

			if (NotificationPlayerSelector.playerPackages.contains(currentPlayer)) {
				playing.add(currentPlayer);

			}

			// packages that show a non-clearable notification
			if (NotificationPlayerSelector.nonClearablePackages.contains(currentPlayer)) {
				nonClearable.add(currentPlayer);

			}
			
			if (NotificationPlayerSelector.mediaPlayers.contains(currentPlayer)) {
				player.add(currentPlayer);

			}

		}

		// The count of active packages that are also in the foreground picks the rule set. Every
		// branch below returns, so no case falls through to the next.
		switch (playing.size()) {
		case 0:
			if (nonClearable.size() != 0) {
				if (nonClearable.size() == 1) {
					
					return (String) nonClearable.get(0);

				}
				// With exactly two non-clearable packages, one on the remote-controller list is
				// passed over for the other. For example, [r, p] with r listed gives p. If neither
				// is listed, the first is taken only when it is a known player; otherwise the
				// second is taken.
				if (nonClearable.size() == 2) {

					if (NotificationPlayerSelector.remoteControllerPackages.contains(nonClearable
							.get(0))) {

						return  (String) nonClearable.get(1);

					} else {
						if (NotificationPlayerSelector.remoteControllerPackages.contains(nonClearable
								.get(1))) {

							return (String) nonClearable.get(0);

						} else {
							if (NotificationPlayerSelector.knownPlayers.contains(nonClearable.get(0))) {

								return (String) nonClearable.get(0);

							} else {
								return (String) nonClearable.get(1);

							}
						}
					}

				} else {

					// Three or more non-clearable packages with nothing in the foreground give no
					// choice.
					return "noPlayer";
				}
			} else {
				// With no non-clearable match, the first reported media player is used, then the
				// first known player in active order.
				if (player.size() > 0) {
					
					
		
					return (String) player.get(0);

				} else {

					for (String currentPkg: (ArrayList<String>) active) {
						if (NotificationPlayerSelector.knownPlayers.contains(currentPkg)) {
							return currentPkg;
						}

					}
					return "noPlayer";

				}
			}

		case 1:

			// One foreground package and no non-clearable one means the foreground package wins.
			if (nonClearable.size() == 0) {
				

				return (String) playing.get(0);

			} else {
				if (nonClearable.size() == 1) {

					return (String) nonClearable.get(0);

				} else {
					if (nonClearable.size() == 2) {
						if (NotificationPlayerSelector.remoteControllerPackages
								.contains(nonClearable.get(0))) {

							return (String) nonClearable.get(1);

						} else {
							if (NotificationPlayerSelector.remoteControllerPackages
									.contains(nonClearable.get(1))) {

								return (String) nonClearable.get(0);

							} else {
								// When neither of two non-clearable packages is a remote
								// controller, the foreground package is preferred if it is a known
								// player.
								if (NotificationPlayerSelector.knownPlayers.contains(playing.get(0))) {

									return (String) playing.get(0);

								} else {
									if (NotificationPlayerSelector.knownPlayers.contains(nonClearable
											.get(0))) {

										return (String) nonClearable.get(0);

									} else {

										return (String) nonClearable.get(1);

									}
								}
							}
						}

					}

				}
			}
			// This is reached only when more than two packages are non-clearable, since every
			// smaller count returns above.
			if (player.size() == 1) {

				return (String) player.get(0);

			} else {
				if (player.size() == 2) {

					if (NotificationPlayerSelector.knownPlayers.contains(player.get(0))) {

						return (String) player.get(0);

					} else {

						return (String) player.get(1);
					}

				} else {
					if (nonClearable.size() > 2) {
						for (String currentPkg: (ArrayList<String>) nonClearable) {

							if (NotificationPlayerSelector.knownPlayers.contains(currentPkg)) {
								return currentPkg;
							}

						}
						return "noPlayer";

					} else {

						return "noPlayer";
					}
				}
			}

		case 2:
			// With two foreground packages, a single non-clearable package decides; zero, or more
			// than two, falls through to the media-player check.
			if (nonClearable.size() == 1) {

				return (String) nonClearable.get(0);

			} else {
				if (nonClearable.size() == 2) {
					if (NotificationPlayerSelector.remoteControllerPackages.contains(nonClearable.get(0))) {

						return (String) nonClearable.get(1);

					} else {
						if (NotificationPlayerSelector.remoteControllerPackages
								.contains(nonClearable.get(1))) {

							return (String) nonClearable.get(0);

						} else {
							if (NotificationPlayerSelector.knownPlayers.contains(playing.get(0))) {

								return (String) playing.get(0);

							} else {
								if (NotificationPlayerSelector.knownPlayers.contains(nonClearable.get(0))) {

									return (String) nonClearable.get(0);

								} else {

									return (String) nonClearable.get(1);

								}
							}
						}
					}

				} else {

					if (player.size() == 1) {

						return (String) player.get(0);

					} else {
						return "noPlayer";
					}
				}
			}

		case 3:
			// With three foreground packages, a single media player is used when the known-player
			// scan of the non-clearable packages finds nothing or there are none.
			if (nonClearable.size() == 1) {

				return (String) nonClearable.get(0);

			} else {
				if (nonClearable.size() > 1) {

					for (String currentPkg: (ArrayList<String>) nonClearable) {

						if (NotificationPlayerSelector.knownPlayers.contains(currentPkg)) {

							return currentPkg;
						}

					}

				}
			
			

				if (player.size() == 1) {

					return (String) player.get(0);

				} else {
					return "noPlayer";

				}

			}

		default:
			// Here the media-player list is tried before the non-clearable packages, the reverse
			// of the smaller cases.
			if (playing.size() > 3) {
				if (player.size() == 1) {

					return (String) player.get(0);

				} else {
					if (nonClearable.size() == 1) {

						return (String) nonClearable.get(0);

					} else {
						if (nonClearable.size() > 1) {
							for (String currentPkg: (ArrayList<String>) nonClearable) {

								if (NotificationPlayerSelector.knownPlayers.contains(currentPkg)) {

									return currentPkg;
								}

							}
							return "noPlayer";
						} else {

							return "noPlayer";
						}
					}
				}

			} else {

				if (nonClearable.size() > 1) {
					for (String currentPkg: (ArrayList<String>) nonClearable) {
						if (NotificationPlayerSelector.knownPlayers.contains(currentPkg)) {
							return currentPkg;
						}

					}
				}
				return "noPlayer";

			}
			
		}

	

	}
}
