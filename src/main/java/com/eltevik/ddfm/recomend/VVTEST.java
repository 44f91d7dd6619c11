/*
 * The byte array is assembled once, when the class loads, into the public BIN field. build()
 * writes the node code and wraps it with the template name into a UI section, then writes a string
 * table and an expression section holding only a zero count. It computes each section's start
 * offset from the fixed 47-byte header and concatenates header and sections. writeInts emits a
 * count byte followed by key/value int pairs for one node's integer attributes.
 */
package com.eltevik.ddfm.recomend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "vvtest" VirtualView template of the recommend feeds, in the compiled form the Tangram
 * engine loads (setVirtualViewTemplate): a vertical layout across the cell, padded 12dp, with the
 * item's "title" in 16dp dark text. The bytes are put together here: the ALIVV header, the
 * template's node code, its string table, and empty expression and extra sections.
 */
public class VVTEST {
    /**
     * Written into the UI section as length-prefixed UTF-8 ahead of the node code.
     */
    private static final String NAME = "vvtest";
    /**
     * Each begin tag is followed by one of these view ids as a 16-bit value.
     */
    private static final int VIEW_ID_VHLAYOUT = 2;
    private static final int VIEW_ID_NATIVE_TEXT = 7;
    /**
     * Tags nest: every node opened with TAG_BEGIN is closed by a TAG_END, which is why both end
     * tags come after the text child.
     */
    private static final int TAG_BEGIN = 0;
    private static final int TAG_END = 1;
    /** Attribute keys are the hash codes of the attribute names. */
    private static final int KEY_LAYOUT_WIDTH = "layoutWidth".hashCode();
    private static final int KEY_LAYOUT_HEIGHT = "layoutHeight".hashCode();
    private static final int KEY_ORIENTATION = "orientation".hashCode();
    private static final int KEY_PADDING_LEFT = "paddingLeft".hashCode();
    private static final int KEY_PADDING_TOP = "paddingTop".hashCode();
    private static final int KEY_PADDING_RIGHT = "paddingRight".hashCode();
    private static final int KEY_PADDING_BOTTOM = "paddingBottom".hashCode();
    private static final int KEY_TEXT = "text".hashCode();
    private static final int KEY_TEXT_SIZE = "textSize".hashCode();
    private static final int KEY_TEXT_COLOR = "textColor".hashCode();
    /**
     * The same values as Android's LayoutParams MATCH_PARENT and WRAP_CONTENT.
     */
    private static final int MATCH_PARENT = -1;
    private static final int WRAP_CONTENT = -2;
    private static final int VERTICAL = 0;
    /** Built after the keys above, which are set at class loading and are zero until then. */
    public static final byte[] BIN = build();

