package com.tuyasmart.stencil.event.type;

/**
 * Event: close the config screens.
 */
public class PageCloseEventModel {
}
