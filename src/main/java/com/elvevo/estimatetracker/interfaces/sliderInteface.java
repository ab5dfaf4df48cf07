package com.elvevo.estimatetracker.interfaces;

/**
 * Lets the side menu ask its host activity for a screen by name, such as "Trends".
 */
public interface sliderInteface {
    void slideBarClick(String value);
}
