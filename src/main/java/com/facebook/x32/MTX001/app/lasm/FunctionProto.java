/*
 * Collects one function's parts as the parser reports them. Instructions are encoded into 32-bit
 * words at once, constants are pooled as operands first use them, and labels and nested functions
 * are recorded by name. Jumps, loops and closures that name a target are logged in references and
 * patched only in finish(), so forward references work. finish() must run after the last
 * instruction and before the Prototype arrays are read; it also closes any local still open at the
 * end of the code.
 */
package com.facebook.x32.MTX001.app.lasm;

import com.facebook.x32.MTX001.app.lua.LuaValue;
import com.facebook.x32.MTX001.app.lua.Prototype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one function from the parser's calls; finish() resolves the names and fills the arrays.
 */
public class FunctionProto extends Prototype {
    /**
     * words and lines grow together: entry i of each holds instruction i's encoded word and its
     * source line.
     */
    private final List<Integer> words = new ArrayList<>();
    private final List<Integer> lines = new ArrayList<>();
    private final List<LuaValue> constantList = new ArrayList<>();
    private final List<Prototype> functionList = new ArrayList<>();
    private final List<Upvalue> upvalueList = new ArrayList<>();
    private final List<Local> localList = new ArrayList<>();
    /**
     * Parallel to localList: the register of each local, which endLocal uses to pick the local to
     * close.
     */
    private final List<Integer> localRegisters = new ArrayList<>();
    /** Labels (":name") to their instruction, and nested functions' names to their number. */
    private final Map<String, Integer> names = new HashMap<>();
    /** Instructions whose jump target or function is resolved by finish(), by their index. */
    private final Map<Integer, Token> references = new LinkedHashMap<>();
    /**
     * The source line stamped on every instruction added until setLine changes it; it starts at 0.
     */
    private int line;

    public void setMaxStackSize(Token token) throws ParseException {
        maxStackSize = LasmBase.intValue(token);
    }

    public void setLine(Token token) throws ParseException {
        line = LasmBase.intValue(token);
    }

    public void addUpvalue(LasmBase.Internal value, Token name) {
        // A name token of kind 56 leaves the upvalue unnamed; inStack is true only when the value
        // is a register (V), not an upvalue.
        upvalueList.add(new Upvalue(name.kind == 56 ? null : LasmBase.stringValue(name), value instanceof LasmBase.V,
                value.index));
    }

    public void addLocal(LasmBase.V register, Token name) {
        // The local starts at words.size(), the index the next added instruction will take.
        localList.add(new Local(LasmBase.stringValue(name), words.size()));
        localRegisters.add(register.index);
    }

    /** Ends the newest open local of that register and name, after the next instruction with flag 1. */
    public void endLocal(LasmBase.V register, Token name, int flag) {
        LuaValue localName = LasmBase.stringValue(name);
        // Searching newest first closes the innermost of several open locals that share a register
        // and name; endPc below 0 marks a local as open, and when nothing matches the call does
        // nothing.
        for (int i = localList.size() - 1; i >= 0; i--) {
            Local local = localList.get(i);
            if (local.endPc < 0 && localRegisters.get(i) == register.index && local.name.equals(localName)) {
                // With 5 instructions so far, flag 1 gives endPc 6, which covers the next
                // instruction; flag 0 gives 5.
                local.endPc = words.size() + flag;
                return;
            }
        }
    }

    public void addLabel(Token label) {
        // Labels and function names share one map, so a later label or function with the same name
        // replaces the earlier entry.
        names.put(label.image, words.size());
    }

    public void addFunction(Token name, FunctionProto function) {
        // The function's number is its index in functionList, read before the add.
        names.put(name.image, functionList.size());
        functionList.add(function);
    }

    /** A register's or upvalue's number, or 256 + a constant's index. */
    private int rk(LuaValue value) {
        // A missing operand encodes as 0.
        if (value == null) {
            return 0;
        }
        // Registers and upvalues encode as their own number, with no constant offset.
        if (value instanceof LasmBase.Internal) {
            return ((LasmBase.Internal) value).index;
        }
        // An explicit constant slot K[n] encodes as 256 + n without touching the pool.
        if (value instanceof LasmBase.Const) {
            return 256 + ((LasmBase.Const) value).index;
        }
        // Any other literal is pooled: a value already in the list that is equal by equals reuses
        // its slot, otherwise it is appended, so the first new literal in an empty pool gives 256
        // + 0 = 256.
        int index = constantList.indexOf(value);
        if (index < 0) {
            index = constantList.size();
            constantList.add(value);
        }
        return 256 + index;
    }

