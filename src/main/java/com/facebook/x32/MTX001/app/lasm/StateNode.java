package com.facebook.x32.MTX001.app.lasm;

/**
 * One token of a listing.
 */
public class StateNode {
    public int kind;
    public String image;
    public StateNode next;
    public int beginLine;
    public int beginColumn;
}
