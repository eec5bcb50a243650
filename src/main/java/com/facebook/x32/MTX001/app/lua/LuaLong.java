/*
 * A Lua integer; valueOf, the only way to make one, allocates a new instance on each call.
 */
package com.facebook.x32.MTX001.app.lua;

public class LuaLong extends LuaValue {
    private LuaLong(long value) {
        super(value);
    }

    public static LuaLong valueOf(long value) {
        return new LuaLong(value);
    }
}
