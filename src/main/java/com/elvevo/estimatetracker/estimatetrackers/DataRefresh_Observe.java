package com.elvevo.estimatetracker.estimatetrackers;

import java.util.Observable;

/**
 * Observable for data refreshes, held by CommonData.data_refresh.
 */
public class DataRefresh_Observe extends Observable {
}
