/*
 * Wraps a Lua float, held boxed as a Double.
 */
package com.facebook.x32.MTX001.app.lua;

public class LuaDouble extends LuaValue {
    public LuaDouble(double value) {
        super(value);
    }
}
