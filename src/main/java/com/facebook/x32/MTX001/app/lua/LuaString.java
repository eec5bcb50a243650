package com.facebook.x32.MTX001.app.lua;

import java.nio.charset.StandardCharsets;

/**
 * A Lua string: bytes, held as the chars 0-255 of a String.
 */
public class LuaString extends LuaValue {
    public LuaString(String bytes) {
        super(bytes);
    }

    @Override
    public String toString() {
        // The chars become ISO-8859-1 bytes, which are decoded as UTF-8, so stored UTF-8 shows as
        // text. Quotes are added and nothing is escaped.
        return '"' + new String(((String) value).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) + '"';
    }
}
