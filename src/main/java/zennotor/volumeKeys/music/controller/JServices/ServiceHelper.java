/*
 * An empty class with no members or behaviour.
 */
package zennotor.volumeKeys.music.controller.JServices;

class ServiceHelper {
}
