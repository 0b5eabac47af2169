/* A small replacement of AndroidAutoSize (me.jessyan:autosize), written for this app: it only keeps the settings. */
package me.jessyan.autosize.internal;

/** Marks an activity whose screen is not adapted. */
public interface CancelAdapt {
}