    private static byte[] build() {
        try {
            // Maps each string's hash code to the string; the node code refers to "${title}" only
            // by this hash, and the string table resolves it. LinkedHashMap keeps insertion order
            // in the written table.
            Map<Integer, String> strings = new LinkedHashMap<>();
            String titleExpr = "${title}";
            strings.put(titleExpr.hashCode(), titleExpr);

            // Node code: the layout, its text child, then the two end tags.
            ByteArrayOutputStream codeBytes = new ByteArrayOutputStream();
            DataOutputStream code = new DataOutputStream(codeBytes);
            code.writeByte(TAG_BEGIN);
            code.writeShort(VIEW_ID_VHLAYOUT);
            // Seven pairs: one count byte plus 7 × 8 bytes, 57 bytes in all.
            writeInts(code, new int[][]{{KEY_LAYOUT_WIDTH, MATCH_PARENT}, {KEY_LAYOUT_HEIGHT, WRAP_CONTENT},
                    {KEY_ORIENTATION, VERTICAL}, {KEY_PADDING_LEFT, 12}, {KEY_PADDING_TOP, 12},
                    {KEY_PADDING_RIGHT, 12}, {KEY_PADDING_BOTTOM, 12}});
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(TAG_BEGIN);
            code.writeShort(VIEW_ID_NATIVE_TEXT);
            // The color is written as a signed int holding its ARGB bits.
            writeInts(code, new int[][]{{KEY_LAYOUT_WIDTH, MATCH_PARENT}, {KEY_LAYOUT_HEIGHT, WRAP_CONTENT},
                    {KEY_TEXT_COLOR, 0xFF333333}});
            code.writeByte(0);
            code.writeByte(1);
            code.writeInt(KEY_TEXT_SIZE);
            // The float size is stored as its raw IEEE bits in an int, so a reader has to convert
            // it back with Float.intBitsToFloat.
            code.writeInt(Float.floatToIntBits(16f));
            code.writeByte(0);
            code.writeByte(1);
            code.writeInt(KEY_TEXT);
            // This hash must equal the key put into strings for "${title}", or the text won't
            // resolve to the title.
            code.writeInt(titleExpr.hashCode());
            code.writeByte(0);
            code.writeByte(0);
            code.writeByte(TAG_END);
            code.writeByte(TAG_END);
            code.flush();

            byte[] name = NAME.getBytes(Charset.forName("UTF-8"));
            ByteArrayOutputStream uiBytes = new ByteArrayOutputStream();
            DataOutputStream ui = new DataOutputStream(uiBytes);
            ui.writeInt(1);
            ui.writeShort(name.length);
            ui.write(name);
            // The code length goes into 16 bits, so code longer than 65535 bytes would not fit
            // this field.
            ui.writeShort(codeBytes.size());
            ui.write(codeBytes.toByteArray());
            ui.flush();

            ByteArrayOutputStream strBytes = new ByteArrayOutputStream();
            DataOutputStream str = new DataOutputStream(strBytes);
            // Each entry is key, 16-bit length and UTF-8 bytes; "${title}" takes 4 + 4 + 2 + 8 =
            // 18 bytes after the 4-byte count.
            str.writeInt(strings.size());
            for (Map.Entry<Integer, String> entry : strings.entrySet()) {
                byte[] value = entry.getValue().getBytes(Charset.forName("UTF-8"));
                str.writeInt(entry.getKey());
                str.writeShort(value.length);
                str.write(value);
            }
            str.flush();

            ByteArrayOutputStream exprBytes = new ByteArrayOutputStream();
            new DataOutputStream(exprBytes).writeInt(0);

            // Header: tag, version 1.0.0, four (start, length) sections, page id, no dependencies.
            int headerSize = 5 + 2 * 3 + 4 * 8 + 2 * 2;
            int uiStart = headerSize;
            // Sections follow each other with no padding. For this template, the code is 118 bytes
            // and the UI section 132, so strings start at 179, expressions at 197 and the extra
            // section at 201.
            int strStart = uiStart + uiBytes.size();
            int exprStart = strStart + strBytes.size();
            int extraStart = exprStart + exprBytes.size();
            ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
            DataOutputStream file = new DataOutputStream(fileBytes);
            file.write("ALIVV".getBytes(Charset.forName("UTF-8")));
            file.writeShort(1);
            file.writeShort(0);
            file.writeShort(0);
            file.writeInt(uiStart);
            file.writeInt(uiBytes.size());
            file.writeInt(strStart);
            file.writeInt(strBytes.size());
            file.writeInt(exprStart);
            file.writeInt(exprBytes.size());
            file.writeInt(extraStart);
            // The extra section has length 0 and no bytes are written for it, so extraStart, 201
            // here, is also the total length of BIN.
            file.writeInt(0);
            file.writeShort(1);
            file.writeShort(0);
            file.write(uiBytes.toByteArray());
            file.write(strBytes.toByteArray());
            file.write(exprBytes.toByteArray());
            file.flush();
            return fileBytes.toByteArray();
        } catch (IOException e) {
            // Writing to memory does not fail.
            throw new IllegalStateException(e);
        }
    }

    private static void writeInts(DataOutputStream out, int[][] pairs) throws IOException {
        // The count goes into one byte, so writeByte keeps only the low 8 bits and more than 255
        // pairs would not fit.
        out.writeByte(pairs.length);
        for (int[] pair : pairs) {
            out.writeInt(pair[0]);
            out.writeInt(pair[1]);
        }
    }
}
