package com.caramelads.model;

/**
 * An answer with no data.
 */
public class Empty {}
