package com.peldario.statistics;

/**
 * Base of the platform's file access; NDKFile is the Android one.
 */
public class UPFile {
}
