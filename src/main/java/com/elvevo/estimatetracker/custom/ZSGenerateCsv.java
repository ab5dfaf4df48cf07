/*
 * Writes the text collected in a StringBuilder to a named file inside a given folder.
 */
package com.elvevo.estimatetracker.custom;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ZSGenerateCsv {
    public static void generateCsvFile(String sFileName, StringBuilder sb, File folder) {
        try {
            String strData = sb.toString();
            // A file that already exists under this name is overwritten, because FileWriter is
            // opened without append mode.
            File file = new File(folder, sFileName);
            FileWriter fw = new FileWriter(file);
            fw.append(strData);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
