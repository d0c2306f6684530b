/*
 * Collects written bytes in a temporary file beside the target and only places them at the target
 * path on close. The constructor creates the temp file and opens a stream to it, and writes and
 * flushes pass straight through. close() moves or copies the temp file over the target, while
 * abort() closes the stream and deletes it. A null outputStream marks the closed state, so close,
 * abort and finalize do nothing after the first of them runs.
 */
package com.welvitro.io;

import com.welvitro.util.SmartBearUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * An FileOutputStream based class that prevents accidental overwriting of an existing file.
 */
public class ScratchFileOutputStream extends OutputStream {

    private FileOutputStream outputStream;
    private final File targetFile;
    private final File tmp;
    private boolean overwrite;

    public ScratchFileOutputStream(File file) throws IOException {
        this(file, false);
    }

    public ScratchFileOutputStream(File file, boolean overwrite) throws IOException {

        String name = file.getPath();
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkWrite(name);
        }
        // Unless overwriting, the target must not exist now, and close checks again because it may
        // have appeared since.
        if (!overwrite) {
            checkValidTarget(file);
        }

        this.overwrite = overwrite;
        // The prefix is the target's name, and the library rejects prefixes under three
        // characters, so a name like "a" throws IllegalArgumentException.
        tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
        outputStream = new FileOutputStream(tmp);
        targetFile = file;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int b) throws IOException {
        outputStream.write(b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.OutputStream#flush()
     */
    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.OutputStream#close()
     */
    @Override
    public void close() throws IOException {
        if (outputStream == null) {
            // already closed
            return;
        }

        try {
            outputStream.flush();
            outputStream.close();
            // Cleared before the checks below so a failed close still counts as closed.
            outputStream = null;

            if (!overwrite) {
                checkValidTarget(targetFile);
            }

            // The library's move refuses an existing destination, so an existing target is copied
            // over and the temp file is deleted instead.
            if (targetFile.exists()) {
                FileUtils.copyFile(tmp, targetFile);
                SmartBearUtils.deleteFile(tmp);
            } else {
                FileUtils.moveFile(tmp, targetFile);
            }
        } catch (IOException ioe) {
            // On any failure the temp file is removed before the error is rethrown.
            if (tmp.exists()) {
                SmartBearUtils.deleteFile(tmp);
            }
            throw ioe;
        }
    }

    public void abort() throws IOException {
        if (outputStream == null) {
            // already closed
            return;
        }

        try {
            outputStream.close();
        } finally {
            outputStream = null;
            SmartBearUtils.deleteFile(tmp);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        if (outputStream != null) {
            outputStream.close();

            SmartBearUtils.deleteFile(tmp);
        }
        super.finalize();
    }

    private void checkValidTarget(File target) throws IOException {
        if (target.exists()) {
            throw new IOException("Target file exists.");
        }
    }
}
