package com.facebook.ads;

/**
 * Stand-in for an Audience Network ad, handed to the listener.
 */
public interface Ad {}
