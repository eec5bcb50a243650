/*
 * Parses assembly-style text into a tree of FunctionProto objects by recursive descent with one
 * token of lookahead, returning the outermost one as a Prototype. Tokens come lazily from
 * LasmLexer over a JavaCharStream and are chained through Token.next, with headNode as the last
 * token consumed and its next link caching the lookahead. parse reads one body; parseBody reads
 * its header, declarations, statements and nested functions, handing each piece to FunctionProto
 * and finishing with body.finish(). Every choice point that takes its default branch stores the
 * current tokenCount in failurePoints. When expect then meets the wrong kind, createError joins
 * the kind it wanted with the follow-mask kinds of every failure point stored at that same count
 * into one ParseException.
 */
package com.facebook.x32.MTX001.app.lasm;

import com.facebook.x32.MTX001.app.lua.LuaLong;
import com.facebook.x32.MTX001.app.lua.LuaValue;
import com.facebook.x32.MTX001.app.lua.Prototype;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grammar methods share one cursor (headNode, peekedKind, tokenCount), so an instance reads a
 * single input, strictly in order; each parse method leaves headNode on the last token it
 * consumed.
 */
public class LasmParser extends LasmBase implements LasmParserConstants {

    /**
     * Set by a failed expect and read once by createError, which resets it to -1 so a later error
     * does not report it again.
     */
    private int expectedKind;
    /**
     * Character source for the lexer, with line and column counting from 1.
     */
    JavaCharStream stream;
    public LasmLexer lexer;
    /**
     * Last consumed token. It starts as a blank Token with no successor, so the first peek or
     * expect attaches the lexer's first token to it.
     */
    public Token headNode;
    /**
     * Set by peekKind to the cached lookahead; it stays null when peekKind had to pull a new token
     * from the lexer.
     */
    public Token peekedNode;
    /**
     * Kind of the current lookahead, or -1 when it must be read again; every expect resets it, so
     * each choice point after a consumed token calls peekKind once.
     */
    private int peekedKind;
    /**
     * Number of tokens matched so far; failure points store it as a position, and createError
     * compares against it to find the choices open where parsing stopped.
     */
    private int tokenCount;

    // Token kinds expected at each choice point, split over three 32-bit words.
    private static int[] followMask0;
    /**
     * Same layout as followMask0, with bit j standing for kind 32 + j.
     */
    private static int[] followMask1;
    /**
     * Same layout as followMask0, with bit j standing for kind 64 + j.
     */
    private static int[] followMask2;

    /**
     * One slot per choice point, in step with the 34 entries of each follow mask; -1 means the
     * choice point has not yet been passed.
     */
    private final int[] failurePoints = new int[34];
    /**
     * Reused by each createError call, which clears it first; each entry is a one-element array
     * holding a single kind.
     */
    private List<int[]> expectedList = new ArrayList<>();

    /**
     * A null encoding is passed on to JavaCharStream as it stands.
     */
    public LasmParser(InputStream stream) {
        this(stream, null);
    }

    public LasmParser(InputStream stream, String encoding) {
        expectedKind = -1;
        try {
            this.stream = new JavaCharStream(stream, encoding, 1, 1);
        } catch (UnsupportedEncodingException ex) {
            // The checked exception is rethrown unchecked, so the constructor declares nothing.
            throw new RuntimeException(ex);
        }
        lexer = new LasmLexer(this.stream);
        // Sentinel before the first real token; its kind is never compared.
        headNode = new Token();
        peekedKind = -1;
        tokenCount = 0;
        // Filling with -1 keeps every slot from matching tokenCount 0, so an error on the very
        // first token lists only the directly expected kind until a choice point records 0.
        for (int i = 0; i < failurePoints.length; i++) {
            failurePoints[i] = -1;
        }
    }

