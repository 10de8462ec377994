package com.bokecc.live.ui.room;

/**
 * A screen with an entry to the live room, and what the room launcher asks it.
 */
public interface LiveContract {

    interface LiveView {
        /** The title the room opens with. */
        String getLiveTitle();

        /** The teacher (subtitle) the room opens with; null for none. */
        String getLiveSubtitle();

        /** The room to open. */
        String getLiveRoomId();

        /** Told whether the room could be opened. */
        default void onLivingStatusChanged(boolean status) {
        }
    }
}
