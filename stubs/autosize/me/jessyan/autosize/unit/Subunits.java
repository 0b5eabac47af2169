/* A small replacement of AndroidAutoSize (me.jessyan:autosize), written for this app: it only keeps the settings. */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
