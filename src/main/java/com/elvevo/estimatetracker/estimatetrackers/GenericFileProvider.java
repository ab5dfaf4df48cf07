package com.elvevo.estimatetracker.estimatetrackers;

import androidx.core.content.FileProvider;

/*
 * This class is to setup a custom content provider which acts a a
 * intermediate help to enable sharing of files with external apps
 * from within your app.
 */
public class GenericFileProvider extends FileProvider {  }
