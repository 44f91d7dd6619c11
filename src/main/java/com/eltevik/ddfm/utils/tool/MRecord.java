package com.eltevik.ddfm.utils.tool;

/**
 * The recorder of the record button: an {@link AudioRecorder}.
 */
public class MRecord extends AudioRecorder {

    public MRecord(String name) {
        super(name);
    }
}
