/*
 * Reads the whole input stream into one string up front, decoding with the given encoding or UTF-8
 * when none is given. It then hands out characters in order while tracking the line and column of
 * the next one; position indexes the next unread character.
 */
package com.facebook.x32.MTX001.app.lasm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;

/**
 * The characters of a listing, with the line and column of the next one.
 */
public class JavaCharStream {
    final String text;
    int position;
    int line;
    int column;

    public JavaCharStream(InputStream stream, String encoding, int startLine, int startColumn)
            throws UnsupportedEncodingException {
        InputStreamReader reader = new InputStreamReader(stream, encoding == null ? "UTF-8" : encoding);
        StringWriter text = new StringWriter();
        try {
            reader.transferTo(text);
        } catch (IOException e) {
            // Read failures surface as unchecked exceptions, since the constructor declares only
            // UnsupportedEncodingException.
            throw new UncheckedIOException(e);
        }
        this.text = text.toString();
        line = startLine;
        column = startColumn;
    }

    /** Consumes the next count characters and returns them. */
    String take(int count) {
        // substring throws if fewer than count characters remain.
        String taken = text.substring(position, position + count);
        position += count;
        for (char c : taken.toCharArray()) {
            if (c == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
        return taken;
    }
}
