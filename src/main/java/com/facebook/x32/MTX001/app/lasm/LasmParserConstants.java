/*
 * Names every token kind by its index; LasmLexer builds its patterns from these names and
 * hardcodes kinds by number, as ParseException does for EOF (0) and EOL (74).
 */
package com.facebook.x32.MTX001.app.lasm;

/**
 * The names of the token kinds: entry i names kind i.
 */
public interface LasmParserConstants {
    /**
     * Entries must not move, since each index is a kind number used elsewhere. Names in quotes are
     * literal text with their quotes and escapes included; names in angle brackets get their own
     * pattern in LasmLexer, or none for those starting with <#, which never match.
     */
    String[] tokenNames = {
            "<EOF>", "\" \"", "\"\\t\"", "\"\\r\"", "<COMMENT>", "\"MOVE\"", "\"LOADK\"",
            "\"LOADBOOL\"", "\"LOADNIL\"", "\"GETUPVAL\"", "\"GETTABUP\"", "\"GETTABLE\"",
            "\"SETTABUP\"", "\"SETUPVAL\"", "\"SETTABLE\"", "\"NEWTABLE\"", "\"SELF\"", "\"ADD\"",
            "\"SUB\"", "\"MUL\"", "\"DIV\"", "\"MOD\"", "\"POW\"", "\"UNM\"", "\"NOT\"", "\"LEN\"",
            "\"CONCAT\"", "\"JMP\"", "\"EQ\"", "\"LT\"", "\"LE\"", "\"TEST\"", "\"TESTSET\"",
            "\"CALL\"", "\"TAILCALL\"", "\"RETURN\"", "\"FORLOOP\"", "\"FORPREP\"", "\"TFORCALL\"",
            "\"TFORLOOP\"", "\"SETLIST\"", "\"CLOSURE\"", "\"VARARG\"", "\"IDIV\"", "\"BNOT\"",
            "\"BAND\"", "\"BOR\"", "\"BXOR\"", "\"SHL\"", "\"SHR\"", "\"K\"", "\"F[\"", "\"@[\"",
            "\"OP\"", "\"...\"", "\"skip\"", "\"nil\"", "\"false\"", "\"true\"", "<REGISTER>",
            "<INDEX>", "<NAME>", "\".source\"", "\".linedefined\"", "\".lastlinedefined\"",
            "\".numparams\"", "\".is_vararg\"", "\".maxstacksize\"", "\".upval\"", "\".line\"",
            "\".local\"", "\".endlocal\"", "\".func\"", "\".end\"", "<EOL>", "\"..\"", "<LABEL>",
            "<R_REGISTER>", "<UPVALUE>", "<INTEGER>", "<HEX>", "<STRING>", "<#DIGIT>", "<#LETTER>",
            "<FLOAT>", "<#HEX_DIGIT>", "<#EXPONENT>", "<INVALID>", "\"[\"", "\"]\""
    };
}
