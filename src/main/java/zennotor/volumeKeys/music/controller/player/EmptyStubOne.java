/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package zennotor.volumeKeys.music.controller.player;

class EmptyStubOne {
}
