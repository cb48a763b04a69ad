package com.melvirex.duowan.mobile.httpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base for strategies that copy a response body stream to a local path and report progress along
 * the way.
 */
public abstract class StreamDownloader
{
    public abstract HttpResultBase.Result download(InputStream input, String path, HttpProgress progress)
            throws IOException;

    /**
     * Writes into a temp file and renames it onto path only after the whole stream is copied, so
     * path never holds a partial body. The caller keeps ownership of input and must close it.
     */
    protected static HttpResultBase.Result downloadToFile(InputStream input, String path,
                                                          HttpProgress progress) throws IOException
    {
        // download to a temp file
        String newName = HttpService2.getTempPath(path);
        FileOutputStream output = null;
        try
        {
            // open output stream for handle resume download case
            output = new FileOutputStream(newName, progress.downloadBytes > 0);

            byte[] buff = new byte[4096];
            int oldProgress = -1;
            int realBytes;
            // Stops at end of stream (-1); a read of 0 bytes also ends the loop.
            while((realBytes = input.read(buff)) > 0)
            {
                progress.downloadBytes += realBytes;
                int newProgress = progress.getProgress();
                // Reports only when the whole percentage changes, so a large body gives at most
                // about 101 reports, not one per 4096-byte chunk.
                if(oldProgress != newProgress)
                {
                    HttpResultReporter.reportDownloadProgress(progress);
                    oldProgress = newProgress;
                }

                output.write(buff, 0, realBytes);
            }
        }
        finally
        {
            if(output != null)
                output.close();
        }

        // rename the temp file to our desired name
        File target = new File(newName);
        File saveFile = new File(path);
        // A failed rename is reported as an IOException, so Success means path holds the body.
        if(!target.renameTo(saveFile))
            throw new IOException("Failed to rename " + newName + " to " + path);

        return HttpResultBase.Result.Success;
    }
}
