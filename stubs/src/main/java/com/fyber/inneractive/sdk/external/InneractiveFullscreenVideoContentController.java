package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's video content controller.
 */
public class InneractiveFullscreenVideoContentController {}
