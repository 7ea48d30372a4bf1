/*
 * Wraps the MusicController passed in at construction in a final field.
 */
package zennotor.volumeKeys.music.controller.player;

class ControllerHolder {
	final MusicController controller;

	ControllerHolder(MusicController controller) {
		this.controller = controller;
	}
}
