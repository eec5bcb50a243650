/*
 * Reads a LASM listing from the file named by the first argument, assembles it with LasmParser and
 * prints the resulting function tree. A ParseException is reported by printing its message only;
 * other exceptions, such as a missing file, propagate out of main.
 */
import com.facebook.x32.MTX001.app.lasm.LasmParser;
import com.facebook.x32.MTX001.app.lasm.ParseException;
import com.facebook.x32.MTX001.app.lua.Prototype;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Assembles the LASM listing named on the command line and prints the function it makes.
 */
public class Assemble {
    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream(args[0])) {
            print(new LasmParser(in).parse(), "");
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
    }

    static void print(Prototype function, String indent) {
        System.out.printf("%ssource %s, lines %d-%d, %d params, vararg %d, stack %d%n", indent, function.source,
                function.lineDefined, function.lastLineDefined, function.numParams, function.isVararg,
                function.maxStackSize);
        for (int pc = 0; pc < function.code.length; pc++) {
            // Each instruction word is shown as eight hex digits beside its index and the source
            // line recorded for it, so lineInfo must be as long as code.
            System.out.printf("%s  [%d] %08x  line %d%n", indent, pc, function.code[pc], function.lineInfo[pc]);
        }
        for (int i = 0; i < function.constants.length; i++) {
            System.out.printf("%s  K[%d] %s%n", indent, i, function.constants[i]);
        }
        for (Prototype.Upvalue upvalue : function.upvalues) {
            System.out.printf("%s  upvalue %s from %s %d%n", indent, upvalue.name,
                    upvalue.inStack ? "register" : "upvalue", upvalue.index);
        }
        for (Prototype nested : function.functions) {
            // Nested functions print recursively, each level indented four spaces more than its
            // parent.
            print(nested, indent + "    ");
        }
    }
}
