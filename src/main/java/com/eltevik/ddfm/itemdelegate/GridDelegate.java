package com.eltevik.ddfm.itemdelegate;

/**
 * Menu-grid part of the old recommend screen. That screen builds its menu pages itself
 * (RecommendGrideView pages in a pager), so this delegate holds nothing.
 */
public class GridDelegate {
}
