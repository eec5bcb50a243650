/*
 * Reports an assembly error, either with a given message or with one built from the unexpected
 * token and the kinds that were acceptable there.
 */
package com.facebook.x32.MTX001.app.lasm;

public class ParseException extends Exception {
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }

    /** Reports the token after current, and the names of the expected kinds. */
    public ParseException(Token current, int[][] expected, String[] names) {
        // current is the last token accepted, so current.next, which must not be null, is the one
        // reported.
        super(message(current.next, expected, names));
    }

    private static String message(Token token, int[][] expected, String[] names) {
        // EOF and EOL print their kind name; other tokens print their image in quotes.
        StringBuilder message = new StringBuilder("Encountered ")
                .append(token.kind == 0 || token.kind == 74 ? names[token.kind] : '"' + token.image + '"')
                .append(" at line ").append(token.beginLine).append(", column ").append(token.beginColumn)
                .append(". Was expecting one of:");
        for (int[] sequence : expected) {
            for (int kind : sequence) {
                message.append(' ').append(names[kind]);
            }
        }
        return message.toString();
    }
}
