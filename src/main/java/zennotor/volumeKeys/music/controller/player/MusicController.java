/*
 * Looks up which player package the volume keys should control. The constructor replaces the
 * shared static player lists and loads the default list from a string-array resource.
 * getTargetPlayer reads the targetPlayer preference that AppItemClickListener saves, logs it, and
 * returns "noPlayer" when nothing has been stored.
 */
package zennotor.volumeKeys.music.controller.player;

import android.content.Context;
import android.util.Log;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

import java.util.ArrayList;

public class MusicController {

	private Context context; 
	
	private ControllerHolder holder;
	private String logTag = "MusicController";

	/**
	 * These lists are static, so each new MusicController replaces them for every instance.
	 */
	private static ArrayList activePlayers;
	private static ArrayList pendingPlayers;
	private static ArrayList availablePlayers;
	private static ArrayList lastPlayers;
	private static ArrayList defaultPlayers;
	
	public MusicController(Context context) {
		this.context = context;

		activePlayers=  new ArrayList();
		pendingPlayers=  new ArrayList();
		availablePlayers=  new ArrayList();
		lastPlayers=  new ArrayList();
		
		defaultPlayers = ResourceHelper.getStringList(
				context, R.array.randomLol);
		
		holder = new ControllerHolder(this);		
	}

	public String getTargetPlayer() {
		String targetPlayer = PrefsHelper.getString(
				context, "targetPlayer", "noPlayer");

		Log.d(logTag, "target player in 18 minus " + targetPlayer);

		return targetPlayer;
	}




}
