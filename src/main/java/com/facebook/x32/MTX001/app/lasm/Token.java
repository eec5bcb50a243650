package com.facebook.x32.MTX001.app.lasm;

/**
 * One token of a listing.
 */
public class Token {
    /**
     * Index into tokenNames.
     */
    public int kind;
    public String image;
    /**
     * The following token, which ParseException reports.
     */
    public Token next;
    /**
     * 1-based position of the token's first char.
     */
    public int beginLine;
    public int beginColumn;
}
