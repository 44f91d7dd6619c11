package com.eltevik.ddfm.bean;

/**
 * A comment of the user's comment record (the record screen keeps a list of them; no members are
 * read yet).
 */
public class RecordCommentEntity {
}
