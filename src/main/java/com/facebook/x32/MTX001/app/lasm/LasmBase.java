/*
 * Converts lexer tokens into Lua values and instruction operands, and raises parse errors carrying
 * a position. String, integer and float literals become Lua values. Register, upvalue and
 * constant-slot tokens become Internal and Const markers, which FunctionProto.rk turns into
 * operand numbers instead of pooling. The range and order checks throw a ParseException at the
 * offending token's line and column.
 */
package com.facebook.x32.MTX001.app.lasm;

import com.facebook.x32.MTX001.app.lua.LuaDouble;
import com.facebook.x32.MTX001.app.lua.LuaLong;
import com.facebook.x32.MTX001.app.lua.LuaString;
import com.facebook.x32.MTX001.app.lua.LuaValue;

import java.nio.charset.StandardCharsets;

/**
 * Turns tokens into values and operands, and checks them.
 */
public class LasmBase {

    static ParseException error(Token token, String message) {
        return new ParseException(message + " at line " + token.beginLine + ", column " + token.beginColumn);
    }

    /** A string token's bytes: its text as UTF-8, and each \ddd or \xHH escape as one byte. */
    public static LuaString stringValue(Token token) {
        // Re-encoding as UTF-8 and reading back as ISO-8859-1 leaves one char per byte, so a
        // non-ASCII character such as é becomes the two chars 0xC3 and 0xA9.
        String image = new String(token.image.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        StringBuilder bytes = new StringBuilder();
        // The first and last characters, the quotes, are skipped.
        for (int i = 1; i < image.length() - 1; i++) {
            char c = image.charAt(i);
            if (c != '\\') {
                bytes.append(c);
                continue;
            }
            c = image.charAt(++i);
            // An escape letter's index picks the character at the same index in the second string,
            // so 'n' at index 3 gives a newline.
            int escape = "\\\"'nrtabfv".indexOf(c);
            if (escape >= 0) {
                bytes.append("\\\"'\n\r\t\007\b\f\013".charAt(escape));
            } else if (c == 'x') {
                // Exactly two hex digits follow, so \x41 gives the byte 0x41.
                bytes.append((char) Integer.parseInt(image.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int end = i;
                // Up to three decimal digits are read, and & 0xff wraps larger values, so \300
                // gives 300 & 0xff = 44.
                while (end < i + 3 && Character.isDigit(image.charAt(end))) {
                    end++;
                }
                bytes.append((char) (Integer.parseInt(image.substring(i, end)) & 0xff));
                // Setting i to end - 1 lets the loop's i++ land on the first character after the
                // digits.
                i = end - 1;
            }
        }
        return new LuaString(bytes.toString());
    }

    public static long longValue(Token token) throws ParseException {
        try {
            // Kind 80 goes through Long.decode, which also accepts a sign and 0x prefixes; other
            // kinds must be plain decimal, and malformed or out-of-range text becomes a
            // ParseException.
            return token.kind == 80 ? Long.decode(token.image) : Long.parseLong(token.image);
        } catch (NumberFormatException e) {
            throw error(token, "Number out of range " + token.image);
        }
    }

    public static int intValue(Token token) throws ParseException {
        return boundedIntValue(token, Integer.MAX_VALUE);
    }

    public static int boundedIntValue(Token token, int max) throws ParseException {
        long value = longValue(token);
        // Only the upper bound is checked, so with max 255 the value 300 fails.
        if (value > max) {
            throw error(token, "Value " + value + " above " + max);
        }
        return (int) value;
    }

    public static LuaValue numberValue(Token token) throws ParseException {
        // Kind 80 gives an integer LuaLong; any other number token is parsed as a double.
        return token.kind == 80 ? LuaLong.valueOf(longValue(token)) : new LuaDouble(Double.parseDouble(token.image));
    }

    /** Mode 0: b must not be below a; 1: b must be above a; 2: b must be at least a + 3. */
    public static void checkRegisterRange(V a, V b, int mode) throws ParseException {
        // With a at register 0, mode 2 needs b at register 3 or above, and mode 1 needs register 1
        // or above.
        if (b.index < a.index + (mode == 2 ? 3 : mode)) {
            throw error(b.token, "Register range " + a.token.image + ".." + b.token.image + " too short");
        }
    }

    public static void checkRegisterOrder(V a, V register) throws ParseException {
        // The register must be exactly a's.
        if (register.index != a.index) {
            throw error(register.token, "Expected " + a.token.image + ", found " + register.token.image);
        }
    }

    /** A register or an upvalue, numbered by its token. */
    public static class Internal extends LuaValue {
        final Token token;
        final int index;

        Internal(Token token) {
            super(null);
            this.token = token;
            // Drops the first character of the token text and parses the rest as decimal; text
            // that is not a number throws NumberFormatException rather than ParseException.
            this.index = Integer.parseInt(token.image.substring(1));
        }
    }

    /**
     * Marks a register; FunctionProto.addUpvalue sets inStack only for this type.
     */
    public static class V extends Internal {
        public V(Token token) {
            super(token);
        }
    }

    public static class U extends Internal {
        public U(Token token) {
            super(token);
        }
    }

    /** K[n]: constant slot n. */
    public static class Const extends LuaValue {
        final int index;

        public Const(Token token) {
            super(null);
            // The whole token text is parsed as the slot number, and rk adds 256 to it.
            this.index = Integer.parseInt(token.image);
        }
    }
}
