/*
 * Declares a package-private class with no members or behaviour.
 */
package zennotor.volumeKeys.music.controller.plus;

class EmptyPlaceholder {
}
