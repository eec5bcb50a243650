/*
 * Holds one assembled function: header values, instruction words with their source lines,
 * constants, nested functions, upvalues and local ranges, the last two kept as Upvalue and Local
 * records.
 */
package com.facebook.x32.MTX001.app.lua;

/**
 * An assembled Lua 5.2 function.
 */
public class Prototype {
    public LuaString source;
    public int lineDefined;
    public int lastLineDefined;
    public int numParams;
    public int isVararg;
    public int maxStackSize;
    public int[] code;
    /**
     * One source line for each entry of code, at the same index.
     */
    public int[] lineInfo;
    public LuaValue[] constants;
    public Prototype[] functions;
    public Upvalue[] upvalues;
    public Local[] locals;

    public static class Upvalue {
        public final LuaString name;
        public final boolean inStack;
        public final int index;

        public Upvalue(LuaString name, boolean inStack, int index) {
            this.name = name;
            this.inStack = inStack;
            this.index = index;
        }
    }

    public static class Local {
        public final LuaString name;
        public final int startPc;
        /**
         * -1 marks a range that has no end yet.
         */
        public int endPc = -1;

        public Local(LuaString name, int startPc) {
            this.name = name;
            this.startPc = startPc;
        }
    }
}