    public void addInstruction(Token opcode, LuaValue a, LuaValue b, LuaValue c, Token name, Token name1)
            throws ParseException {
        // The index this instruction will take, needed to record a reference before the word is
        // added.
        int pc = words.size();
        // Each operand is first encoded by rk; the switch below then rewrites fields as each
        // opcode needs.
        int fieldA = rk(a);
        int fieldB = rk(b);
        int fieldC = rk(c);
        switch (opcode.kind) {
            case 6: // LOADK: Bx
                // rk gave 256 + k; moving k into C with B at 0 makes the combined C and B bits
                // read as Bx = k, so K[3] gives 259, then C 3, then Bx 3.
                fieldC = fieldB - 256;
                fieldB = 0;
                break;
            case 7: // LOADBOOL
                // B comes from the numeric token, and C is 1 only when a second token is present.
                fieldB = LasmBase.intValue(name);
                fieldC = name1 == null ? 0 : 1;
                break;
            case 8: // LOADNIL
                // B becomes the last register minus the first, so v2 through v5 gives 3.
                fieldB -= fieldA;
                break;
            case 15: // NEWTABLE
                fieldB = LasmBase.intValue(name);
                fieldC = LasmBase.intValue(name1);
                break;
            case 27: // JMP
                // A is 0 when no register is given, otherwise register + 1, so register 0 gives 1;
                // the jump target is patched in finish().
                fieldA = a == null ? 0 : fieldA + 1;
                references.put(pc, name);
                break;
            case 28: // EQ, LT, LE
            case 29:
            case 30:
                // The flag from name goes into A, and the two compared operands shift into B and
                // C.
                fieldC = fieldB;
                fieldB = fieldA;
                fieldA = LasmBase.intValue(name);
                break;
            case 31: // TEST, TESTSET
            case 32:
                fieldC = LasmBase.intValue(name);
                break;
            case 33: // CALL, then B as TAILCALL
                // C is 0 when name is present, c - a + 2 when c is given (a 1, c 3 gives 4),
                // otherwise 1; there is no break, so CALL also runs the B computation it shares
                // with case 34.
                fieldC = name != null ? 0 : c != null ? fieldC - fieldA + 2 : 1;
            case 34:
                // B is b - a + 1, so registers 1 through 3 give 3, or 0 when b is absent.
                fieldB = b != null ? fieldB - fieldA + 1 : 0;
                break;
            case 35: // RETURN
                // B is 1 with no registers, 0 with only a, otherwise b - a + 2, so registers 0
                // through 1 give 3.
                fieldB = a == null ? 1 : b == null ? 0 : fieldB - fieldA + 2;
                break;
            case 36: // FORLOOP, FORPREP, TFORLOOP
            case 37:
            case 39:
                // The loop target is resolved and patched into the word in finish().
                references.put(pc, name);
                break;
            case 38: // TFORCALL
                // C is b - a - 2, so registers 0 through 4 give 2, and B is cleared.
                fieldC = fieldB - fieldA - 2;
                fieldB = 0;
                break;
            case 40: // SETLIST
                // B is b - a, so registers 0 through 3 give 3, or 0 without b; C comes from the
                // numeric token.
                fieldB = b != null ? fieldB - fieldA : 0;
                fieldC = LasmBase.intValue(name);
                break;
            case 41: // CLOSURE
                // A kind 61 token names a nested function, resolved to its number in finish(); any
                // other token is a literal number put in C.
                if (name.kind == 61) {
                    references.put(pc, name);
                } else {
                    fieldC = LasmBase.intValue(name);
                }
                break;
            case 42: // VARARG
                fieldB = b != null ? fieldB - fieldA + 2 : 0;
                break;
        }
        // Token kinds map to op numbers by index = kind - 5; indexes 0 and 1 are kept, 2 to 37
        // gain 1 and 38 upward gain 2, so kind 6 gives 1, kind 7 gives 3 and kind 43 gives 40, and
        // ops 2 and 39 are never produced here.
        int index = opcode.kind - 5;
        // The word packs op in bits 0 to 5, A from bit 6 (8 bits), C from bit 14 (9 bits) and B
        // from bit 23 (9 bits); nothing masks the fields, so each value must fit its width. For
        // kind 79 the word is instead the opcode token's number plus name's value shifted up 6
        // bits.
        int op = index < 2 ? index : index < 38 ? index + 1 : index + 2;
        // OP[n] 0xH: the opcode token is n.
        words.add(opcode.kind == 79 ? LasmBase.intValue(opcode) + ((int) LasmBase.longValue(name) << 6)
                : op | fieldA << 6 | fieldC << 14 | fieldB << 23);
        // Every word gets the current line, which keeps code and lineInfo the same length.
        lines.add(line);
    }

    public FunctionProto finish() throws ParseException {
        // The arrays are rebuilt from the lists on each call.
        code = new int[words.size()];
        lineInfo = new int[words.size()];
        for (int pc = 0; pc < code.length; pc++) {
            code[pc] = words.get(pc);
            lineInfo[pc] = lines.get(pc);
        }
        // LinkedHashMap keeps instruction order; each patch ORs into the already encoded word, so
        // bits 14 and up of that word must still be clear.
        for (Map.Entry<Integer, Token> reference : references.entrySet()) {
            int pc = reference.getKey();
            Token token = reference.getValue();
            // A kind 60 token is a literal number taken as is, and anything else is looked up in
            // names. For a jump at pc 4 to a label at 10, the stored value is 10 - 5 + 131071 =
            // 131076.
            Integer target = token.kind == 60 ? Integer.valueOf(token.image) : names.get(token.image);
            if (target == null) {
                throw LasmBase.error(token, "Unknown name " + token.image);
            }
            // A function's number is Bx; a jump's target gives sBx = target - (pc + 1), stored + 131071.
            code[pc] |= (token.kind == 61 ? target : target - (pc + 1) + 131071) << 14;
        }
        for (Local local : localList) {
            // A local still open at the end is live through the last instruction.
            if (local.endPc < 0) {
                local.endPc = code.length;
            }
        }
        // The arrays are snapshots, so instructions or constants added later appear only after
        // another finish().
        constants = constantList.toArray(new LuaValue[0]);
        functions = functionList.toArray(new Prototype[0]);
        upvalues = upvalueList.toArray(new Upvalue[0]);
        locals = localList.toArray(new Local[0]);
        return this;
    }
}