    /**
     * Consumes the next token and returns it when its kind equals expected, reusing a token
     * already fetched by peekKind before asking the lexer for a new one.
     */
    private Token expect(int expected) throws ParseException {
        Token old = headNode;

        // A lookahead cached by peekKind or left by an earlier failed expect is consumed here
        // without another lexer call.
        if (headNode.next != null) {
            headNode = headNode.next;
        } else {
            headNode.next = lexer.getNextToken();
            headNode = headNode.next;
        }

        // Cleared on success and failure alike, so the next choice point reads the kind of
        // whatever now follows headNode.
        peekedKind = -1;
        if (headNode.kind != expected) {
            // Restoring headNode keeps the error anchored on the last token that matched; the
            // rejected token stays linked as headNode.next, so it is seen again rather than
            // skipped.
            headNode = old;
            expectedKind = expected;
            throw createError();
        } else {
            // Counted only on a match, so tokenCount works as a position shared with the failure
            // points.
            tokenCount++;
        }
        return headNode;
    }

    /**
     * Each mask array has 34 entries, one per failurePoints slot; in entry i, bit j set means kind
     * j could have followed choice point i.
     */
    private static void initFollowMask0() {
        followMask0 = new int[]{
                0x0, 0x0, 0xffffffe0, 0x0, 0x0, 0x0, 0x0, 0x0,
                0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
                0x100, 0x10800, 0x0, 0x7e4000, 0x3800020, 0x0, 0x0, 0x70000000,
                0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
                0xffffffe0, 0x0,
        };
    }

    private static void initFollowMask1() {
        followMask1 = new int[]{
                0x0, 0x0, 0x23ffff, 0x0, 0xf040000, 0x7040000, 0x8000000, 0x8000000,
                0x100000, 0x1000000, 0x0, 0x0, 0x0, 0x0, 0x0, 0x800000,
                0x40, 0x0, 0x0, 0x3e800, 0x1000, 0x8000000, 0xb0, 0x0,
                0x0, 0x8400000, 0x8400000, 0x404, 0x0, 0x0, 0x8000000, 0x20080000,
                0x23ffff, 0x0,
        };
    }

    private static void initFollowMask2() {
        followMask2 = new int[]{
                0x400, 0x10, 0x1060, 0x100, 0x13a000, 0x138000, 0x6000, 0x2000,
                0x1000, 0x20000, 0x1060, 0x80, 0x80, 0x80, 0x1060, 0x0,
                0x0, 0x0, 0x800, 0x0, 0x0, 0x2000, 0x0, 0x0,
                0x800, 0x2000, 0x2000, 0x0, 0x800, 0x800, 0x2000, 0x0,
                0x0, 0x80,
        };
    }

    static {
        // Built once at class load, so every instance's createError reads the same arrays.
        initFollowMask0();
        initFollowMask1();
        initFollowMask2();
    }

    /**
     * Returns the kind of the token after headNode, fetching it from the lexer only when none is
     * linked yet, and stores the kind in peekedKind until the next expect clears it.
     */
    private int peekKind() {
        if ((peekedNode = headNode.next) == null) {
            // The fetched token is linked to headNode, so the following expect takes it from there
            // instead of reading the lexer again.
            headNode.next = lexer.getNextToken();
            peekedKind = headNode.next.kind;
            return peekedKind;
        }
        peekedKind = peekedNode.kind;
        return peekedKind;
    }

