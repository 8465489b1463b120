package com.belbenia.mysticacrops.network;

/**
 * The commands of the golem screen's buttons. The lowercase name also picks the button's
 * screen.mystica_crops key.
 */
public enum GolemCommand {
    HARVEST,
    STAY,
    GO_HOME,
    PICK_UP,
    STOP_PICK_UP,
    AUTO
}
