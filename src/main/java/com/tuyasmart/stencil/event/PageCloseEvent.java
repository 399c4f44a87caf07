package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Subscriber of the "close the config screens" event.
 */
public interface PageCloseEvent {
    /**
     * Called with an empty model; the event itself is the whole message.
     */
    void onEvent(PageCloseEventModel model);
}