    /**
     * Main entry for the parser.
     */
    final public Prototype parse() throws ParseException {
        // A single leading kind 74 token is optional; when it is absent, slot 0 marks this
        // position so an error on the body's first token also lists what slot 0 allows here.
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 74:
                expect(74);
                break;
            default:
                failurePoints[0] = tokenCount;
                break;
        }
        // The top level holds one body only; any further bodies must be nested through
        // parseFunction.
        FunctionProto body = parseBody();
        // A kind 0 token must follow the body; anything else fails here with its own error.
        expect(0);
        return body;
    }

    /**
     * Reads a nested function as kind 72, a kind 61 name, kind 74, a full body, then kinds 73 and
     * 74.
     */
    final public void parseFunction(FunctionProto proto) throws ParseException {
        expect(72);
        Token name = expect(61);
        expect(74);
        FunctionProto fn = parseBody();
        // The child is attached to proto before the closing 73 and 74 are checked, so a failure
        // there still leaves it added.
        proto.addFunction(name, fn);
        expect(73);
        expect(74);
    }

    /**
     * Builds one function from a fixed header of six keyword lines, each keyword followed by a
     * value token and kind 74, in the order 62 to 67. Then come zero or more kind 68 declarations,
     * one or more statements and zero or more nested kind 72 functions, in that order, with no
     * return to an earlier section.
     */
    final public FunctionProto parseBody() throws ParseException {
        FunctionProto body = new FunctionProto();
        expect(62);
        expect(81);
        // Source comes from the kind 81 token just consumed, read through stringValue.
        body.source = stringValue(headNode);
        expect(74);
        expect(63);
        expect(79);
        // Both line fields take a kind 79 token through intValue.
        body.lineDefined = intValue(headNode);
        expect(74);
        expect(64);
        expect(79);
        body.lastLineDefined = intValue(headNode);
        expect(74);
        expect(65);
        expect(79);
        // numParams and isVararg pass 0xff, 255, as the bound to boundedIntValue.
        body.numParams = boundedIntValue(headNode, 0xff);
        expect(74);
        expect(66);
        expect(79);
        body.isVararg = boundedIntValue(headNode, 0xff);
        expect(74);
        expect(67);
        expect(79);
        // The stack size is handed to FunctionProto as the raw token, leaving its conversion to
        // setMaxStackSize.
        body.setMaxStackSize(headNode);
        expect(74);
        // Each lookahead of kind 68 reads one more declaration; on any other kind slot 1 marks the
        // position and the loop ends.
        loop2:
        for (; ; ) {
            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                case 68:
                    parseDeclaration(body);
                    break;
                default:
                    failurePoints[1] = tokenCount;
                    break loop2;
            }
        }
        // A statement is parsed before the lookahead is checked, so a body needs at least one
        // statement.
        loop3:
        for (; ; ) {
            parseStatement(body);
            // The listed kinds are exactly those parseStatement can start with, the directives 69,
            // 70 and 76 and the opcodes 5 to 49 and 53, so the loop goes on while another
            // statement begins.
            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 53:
                case 69:
                case 70:
                case 76:
                    break;
                default:
                    failurePoints[2] = tokenCount;
                    break loop3;
            }
        }
        // Nested functions come only after the last statement; a kind 72 anywhere earlier is not
        // accepted by these loops.
        loop4:
        for (; ; ) {
            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                case 72:
                    parseFunction(body);
                    break;
                default:
                    failurePoints[3] = tokenCount;
                    break loop4;
            }
        }
        // The caller receives whatever finish returns, not body itself.
        return body.finish();
    }

    /**
     * Reads kind 68, a register or upvalue, a name token and kind 74, then records the pair
     * through addUpvalue.
     */
    final public void parseDeclaration(FunctionProto proto) throws ParseException {
        expect(68);
        // The register or upvalue is a kind 59 or 77 token, or a kind 78 token. Its name is then a
        // kind 56 or kind 81 token.
        final LasmBase.Internal value = parseRegisterOrUpvalue();
        Token name;
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 56:
                name = expect(56);
                break;
            case 81:
                name = expect(81);
                break;
            default:
                failurePoints[9] = tokenCount;
                // expect(-1) with expectedKind -1 builds the error from the failure points at this
                // position only.
                expect(-1);
                throw new ParseException();
        }
        expect(74);
        // addUpvalue runs only after the closing kind 74 is matched, so a malformed line adds
        // nothing.
        proto.addUpvalue(value, name);
    }

    /**
     * Chooses by lookahead between a constant and a register; an upvalue of kind 78 is not
     * accepted here.
     */
    final public LuaValue parseValue() throws ParseException {
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 50:
            case 56:
            case 57:
            case 58:
            case 79:
            case 80:
            case 81:
            case 84:
                return parseConstant();
            case 59:
            case 77:
                return parseVariable();
            default:
                failurePoints[4] = tokenCount;
                expect(-1);
                throw new ParseException();
        }
    }

    /**
     * Parses any number of directives followed by one instruction.
     */
    final public void parseStatement(FunctionProto fp) throws ParseException {
        // Any number of directive lines, each optionally followed by kind 71 lines, precede
        // exactly one instruction. The instruction's kind 74 and its own kind 71 lines follow, and
        // addInstruction is called once per call. Operand slots an instruction does not use stay
        // null.
        LasmBase.V target = null;
        LuaValue b = null;
        // b, name1 and target start null and are set only by the instructions that use them, so
        // addInstruction sees null for every slot left unset.
        Token name1 = null;
        // Labelled so each directive branch can return here with continue and read another
        // directive or the instruction.
        directives:
        while (true) {
            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                case 69:
                case 70:
                case 76:
                    // Each case below ends in an endless loop left only by continue directives or
                    // an exception, so none falls through to the outer default.
                    switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                        case 69: {
                            // A kind 69 line hands its kind 79 token to setLine before any
                            // instruction is read.
                            expect(69);
                            expect(79);
                            fp.setLine(headNode);
                            expect(74);
                            // Any number of kind-71 lines may follow a directive. Each one ends a
                            // LasmBase.V's local through endLocal with flag 0, while lines after an
                            // instruction pass 1.
                            while (true) {
                                switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                    case 71: {
                                        expect(71);
                                        LasmBase.V reg = parseVariable();
                                        expect(81);
                                        // Flag 0 marks an end read among the directives, before
                                        // the instruction.
                                        fp.endLocal(reg, headNode, 0);
                                        expect(74);
                                        continue;
                                    }
                                    default:
                                        failurePoints[13] = tokenCount;
                                        continue directives;
                                }
                            }
                        }
                        // Kind 70 declares a local from a register and a kind 81 token through
                        // addLocal.
                        case 70: {
                            expect(70);
                            LasmBase.V local = parseVariable();
                            expect(81);
                            fp.addLocal(local, headNode);
                            expect(74);
                            while (true) {
                                switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                    case 71: {
                                        expect(71);
                                        LasmBase.V reg = parseVariable();
                                        expect(81);
                                        fp.endLocal(reg, headNode, 0);
                                        expect(74);
                                        continue;
                                    }
                                    default:
                                        failurePoints[12] = tokenCount;
                                        continue directives;
                                }
                            }
                        }
                        // Kind 76 records the label token itself through addLabel.
                        case 76: {
                            expect(76);
                            fp.addLabel(headNode);
                            expect(74);
                            while (true) {
                                switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                    case 71: {
                                        expect(71);
                                        LasmBase.V reg = parseVariable();
                                        expect(81);
                                        fp.endLocal(reg, headNode, 0);
                                        expect(74);
                                        continue;
                                    }
                                    default:
                                        failurePoints[11] = tokenCount;
                                        continue directives;
                                }
                            }
                        }
                        default:
                            failurePoints[14] = tokenCount;
                            expect(-1);
                            throw new ParseException();
                    }
                // Reached once the lookahead is no directive; this branch always ends the call, by
                // return or exception.
                default: {
                    // Recording slot 10 here lets an error on the opcode list the directive kinds
                    // as well as the opcodes.
                    failurePoints[10] = tokenCount;
                    Token opcode;
                    Token name;
                    LuaValue c;
                    LuaValue a;
                    // Each case consumes one opcode token and then its operands in a fixed layout;
                    // the first token the branch matches is kept as opcode.
                    switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                        case 5:
                        case 23:
                        case 24:
                        case 25:
                        case 44:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 5:
                                    expect(5);
                                    break;
                                case 23:
                                    expect(23);
                                    break;
                                case 24:
                                    expect(24);
                                    break;
                                case 25:
                                    expect(25);
                                    break;
                                case 44:
                                    expect(44);
                                    break;
                                default:
                                    failurePoints[20] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            // headNode is the opcode token just matched by the inner switch; the
                            // same pattern serves each grouped case below.
                            opcode = headNode;
                            a = parseVariable();
                            b = parseVariable();
                            name = null;
                            c = null;
                            break;
                        // Kind 6 takes a register and a constant, not a register, as b.
                        case 6:
                            opcode = expect(6);
                            a = parseVariable();
                            b = parseConstant();
                            name = null;
                            c = null;
                            break;
                        // Kind 7 takes a register, a kind 79 token as name and an optional kind 55
                        // token stored in name1.
                        case 7:
                            opcode = expect(7);
                            a = parseVariable();
                            name = expect(79);
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 55:
                                    name1 = expect(55);
                                    c = null;
                                    break;
                                default:
                                    failurePoints[15] = tokenCount;
                                    c = null;
                                    break;
                            }
                            break;
                        // Kinds 8 and 38 write two registers joined by kind 75; checkRegisterRange
                        // gets 2 for kind 38 and 0 for kind 8.
                        case 8:
                        case 38:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 8:
                                    expect(8);
                                    break;
                                case 38:
                                    expect(38);
                                    break;
                                default:
                                    failurePoints[16] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            a = parseVariable();
                            expect(75);
                            b = parseVariable();
                            // a and b hold parseVariable results typed as LuaValue, so these casts
                            // back to LasmBase.V hold.
                            checkRegisterRange((LasmBase.V) a, (LasmBase.V) b, opcode.kind == 38 ? 2 : 0);
                            name = null;
                            c = null;
                            break;
                        // Kind 9 pairs a register with an upvalue.
                        case 9:
                            opcode = expect(9);
                            a = parseVariable();
                            b = parseUpvalue();
                            name = null;
                            c = null;
                            break;
                        // Kind 10 takes a register, an upvalue and a value.
                        case 10:
                            opcode = expect(10);
                            a = parseVariable();
                            b = parseUpvalue();
                            c = parseValue();
                            name = null;
                            break;
                        // Kinds 11 and 16 take two registers and a value.
                        case 11:
                        case 16:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 11:
                                    expect(11);
                                    break;
                                case 16:
                                    expect(16);
                                    break;
                                default:
                                    failurePoints[17] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            a = parseVariable();
                            b = parseVariable();
                            c = parseValue();
                            name = null;
                            break;
                        // Kind 12 starts with an upvalue, then two values.
                        case 12:
                            opcode = expect(12);
                            a = parseUpvalue();
                            b = parseValue();
                            c = parseValue();
                            name = null;
                            break;
                        // Kind 13 takes the same register and upvalue pair as kind 9.
                        case 13:
                            opcode = expect(13);
                            a = parseVariable();
                            b = parseUpvalue();
                            name = null;
                            c = null;
                            break;
                        // These thirteen kinds share one layout: a register and two values.
                        case 14:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 43:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 14:
                                    expect(14);
                                    break;
                                case 17:
                                    expect(17);
                                    break;
                                case 18:
                                    expect(18);
                                    break;
                                case 19:
                                    expect(19);
                                    break;
                                case 20:
                                    expect(20);
                                    break;
                                case 21:
                                    expect(21);
                                    break;
                                case 22:
                                    expect(22);
                                    break;
                                case 43:
                                    expect(43);
                                    break;
                                case 45:
                                    expect(45);
                                    break;
                                case 46:
                                    expect(46);
                                    break;
                                case 47:
                                    expect(47);
                                    break;
                                case 48:
                                    expect(48);
                                    break;
                                case 49:
                                    expect(49);
                                    break;
                                default:
                                    failurePoints[19] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            a = parseVariable();
                            b = parseValue();
                            c = parseValue();
                            name = null;
                            break;
                        // Kind 15 takes a register and two kind 79 tokens, placed in name and
                        // name1.
                        case 15:
                            opcode = expect(15);
                            a = parseVariable();
                            name = expect(79);
                            name1 = expect(79);
                            c = null;
                            break;
                        // Kind 26 takes a register and then a range b to c joined by kind 75,
                        // checked with 0.
                        case 26:
                            opcode = expect(26);
                            a = parseVariable();
                            b = parseVariable();
                            expect(75);
                            c = parseVariable();
                            checkRegisterRange((LasmBase.V) b, (LasmBase.V) c, 0);
                            name = null;
                            break;
                        // Kind 27 takes an optional register, then a jump target as name; without
                        // the register a stays null from target.
                        case 27:
                            opcode = expect(27);
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 59:
                                case 77:
                                    target = parseVariable();
                                    break;
                                default:
                                    failurePoints[21] = tokenCount;
                                    break;
                            }
                            name = parseJumpTarget();
                            c = null;
                            a = target;
                            break;
                        // Kinds 28 to 30 put a kind 79 token in name before two values.
                        case 28:
                        case 29:
                        case 30:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 28:
                                    expect(28);
                                    break;
                                case 29:
                                    expect(29);
                                    break;
                                case 30:
                                    expect(30);
                                    break;
                                default:
                                    failurePoints[23] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            name = expect(79);
                            a = parseValue();
                            b = parseValue();
                            c = null;
                            break;
                        // Kind 31 takes a register and a kind 79 token.
                        case 31:
                            opcode = expect(31);
                            a = parseVariable();
                            name = expect(79);
                            c = null;
                            break;
                        // Kind 32 takes two registers and a kind 79 token.
                        case 32:
                            opcode = expect(32);
                            a = parseVariable();
                            b = parseVariable();
                            name = expect(79);
                            c = null;
                            break;
                        // Kind 33 takes a register and an optional range end b, then optionally a
                        // kind 54 token or a second register range.
                        case 33:
                            opcode = expect(33);
                            a = parseVariable();
                            // Without the kind 75 part, b stays null from its declaration.
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 75:
                                    expect(75);
                                    b = parseVariable();
                                    checkRegisterRange((LasmBase.V) a, (LasmBase.V) b, 0);
                                    break;
                                default:
                                    failurePoints[24] = tokenCount;
                                    break;
                            }
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 54:
                                case 59:
                                case 77:
                                    switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                        case 54:
                                            name = expect(54);
                                            c = null;
                                            break;
                                        case 59:
                                        case 77: {
                                            // This register is used only for the order check with
                                            // a and is not passed to addInstruction.
                                            LasmBase.V reg = parseVariable();
                                            checkRegisterOrder((LasmBase.V) a, reg);
                                            expect(75);
                                            c = parseVariable();
                                            // The range checked here runs from a to c, not from
                                            // the register just read.
                                            checkRegisterRange((LasmBase.V) a, (LasmBase.V) c, 0);
                                            name = null;
                                            break;
                                        }
                                        default:
                                            failurePoints[25] = tokenCount;
                                            expect(-1);
                                            throw new ParseException();
                                    }
                                    break;
                                // With neither form present, both name and c are null.
                                default:
                                    failurePoints[26] = tokenCount;
                                    name = null;
                                    c = null;
                                    break;
                            }
                            break;
                        // Kinds 34 and 42 take a register and an optional range end b after kind
                        // 75, checked with 0.
                        case 34:
                        case 42:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 34:
                                    expect(34);
                                    break;
                                case 42:
                                    expect(42);
                                    break;
                                default:
                                    failurePoints[27] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            a = parseVariable();
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 75:
                                    expect(75);
                                    b = parseVariable();
                                    checkRegisterRange((LasmBase.V) a, (LasmBase.V) b, 0);
                                    name = null;
                                    c = null;
                                    break;
                                default:
                                    failurePoints[28] = tokenCount;
                                    name = null;
                                    c = null;
                                    break;
                            }
                            break;
                        // Kind 35 may take no operand at all, leaving a, b, c and name null.
                        case 35:
                            opcode = expect(35);
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 59:
                                case 77:
                                    a = parseVariable();
                                    switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                        case 75:
                                            expect(75);
                                            b = parseVariable();
                                            checkRegisterRange((LasmBase.V) a, (LasmBase.V) b, 0);
                                            name = null;
                                            c = null;
                                            break;
                                        default:
                                            failurePoints[29] = tokenCount;
                                            name = null;
                                            c = null;
                                            break;
                                    }
                                    break;
                                default:
                                    failurePoints[30] = tokenCount;
                                    name = null;
                                    c = null;
                                    a = null;
                                    break;
                            }
                            break;
                        // Kinds 36, 37 and 39 take a register and a jump target.
                        case 36:
                        case 37:
                        case 39:
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 36:
                                    expect(36);
                                    break;
                                case 37:
                                    expect(37);
                                    break;
                                case 39:
                                    expect(39);
                                    break;
                                default:
                                    failurePoints[22] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            opcode = headNode;
                            a = parseVariable();
                            name = parseJumpTarget();
                            c = null;
                            break;
                        // Kind 40 takes a register, an optional range end checked with 1, then a
                        // kind 79 token.
                        case 40:
                            opcode = expect(40);
                            a = parseVariable();
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                case 75:
                                    expect(75);
                                    b = parseVariable();
                                    checkRegisterRange((LasmBase.V) a, (LasmBase.V) b, 1);
                                    break;
                                default:
                                    failurePoints[18] = tokenCount;
                                    break;
                            }
                            name = expect(79);
                            c = null;
                            break;
                        // Kind 41 takes a register and then one of two forms for name.
                        case 41:
                            opcode = expect(41);
                            a = parseVariable();
                            switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                                // The bracketed form keeps the kind 79 token between 51 and 89 as
                                // name.
                                case 51:
                                    expect(51);
                                    name = expect(79);
                                    expect(89);
                                    c = null;
                                    break;
                                case 61:
                                    name = expect(61);
                                    c = null;
                                    break;
                                default:
                                    failurePoints[31] = tokenCount;
                                    expect(-1);
                                    throw new ParseException();
                            }
                            break;
                        // Kind 53 uses no register: the kind 79 token inside 88 and 89 is stored
                        // as opcode and the kind 80 token after it as name.
                        case 53:
                            expect(53);
                            expect(88);
                            opcode = expect(79);
                            expect(89);
                            name = expect(80);
                            c = null;
                            a = null;
                            break;
                        default:
                            failurePoints[32] = tokenCount;
                            expect(-1);
                            throw new ParseException();
                    }
                    // Every instruction, whatever its layout, ends with kind 74.
                    expect(74);
                    while (true) {
                        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
                            case 71: {
                                expect(71);
                                LasmBase.V reg = parseVariable();
                                expect(81);
                                // Flag 1 marks an end read after the instruction, as opposed to 0
                                // in the directive loops.
                                fp.endLocal(reg, headNode, 1);
                                expect(74);
                                continue;
                            }
                            default:
                                failurePoints[33] = tokenCount;
                                // The instruction is added only once the lookahead is no longer
                                // kind 71, after the end lines above have reached endLocal.
                                fp.addInstruction(opcode, a, b, c, name, name1);
                                return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one literal token into a LuaValue; the kind decides the conversion.
     */
    final public LuaValue parseConstant() throws ParseException {
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 50:
                expect(50);
                expect(88);
                expect(79);
                // The bracketed form wraps the kind 79 token in a Const rather than converting it
                // now.
                LuaValue c = new LasmBase.Const(headNode);
                expect(89);
                return c;
            case 56:
                expect(56);
                // Kinds 56, 57 and 58 map to shared LuaValue constants and consume no value text.
                return LuaValue.NIL;
            case 57:
                expect(57);
                return LuaValue.FALSE;
            case 58:
                expect(58);
                return LuaValue.TRUE;
            case 79:
                expect(79);
                // A plain kind 79 token becomes a LuaLong from longValue; kinds 80 and 84 both go
                // through numberValue.
                return LuaLong.valueOf(longValue(headNode));
            case 80:
                expect(80);
                return numberValue(headNode);
            case 81:
                expect(81);
                return stringValue(headNode);
            case 84:
                expect(84);
                return numberValue(headNode);
            default:
                failurePoints[5] = tokenCount;
                expect(-1);
                throw new ParseException();
        }
    }

    /**
     * Used by declarations, which accept either a register or an upvalue in one slot.
     */
    final public LasmBase.Internal parseRegisterOrUpvalue() throws ParseException {
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 59:
            case 77:
                return parseVariable();
            case 78:
                return parseUpvalue();
            default:
                failurePoints[6] = tokenCount;
                expect(-1);
                throw new ParseException();
        }
    }

    /**
     * Wraps the kind 78 token just consumed.
     */
    final public LasmBase.U parseUpvalue() throws ParseException {
        expect(78);
        return new LasmBase.U(headNode);
    }

    /**
     * Kinds 59 and 77 both yield a LasmBase.V built from the consumed token.
     */
    final public LasmBase.V parseVariable() throws ParseException {
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 59:
                expect(59);
                break;
            case 77:
                expect(77);
                break;
            default:
                failurePoints[7] = tokenCount;
                expect(-1);
                throw new ParseException();
        }
        return new LasmBase.V(headNode);
    }

    /**
     * Returns the token that names the target: the kind 60 token inside 52 and 89, or the kind 76
     * token itself.
     */
    final public Token parseJumpTarget() throws ParseException {
        switch ((peekedKind == -1) ? peekKind() : peekedKind) {
            case 52:
                expect(52);
                Token index = expect(60);
                expect(89);
                return index;
            case 76:
                return expect(76);
            default:
                failurePoints[8] = tokenCount;
                expect(-1);
                throw new ParseException();
        }
    }

    /**
     * Builds a ParseException listing every kind that would have been accepted at the current
     * position, anchored at headNode.
     */
    public ParseException createError() {
        expectedList.clear();
        // Every kind has to be below 90, or the indexing here throws. expectedKind is reset so
        // that a later error does not report it again.
        boolean[] expected = new boolean[90];
        // A negative expectedKind, as set by expect(-1), adds no direct kind.
        if (expectedKind >= 0) {
            expected[expectedKind] = true;
            expectedKind = -1;
        }
        // Only failure points recorded at the current tokenCount take part; older ones belong to
        // positions already passed.
        for (int i = 0; i < 34; i++) {
            // Bit j of mask 0, 1 or 2 marks kind j, 32 + j or 64 + j; for example bit 3 set in
            // followMask2[i] marks kind 67.
            if (failurePoints[i] == tokenCount)
                for (int j = 0; j < 32; j++) {
                    if ((followMask0[i] & (1 << j)) != 0) {
                        expected[j] = true;
                    }
                    if ((followMask1[i] & (1 << j)) != 0) {
                        expected[32 + j] = true;
                    }
                    if ((followMask2[i] & (1 << j)) != 0) {
                        expected[64 + j] = true;
                    }
                }
        }
        // Walking the flags in index order lists the kinds in ascending order, each once, however
        // many sources set it.
        for (int i = 0; i < 90; i++) {
            if (expected[i]) {
                expectedList.add(new int[]{i});
            }
        }
        // Copies the list into the array form ParseException takes, one single-kind sequence per
        // row.
        int[][] expectedSequences = new int[expectedList.size()][];
        for (int i = 0; i < expectedList.size(); i++) {
            expectedSequences[i] = expectedList.get(i);
        }
        // tokenNames is passed along so the exception can name the kinds.
        return new ParseException(headNode, expectedSequences, tokenNames);
    }

}
