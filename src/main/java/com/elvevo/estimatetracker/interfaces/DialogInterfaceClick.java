package com.elvevo.estimatetracker.interfaces;

/**
 * Tells the caller which button of a dialog was pressed, by its label.
 */
public interface DialogInterfaceClick {
    void dialogClick(String value);
}
