package com.eltevik.ddfm.bean;

import java.io.Serializable;

/**
 * Common base of the entities passed as the summary screen's "json" extra.
 */
public class ResponseEntity implements Serializable {
}
