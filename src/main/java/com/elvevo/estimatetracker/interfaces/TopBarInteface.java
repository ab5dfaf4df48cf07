package com.elvevo.estimatetracker.interfaces;

/**
 * Lets a screen's top bar ask its host activity for an action by name, such as "SliderOpen".
 */
public interface TopBarInteface {
    void topBarClick(String value);
}
