/*
 * Checks the Lua assembler end to end: listings go to LasmParser as UTF-8 bytes, and the resulting
 * Prototype's instruction words, line info, constants, upvalues and locals are compared with
 * expected values. It also runs LasmLexer on the parser's stream to check token kinds, and checks
 * the exact ParseException messages for bad listings.
 */
package com.facebook.x32.MTX001.app.lasm;

import com.facebook.x32.MTX001.app.lua.LuaDouble;
import com.facebook.x32.MTX001.app.lua.LuaLong;
import com.facebook.x32.MTX001.app.lua.LuaString;
import com.facebook.x32.MTX001.app.lua.LuaValue;
import com.facebook.x32.MTX001.app.lua.Prototype;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class LasmParserTest {
    private static final String HEADER = ".source \"f\"\n.linedefined 0\n.lastlinedefined 0\n.numparams 0\n"
            + ".is_vararg 0\n.maxstacksize 10\n";

    private static InputStream text(String listing) {
        return new ByteArrayInputStream(listing.getBytes(StandardCharsets.UTF_8));
    }

    private static Prototype parse(String listing) throws ParseException {
        return new LasmParser(text(listing)).parse();
    }

    private static String error(String listing) {
        return assertThrows(ParseException.class, () -> parse(listing)).getMessage();
    }

    @Test
    public void assemblesTheExample() throws Exception {
        Prototype main;
        // The path is relative to the working directory, so the test must run where
        // examples/hello.lasm can be reached.
        try (InputStream in = new FileInputStream("examples/hello.lasm")) {
            main = new LasmParser(in).parse();
        }
        assertEquals(new LuaString("@hello.lua"), main.source);
        assertEquals(1, main.isVararg);
        assertEquals(6, main.maxStackSize);
        assertArrayEquals(new int[]{0x00000001, 0x00404058, 0x80010017, 0x00000065, 0x00008081, 0x0100405d,
                0x0040c00e, 0x7ffe0017, 0x0200004b, 0x00010081, 0x000140c1, 0x00018101, 0x00000144, 0x02000064,
                0x00000067, 0x83c2004a, 0x80c1404a, 0x80000057, 0x000000a5, 0x0080001f}, main.code);
        // One source line per instruction, 20 of each.
        assertArrayEquals(new int[]{1, 2, 2, 3, 3, 3, 4, 4, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7}, main.lineInfo);
        // Constants compare by class and contents, so integer 3 must be a LuaLong and 1.5 a
        // LuaDouble.
        assertArrayEquals(new LuaValue[]{LuaLong.valueOf(3), LuaLong.valueOf(0), new LuaString("hello!\t\""),
                LuaLong.valueOf(1), LuaValue.TRUE, new LuaDouble(1.5), LuaLong.valueOf(255), LuaValue.FALSE,
                LuaValue.NIL}, main.constants);
        assertEquals(new LuaString("_ENV"), main.upvalues[0].name);
        assertTrue(main.upvalues[0].inStack);
        Prototype.Local n = main.locals[0];
        Prototype.Local t = main.locals[1];
        assertArrayEquals(new LuaValue[]{new LuaString("n"), new LuaString("t")}, new LuaValue[]{n.name, t.name});
        // Locals hold ranges of instruction indices: n runs from 1 to 8 and t from 9 to 19.
        assertArrayEquals(new int[]{1, 8, 9, 19}, new int[]{n.startPc, n.endPc, t.startPc, t.endPc});

        Prototype greet = main.functions[0];
        assertEquals(1, main.functions.length);
        assertEquals(1, greet.numParams);
        assertArrayEquals(new int[]{0x00400046, 0x00000080, 0x0100405d, 0x0080001f}, greet.code);
        assertArrayEquals(new int[]{3, 3, 3, 3}, greet.lineInfo);
        assertArrayEquals(new LuaValue[]{new LuaString("print")}, greet.constants);
        assertNull(greet.upvalues[0].name);
        assertFalse(greet.upvalues[0].inStack);
        assertEquals(0, greet.upvalues[0].index);
    }

    @Test
    public void encodesEachOperandForm() throws Exception {
        // One line per operand form. The string "x" used by both SETTABUP and SELF is stored once,
        // and SHR's -2 becomes the second constant.
        Prototype function = parse(HEADER
                + "LOADBOOL v0 1 skip\nLOADBOOL v0 0\nGETUPVAL v1 u2\nSETTABUP u0 v1 \"x\"\nSELF v2 v1 \"x\"\n"
                + "CONCAT v3 v4..v6\nTEST v3 1\nTESTSET v3 v4 0\nCALL v1 ...\nCALL v1..v3 v1..v2\n"
                + "TAILCALL v1..v2\nVARARG v1..v3\nVARARG v1\nTFORCALL v0..v3\nFORLOOP v0 @[0]\nSETLIST v0 2\n"
                + "IDIV v0 v1 v2\nSHR v0 v1 -2\nRETURN v0\nRETURN v1..v2\n");
        assertArrayEquals(new int[]{0x00804003, 0x00000003, 0x01000045, 0x00c00008, 0x00c0008c, 0x020180d6,
                0x000040db, 0x020000dc, 0x0000005d, 0x0180c05d, 0x0100005e, 0x02000066, 0x00000066, 0x00004022,
                0x7ffc0020, 0x00008024, 0x00808028, 0x00c0402e, 0x0000001f, 0x0180005f}, function.code);
        assertArrayEquals(new LuaValue[]{new LuaString("x"), LuaLong.valueOf(-2)}, function.constants);
    }

    @Test
    public void lexesEachKindOfToken() {
        LasmLexer lexer = new LasmLexer(new LasmParser(text(
                "R12 u3 v1..v2 ... .line .linedefined 1.5e3 2e-1 -0x1F 7 MOVEX skip :a1 @[12] \t\r; note\n\n  ; x\n$"
        )).stream);
        List<Integer> kinds = new ArrayList<>();
        Token token;
        do {
            token = lexer.getNextToken();
            kinds.add(token.kind);
        } while (token.kind != 0);
        // Spaces, tab, carriage return and comment give no token. The newlines with the blank and
        // comment line between them give one EOL (74). 7 is INTEGER (79) but 12 after @[ is INDEX
        // (60), MOVEX is one NAME (61) as the longest match, and $ is INVALID (87).
        assertEquals(List.of(77, 78, 59, 75, 59, 54, 69, 63, 84, 84, 80, 79, 61, 55, 76, 52, 60, 89, 74, 87, 0),
                kinds);
    }

    @Test
    public void reportsBadListings() {
        assertEquals("Encountered \".numparams\" at line 2, column 1. Was expecting one of: \".linedefined\"",
                error(".source \"f\"\n.numparams 0\n"));
        // The value starts at column 12, after the 11 chars of ".numparams ".
        assertEquals("Value 256 above 255 at line 4, column 12",
                error(HEADER.replace(".numparams 0", ".numparams 256")));
        // v3..v1 counts as too short. TFORCALL accepts v0..v3 above but not v0..v2, and SETLIST
        // rejects a one-register range.
        assertTrue(error(HEADER + "LOADNIL v3..v1\n").startsWith("Register range v3..v1 too short at line 7"));
        assertTrue(error(HEADER + "TFORCALL v0..v2\n").startsWith("Register range v0..v2 too short"));
        assertTrue(error(HEADER + "SETLIST v1..v1 1\n").startsWith("Register range v1..v1 too short"));
        // CALL's result range must start at the called register; v2 begins at column 9 of "CALL v1
        // v2..v3".
        assertEquals("Expected v1, found v2 at line 7, column 9", error(HEADER + "CALL v1 v2..v3\n"));
        // Labels and function names must be defined; column 12 is where greet starts after
        // "CLOSURE v0 ".
        assertEquals("Unknown name :nowhere at line 7, column 5", error(HEADER + "JMP :nowhere\n"));
        assertEquals("Unknown name greet at line 7, column 12", error(HEADER + "CLOSURE v0 greet\n"));
        assertTrue(error(HEADER + "MOVE v0 v1 $\n").startsWith("Encountered \"$\" at line 7, column 12."));
        assertThrows(RuntimeException.class, () -> new LasmParser(text(""), "no-such-encoding"));
    }
}
