/*
 * Appends a snapshot of log lines to appupdatelog.txt inside the given directory, one line each,
 * creating the directory and the file when they are absent. The lines are copied at construction,
 * so later changes to the caller's list do not change what gets written.
 */
package com.yy.yyappupdate.query;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class LogWriter implements Runnable {
    
    private String dir;
    private List<String> lines;

    public LogWriter(String dir, List<String> lines) {
        this.dir = dir;
        this.lines = new LinkedList<String>();
        this.lines.addAll(lines);
    }

    @Override
    public final void run() {
        File filedir = new File(dir);
        if (!filedir.exists()){
            filedir.mkdirs();
        }
        
        BufferedWriter bw = null;
        File file = new File(dir, "appupdatelog.txt");
        
        try {
            if (!file.exists()) {
                //创建文件
                file.createNewFile();
            }
            
            // FileWriter in append mode keeps the lines from earlier runs.
            bw = new BufferedWriter(new FileWriter(file, true));
            for (String line : lines) {
                bw.write(line);
                bw.newLine();
            }
        } catch (Exception e) {
            
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
