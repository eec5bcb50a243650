package com.facebook.x32.MTX001.app.lua;

import java.util.Objects;

/**
 * A Lua value. Values of the same class holding equal contents are equal, so an integer and a
 * double never are.
 */
public class LuaValue {
    /**
     * Holds null, which toString prints as nil.
     */
    public static final LuaValue NIL = new LuaValue(null);
    public static final LuaValue TRUE = new LuaValue(Boolean.TRUE);
    public static final LuaValue FALSE = new LuaValue(Boolean.FALSE);

    protected final Object value;

    protected LuaValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Needs an exact class match, so a plain LuaValue never equals a subclass instance holding
        // the same object.
        return other != null && other.getClass() == getClass() && Objects.equals(value, ((LuaValue) other).value);
    }

    @Override
    public int hashCode() {
        // Hashes only the value, so equal values always share a hash.
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "nil" : value.toString();
    }
}
