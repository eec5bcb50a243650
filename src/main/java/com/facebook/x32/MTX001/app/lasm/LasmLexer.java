/*
 * Turns a listing's text into tokens. A static block builds one pattern per token kind, and the
 * constructor binds a matcher per pattern to the stream's text. getNextToken tries every matcher
 * at the stream's position, keeps the longest match, and drops spaces, tabs, carriage returns and
 * comments.
 */
package com.facebook.x32.MTX001.app.lasm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a listing into tokens. At each position the longest match wins; of equal matches the
 * lower kind wins, but a function name loses to every other kind.
 */
public class LasmLexer implements LasmParserConstants {
    private static final Pattern[] rules = new Pattern[tokenNames.length];

    static {
        String[] patterns = new String[tokenNames.length];
        for (int kind = 1; kind < tokenNames.length; kind++) {
            String name = tokenNames[kind];
            if (name.startsWith("\"")) {
                // A quoted name matches the text inside its quotes literally.
                patterns[kind] = Pattern.quote(name.substring(1, name.length() - 1));
            }
        }
        // Names 2 and 3 hold a backslash and a letter rather than the character, so real tab and
        // carriage return patterns replace them.
        patterns[2] = "\t";
        patterns[3] = "\r";
        patterns[4] = ";[^\n]*";
        patterns[59] = "v[0-9]+";
        patterns[60] = "[0-9]+";
        patterns[61] = "[A-Za-z_][A-Za-z0-9_]*";
        // An end of line also takes any following blank and comment lines, giving one EOL token
        // per run.
        patterns[74] = "\n([ \t\r\n]|;[^\n]*)*";
        patterns[76] = ":[A-Za-z0-9_]+";
        patterns[77] = "R[0-9]+";
        patterns[78] = "u[0-9]+";
        patterns[79] = "-?[0-9]+";
        patterns[80] = "-?0x[0-9a-fA-F]+";
        patterns[81] = "\"([^\"\\\\\n]|\\\\([\\\\\"'nrtabfv]|[0-9]{1,3}|x[0-9a-fA-F]{2}))*\"";
        patterns[84] = "-?[0-9]+(\\.[0-9]*([eE][+-]?[0-9]+)?|[eE][+-]?[0-9]+)";
        for (int kind = 1; kind < tokenNames.length; kind++) {
            if (patterns[kind] != null) {
                rules[kind] = Pattern.compile(patterns[kind]);
            }
        }
    }

    private final JavaCharStream stream;
    private final Matcher[] matchers = new Matcher[tokenNames.length];
    private int lastKind;

    public LasmLexer(JavaCharStream stream) {
        this.stream = stream;
        for (int kind = 1; kind < tokenNames.length; kind++) {
            if (rules[kind] != null) {
                matchers[kind] = rules[kind].matcher(stream.text);
            }
        }
    }

    public Token getNextToken() {
        Token token;
        do {
            token = new Token();
            token.beginLine = stream.line;
            token.beginColumn = stream.column;
            int length = 0;
            // An instruction index is lexed only right after "@[".
            for (int kind = 1; kind < tokenNames.length; kind++) {
                Matcher matcher = matchers[kind];
                // Without this check every bare number would tie with INTEGER (79) and win as the
                // lower kind.
                if (matcher == null || kind == 60 && lastKind != 52) {
                    continue;
                }
                matcher.region(stream.position, stream.text.length());
                if (matcher.lookingAt()) {
                    int matched = matcher.end() - stream.position;
                    // Ties keep the lower kind unless it is NAME (61); R12 first matches NAME at
                    // length 3, then R_REGISTER ties and replaces it, while skip stays kind 55
                    // because NAME comes later.
                    if (matched > length || matched == length && token.kind == 61) {
                        length = matched;
                        token.kind = kind;
                    }
                }
            }
            // Unmatched text yields a one-char INVALID token (87); at the end of the text length
            // stays 0 and kind stays 0, which is EOF.
            if (length == 0 && stream.position < stream.text.length()) {
                length = 1;
                token.kind = 87;
            }
            token.image = stream.take(length);
        } while (token.kind >= 1 && token.kind <= 4);
        lastKind = token.kind;
        return token;
    }
}
